package com.zenroro.club.sv.base.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a grid: edge (dp) on the outer left and right, horizontal (dp) between columns and
 * vertical (dp) between rows, keeping every cell the same width.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int edge;
    private int horizontal;
    private int vertical;

    public GridSpacingItemDecoration(int spanCount, int edge, int horizontal, int vertical) {
        this.spanCount = spanCount;
        this.edge = edge;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Every cell gives up the same width: the two edges plus the gaps, shared out.
        float share = (2f * edge + (spanCount - 1) * horizontal) / spanCount;
        float left = edge + column * (horizontal - share);
        // Sizes are given in dp and turned into pixels here.
        outRect.left = Math.round(left * density);
        outRect.right = Math.round((share - left) * density);
        // Only the first row has no top space, which holds while every item spans one column.
        outRect.top = position < spanCount ? 0 : Math.round(vertical * density);
    }
}
