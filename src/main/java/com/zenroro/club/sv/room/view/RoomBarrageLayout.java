package com.zenroro.club.sv.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.utils.DisplayUtils;

/**
 * The danmu lane: each barrage crosses the screen from right to left on one of three rows; a tap
 * on it runs its listener. Super barrages are shown in gold.
 */
public class RoomBarrageLayout extends FrameLayout {
    private static final int ROWS = 3;
    private int nextRow;

    public RoomBarrageLayout(Context context) {
        this(context, null);
    }

    public RoomBarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBarrage(int mystery, int superDan, RoomHonor honor, int sex, int level, int costLevel, int rcostLevel, String nickname, String msg, OnClickListener listener) {
        final TextView barrage = new TextView(getContext());
        barrage.setText(nickname + "：" + msg);
        // Any superDan above 0 marks a super barrage, shown in gold; all others are white.
        barrage.setTextColor(superDan > 0 ? Color.parseColor("#ffe14d") : Color.WHITE);
        barrage.setBackgroundColor(0x66000000);
        barrage.setPadding(16, 6, 16, 6);
        barrage.setSingleLine(true);
        barrage.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows sit 36dp apart; at density 2 that puts them at 0, 72 and 144 px from the top.
        params.topMargin = nextRow * (int) (36 * getResources().getDisplayMetrics().density);
        // Rows are handed out in turn (0, 1, 2, 0, …), so three barrages in a row never share a
        // row.
        nextRow = (nextRow + 1) % ROWS;
        addView(barrage, params);
        // Before the first layout the width is 0, so the screen width is used and the text still
        // starts off-screen.
        float width = getWidth() > 0 ? getWidth() : DisplayUtils.screenWidth;
        // Moves from one full width right of its place to one full width left, at constant speed
        // over 7 s.
        ObjectAnimator cross = ObjectAnimator.ofFloat(barrage, "translationX", width, -width);
        cross.setDuration(7000);
        cross.setInterpolator(new LinearInterpolator());
        cross.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each barrage removes itself at the end so finished views do not pile up.
                removeView(barrage);
            }
        });
        cross.start();
    }

    public void clear() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }
}
