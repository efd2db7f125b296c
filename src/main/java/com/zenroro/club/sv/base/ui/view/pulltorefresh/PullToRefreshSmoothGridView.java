package com.zenroro.club.sv.base.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenroro.club.sv.base.ui.view.scrollview.SmoothGridView;

/**
 * A pull-to-refresh SmoothGridView; the loading footer sits under the grid unless set gone.
 */
public class PullToRefreshSmoothGridView extends PullToRefreshBase<SmoothGridView> {

    public PullToRefreshSmoothGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshSmoothGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer is added to this layout after the grid, so it stays fixed below the grid
        // instead of scrolling with the cells.
        addView(footer);
    }

    @Override
    protected SmoothGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new SmoothGridView(context);
    }

    /**
     * Removes the loading footer for grids that end in a footer of their own.
     */
    public void setFooterGone() {
        // Once the footer is out of the layout, setScrollLoadEnabled changes its visibility but
        // can no longer bring it back on screen.
        removeView(footer);
        footer.setVisibility(View.GONE);
    }
}
