package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are TViewHolders of the classes its delegate names; a row's view keeps
 * its holder as its tag.
 */
public class TAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;
    private final TAdapterDelegate delegate;
    private final LayoutInflater inflater;
    private final List<Class<? extends TViewHolder>> viewTypes = new ArrayList<>();
    private boolean mutable;

    public TAdapter(Context context, List<T> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves when messages are inserted before a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends TViewHolder> type = delegate.viewHolderAtPosition(position);
        if (!viewTypes.contains(type)) {
            viewTypes.add(type);
        }
        // Indices are handed out in the order classes are first seen. The cap keeps the type below
        // the declared count. A class past the cap shares the last type, and getView() still
        // rebuilds the holder when the class differs.
        return Math.min(viewTypes.indexOf(type), getViewTypeCount() - 1);
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder = convertView == null ? null : (TViewHolder) convertView.getTag();
        Class<? extends TViewHolder> type = delegate.viewHolderAtPosition(position);
        // A recycled view may hold a holder of another class, since types can be shared; it is
        // then replaced by a fresh one.
        if (holder == null || holder.getClass() != type) {
            try {
                holder = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + type, e);
            }
            holder.setAdapter(this);
            convertView = holder.getView(inflater);
            convertView.setTag(holder);
        } else {
            // A reused holder first lets go of what it held for its previous item.
            holder.reclaim();
        }
        holder.position = position;
        holder.refresh(getItem(position));
        return convertView;
    }

    /** Whether the list is flinging; holders may skip costly work meanwhile. */
    public boolean isMutable() {
        return mutable;
    }

    public void onMutable(boolean mutable) {
        // The list is redrawn only when flinging stops, so holders that skipped work catch up.
        boolean settled = this.mutable && !mutable;
        this.mutable = mutable;
        if (settled) {
            notifyDataSetChanged();
        }
    }
}
