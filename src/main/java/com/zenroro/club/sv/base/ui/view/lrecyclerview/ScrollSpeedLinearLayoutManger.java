package com.zenroro.club.sv.base.ui.view.lrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * The room message list's layout manager: it glides to new messages, faster when many arrive at
 * once so the list keeps up.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Milliseconds per inch for a single new message; a smaller value scrolls faster.
     */
    private float millisPerInch;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Sets the pace for a single new message.
     */
    public void initScrollSpeed() {
        millisPerInch = 200f;
    }

    public void smoothScrollTo(RecyclerView recyclerView, int position, final int newMsgCount) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The pace is divided by the number of new messages: 200 ms per inch with 4
                // messages becomes 50. A count of 0 or less counts as 1.
                return millisPerInch / Math.max(1, newMsgCount) / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
