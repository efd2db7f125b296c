package com.zenroro.club.sv.room.view.wheelsurf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mi.xiong.R;

/**
 * The room's lucky wheel panel; it tells whether the wheel's treasure box is open.
 */
public class WheelSurfPopup extends PopupWindow {
    private TextView baoText;

    public WheelSurfPopup(Context context) {
        // The popup is focusable, full width and as tall as its content.
        super(LayoutInflater.from(context).inflate(R.layout.popup_wheel_surf, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background lets a touch outside dismiss the popup on older Android
        // versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        baoText = (TextView) getContentView().findViewById(R.id.popup_wheel_surf_bao);
        getContentView().findViewById(R.id.popup_wheel_surf_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only the text changes. Start and end may come in any order, and the last one wins.
     */
    public void onBaoStarted() {
        baoText.setText(R.string.live_wheel_bao_open);
    }

    public void onBaoEnded() {
        baoText.setText(R.string.live_wheel_bao_closed);
    }
}
