package com.zenroro.club.sv.room.view.gift;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * Asks before an expensive gift goes out: the cost, the gift and its number, and a "don't ask
 * again" box.
 */
public class GiftConfirmDialog extends Dialog {

    /**
     * noTip is true when "don't ask again" was ticked; storing it is left to the listener.
     */
    public interface GiftConfirmListener {
        void GiftOkClick(boolean noTip);
    }

    /**
     * The listener must not be null, since ok calls it unconditionally. The gift line's format
     * takes the number first, then the name.
     */
    public GiftConfirmDialog(Context context, String tip, String giftName, int num, final GiftConfirmListener listener) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_gift_confirm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        ((TextView) findViewById(R.id.dialog_gift_confirm_tip)).setText(tip);
        ((TextView) findViewById(R.id.dialog_gift_confirm_gift)).setText(context.getString(R.string.live_gift_confirm, num, giftName));
        final CheckBox noTip = (CheckBox) findViewById(R.id.dialog_gift_confirm_no_tip);
        findViewById(R.id.dialog_gift_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses, then reads the box as it stands at the moment of the click.
                dismiss();
                listener.GiftOkClick(noTip.isChecked());
            }
        });
        findViewById(R.id.dialog_gift_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
