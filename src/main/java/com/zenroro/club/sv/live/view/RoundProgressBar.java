package com.zenroro.club.sv.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties as its progress runs down from max (3000) to 0.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 3000;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xffff5a88);
    }

    public int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max: 4000 shows a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(progress, max));
        // postInvalidate, so this may be called off the UI thread. The lock pairs with getProgress
        // in onDraw.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the ring is not clipped at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at twelve o'clock and runs clockwise: progress 1500 of 3000 draws 180 degrees.
        canvas.drawArc(bounds, -90, 360f * getProgress() / max, false, paint);
    }
}
