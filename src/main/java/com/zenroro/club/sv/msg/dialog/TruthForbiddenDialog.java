/*
 * Shows a fixed notice from the dialog_truth_forbidden_tips layout, with a single button that
 * closes it.
 */
package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mi.xiong.R;

public class TruthForbiddenDialog extends Dialog implements View.OnClickListener {
    private Window window;

    private Context context;
    private LinearLayout forbiddenButton;

    public TruthForbiddenDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        window = getWindow();
        window.setContentView(R.layout.dialog_truth_forbidden_tips);
        // Both sides wrap their content, so the dialog is only as large as its layout.
        WindowManager.LayoutParams WindowManager = window.getAttributes();
        WindowManager.width = WindowManager.WRAP_CONTENT;
        WindowManager.height = WindowManager.WRAP_CONTENT;
        window.setAttributes(WindowManager);

        forbiddenButton = (LinearLayout) findViewById(R.id.dialog_truth_tips_forbidden_btn);
        // The click goes to onClick, which matches it by view id.
        forbiddenButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the forbidden button's id dismisses; any other id falls through to default and is
        // ignored.
        switch (v.getId()) {
            case R.id.dialog_truth_tips_forbidden_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
