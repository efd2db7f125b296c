package com.zenroro.club.sv.room.view.info;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * The room's info sheet: its number and its anchor.
 */
public class RoomInfoDialog extends Dialog {
    private TextView roomText;

    /**
     * The anchor name is read once, when the dialog is built; a later change needs a new dialog.
     */
    public RoomInfoDialog(Context context, boolean anchor) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_room_info);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full screen width, unlike the narrower dialogWidth used by the notices.
        lp.width = (int) DisplayUtils.screenWidth;
        getWindow().setAttributes(lp);
        roomText = (TextView) findViewById(R.id.dialog_room_info_room);
        ((TextView) findViewById(R.id.dialog_room_info_anchor)).setText(RoomStateManager.getInstance().getAnchorNickname());
        findViewById(R.id.dialog_room_info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The constructor leaves the room number unset; call this to fill it.
     */
    public void setRoomId(String roomId) {
        roomText.setText(getContext().getString(R.string.live_room_id, roomId));
    }
}
