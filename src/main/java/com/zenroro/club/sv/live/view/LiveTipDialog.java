package com.zenroro.club.sv.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * What makes a good live cover, shown on the cover screen.
 */
public class LiveTipDialog extends Dialog {

    public LiveTipDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_live_tip);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A fixed width shared with the other tip dialogs, truncated to whole pixels.
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        findViewById(R.id.dialog_live_tip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
