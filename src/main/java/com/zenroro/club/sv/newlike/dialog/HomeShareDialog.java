/*
 * Builds a bottom sheet dialog that spans the screen width, is sized to its content, and offers
 * three actions plus a close button. The live and video-show buttons start their launchers with
 * the given Activity and dismiss the dialog. The dynamic button runs the caller's listener
 * unchanged, so that listener must dismiss the dialog if needed. The live button is shown only
 * when UserState reports a sex value of 2; otherwise it is removed from the layout.
 */
package com.zenroro.club.sv.newlike.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.room.anchor.AnchorLiveLauncher;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.zenroro.club.sv.videoshow.publish.VideoShowLauncher;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;

public class HomeShareDialog extends Dialog {

    private boolean shownFlag = false;
    private Activity activity;

    public HomeShareDialog(Activity activity, final View.OnClickListener dynamicActionListener) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        Window dialogWindow = getWindow();
        // All view lookup and listener wiring sit inside this check, so with no window the dialog
        // has no content and no handlers.
        if (dialogWindow != null) {
            dialogWindow.setContentView(R.layout.dialog_home_share);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (DisplayUtils.screenWidth);
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            View liveActionView = findViewById(R.id.home_share_live_btn);
            View dynamicActionView = findViewById(R.id.home_share_dynamic_btn);
            View videoShowActionView = findViewById(R.id.home_share_video_show_btn);
            View close = findViewById(R.id.home_share_close_tn);

            liveActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the fast-double-click check, so a repeated tap
                    // still closes it but does not launch the live flow a second time.
                    HomeShareDialog.this.dismiss();
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    AnchorLiveLauncher.checkAnchorAndOpen(new WeakReference<Context>(activity));
                }
            });
            dynamicActionView.setOnClickListener(dynamicActionListener);
            videoShowActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoShowLauncher.checkPermissionsAndRecord(activity);
                    HomeShareDialog.this.dismiss();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeShareDialog.this.dismiss();
                }
            });

            // Runs once at construction, so a later change in UserState does not update a dialog
            // that is already built.
            if (UserState.getInstance().getSex() == 2) {
                liveActionView.setVisibility(View.VISIBLE);
            } else {
                liveActionView.setVisibility(View.GONE);
            }

        }
    }
}
