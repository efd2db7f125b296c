package com.zenroro.club.sv.room.view.redbag;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * Sends a popularity red bag (gift 999) into the room, after the sender confirms.
 */
public class RedBagDialog2 extends Dialog {

    public RedBagDialog2(Context context, final RoomViewCallback roomController) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_red_bag_send);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        findViewById(R.id.dialog_red_bag_send_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It is dismissed first, so the dialog goes away even when roomController is null
                // and nothing is sent.
                dismiss();
                if (roomController != null) {
                    // Sends gift 999 to the room RoomStateManager holds at tap time, named with
                    // the live_red_bag string.
                    roomController.sendGift(null, RoomStateManager.getInstance().getRoomId(), 999, 0, 1, getContext().getString(R.string.live_red_bag), false);
                }
            }
        });
        findViewById(R.id.dialog_red_bag_send_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
