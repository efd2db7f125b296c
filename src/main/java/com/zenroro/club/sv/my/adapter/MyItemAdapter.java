/*
 * Binds MyIcon items into RecyclerView rows from a single layout; the constructor's style chooses
 * where icons and click actions come from. Style 0 loads the icon from a URL and sends clicks
 * through JumpRouter with the item's uri type and parameter. Any other style shows a local
 * drawable and starts the item's intent. Each row shows either a red point or a tips text, with
 * the point taking precedence, and the first row hides its divider line.
 */
package com.zenroro.club.sv.my.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.bean.recyclerview.my.MyIcon;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyIcon> items;
    /**
     * 0 means a URL icon with route-based clicks, any other value a resource icon with intent
     * clicks; fixed at construction.
     */
    private int style = 0;

    public MyItemAdapter(Context context, List<MyIcon> items, int style) {
        this.items = items;
        this.context = context;
        this.style = style;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @NonNull
    public MyItemIconViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int style) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_item_icon_cell_layout, viewGroup, false);
        return new MyItemIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MyItemIconViewHolder) viewHolder, i);
    }

    public void bindItem(@NonNull MyItemIconViewHolder viewHolder, int idx) {
        final MyIcon item = items.get(idx);
        // Both branches set visibility because holders are recycled; otherwise a holder first
        // bound at position 0 would keep its line hidden at every later position.
        if (idx == 0) {
            viewHolder.line.setVisibility(View.GONE);
        }else{viewHolder.line.setVisibility(View.VISIBLE);}
        viewHolder.name.setText(item.getTitle());
        if (style == 0) {
            viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The image is loaded with the context from NimSessionHolder rather than the adapter's
            // own context.
            CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), item.getIcon(), 0, viewHolder.icon);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // JumpRouter receives the context wrapped in a new WeakReference on each
                    // click.
                    JumpRouter.handleRoute(new WeakReference<Context>(context), item.getUri_type(), item.getUri_param());
                }
            });
        } else {
            viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.icon.setImageResource(item.getResId());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items without an intent do nothing when clicked.
                    if (item.getIntent() != null) {
                        context.startActivity(item.getIntent());
                    }
                }
            });
        }
        // showPoint wins over tips; otherwise non-empty tips text shows, and with neither both
        // views hide. Every branch sets both views, which recycled holders need.
        if (item.isShowPoint()) {
            viewHolder.point.setVisibility(View.VISIBLE);
            viewHolder.tips.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(item.getTips())) {
            viewHolder.point.setVisibility(View.GONE);
            viewHolder.tips.setVisibility(View.VISIBLE);
            viewHolder.tips.setText(item.getTips());
        } else {
            viewHolder.point.setVisibility(View.GONE);
            viewHolder.tips.setVisibility(View.GONE);
        }
    }

    public class MyItemIconViewHolder extends RecyclerView.ViewHolder {
        View line;
        TextView name;
        ImageView icon;
        View point;
        TextView tips;

        public MyItemIconViewHolder(View itemView) {
            super(itemView);
            line=itemView.findViewById(R.id.my_item_icon_cell_line);
            name = itemView.findViewById(R.id.my_item_icon_cell_name);
            icon = itemView.findViewById(R.id.my_item_icon_cell_icon);
            point = itemView.findViewById(R.id.my_item_icon_cell_point);
            tips = itemView.findViewById(R.id.my_item_icon_cell_tips);
        }
    }

}
