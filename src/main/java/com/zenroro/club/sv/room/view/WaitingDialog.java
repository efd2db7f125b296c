package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * Tells the viewer why the room was closed on them (kicked out, ...); its button leaves the room.
 */
public class WaitingDialog extends Dialog {
    private RoomViewCallback roomAction;
    private TextView messageText;

    public WaitingDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_waiting);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        messageText = (TextView) findViewById(R.id.dialog_waiting_message);
        findViewById(R.id.dialog_waiting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and leaves the room only when setRoomAction was called;
                // otherwise it just closes.
                dismiss();
                if (roomAction != null) {
                    roomAction.getActivity().finish();
                }
            }
        });
    }

    public void setRoomAction(RoomViewCallback roomAction) {
        this.roomAction = roomAction;
    }

    /**
     * The constructor sets no message, so call this before showing the dialog.
     */
    public void setMessage(String message) {
        messageText.setText(message);
    }
}
