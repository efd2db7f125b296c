package com.zenroro.club.sv.base.ui.view.scrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * A linear layout manager for lists that sit inside a scrolling page: with wrap_content the list
 * measures all its rows (auto-measure) and takes their full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * The list is vertical by default. getHeight below changes only while the height spec is
     * unspecified.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int getHeight() {
        // The page measures the list with an unspecified height that still carries the screen's
        // height; without an end the manager lays out every row instead of a screenful.
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
