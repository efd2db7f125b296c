/*
 * Shows a full-width, non-cancelable prompt for real-name verification. OK dismisses and then
 * opens RealnameActivity; close only dismisses. Both listeners are anonymous classes that capture
 * the constructor's context, so the class stores no fields.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

public class RealnameAuthDialog extends  Dialog{

    public RealnameAuthDialog(Context context) {
        super(context, R.style.msDialogTheme);
        initViews(context);
    }

    private void initViews(final Context context) {
        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_realname_auth);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) DisplayUtils.screenWidth;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            View ok = findViewById(R.id.dialog_ok);
            View close=findViewById(R.id.dialog_close);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the dialog is gone before RealnameActivity is requested.
                    dismiss();
                    Intent intent=new Intent(context,RealnameActivity.class);
                    context.startActivity(intent);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The flags are set before super.show(), so they are in effect from the first frame shown.
     */
    @Override
    public void show() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.show();
    }
}
