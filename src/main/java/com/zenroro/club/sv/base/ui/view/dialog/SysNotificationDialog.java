/*
 * Asks the user to turn on notifications in a full-width dialog whose title and body text are set
 * in code. The on button opens this app's details settings on API 23 and up, or the general
 * settings screen below that, and then dismisses; cancel only dismisses. Unlike
 * LocationSettingDialog, show() is not overridden, so the default cancel behavior stays.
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
import android.widget.TextView;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

public class SysNotificationDialog extends Dialog implements View.OnClickListener{

    /**
     * Kept from initViews; it is read nowhere else in this class.
     */
    private Window window;
    private TextView titleView;
    private TextView contentView;
    private TextView turnOnButton;
    private TextView cancelButton;
    /**
     * Kept for building and starting the settings intents.
     */
    private Context context;

    public SysNotificationDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        window = getWindow();
        if(window!=null){
            window.setContentView(R.layout.dialog_sysnotification);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int)DisplayUtils.screenWidth;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        titleView = (TextView) findViewById(R.id.dialog_sysn_title);
        contentView = (TextView) findViewById(R.id.dialog_sysn_content);
        // Fixed texts set in code replace whatever text the layout holds for these views.
        titleView.setText("开启通知，不错过重要消息!");
        contentView.setText("开启消息通知后，你就可以及时和心仪的Ta互动啦～");
        turnOnButton = (TextView) findViewById(R.id.dialog_sysn_btn_on);
        cancelButton = (TextView) findViewById(R.id.dialog_sysn_btn_cancel);
        // Both buttons route through onClick, which switches on the view id.
        turnOnButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sysn_btn_cancel:
                dismiss();
                break;
            case R.id.dialog_sysn_btn_on:
                // API 23 and up opens this app's details page through the "package:" URI; older
                // versions get the general settings screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    context.startActivity(intent);
                }
                // The dialog closes after either settings intent has been started.
                dismiss();
                break;
            default:
                break;
        }
    }
}
