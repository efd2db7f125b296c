package com.zenroro.club.sv.live.holder;

import android.view.View;

import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;

/**
 * The new-rooms row on top of the hall (live_hall_top_new_layout); its item carries no data.
 */
public class LiveTopNewListHolder extends BetterViewHolder {

    public LiveTopNewListHolder(View itemView, ListTypeFactory typeFactory) {
        super(itemView, typeFactory);
    }

    /**
     * Nothing to bind, as the row's item carries no data.
     */
    @Override
    public void bindItem(Visitable visitable, int position) {
    }
}
