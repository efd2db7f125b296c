package com.zenroro.club.sv.sweetcircle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mi.xiong.R;

/**
 * How a moment gets featured, shown over the publish screen.
 */
public class TipsDialog extends Dialog {

    /**
     * The ok button closes the dialog. The text comes entirely from the layout.
     */
    public TipsDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_sweet_circle_public_tips);
        findViewById(R.id.dialog_sweet_circle_public_tips_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
