package com.zenroro.club.sv.sweetcircle.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mi.xiong.R;
import com.zenroro.club.sv.common.account.UserState;

/**
 * The options of one moment, from the bottom: delete on one's own moment; hide the author's
 * moments or report on someone else's. A tap on an option goes to the item click listener.
 */
public class SweetCircleOptionsDialog extends Dialog {

    private View.OnClickListener itemClickListener;

    public SweetCircleOptionsDialog(Activity activity, String authorUid) {
        super(activity, R.style.DialogStyleBottom);
        Window window = getWindow();
        window.setContentView(R.layout.dialog_sweet_circle_item_options);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The uid is turned into a String to compare with authorUid. A null authorUid counts as
        // someone else's moment.
        boolean own = (UserState.getInstance().getUid() + "").equals(authorUid);
        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after construction. These
                // taps don't dismiss the dialog; the listener decides that.
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        };
        for (int id : new int[]{R.id.dialog_sweet_circle_item_options_noun, R.id.dialog_sweet_circle_item_options_report,
                R.id.dialog_sweet_circle_item_options_delete}) {
            View item = findViewById(id);
            item.setOnClickListener(forward);
            // Delete is visible only when own is true. Hide and report are visible only when it is
            // false.
            item.setVisibility((id == R.id.dialog_sweet_circle_item_options_delete) == own ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.dialog_sweet_circle_item_options_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }
}
