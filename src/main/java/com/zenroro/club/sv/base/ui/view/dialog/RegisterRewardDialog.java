/*
 * Shows a registration gift amount with a single button that dismisses and shows a success toast.
 * Everything is built in the constructor. For example, count 50 gives the label "50花币礼包". The
 * cancel flags are set at construction, so only the button closes the dialog.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

public class RegisterRewardDialog extends Dialog {

    public RegisterRewardDialog(Context context,int count) {
        super(context, R.style.msDialogTheme);

        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_register_reword);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            View view = findViewById(R.id.dialog_btn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The toast is only shown locally; this class makes no claim request.
                    CommonUtils.showToast("礼包领取成功");
                }
            });

            TextView tv = (TextView) findViewById(R.id.dialog_register_reword_gold);
            tv.setText(String.valueOf(count + "花币礼包"));
            // Set inside the null check, so the dialog is non-cancelable only when a window
            // exists.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }
}
