/*
 * Full-screen host for the match-game detail fragment that keeps the screen on while it is shown.
 * Both the back view and the hardware back key simply finish it.
 */
package com.zenroro.club.sv.mission.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.newlike.fragment.MatchFragment;
import com.mi.xiong.R;

//匹配游戏详情
public class MatchActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        // The flag applies to this window only, so the screen may sleep again once the activity
        // leaves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initViews(){
        findViewById(R.id.mission_back).setOnClickListener(this);
        //添加匹配详情fragment, unless the fragment manager restored it after a recreation
        Fragment matchFragment;
        // A new instance is built on every onCreate, but it is only added when the container is
        // still empty.
        matchFragment = MatchFragment.newInstance();
        if (getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container) == null) {
            addFragment(matchFragment,R.id.activity_fragment_container);
        }
    }

    private void addFragment(Fragment fragment, int id) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commit();
        // Marks the fragment as shown right away; commit only schedules the transaction, so this
        // call runs before the fragment is attached.
        fragment.onHiddenChanged(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mission_back:
                finish();
                break;
        }
    }
}
