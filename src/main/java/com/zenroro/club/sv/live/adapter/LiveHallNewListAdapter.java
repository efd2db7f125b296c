package com.zenroro.club.sv.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.live.holder.LiveHallItemHolder;
import com.mi.xiong.R;

import java.util.List;

/**
 * The new anchors' rooms, in hall room cells.
 */
public class LiveHallNewListAdapter extends RecyclerView.Adapter<LiveFollowRecommendAdapter.RoomHolder> {
    private List<HallMasterData> rooms;

    public LiveHallNewListAdapter(List<HallMasterData> rooms) {
        this.rooms = rooms;
    }

    @Override
    public LiveFollowRecommendAdapter.RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No context is passed in, so the parent's is used. The holder and cell layout are the
        // recommend list's.
        return new LiveFollowRecommendAdapter.RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveFollowRecommendAdapter.RoomHolder holder, int position) {
        // Filled the same way as the hall grid cells.
        LiveHallItemHolder.bindRoom(holder.itemView, rooms.get(position));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }
}
