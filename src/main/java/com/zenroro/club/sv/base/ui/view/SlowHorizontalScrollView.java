package com.zenroro.club.sv.base.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that can glide to a position over a chosen time.
 */
public class SlowHorizontalScrollView extends HorizontalScrollView {

    public SlowHorizontalScrollView(Context context) {
        super(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Glides to x over duration milliseconds; y has no use in a horizontal view.
     */
    public void slowScrollTo(int x, int y, int duration) {
        // The animator reaches setScrollX through this property name and starts from the current
        // offset, so every glide begins where the view already stands.
        ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x).setDuration(duration).start();
    }
}
