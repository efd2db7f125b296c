package com.zenroro.club.sv.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * The burst over a like button: turning it on plays a ring that spreads and fades.
 */
public class LikeView extends View implements Checkable {

    private boolean checked;
    private float burst;
    private ValueAnimator animator;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFF5676);
    }

    @Override
    public void setChecked(boolean checked) {
        // Cancels and resets any running burst, so a new check starts from zero.
        setCheckedWithoutAnimator(checked);
        if (checked) {
            // burst runs from 0 to 1 over 500 ms.
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    burst = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    public void setCheckedWithoutAnimator(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        burst = 0;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Turning on plays the burst, and turning off only clears it.
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn at rest: burst is 0 before the run and 1 at its end.
        if (burst <= 0 || burst >= 1) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // On a 100px view at burst 0.5 the ring has radius 25, stroke 7.5 and alpha 127.
        paint.setStrokeWidth(max * 0.3f * (1 - burst));
        paint.setAlpha((int) (255 * (1 - burst)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * burst, paint);
    }
}
