package com.zenroro.club.sv.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.room.bean.RoomUserInfo;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.List;

/**
 * The faces of the room's top viewers; the "-10001" entry shows how many more are in the room.
 */
public class RoomUserAdapter extends RecyclerView.Adapter<RoomUserAdapter.UserHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }

    private Context context;
    private List<RoomUserInfo> users;
    private ItemClickListener listener;

    public RoomUserAdapter(Context context, List<RoomUserInfo> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * May be set after binding, since each tap reads the listener when it happens.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.room_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final UserHolder holder, int position) {
        RoomUserInfo user = users.get(position);
        // The entry whose uid is "-10001" is no viewer. It shows its score as a count, e.g. score
        // 25 shows +25, and takes no taps.
        if ("-10001".equals(user.getUid())) {
            holder.avatar.setVisibility(View.GONE);
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setText("+" + user.getScore());
            // Holders are reused, so a cell that last showed a viewer would otherwise still answer
            // taps.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Both views are set on every bind, as a reused holder may come from the count entry.
        holder.more.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        CommonUtils.loadImageWithPlaceholder(context, user.getAppface(), R.drawable.default_appface_circle_bg, holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it stays right after items move. It is
                    // NO_POSITION (-1) while the list is being laid out anew.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView more;

        UserHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.room_user_item_avatar);
            more = (TextView) itemView.findViewById(R.id.room_user_item_more);
        }
    }
}
