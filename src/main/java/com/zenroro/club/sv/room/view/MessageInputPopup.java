package com.zenroro.club.sv.room.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;

/**
 * The room's chat input: a line of text sent as a chat message, or as a paid barrage when the
 * barrage box is ticked; opened with "@nickname " filled in to answer someone.
 */
public class MessageInputPopup extends PopupWindow {
    private RoomViewCallback roomController;
    private WeakReference<Activity> activityRef;
    private EditText input;
    private CheckBox barrageBox;

    public MessageInputPopup(Context context, RoomViewCallback roomController, WeakReference<Activity> activityRef) {
        // The popup is focusable so the EditText can take the keyboard.
        super(LayoutInflater.from(context).inflate(R.layout.popup_message_input, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.roomController = roomController;
        this.activityRef = activityRef;
        // PopupWindow on older platform versions only closes on an outside touch or back when a
        // background is set.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // ADJUST_RESIZE keeps the input above the soft keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        input = (EditText) getContentView().findViewById(R.id.popup_message_input_text);
        barrageBox = (CheckBox) getContentView().findViewById(R.id.popup_message_input_barrage);
        getContentView().findViewById(R.id.popup_message_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Text made only of spaces counts as empty: a toast is shown and the popup stays open.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            CommonUtils.showToast(input.getContext().getString(R.string.live_input_empty));
            return;
        }
        // 1 sends a barrage and 0 sends a chat line; the text goes out already trimmed.
        roomController.showToastMessage(barrageBox.isChecked() ? 1 : 0, text);
        // Cleared before closing, so the next open starts empty unless showInput fills it.
        input.setText("");
        dismiss();
    }

    public void showInput(View parent, int gravity, int x, int y, String atNickname) {
        // Nothing is shown once the activity is gone or finishing, so the popup never opens on a
        // window that is going away.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // "abc" gives "@abc "; an empty or null nickname clears the field.
        input.setText(TextUtils.isEmpty(atNickname) ? "" : "@" + atNickname + " ");
        // The cursor goes to the end so typing continues after the mention.
        input.setSelection(input.getText().length());
        showAtLocation(parent, gravity, x, y);
        input.requestFocus();
    }
}
