package com.zenroro.club.sv.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mi.xiong.R;

import java.util.Random;

/**
 * The hearts that float up from the bottom corner when someone likes the anchor.
 */
public class RoomHeartLayout extends FrameLayout {
    private final Random random = new Random();

    public RoomHeartLayout(Context context) {
        this(context, null);
    }

    public RoomHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.room_heart);
        // Each heart is a 28dp square anchored at the bottom centre.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(heart, params);
        // Before layout the height is 0, so the heart rises a fixed 600 px instead.
        float rise = getHeight() > 0 ? getHeight() : 600;
        // While rising and fading over 2 s it drifts sideways by a random -60 to 59 px.
        heart.animate().translationY(-rise).translationX(random.nextInt(120) - 60).alpha(0f).setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each heart removes itself when its animation ends.
                        removeView(heart);
                    }
                }).start();
    }
}
