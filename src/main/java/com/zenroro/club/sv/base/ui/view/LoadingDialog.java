package com.zenroro.club.sv.base.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.mi.xiong.R;

public class LoadingDialog extends Dialog {

    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        this(context, R.style.ProgressDialog);
    }

    /**
     * Private so callers always get the ProgressDialog style through the public constructor.
     */
    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.loading_item);
        Window w = getWindow();
        // If there is no window, the flags, gravity and size below are skipped and progressBar
        // stays null.
        if (w == null)
            return;
        // FLAG_ALT_FOCUSABLE_IM keeps the dialog from pulling up or interacting with the soft
        // keyboard.
        w.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        w.setGravity(Gravity.CENTER);


        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }
}
