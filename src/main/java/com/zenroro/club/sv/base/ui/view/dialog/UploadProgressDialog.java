/*
 * Shows a non-cancelable circular progress dialog for uploads. showWithMessage sets the label and
 * shows the dialog, logging any exception from show instead of throwing it. Every show resets
 * progress to 0. updateProgress only moves forward, and when it reaches 100 it replaces the
 * "正在上传..." label with "发布中..." on the text view's message queue.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.view.CustomCircleProgressBar;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.mi.xiong.R;

public class UploadProgressDialog extends Dialog {

    private Context context;
    private CustomCircleProgressBar progressBar;
    private TextView progressText;

    public UploadProgressDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        // Set once in the constructor, so they apply to every show, including when the dialog is
        // reused.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_circle_progress);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            progressBar = (CustomCircleProgressBar) findViewById(R.id.dialog_circle_progressbar);
            progressText = (TextView) findViewById(R.id.dialog_circle_progressbar_text);
            // Starts at 0 so updateProgress's forward-only check begins from a known value.
            progressBar.setProgress(0);
        }
    }

    public void showWithMessage(String msg) {
        progressText.setText(msg);
        // Any exception from show() is logged through AppLogger and swallowed, so the caller keeps
        // running without a visible dialog.
        try {
            show();
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    @Override
    public void show() {
        super.show();
        // Resets after super.show(), so a reused dialog starts again from 0 instead of keeping the
        // last upload's value.
        progressBar.setProgress(0);
    }

    public void updateProgress(final int progress) {
        // Progress only moves forward. For example, at 40 a call with 30 is ignored and 55 is
        // applied. A second call with 100 fails this check, so the label swap runs only once.
        if (progress > progressBar.getProgress()) {
            progressBar.setProgress(progress);
            if (progress == 100) {
                // Posted to the text view's queue, so the label change runs after the current
                // message is handled, on the thread that handles that view.
                progressText.post(new Runnable() {
                    @Override
                    public void run() {
                        // 覆盖"正在上传..."
                        if (progressText.getText().equals("正在上传...")) {
                            progressText.setText("发布中...");
                        }
                    }
                });
            }
        }
    }

}
