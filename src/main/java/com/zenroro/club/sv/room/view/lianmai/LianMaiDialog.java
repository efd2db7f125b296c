package com.zenroro.club.sv.room.view.lianmai;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * The room's link-mic setting: whether the link-mic hints are shown ("setting_link_mis").
 */
public class LianMaiDialog extends Dialog {
    private TextView roomText;

    public LianMaiDialog(Context context, boolean tipsShown) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_lianmai);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.screenWidth;
        getWindow().setAttributes(lp);
        roomText = (TextView) findViewById(R.id.dialog_lianmai_room);
        Switch tipsSwitch = (Switch) findViewById(R.id.dialog_lianmai_tips_switch);
        // Checked before the listener is attached, so the initial state is not written back to
        // settings.
        tipsSwitch.setChecked(tipsShown);
        tipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is stored at once under "setting_link_mis"; closing the dialog does
                // not undo it.
                UserState.getInstance().getSettings().put("setting_link_mis", isChecked);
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
