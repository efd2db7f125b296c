package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Darkens everything outside the clip frame and draws the frame's border. The frame spans the
 * width less the horizontal padding, is hProportion:wProportion high, and sits in the middle.
 */
public class ClipImageBorderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int horizontalPadding;
    private int verticalPadding;
    private int hProportion = 1;
    private int wProportion = 1;

    public ClipImageBorderView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setProportion(int hProportion, int wProportion) {
        this.hProportion = hProportion;
        this.wProportion = wProportion;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int frameWidth = getWidth() - 2 * horizontalPadding;
        // Integer maths, so wProportion must not be 0. Example: width 1080 and padding 40 give
        // frameWidth 1000, which is 1000 high at 1:1 and 750 at 3:4.
        int frameHeight = frameWidth * hProportion / wProportion;
        // Recomputed on every draw, so the value from setVerticalPadding is replaced. Height 1600
        // with frameHeight 1000 gives (1600 - 1000) / 2 = 300.
        verticalPadding = (getHeight() - frameHeight) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xaa000000);
        // Top and bottom bands span the full width, and the side bands fill only between them, so
        // no corner is darkened twice.
        canvas.drawRect(0, 0, getWidth(), verticalPadding, paint);
        canvas.drawRect(0, getHeight() - verticalPadding, getWidth(), getHeight(), paint);
        canvas.drawRect(0, verticalPadding, horizontalPadding, getHeight() - verticalPadding, paint);
        canvas.drawRect(getWidth() - horizontalPadding, verticalPadding, getWidth(), getHeight() - verticalPadding, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        // The stroke is centred on the frame edge, so half of it lies over the dimmed area.
        canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight() - verticalPadding, paint);
    }
}
