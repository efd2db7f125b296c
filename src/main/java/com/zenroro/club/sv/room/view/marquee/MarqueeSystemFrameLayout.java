package com.zenroro.club.sv.room.view.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroro.club.sv.room.bean.MarqueeMessage;
import com.zenroro.club.sv.room.bean.RichTextParse;

import java.util.LinkedList;

/**
 * A marquee line across the top of the room: its messages run through one after another, each on
 * its own background.
 */
public class MarqueeSystemFrameLayout extends FrameLayout {
    private final LinkedList<MarqueeMessage> queue = new LinkedList<>();
    protected final TextView text;
    protected MarqueeMessage current;
    private ObjectAnimator running;

    public MarqueeSystemFrameLayout(Context context) {
        this(context, null);
    }

    public MarqueeSystemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setSingleLine(true);
        text.setPadding(24, 6, 24, 6);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(INVISIBLE);
    }

    /**
     * A message starts at once only when nothing is running. Otherwise it waits in the queue.
     */
    public void addMessage(MarqueeMessage message) {
        queue.add(message);
        if (running == null) {
            showNext();
        }
    }

    /**
     * An empty queue clears running, so the next addMessage starts again, and it hides the line.
     */
    private void showNext() {
        current = queue.poll();
        if (current == null) {
            running = null;
            setVisibility(INVISIBLE);
            return;
        }
        text.setText(RichTextParse.parse(getContext(), current.getRichText()));
        // A bgResId of 0 means no background resource, so 0x99000000 is used instead.
        if (current.getBgResId() != 0) {
            text.setBackgroundResource(current.getBgResId());
        } else {
            text.setBackgroundColor(0x99000000);
        }
        setVisibility(VISIBLE);
        // Before the first layout the width is 0, so the screen width stands in. The text runs
        // from one width right to one width left over 8 s.
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        running = ObjectAnimator.ofFloat(text, "translationX", width, -width);
        running.setDuration(8000);
        running.setInterpolator(new LinearInterpolator());
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // release nulls running before it cancels, and cancel still ends the animation.
                // This check keeps a released marquee from starting the next message.
                if (running != null) {
                    showNext();
                }
            }
        });
        running.start();
    }

    public void release() {
        queue.clear();
        ObjectAnimator animator = running;
        running = null;
        if (animator != null) {
            animator.cancel();
        }
    }
}
