package com.zenroro.club.sv.live.holder;

import android.view.View;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.live.adapter.HallMasterAdapter;

import java.util.Collections;

/**
 * One room cell of the hall grid (hall_list_item_layout): cover, nickname, region, viewers and the
 * room's badges; a tap on the cover enters the room.
 */
public class LiveHallItemHolder extends BetterViewHolder {

    public LiveHallItemHolder(View itemView) {
        super(itemView, null);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        bindRoom(itemView, (HallMasterData) visitable);
    }

    /**
     * Fills one room cell as the hall grid adapter does; shared by the hall, recommend and new-room lists.
     */
    public static void bindRoom(View itemView, HallMasterData data) {
        // A one-room adapter fills this view as a reused cell and its returned view is dropped. So
        // itemView must be a hall_list_item_layout cell.
        new HallMasterAdapter(itemView.getContext(), Collections.singletonList(data)).getView(0, itemView, null);
    }
}
