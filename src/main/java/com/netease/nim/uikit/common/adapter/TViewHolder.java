package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a TAdapter list: it inflates its layout once, then shows whatever item it is given.
 */
public abstract class TViewHolder {
    protected Context context;
    protected View view;
    /**
     * Set by TAdapter before each refresh().
     */
    protected int position;
    private TAdapter<?> owner;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    public void setAdapter(TAdapter<?> adapter) {
        owner = adapter;
    }

    protected TAdapter<?> getOwnerAdapter() {
        return owner;
    }

    /**
     * context is set here, so it is valid only from inflate() on, never before getView().
     */
    View getView(LayoutInflater inflater) {
        context = inflater.getContext();
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        view = inflater.inflate(getResId(), null);
        inflate();
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) view.findViewById(resId);
    }

    /** The row leaves the screen; a holder that listens to something lets go of it here. */
    public void reclaim() {
    }
}
