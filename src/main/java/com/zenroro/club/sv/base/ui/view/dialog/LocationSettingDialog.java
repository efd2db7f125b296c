/*
 * Prompts the user to open system settings from the dialog_position layout. OK opens this app's
 * details page on API 23 and up, or the general settings screen on older versions, then dismisses;
 * close only dismisses. show() makes the dialog non-cancelable, so the back key and outside taps
 * do not close it.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mi.xiong.R;

public class LocationSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept from the constructor to build and start the settings intents.
     */
    private Context context;

    public LocationSettingDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_position);
            WindowManager.LayoutParams params = window.getAttributes();
            // Both dimensions wrap, so the layout's own size decides the dialog size rather than
            // the screen width.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            View ok_btn = findViewById(R.id.dialog_position_ok_btn);
            View close_btn = findViewById(R.id.dialog_position_close_btn);
            ok_btn.setOnClickListener(this);
            close_btn.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(); the flags only affect later back presses and outside taps,
        // so setting them here still blocks both.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_position_ok_btn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The "package:" URI points the details screen at this app's own package.
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    context.startActivity(intent);
                }
                // The dialog closes on both API branches once the settings activity has been
                // started.
                dismiss();
                break;
            case R.id.dialog_position_close_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
