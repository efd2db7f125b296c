package com.zenroro.club.sv.base.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mi.xiong.R;

/**
 * The app's one loading dialog: a spinner with an optional message. create builds it, show builds
 * and shows it; ApiClient.postWithDialog shows and dismisses it around a request.
 */
public class LoadingDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView messageText;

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
        // and messageText stay null.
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
        w.setAttributes(lp);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        messageText = (TextView) findViewById(R.id.loading_text);
    }

    /**
     * Builds the dialog without showing it; an empty message leaves only the spinner.
     */
    public static LoadingDialog create(Context context, CharSequence message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.messageText.setText(message);
        dialog.messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return dialog;
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable) {
        LoadingDialog dialog = create(context, message, cancelable);
        dialog.show();
        return dialog;
    }
}
