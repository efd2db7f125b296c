package com.zenroro.club.sv.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.WeakHashMap;

/**
 * The animators of the gift banners.
 */
public class GiftAnimators {

    /** The turning animator of each light, so a new call replaces the old one. */
    private static final WeakHashMap<ImageView, ObjectAnimator> LIGHT_ANIMATORS = new WeakHashMap<>();

    /** Slides the view sideways from one x offset to another. */
    public static ObjectAnimator createSlideAnimator(View target, float from, float to, long duration, TimeInterpolator interpolator) {
        // The property is looked up by name at run time, so it must match View's setTranslationX.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", from, to);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        return animator;
    }

    /** Moves the view up or down from one y offset to another, after a delay. */
    public static ObjectAnimator createMoveAnimator(View target, float from, float to, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", from, to);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /** Plays the two animators one after the other. */
    public static AnimatorSet createAnimatorSet(Animator first, Animator second) {
        AnimatorSet set = new AnimatorSet();
        // The second starts only when the first ends, and its own start delay counts from there.
        set.playSequentially(first, second);
        return set;
    }

    /** Shows the light behind a gift icon and turns it slowly. */
    public static void startLightAnimation(ImageView light) {
        light.setVisibility(View.VISIBLE);
        // A light started before already has its attach listener, so only its running animator is
        // cancelled. Each view gets exactly one listener however often it is restarted.
        ObjectAnimator previous = LIGHT_ANIMATORS.get(light);
        if (previous != null) {
            previous.cancel();
        } else {
            // Reattaching restarts the stored animator and detaching cancels it, so a light off
            // screen does not keep turning.
            light.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ObjectAnimator animator = LIGHT_ANIMATORS.get(v);
                    // After a detach the animator is cancelled and not started, so it runs again.
                    // The check keeps a running animator from being restarted.
                    if (animator != null && !animator.isStarted()) {
                        animator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ObjectAnimator animator = LIGHT_ANIMATORS.get(v);
                    if (animator != null) {
                        animator.cancel();
                    }
                }
            });
        }
        // One full turn every 3000 ms at constant speed, repeated without end. Only a detach or a
        // new call stops it.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(light, "rotation", 0f, 360f);
        rotate.setDuration(3000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // Stored before start so the attach listener finds the new animator, not the cancelled
        // one.
        LIGHT_ANIMATORS.put(light, rotate);
        rotate.start();
    }
}
