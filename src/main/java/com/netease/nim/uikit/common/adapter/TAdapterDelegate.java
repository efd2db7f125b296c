package com.netease.nim.uikit.common.adapter;

/**
 * Tells a TAdapter which view holder shows each position.
 */
public interface TAdapterDelegate {
    /**
     * Must be at least the number of distinct classes viewHolderAtPosition can return; TAdapter
     * caps type indices at it.
     */
    int getViewTypeCount();

    /**
     * The class needs a public no-argument constructor; TAdapter creates it by reflection.
     */
    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
