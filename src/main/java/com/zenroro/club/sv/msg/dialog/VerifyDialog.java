package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;

/**
 * Tells the user what verification the chat needs before it can go on; its one button confirms.
 */
public class VerifyDialog extends Dialog {
    private final TextView contentText;

    public VerifyDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_verify);
        setCancelable(false);
        contentText = (TextView) findViewById(R.id.dialog_verify_content);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_verify_confirm).setOnClickListener(listener);
    }

    public void setVerifyContent(String content) {
        contentText.setText(content);
    }
}
