package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener its scroll position and when scrolling starts and stops
 * (stopped = no movement for STOP_DELAY ms).
 */
public class ObservableScrollView extends ScrollView {

    private static final int STOP_DELAY = 100;

    private OnScrollChangedListener listener;
    /**
     * True from the first movement until stopCheck runs.
     */
    private boolean scrolling;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            if (listener != null) {
                listener.onScrollStop();
                listener.onScrollStateChanged(true);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener nothing is tracked, and scrolling stays false.
        if (listener == null) {
            return;
        }
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
            listener.onScrollStateChanged(false);
        }
        listener.onScrollChanged(t, oldt);
        // Each movement pushes the stop check back, so the stop fires STOP_DELAY ms after the last
        // movement.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending stop check so the listener hears nothing after detaching.
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }
}
