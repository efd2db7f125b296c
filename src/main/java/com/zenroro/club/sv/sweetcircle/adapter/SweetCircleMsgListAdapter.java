package com.zenroro.club.sv.sweetcircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.xiong.R;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.sweetcircle.SweetCircleItem;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleListActivity;
import com.zenroro.club.sv.sweetcircle.adapter.viewholder.SweetCircleMsgHolder;
import com.zenroro.club.sv.utils.CommonUtils;

import java.util.List;

/**
 * Likes on one's moments: who liked, when, and the moment's picture; a tap opens that moment.
 * A SweetCircleEmpty item is the line between the new likes and the earlier ones.
 */
public class SweetCircleMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LIKE = 1;
    private static final int TYPE_DIVIDER = 2;

    private final Activity activity;
    private final List<SweetCircleItem> items;

    public SweetCircleMsgListAdapter(Activity activity, List<SweetCircleItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item that is not a SweetCircleDynamic is drawn as a divider. onCreateViewHolder
        // and onBindViewHolder both depend on this split.
        return items.get(position) instanceof SweetCircleDynamic ? TYPE_LIKE : TYPE_DIVIDER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_LIKE) {
            return new SweetCircleMsgHolder(inflater.inflate(R.layout.sweet_circle_msg_list_item, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so the divider needs an empty anonymous subclass.
        // It has no views to fill.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.sweet_circle_msg_list_divider, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Divider rows have nothing to bind.
        if (!(holder instanceof SweetCircleMsgHolder)) {
            return;
        }
        SweetCircleMsgHolder msgHolder = (SweetCircleMsgHolder) holder;
        // This cast holds because a SweetCircleMsgHolder is only created for positions whose item
        // is a SweetCircleDynamic.
        final SweetCircleDynamic like = (SweetCircleDynamic) items.get(position);
        CommonUtils.loadImageWithTransform(activity, like.getAppface(), R.drawable.default_appface_circle_bg, msgHolder.photo);
        msgHolder.nickname.setText(like.getUname());
        msgHolder.time.setText(like.getTime());
        CommonUtils.loadCenterCropImage(activity, like.getImg(), R.drawable.default_img_bg, msgHolder.img);
        // The listener is set again on every bind, so a recycled row opens the moment it shows
        // now, not the one it showed before.
        msgHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SweetCircleListActivity.class);
                // These two extra keys must match the ones SweetCircleListActivity reads.
                intent.putExtra("isDetail", true);
                intent.putExtra("dynamic_id", like.getDynamic_id());
                activity.startActivity(intent);
            }
        });
    }
}
