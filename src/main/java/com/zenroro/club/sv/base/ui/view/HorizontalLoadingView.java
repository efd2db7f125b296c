package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar that keeps growing out from the middle and fading, shown while a video loads.
 */
public class HorizontalLoadingView extends View {

    private static final long PERIOD = 800;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalLoadingView(Context context) {
        this(context, null);
    }

    public HorizontalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // phase runs 0 to 1 every 800 ms; at 200 ms it is 0.25, so the bar covers the middle
        // quarter at alpha 191.
        float phase = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        float half = getWidth() / 2f * phase;
        paint.setAlpha((int) (255 * (1 - phase)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
        // The frame loop stops once the view is hidden.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
