/*
 * Hosts one of two fragments for another user, whose uid comes in the "touid" extra. The "type"
 * extra decides whether that user's videos or posts fill the fragment container, and the title is
 * set to match. The top back button just finishes the page.
 */
package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.my.fragment.UserInfoSweetCircleFragment;
import com.zenroro.club.sv.my.fragment.UserInfoVideoShowFragment;
import com.mi.xiong.R;

/**
 * 个人资料-视频/动态
 */
public class UserInfoVideoActivity extends BaseActivity implements View.OnClickListener {


    private String targetUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_video);

        targetUid = getIntent().getStringExtra("touid");

        initContent();
    }



    public void initContent() {
        // A type ending in "video" selects the video list. Any other value selects the posts list,
        // built with targetUid and the fixed arguments 1, 1.
        String type = getIntent().getStringExtra("type");
        TextView titleText = (TextView)findViewById(R.id.top_title);

        //视频
        if(type.endsWith("video")){
            titleText.setText("Ta的视频");
            replaceFragment(UserInfoVideoShowFragment.newInstance(targetUid),R.id.activity_fragment_container);
        }else{
            titleText.setText("Ta的动态");
            replaceFragment(UserInfoSweetCircleFragment.newInstance(
                    targetUid, 1, 1),
                    R.id.activity_fragment_container);
        }

        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.top_back);
        backButton.setOnClickListener(this);
    }

    /**
     * Replaces whatever is in the container with the given fragment in one committed transaction.
     * No back-stack entry is added, so back leaves the activity.
     */
    private void replaceFragment(Fragment fragment, int container) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(container, fragment);
        transaction.commit();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;

        }

    }

}
