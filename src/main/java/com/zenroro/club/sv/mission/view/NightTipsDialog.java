/*
 * Shows a dialog built from a server alert that sizes itself to its content and cannot be
 * cancelled. The image is loaded from the alert's URL when one is present. Tapping the image
 * routes through the alert's uri type and parameter and then dismisses the dialog, while the close
 * view only dismisses it. All views are set up and wired in the constructor, and only when the
 * dialog has a window.
 */
package com.zenroro.club.sv.mission.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenroro.club.sv.bean.http.DialogAlertResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;

public class NightTipsDialog extends Dialog {

    public NightTipsDialog(final Context context, final DialogAlertResponse.Alert alert) {
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        // Without a window, no layout is set and no click listeners are attached.
        if (window != null) {
            window.setContentView(R.layout.dialog_mission_night_tips);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            ImageView img = (ImageView) findViewById(R.id.dialog_mission_night_tips_img);
            View close = findViewById(R.id.dialog_mission_night_tips_close);
            if (!TextUtils.isEmpty(alert.getImg())) {
                CommonUtils.loadImageWithPlaceholderOnly(context, alert.getImg(), 0, img);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing happens only when a uri type is set, but the dialog is dismissed in
                    // either case.
                    if(!TextUtils.isEmpty(alert.getUri_type())){
                        // The router receives the context wrapped in a WeakReference together with
                        // the alert's raw uri type and parameter.
                        JumpRouter.handleRoute(new WeakReference<Context>(context), alert.getUri_type(), alert.getUri_param());
                    }
                    NightTipsDialog.this.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NightTipsDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        // The flags are set inside show(), so every show blocks the back key and outside touches.
        // That leaves the image and close views as this class's ways to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.show();
    }
}
