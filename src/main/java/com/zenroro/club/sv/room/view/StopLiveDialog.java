/*
 * A full-width dialog that shows a message and one confirm button; the constructor inflates the
 * layout and looks up both views, and callers then supply the text and the click handler through
 * setConfirmAction.
 */
package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

public class StopLiveDialog extends Dialog {

    private Context context;
    private Window initView;
    private TextView contentView;
    private TextView confirmButton;

    public StopLiveDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {

        initView = getWindow();
        initView.setContentView(R.layout.dialog_stop_live);

        WindowManager.LayoutParams lp = initView.getAttributes();
        lp.width = (int) DisplayUtils.screenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        initView.setAttributes(lp);

        contentView = (TextView) findViewById(R.id.dialog_stop_live_content);
        confirmButton = (TextView) findViewById(R.id.dialog_stop_live_btn);
    }

    /**
     * Empty or null content keeps the layout's default text, while the listener is always set, so
     * passing null clears an earlier handler. The dialog does not dismiss itself on confirm; the
     * listener has to do that if needed.
     */
    public void setConfirmAction(String content, android.view.View.OnClickListener listener) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        confirmButton.setOnClickListener(listener);
    }

}
