package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows the image to clip: it starts covering the clip frame, can be dragged and pinched (never
 * leaving a gap inside the frame), and clip() returns the part inside the frame.
 */
public class ClipZoomImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private int verticalPadding;
    private int hProportion = 1;
    private int wProportion = 1;
    private float lastX;
    private float lastY;
    private boolean fitted;

    public ClipZoomImageView(Context context) {
        super(context);
        // MATRIX scale type makes setImageMatrix decide how the image is drawn.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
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
        // Changing the proportion refits the image on the next layout.
        fitted = false;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A new image refits on the next layout, dropping any earlier zoom.
        fitted = false;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        fitted = false;
        super.setImageDrawable(drawable);
    }

    private RectF frame() {
        int frameWidth = getWidth() - 2 * horizontalPadding;
        int frameHeight = frameWidth * hProportion / wProportion;
        // Same formula as ClipImageBorderView. Both views need the same padding and proportion, or
        // the dimmed frame and the clip region differ.
        verticalPadding = (getHeight() - frameHeight) / 2;
        return new RectF(horizontalPadding, verticalPadding, horizontalPadding + frameWidth, verticalPadding + frameHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // Fits only when layout changed or nothing is fitted yet, so zoom survives relayouts.
        // Drawables with no intrinsic size (-1) are skipped.
        if ((changed || !fitted) && d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            RectF frame = frame();
            // A cover scale. For a 1000x1000 frame and a 2000x1500 image, max(0.5, 0.667) = 0.667
            // gives 1333x1000.
            float scale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
            matrix.reset();
            matrix.postScale(scale, scale);
            // Centres the image in the view. The frame is centred too, so the fitted image covers
            // it.
            matrix.postTranslate(getWidth() / 2f - d.getIntrinsicWidth() * scale / 2f, getHeight() / 2f - d.getIntrinsicHeight() * scale / 2f);
            setImageMatrix(matrix);
            fitted = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. Dragging is skipped while a pinch runs or more than
        // one finger is down.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                // Updated even when no drag was applied, so the image does not jump when a pinch
                // ends.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    /** Scales up and moves back so the image always covers the whole frame. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF frame = frame();
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(image);
        if (image.width() < frame.width() || image.height() < frame.height()) {
            // Scales about the frame centre just enough to cover it, then maps the image bounds
            // again.
            float scale = Math.max(frame.width() / image.width(), frame.height() / image.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            image.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        // The image is at least as large as the frame here, so closing a gap on one side cannot
        // open one on the other.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** The part of the image inside the frame, as shown. */
    public Bitmap clip() {
        RectF frame = frame();
        // Renders the whole view, with the current matrix, then cuts out the frame.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        // The result has the on-screen frame's pixel size, not the source's: a 1000x1000 frame
        // gives 1000x1000. Coordinates are truncated to int.
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }
}
