package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Circles that spread out from the middle behind its children while the ripple runs.
 */
public class RippleBackground extends RelativeLayout {

    private static final long PERIOD = 3000;
    private static final int RINGS = 3;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF5676);
        // A ViewGroup skips onDraw by default, and the rings are drawn there.
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        // Starting again while running keeps the current timing.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stopRippleAnimation() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of the period apart: at 500 ms their phases are 1/6, 1/2 and 5/6.
            float phase = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            // Each ring fades from alpha 160 to 0 as it reaches the edge.
            paint.setAlpha((int) (160 * (1 - phase)));
            // onDraw runs before the children draw, so the rings sit behind them.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase, paint);
        }
        // Redraws every frame until stopped, and stop's invalidate draws a last, empty frame.
        postInvalidateOnAnimation();
    }
}
