/*
 * Shows a wrap-content notice with a message and three buttons. Two of the buttons only dismiss
 * the dialog. The third dismisses it and then opens ConversationActivity using the context passed
 * to the constructor. The constructor stores that context before calling setupMessage, because the
 * conversation click listener reads it later.
 */
package com.zenroro.club.sv.mission.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.my.activity.ConversationActivity;
import com.mi.xiong.R;

public class MissionCloseTipsDialog extends Dialog {
    /**
     * Set by setupMessage from getWindow(); the whole layout setup is skipped when it is null.
     */
    private Window window = null;
    private Context context;

    public MissionCloseTipsDialog(Context context, String content) {
        super(context, R.style.msDialogTheme);

        // Must be assigned before setupMessage, because the conversation button's listener uses
        // this field.
        this.context = context;
        setupMessage(content);
    }

    private void setupMessage(String content) {
        window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_mission_close_tips);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView messageText = findViewById(R.id.dialog_mission_close_msg);
            // A null or empty content leaves the layout's own default text in place.
            if (!TextUtils.isEmpty(content)) {
                messageText.setText(content);
            }

            View positiveButton = findViewById(R.id.dialog_mission_close_btn);
            View conversationButton = findViewById(R.id.dialog_mission_close_btn2);
            View negativeButton = findViewById(R.id.dialog_mission_close_dismiss);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Dismisses before starting ConversationActivity, so the dialog does not stay open
            // behind the new screen.
            conversationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    Intent intent = new Intent(context, ConversationActivity.class);
                    context.startActivity(intent);
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
