package com.zenroro.club.sv.base.ui.view.lrecyclerview;

import android.view.View;

import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.Visitable;

/**
 * The row of a divider item in a feed: its layout is all it shows.
 */
public class DiverHolder extends BetterViewHolder {

    public DiverHolder(View itemView) {
        super(itemView);
    }

    /**
     * There is nothing to bind, because the divider's look comes entirely from its layout.
     */
    @Override
    public void bindItem(Visitable visitable, int position) {
    }
}
