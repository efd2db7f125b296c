package com.zenroro.club.sv.room.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.mi.xiong.R;

/**
 * The anchor's room overlay, a full-screen see-through dialog above the camera: it holds the
 * RoomLayerFragment; back asks the anchor whether to end the live.
 */
public class RoomMainDialogFragment extends DialogFragment {
    private RoomViewCallback roomAction;

    public void setRoomAction(RoomViewCallback roomAction) {
        this.roomAction = roomAction;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // back is overridden without calling super, so it never dismisses the dialog. With no
        // roomAction set, back does nothing.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (roomAction != null) {
                    roomAction.quitRoom();
                }
            }
        };
        // A transparent background, full-screen size and no dim keep the camera preview below
        // visible at full brightness.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores the layer itself; adding only when none is
        // there avoids stacking a second one.
        if (getChildFragmentManager().findFragmentById(R.id.room_main_layer_container) == null) {
            RoomLayerFragment layer = new RoomLayerFragment();
            // setRoomAction must be called before the view is created, or the layer gets null.
            layer.setRoomPresenter(roomAction);
            getChildFragmentManager().beginTransaction().add(R.id.room_main_layer_container, layer).commit();
        }
    }
}
