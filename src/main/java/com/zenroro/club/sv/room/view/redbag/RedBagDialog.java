package com.zenroro.club.sv.room.view.redbag;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zenroro.club.sv.room.listener.RoomDataListener;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * The room's popularity red bag, shown when its icon is tapped.
 */
public class RedBagDialog extends Dialog {
    private RoomDataListener roomListener;

    /**
     * The dialog is sized to DisplayUtils.dialogWidth. Its close button only dismisses it.
     */
    public RedBagDialog(Context context, RoomDataListener roomListener) {
        super(context, R.style.msDialogTheme);
        this.roomListener = roomListener;
        setContentView(R.layout.dialog_red_bag);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        findViewById(R.id.dialog_red_bag_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
