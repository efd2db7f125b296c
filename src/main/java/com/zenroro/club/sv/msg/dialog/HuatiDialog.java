package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.mi.xiong.R;

/**
 * Topic picker during a call: a tapped topic is shown on the call screen's topic banner
 * (BaseActivity.showHuatiView) to talk about with the peer.
 */
public class HuatiDialog extends Dialog {
    private final Context context;

    public HuatiDialog(Context context, String peerUid, boolean cancelOutside) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.huati_dialog);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(cancelOutside);
        initTopics();
    }

    private void initTopics() {
        LinearLayout list = (LinearLayout) findViewById(R.id.huati_dialog_list);
        for (final String topic : context.getResources().getStringArray(R.array.avchat_huati_topics)) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.huati_dialog_item, list, false);
            item.setText(topic);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showHuatiView(topic);
                    }
                }
            });
            list.addView(item);
        }
    }
}
