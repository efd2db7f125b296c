/*
 * Adapts a list of Visitable items to a RecyclerView. It passes view-type choice and holder
 * creation to a ListTypeFactory and binds each row through BetterViewHolder.bindItem.
 */
package com.zenroro.club.sv.bean.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerViewMainAdapter extends RecyclerView.Adapter<BetterViewHolder> {
    private ListTypeFactory mTypeFactory;
    private List<Visitable> mVisitables;

    public RecyclerViewMainAdapter(ListTypeFactory mTypeFactory, List<Visitable> mVisitables) {
        this.mTypeFactory = mTypeFactory;
        // The list is kept by reference, so a caller that changes it must tell the adapter with a
        // notify call.
        this.mVisitables = mVisitables;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own type by calling back into the factory, so the factory chooses
        // by the item's runtime class.
        return mVisitables.get(position).type(mTypeFactory);
    }

    @NonNull
    @Override
    public BetterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout id. attachToRoot is false because RecyclerView adds the view
        // itself, while parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return mTypeFactory.onCreateViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BetterViewHolder holder, int position) {
        holder.bindItem(mVisitables.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mVisitables.size();
    }


}
