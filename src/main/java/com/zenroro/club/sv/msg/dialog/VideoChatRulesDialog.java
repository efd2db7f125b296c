/*
 * Shows the video-chat content rules with HTML-colored text and a checkbox. The dialog can't be
 * cancelled and closes only through its button; if the box is ticked, clicking the button first
 * stores false under "video_she_huang" in the user settings.
 */
package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenroro.club.sv.common.account.UserState;
import com.mi.xiong.R;

public class VideoChatRulesDialog extends Dialog {

    public VideoChatRulesDialog(Context context) {
        super(context, R.style.msDialogTheme);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_she_huang);

            WindowManager.LayoutParams WindowManager = window.getAttributes();
            WindowManager.width = WindowManager.WRAP_CONTENT;
            WindowManager.height = WindowManager.WRAP_CONTENT;
            window.setAttributes(WindowManager);

            initContentViews(context);
            // Back-key and outside-touch cancelling are turned off, so the button is the only way
            // to close. Both settings apply only when a window exists.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    private void initContentViews(Context context) {
        TextView contentText = (TextView) findViewById(R.id.dialog_she_huang_content);
        TextView buttonView = (TextView) findViewById(R.id.dialog_she_huang_btn);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.dialog_she_huang_checkbox);

        // The box starts unticked each time the dialog is built.
        checkBox.setChecked(false);

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the box unticked writes nothing, so any value already stored under
                // "video_she_huang" stays.
                if (checkBox.isChecked()) {
                    UserState.getInstance().getSettings().put("video_she_huang", false);
                }
                dismiss();
            }
        });

        String content = "为了保护个人隐私及维护平台绿色环境，视频聊天<font color='#ff156a'>严禁涉黄</font>。一旦平台收到用户举报，核实后，一律<font color='#ff156a'>封号处理</font>。";
        // Html.fromHtml turns the font tags into colored spans, so the two key phrases show in the
        // given color.
        contentText.setText(Html.fromHtml(content));
    }
}
