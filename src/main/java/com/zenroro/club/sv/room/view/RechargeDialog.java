package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * Shown when a gift costs more than the balance: recharge now (the pay sheet) or later.
 */
public class RechargeDialog extends Dialog {

    /**
     * Both buttons dismiss first; only the ok button goes on to the pay sheet, and cancel does
     * nothing more.
     */
    public RechargeDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_recharge);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses the shared dialog width from DisplayUtils, like the other centred dialogs.
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        findViewById(R.id.dialog_recharge_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                JumpRouter.showPayDialog();
            }
        });
        findViewById(R.id.dialog_recharge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
