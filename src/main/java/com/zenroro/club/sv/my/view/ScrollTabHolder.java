package com.zenroro.club.sv.my.view;

import android.widget.AbsListView;

/**
 * A host with a header over tabbed lists, told how the list of page position scrolls.
 */
public interface ScrollTabHolder {
    /**
     * position is the index of the page whose list scrolled.
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position);
}
