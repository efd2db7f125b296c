package com.zenroro.club.sv.videoshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mi.xiong.R;

/**
 * How to record a short video, shown over the recorder on its first visits.
 */
public class VideoShowTipsDialog extends Dialog {

    public VideoShowTipsDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_video_show_tips);
        // OK only closes the dialog and records nothing about the tips having been seen.
        findViewById(R.id.dialog_video_show_tips_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
