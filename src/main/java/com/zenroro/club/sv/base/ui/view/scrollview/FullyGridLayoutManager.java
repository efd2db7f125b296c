package com.zenroro.club.sv.base.ui.view.scrollview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout manager for grids that sit inside a scrolling page: with wrap_content the grid
 * measures all its rows (auto-measure) and takes their full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * This adds nothing to GridLayoutManager; the full height comes from the library's own
     * auto-measure.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
