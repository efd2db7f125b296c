package com.zenroro.club.sv.room.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * The anchor's summary after going off the air: time live, income, new fans and viewers; closing it
 * leaves the live screen.
 */
public class EndLiveDialog extends Dialog {
    private Activity activity;

    public EndLiveDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_end_live);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is set, from DisplayUtils.dialogWidth; the height follows the layout.
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        findViewById(R.id.dialog_end_live_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without setActivity the button only closes the dialog.
                dismiss();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The content view is set in the constructor, so these setters work before show. Each call
     * looks its view up again.
     */
    public void setLiveTime(String time) {
        ((TextView) findViewById(R.id.dialog_end_live_time)).setText(time);
    }

    public void setCashNum(String num) {
        ((TextView) findViewById(R.id.dialog_end_live_cash)).setText(num);
    }

    public void setGoldNum(String num) {
        ((TextView) findViewById(R.id.dialog_end_live_gold)).setText(num);
    }

    public void setFansNum(String num) {
        ((TextView) findViewById(R.id.dialog_end_live_fans)).setText(num);
    }

    public void setViewNum(String num) {
        ((TextView) findViewById(R.id.dialog_end_live_view)).setText(num);
    }
}
