/*
 * Inflates the room_player_cache_layout resource straight into this RelativeLayout during
 * construction, so its child views exist as soon as the view is built.
 */
package com.zenroro.club.sv.room.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mi.xiong.R;

public class RoomPlayerCacheLayout extends RelativeLayout{

    public RoomPlayerCacheLayout(Context context) {
        this(context,null);
    }

    public RoomPlayerCacheLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors chain here, so inflation runs once however the view is created.
     */
    public RoomPlayerCacheLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.room_player_cache_layout,this);
    }

}
