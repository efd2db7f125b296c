/*
 * Menu screen for live management with a back button and two rows: one opens the live room
 * manager, the other the live room data screen.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.mi.xiong.R;

/**
 * 类描述：直播管理
 */
public class LiveManageActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleText;
    private RelativeLayout backView;
    private RelativeLayout liveManageLayout, liveDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_manage_layout);
        initViews();
    }

    /**
     * Looks up the shared title bar and sets its title. It registers this activity as click
     * handler for the back button and both rows, and onClick tells them apart by view id.
     */
    private void initViews(){
        titleText = (TextView) findViewById(R.id.top_title);
        backView = (RelativeLayout) findViewById(R.id.top_back);
        titleText.setText(getString(R.string.my_live_manage));
        backView.setOnClickListener(this);

        liveManageLayout = (RelativeLayout)findViewById(R.id.live_manage_layout);
        liveDataLayout = (RelativeLayout) findViewById(R.id.live_data_layout);
        liveManageLayout.setOnClickListener(this);
        liveDataLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row starts its screen on top of this one, so going back from it returns here; only
        // the back button finishes this activity.
        int id = v.getId();
        switch (id) {
            case R.id.top_back:
                finish();
                break;
            case R.id.live_manage_layout:
                startActivity(new Intent(this, LiveRoomManagerActivity.class));
                break;
            case R.id.live_data_layout:
                startActivity(new Intent(this, LiveRoomDataActivity.class));
                break;
        }
    }
}
