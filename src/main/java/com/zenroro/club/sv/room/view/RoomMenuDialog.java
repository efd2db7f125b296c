package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * The room's "more" menu. Viewers get share, barrage, the floating window and link-mic; the anchor
 * gets share, barrage, camera flip, ear-back and beauty; admins and the anchor also get the room
 * info.
 */
public class RoomMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the menu's choices; a click does not dismiss the dialog, so the listener must do it
     * if needed.
     */
    public interface RoomMenuListener {
        void onShareClick();

        void onBarrageToggle();

        void onFloatingWindowClick();

        void onFullScreenClick();

        void onExitFullScreenClick();

        void onBeautyClick();

        void onRoomInfoClick();

        void onLianMaiClick();
    }

    private RoomViewCallback roomController;
    private RoomMenuListener listener;
    private TextView barrageItem;
    private TextView earBackItem;
    private View roomInfoItem;

    public RoomMenuDialog(Context context, RoomViewCallback roomController, RoomMenuListener listener) {
        super(context, R.style.DialogStyleBottom);
        this.roomController = roomController;
        this.listener = listener;
        setContentView(R.layout.dialog_room_menu);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A full-width sheet pinned to the bottom of the screen.
        lp.width = (int) DisplayUtils.screenWidth;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        barrageItem = (TextView) findViewById(R.id.room_menu_barrage);
        earBackItem = (TextView) findViewById(R.id.room_menu_ear_back);
        roomInfoItem = findViewById(R.id.room_menu_room_info);
        // A mic count of 2 is read as the anchor; with no controller the menu is always the
        // viewer's.
        boolean anchor = roomController != null && roomController.getMicCount() == 2;
        findViewById(R.id.room_menu_floating).setVisibility(anchor ? View.GONE : View.VISIBLE);
        findViewById(R.id.room_menu_lianmai).setVisibility(anchor ? View.GONE : View.VISIBLE);
        findViewById(R.id.room_menu_camera).setVisibility(anchor ? View.VISIBLE : View.GONE);
        earBackItem.setVisibility(anchor ? View.VISIBLE : View.GONE);
        findViewById(R.id.room_menu_beauty).setVisibility(anchor ? View.VISIBLE : View.GONE);
        // Every item gets the click handler, hidden ones included; onClick routes by id.
        int[] items = {R.id.room_menu_share, R.id.room_menu_barrage, R.id.room_menu_floating, R.id.room_menu_camera,
                R.id.room_menu_ear_back, R.id.room_menu_beauty, R.id.room_menu_room_info, R.id.room_menu_lianmai};
        for (int id : items) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Shows the menu with the current barrage state; admin marks a room admin, earBack whether
     * the anchor hears itself; hideSweetTips hides the link-mic item's hint.
     */
    public void showMenu(View anchorView, boolean barrageOn, boolean admin, boolean earBack, boolean hideSweetTips) {
        // The label offers the opposite of the current state, so with barrages on it reads as
        // turning them off.
        barrageItem.setText(barrageOn ? R.string.live_menu_barrage_off : R.string.live_menu_barrage_on);
        // Same rule for ear-back: the label names the action the next tap takes.
        earBackItem.setText(earBack ? R.string.live_menu_ear_back_off : R.string.live_menu_ear_back_on);
        // Room info visibility is worked out again on every show, because admin can change between
        // shows.
        setMicMuted(admin);
        show();
    }

    /** Admins (and the anchor) see the room info item. */
    public void setMicMuted(boolean admin) {
        boolean anchor = roomController != null && roomController.getMicCount() == 2;
        // Visible for an admin or for the anchor (mic count 2), hidden for everyone else.
        roomInfoItem.setVisibility(admin || anchor ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A click on any id not listed below does nothing.
        int id = v.getId();
        if (id == R.id.room_menu_share) {
            listener.onShareClick();
        } else if (id == R.id.room_menu_barrage) {
            listener.onBarrageToggle();
        } else if (id == R.id.room_menu_floating) {
            listener.onFloatingWindowClick();
        } else if (id == R.id.room_menu_camera) {
            listener.onFullScreenClick();
        } else if (id == R.id.room_menu_ear_back) {
            listener.onExitFullScreenClick();
        } else if (id == R.id.room_menu_beauty) {
            listener.onBeautyClick();
        } else if (id == R.id.room_menu_room_info) {
            listener.onRoomInfoClick();
        } else if (id == R.id.room_menu_lianmai) {
            listener.onLianMaiClick();
        }
    }
}
