package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mi.xiong.R;

import java.util.List;

/**
 * The anchor's rank lines in a live room, one at a time, flipping upwards.
 */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, R.anim.push_down_in);
        setOutAnimation(context, R.anim.push_down_out);
    }

    public void setInfos(List<String> infos) {
        // Stops flipping and drops the old lines so they do not mix with the new ones.
        stopFlipping();
        removeAllViews();
        for (String info : infos) {
            TextView line = new TextView(getContext());
            line.setText(info);
            line.setSingleLine(true);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setTextColor(getResources().getColor(R.color.white));
            addView(line);
        }
        // A single line or none stays still.
        if (infos.size() > 1) {
            startFlipping();
        }
    }

    /** Whether the line showing now is the hourly board's ("小时"). */
    public boolean isHourRank() {
        TextView line = (TextView) getCurrentView();
        // Only the substring "小时" in the current line's text is checked. With no lines there is no
        // current view, so the answer is false.
        return line != null && !TextUtils.isEmpty(line.getText()) && line.getText().toString().contains("小时");
    }
}
