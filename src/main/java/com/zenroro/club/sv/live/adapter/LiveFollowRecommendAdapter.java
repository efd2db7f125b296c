package com.zenroro.club.sv.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.live.holder.LiveHallItemHolder;
import com.mi.xiong.R;

import java.util.List;

/**
 * "Guess you like" rooms under the follow and nearby grids, in hall room cells.
 */
public class LiveFollowRecommendAdapter extends RecyclerView.Adapter<LiveFollowRecommendAdapter.RoomHolder> {
    private Context context;
    private List<HallMasterData> rooms;

    public LiveFollowRecommendAdapter(Context context, List<HallMasterData> rooms) {
        this.context = context;
        // The list is used as passed, so changes to it show only after a notify call.
        this.rooms = rooms;
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.hall_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        // Cells are filled by the hall grid's own binding, so rooms look alike in every list.
        LiveHallItemHolder.bindRoom(holder.itemView, rooms.get(position));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Holds nothing but the cell view. LiveHallNewListAdapter uses it too.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {
        RoomHolder(View itemView) {
            super(itemView);
        }
    }
}
