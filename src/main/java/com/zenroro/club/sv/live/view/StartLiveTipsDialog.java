package com.zenroro.club.sv.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * The rules of going live, shown to a new anchor before the first lives.
 */
public class StartLiveTipsDialog extends Dialog {

    public StartLiveTipsDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_start_live_tips);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The same fixed width as the other tip dialogs, truncated to whole pixels.
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        findViewById(R.id.dialog_start_live_tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
