package com.zenroro.club.sv.base.ui.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose corners are rounded by the radius set with setRoundValue (pixels).
 */
public class RoundedImageView extends ImageView {

    private int roundValue;
    private Path clip = new Path();
    private RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRoundValue(int roundValue) {
        this.roundValue = roundValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less draws the plain image.
        if (roundValue > 0) {
            clip.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            // The path covers the whole view, padding included, with the same radius on both axes.
            clip.addRoundRect(bounds, roundValue, roundValue, Path.Direction.CW);
            // Clipping here, before super.onDraw, cuts only the image. The background is drawn
            // earlier and keeps square corners.
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
