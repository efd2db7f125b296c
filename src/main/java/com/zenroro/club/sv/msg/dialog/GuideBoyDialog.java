package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mi.xiong.R;

/**
 * The hints a boy gets when he opens his first chat: how to get a girl to answer.
 */
public class GuideBoyDialog extends Dialog {

    public GuideBoyDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_guide_boy);
        // Close dismisses the dialog. The back key still cancels it, as it does for any Dialog by
        // default.
        findViewById(R.id.dialog_guide_boy_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
