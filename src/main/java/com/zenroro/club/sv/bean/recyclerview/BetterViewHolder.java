package com.zenroro.club.sv.bean.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one Visitable row; binds the item at its position.
 */
public abstract class BetterViewHolder extends RecyclerView.ViewHolder {

    protected ListTypeFactory typeFactory;

    /**
     * typeFactory stays null with this constructor, since only the other constructor sets it.
     */
    public BetterViewHolder(View itemView) {
        super(itemView);
    }

    public BetterViewHolder(View itemView, ListTypeFactory typeFactory) {
        super(itemView);
        this.typeFactory = typeFactory;
    }

    public abstract void bindItem(Visitable visitable, int position);
}
