package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of dots, one per page, with the current page's dot lit.
 */
public class PagePoint extends View {

    private int count;
    private int selected;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagePoint(Context context) {
        this(context, null);
    }

    public PagePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setPointSelected(int selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // A 3dp radius with centres 12dp apart leaves a 6dp gap between dots.
        float radius = 3 * density;
        float step = 12 * density;
        // The first dot's centre is set so the row is centred: 3 dots start 12dp left of the
        // middle.
        float x = (getWidth() - (count - 1) * step) / 2f;
        for (int i = 0; i < count; i++) {
            // A selected value outside 0..count-1 lights no dot.
            paint.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
