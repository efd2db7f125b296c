package com.zenroro.club.sv.room.ksyfloat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.mi.xiong.R;


/**
 * The small window that keeps playing the room above other screens: a tap goes back into the
 * room, the close button leaves it.
 */
public class KSYFloatingWindowView extends FrameLayout {
    private Surface surface;

    public KSYFloatingWindowView(Context context) {
        super(context);
        // Opaque black shows behind the video until frames arrive.
        setBackgroundColor(0xff000000);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // The surface goes to the player only if one exists at this moment. A player built
                // later does not receive it here.
                surface = new Surface(texture);
                if (FloatWindowManager.getInstance().getPlayer() != null) {
                    FloatWindowManager.getInstance().getPlayer().setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release its SurfaceTexture; the Surface
                // wrapping it is released first.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // The video takes RoomStateManager's default size, not the size of this frame.
        addView(textureView, new LayoutParams(RoomStateManager.getInstance().getDefaultWidth(), RoomStateManager.getInstance().getDefaultHeight()));
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.live_data_close_ico);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing releases the whole room, not just this window.
                RoomStateManager.getInstance().releaseRoom(getContext());
            }
        });
        int size = ScreenUtil.dip2px(24);
        // A 24dp button in the top right corner, added after the video so it draws on top and
        // takes its taps.
        addView(close, new LayoutParams(size, size, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backToRoom();
            }
        });
    }

    private void backToRoom() {
        RoomStateManager state = RoomStateManager.getInstance();
        HallMasterData data = new HallMasterData();
        // The room id must be a decimal string; anything else throws NumberFormatException here.
        data.setRoomid(Integer.valueOf(state.getRoomId()));
        data.setAppface(state.getAnchorAppface());
        data.setNickname(state.getAnchorNickname());
        data.setChatRoomid(state.getChatRoomId());
        data.setRoombg(state.getRoomBg());
        data.setPull_stream(state.getPullStream());
        Intent intent = new Intent(getContext(), RoomPlayerActivity.class);
        Bundle args = new Bundle();
        // The data goes under "hall_master_data" inside a bundle under "hall_master_bundle"; the
        // reading side looks them up by these names.
        args.putSerializable("hall_master_data", data);
        intent.putExtra("hall_master_bundle", args);
        intent.putExtra("fromWindow", true);
        // NEW_TASK is required because this view's context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
