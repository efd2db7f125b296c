package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mi.xiong.R;

/**
 * The "more" menu of a conversation list: mark all read, clear the list, cancel. Mode 1 offers
 * only marking read, mode 2 only clearing; the one-argument form offers both.
 */
public class MoreDialog extends Dialog {
    /**
     * Null until set. Taps on the items then do nothing, and the dialog stays open.
     */
    private View.OnClickListener itemClickListener;

    public MoreDialog(Context context) {
        // Mode 0 shows both items.
        this(context, 0);
    }

    public MoreDialog(Context context, int mode) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_more);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View clearUnread = findViewById(R.id.dialog_clear_unread_btn);
        View clearList = findViewById(R.id.dialog_clear_list_btn);
        // Mode 2 hides mark-read and mode 1 hides clear. Any other value shows both.
        clearUnread.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        clearList.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        // The items do not dismiss the dialog; the listener decides what to do.
        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        };
        clearUnread.setOnClickListener(forward);
        clearList.setOnClickListener(forward);
        // Cancel only dismisses and never reaches itemClickListener.
        findViewById(R.id.dialog_more_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Hears a tap on either item; the view's id tells which. */
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }
}
