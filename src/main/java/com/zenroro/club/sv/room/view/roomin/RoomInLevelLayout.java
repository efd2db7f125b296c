package com.zenroro.club.sv.room.view.roomin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The entrance banner of a user with a level: "Lv.N nickname 进入直播间" on the level's colour,
 * for 3 s.
 */
public class RoomInLevelLayout extends LinearLayout {
    private final TextView text;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public RoomInLevelLayout(Context context) {
        this(context, null);
    }

    public RoomInLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(16, 6, 16, 6);
        addView(text);
        setVisibility(INVISIBLE);
    }

    /**
     * Shows the higher of costLevel and level. For example, 3 and 7 give "Lv.7".
     */
    public void showEnter(int costLevel, int level, String nickname, String levelBgColor) {
        text.setText("Lv." + Math.max(costLevel, level) + " " + nickname + " 进入直播间");
        int color = 0x99ff5a88;
        // An empty or unparseable levelBgColor keeps 0x99ff5a88.
        if (!TextUtils.isEmpty(levelBgColor)) {
            try {
                color = Color.parseColor(levelBgColor);
            } catch (IllegalArgumentException e) {
                // not a colour: the default one stays
            }
        }
        text.setBackgroundColor(color);
        setVisibility(VISIBLE);
        // A new entrance drops the pending hide, so the banner stays 3 s after the latest one.
        removeCallbacks(hideTask);
        postDelayed(hideTask, 3000);
    }

    /**
     * Call this when the view goes away, so the pending hide does not run later.
     */
    public void release() {
        removeCallbacks(hideTask);
    }
}
