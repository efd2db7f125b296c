// Stands in for LRecyclerView (com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration): even gaps between the
// columns of a grid, none around headers and footer.
package com.github.jdsjlzx.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal, vertical, spanCount;

    private SpacesItemDecoration(int horizontal, int vertical, int spanCount) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.spanCount = spanCount;
    }

    /** color is the colour of the gaps; the gaps are left transparent here. */
    public static SpacesItemDecoration newInstance(int horizontal, int vertical, int spanCount, int color) {
        return new SpacesItemDecoration(horizontal, vertical, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter instanceof LRecyclerViewAdapter && !((LRecyclerViewAdapter) adapter).isContent(position)) {
            return;
        }
        int column = position % spanCount, span = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            span = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize();
        }
        outRect.left = column * horizontal / spanCount;
        outRect.right = horizontal - (column + span) * horizontal / spanCount;
        outRect.bottom = vertical;
    }
}
