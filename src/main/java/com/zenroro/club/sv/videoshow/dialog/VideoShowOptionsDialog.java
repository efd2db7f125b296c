package com.zenroro.club.sv.videoshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mi.xiong.R;
import com.zenroro.club.sv.common.account.UserState;

/**
 * The options of the video on screen, from the bottom: delete (one's own video only) and share.
 * A tap on either goes to the listener given with bindActions.
 */
public class VideoShowOptionsDialog extends Dialog {

    public VideoShowOptionsDialog(Activity activity) {
        super(activity, R.style.DialogStyleBottom);
        // Content and gravity are set on the window, and the width is made to match the parent, so
        // the options fill the screen's width at the bottom.
        Window window = getWindow();
        window.setContentView(R.layout.dialog_video_show_options);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Cancel only closes the dialog and is never passed to the listener.
        findViewById(R.id.dialog_video_show_options_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** uid is the video's owner: the delete option shows only when that is the person logged in. */
    public void bindActions(View.OnClickListener listener, String uid) {
        // The delete option is the view with the id dialog_video_show_options_report_btn.
        View deleteButton = findViewById(R.id.dialog_video_show_options_report_btn);
        deleteButton.setOnClickListener(listener);
        // The logged-in uid is compared as a string. A null uid never matches, so delete stays
        // hidden.
        deleteButton.setVisibility((UserState.getInstance().getUid() + "").equals(uid) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_video_show_options_share_btn).setOnClickListener(listener);
    }
}
