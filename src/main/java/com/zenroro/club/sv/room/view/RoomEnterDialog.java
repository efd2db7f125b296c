package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * Told to the viewer when the anchor has gone off the air: the anchor's face and name, and a way
 * out of the room.
 */
public class RoomEnterDialog extends Dialog {
    private RoomViewCallback roomAction;
    private int roomId;

    /**
     * The avatar shows the circle placeholder until the image loads.
     */
    public RoomEnterDialog(Context context, int roomId, String anchorAvatar, String anchorNick) {
        super(context, R.style.msDialogTheme);
        this.roomId = roomId;
        setContentView(R.layout.dialog_room_enter);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        CommonUtils.loadImageWithPlaceholder(context, anchorAvatar, R.drawable.default_appface_circle_bg, (ImageView) findViewById(R.id.dialog_room_enter_avatar));
        ((TextView) findViewById(R.id.dialog_room_enter_nickname)).setText(anchorNick);
        findViewById(R.id.dialog_room_enter_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit dismisses first and finishes the room only when setRoomAction was called;
                // otherwise it just closes the dialog.
                dismiss();
                if (roomAction != null) {
                    roomAction.getActivity().finish();
                }
            }
        });
    }

    /**
     * Must be set before the dialog is shown, or the exit button cannot leave the room.
     */
    public void setRoomAction(RoomViewCallback roomAction) {
        this.roomAction = roomAction;
    }
}
