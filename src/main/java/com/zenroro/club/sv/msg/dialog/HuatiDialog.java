package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

/**
 * Topics to talk about during a call (with peerUid); the one picked is shown over the call
 * screen. The third argument is false at its only caller and changes nothing.
 */
public class HuatiDialog extends Dialog {
    public HuatiDialog(final Context context, String peerUid, boolean unused) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_huati);
        Window window = getWindow();
        if (window != null) {
            // Laid out as a full-width sheet along the bottom, at content height. Skipped if the
            // dialog has no window.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The list position indexes this array, so a tap maps straight to its topic's text.
        final String[] topics = context.getResources().getStringArray(R.array.huati_topics);
        ListView list = (ListView) findViewById(R.id.dialog_huati_list);
        list.setAdapter(new ArrayAdapter<>(context, R.layout.dialog_huati_item, R.id.dialog_huati_item_text, topics));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first. The topic is shown only when the context is a BaseActivity;
                // otherwise the tap just closes the dialog.
                dismiss();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showHuatiView(topics[position]);
                }
            }
        });
    }
}
