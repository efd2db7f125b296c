/*
 * Binds MyIcon items into RecyclerView cells and picks one of two cell layouts by the
 * constructor's style: 1 inflates the cell2 layout, any other value the cell1 layout. Binding
 * splits differently, on 0 versus not. Style 0 loads the icon from a URL and routes clicks through
 * JumpRouter with the item's uri type and parameter. Other styles set a drawable resource and
 * start the item's intent when present. A red point or tips text is shown per item, with the point
 * taking precedence.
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

public class MyItemIconCellAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyIcon> items;
    /**
     * Read by two separate checks: the layout picks on == 1 and binding on == 0. A value such as 2
     * therefore gets the cell1 layout with resource icons.
     */
    private int style = 0;

    public MyItemIconCellAdapter(Context context, List<MyIcon> items, int style) {
        this.items = items;
        this.context = context;
        this.style = style;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero cells instead of an exception.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @NonNull
    public MyItemIconViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int style) {
        View view = null;
        if (this.style == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_item_icon_cell2_layout, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_item_icon_cell1_layout, viewGroup, false);
        }
        return new MyItemIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MyItemIconViewHolder) viewHolder, i);
    }

    public void bindItem(@NonNull MyItemIconViewHolder viewHolder, int idx) {
        final MyIcon item = items.get(idx);
        viewHolder.name.setText(item.getTitle());
        if (style == 0) {
            // The image is loaded with the context from NimSessionHolder, while clicks use the
            // adapter's context.
            CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), item.getIcon(), 0, viewHolder.icon);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpRouter.handleRoute(new WeakReference<Context>(context), item.getUri_type(), item.getUri_param());
                }
            });
        } else {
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
        // hide. Every branch sets both views so recycled cells never keep stale badges.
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
        TextView name;
        ImageView icon;
        View point;
        TextView tips;

        public MyItemIconViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.my_item_icon_cell_name);
            icon = itemView.findViewById(R.id.my_item_icon_cell_icon);
            point = itemView.findViewById(R.id.my_item_icon_cell_point);
            tips = itemView.findViewById(R.id.my_item_icon_cell_tips);
        }
    }

}
