package com.zenroro.club.sv.base.ui.view.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in a speech bubble: a rounded box with a small tail under its middle.
 */
public class BubbleTextView extends TextView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path bubble = new Path();
    private RectF box = new RectF();
    private float tail;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tail is 6dp tall, which is 12px on a screen with density 2.
        tail = 6 * getResources().getDisplayMetrics().density;
        paint.setColor(0xCCFFFFFF);
        // The extra bottom padding keeps the text inside the box, above the tail.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) tail);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight() - tail;
        box.set(0, 0, w, h);
        bubble.reset();
        // A radius of half the box height makes both ends fully round.
        bubble.addRoundRect(box, h / 2, h / 2, Path.Direction.CW);
        // The tail is a triangle with a base 2 * tail wide, centred on the box's bottom edge, and
        // its tip one tail below.
        bubble.moveTo(w / 2 - tail, h);
        bubble.lineTo(w / 2, h + tail);
        bubble.lineTo(w / 2 + tail, h);
        bubble.close();
        canvas.drawPath(bubble, paint);
        // The bubble is painted before super, so the text lies on top of it.
        super.onDraw(canvas);
    }
}
