package com.zenroro.club.sv.room.view.roomin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.club.sv.bean.RoomHonor;

/**
 * The entrance banner of a ranked user (type 0) or an honoured one (type 1): the tip and the
 * nickname, for 4 s.
 */
public class RoomInRankLayout extends LinearLayout {
    private final TextView text;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public RoomInRankLayout(Context context) {
        this(context, null);
    }

    public RoomInRankLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(16, 6, 16, 6);
        addView(text);
        setVisibility(INVISIBLE);
    }

    public void showEnter(int type, String uid, int rank, String tips, String nickname, int bgType, RoomHonor honor) {
        StringBuilder line = new StringBuilder();
        // A rank counts only for type 0 and above 0. Otherwise the honour's room title, if any,
        // leads the line. For example, type 0, rank 2, tips "t" gives "No.2 t nick 进入直播间".
        if (type == 0 && rank > 0) {
            line.append("No.").append(rank).append(" ");
        } else if (honor != null && honor.getRoom() != null && !TextUtils.isEmpty(honor.getRoom().getTitle())) {
            line.append(honor.getRoom().getTitle()).append(" ");
        }
        if (!TextUtils.isEmpty(tips)) {
            line.append(tips).append(" ");
        }
        line.append(nickname).append(" 进入直播间");
        text.setText(line);
        // bgType 1 gets one colour and every other value gets the other.
        text.setBackgroundColor(bgType == 1 ? 0xcc9c27b0 : 0xccff9800);
        setVisibility(VISIBLE);
        // The pending hide is restarted, so the banner stays 4 s after the latest entrance.
        removeCallbacks(hideTask);
        postDelayed(hideTask, 4000);
    }

    public void release() {
        removeCallbacks(hideTask);
    }
}
