package com.zenroro.club.sv.room.view.lianmai;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * The viewer's link-mic notice for one LianMaiAction; its button runs the confirm listener (ask,
 * or cancel a waiting request), or only closes the notice.
 */
public class LianMaiRefuseDialog extends Dialog {
    private View.OnClickListener confirmListener;

    public LianMaiRefuseDialog(Context context, LianMaiAction action) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_lianmai_refuse);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        TextView message = (TextView) findViewById(R.id.dialog_lianmai_message);
        TextView button = (TextView) findViewById(R.id.dialog_lianmai_btn);
        if (action == LianMaiAction.Apply) {
            message.setText(R.string.live_lianmai_apply);
            button.setText(R.string.live_lianmai_apply_btn);
        } else if (action == LianMaiAction.Wait) {
            message.setText(R.string.live_lianmai_wait);
            button.setText(R.string.live_lianmai_cancel_btn);
        } else if (action == LianMaiAction.Refuse) {
            message.setText(R.string.live_lianmai_refused);
            button.setText(R.string.live_notice_ok);
        } else {
            message.setText(R.string.live_lianmai_accepted);
            button.setText(R.string.live_notice_ok);
        }
        // With a confirm listener set, the button does not dismiss the dialog. That listener must
        // close it if it should go away.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Set it before the button is tapped. Null brings back the plain close.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
