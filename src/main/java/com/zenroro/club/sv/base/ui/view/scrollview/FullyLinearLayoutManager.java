package com.zenroro.club.sv.base.ui.view.scrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A linear layout manager for lists that sit inside a scrolling page: with wrap_content the list
 * measures all its rows (auto-measure) and takes their full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
