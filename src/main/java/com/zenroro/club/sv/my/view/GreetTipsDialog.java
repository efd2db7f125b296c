/*
 * Shows a small dialog with a server-supplied message and two buttons: one only closes it, the
 * other closes it and opens the incomeDouble event page through JumpRouter. The constructor sets
 * the content and wires both buttons, so the dialog is ready as soon as it is built.
 */
package com.zenroro.club.sv.my.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.mi.xiong.R;

public class GreetTipsDialog extends Dialog {
    private Context context;
    private String message;

    public GreetTipsDialog(Context context, String text) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.message = text;

        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        // With no window the content is not set and the buttons get no handlers.
        if (window != null) {
            window.setContentView(R.layout.dialog_greet_tips);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            initViews();
        }
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.dialog_greet_tips_title);
        titleView.setText(message);

        findViewById(R.id.dialog_greet_tips_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_greet_tips_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first so the web page opens with this dialog already gone.
                dismiss();
                JumpRouter.openWebPage(context, "", UrlConfig.getApiUrl("/event/jump/incomeDouble"));
            }
        });
    }
}
