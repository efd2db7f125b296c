package com.zenroro.club.sv.room.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.mi.xiong.R;

/**
 * The viewer's room overlay above the player: it holds the RoomLayerFragment and gives it the
 * room presenter.
 */
public class RoomMainFragment extends Fragment {
    private RoomViewCallback roomAction;
    private View layerContainer;

    public void setRoomAction(RoomViewCallback roomAction) {
        this.roomAction = roomAction;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for setMicState. It is null until onViewCreated runs.
        layerContainer = view.findViewById(R.id.room_main_layer_container);
        // After recreation the restored layer is reused; adding only when absent avoids a second
        // one. roomAction must be set first.
        if (getChildFragmentManager().findFragmentById(R.id.room_main_layer_container) == null) {
            RoomLayerFragment layer = new RoomLayerFragment();
            layer.setRoomPresenter(roomAction);
            getChildFragmentManager().beginTransaction().add(R.id.room_main_layer_container, layer).commit();
        }
    }

    /** While the mic is off (a panel holds the screen) the overlay takes no touches. */
    public void setMicState(boolean enabled) {
        // A call made before the view exists is dropped, not remembered.
        if (layerContainer != null) {
            layerContainer.setEnabled(enabled);
        }
    }
}
