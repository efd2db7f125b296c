package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.start.activity.StartActivity;

/**
 * Shown once after an install or update; entering goes back through the start, which now finds
 * the version seen and carries on to login or home.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartActivity decides again where to go. Finishing here keeps the guide out of
                // the back stack.
                startActivity(new Intent(GuideActivity.this, StartActivity.class));
                finish();
            }
        });
    }
}
