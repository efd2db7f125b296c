/*
 * Shows a sign-in reward popup built in the constructor from an icon URL, a content text and a
 * tips text. Each value is applied only when non-empty; otherwise the layout's default stays. The
 * icon loads through CommonUtils with the application context and the dialog_share_reword_icon
 * placeholder. The button dismisses, and show() sets non-cancelable before display, so only the
 * button closes the dialog.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

public class SigninRewardDialog extends Dialog {

    public SigninRewardDialog(Context context, String iconUrl, String content, String tips) {
        super(context, R.style.msDialogTheme);

        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_signin_reword);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            ImageView icon = (ImageView) findViewById(R.id.dialog_signin_reword_icon);
            TextView contentView = (TextView) findViewById(R.id.dialog_signin_reword_content);
            TextView tipsView = (TextView) findViewById(R.id.dialog_signin_reword_tips);
            View button = findViewById(R.id.dialog_signin_reword_btn);
            // A null or empty URL skips loading, so the icon view keeps whatever the layout gives
            // it.
            if (!TextUtils.isEmpty(iconUrl)) {
                CommonUtils.loadImageWithPlaceholderOnly(
                        context.getApplicationContext(), iconUrl,
                        R.drawable.dialog_share_reword_icon, icon);
            }
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the layout text in
            // place.
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
            if (!TextUtils.isEmpty(tips)) {
                tipsView.setText(tips);
            }

            // This button is the only way to close the dialog once show() has set the cancel
            // flags.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        // Set before super.show(), so back presses and outside taps are blocked from the first
        // display.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.show();
    }
}
