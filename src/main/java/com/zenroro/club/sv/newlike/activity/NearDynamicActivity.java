package com.zenroro.club.sv.newlike.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.newlike.fragment.NewLikeNearbyFragment;
import com.mi.xiong.R;

/**
 * Moments posted nearby under a strip of the users nearby (route "recommend_near").
 */
public class NearDynamicActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_dynamic);
        ((TextView) findViewById(R.id.top_title)).setText("附近");
        findViewById(R.id.top_back).setOnClickListener(this);
        // After the activity is recreated the fragment manager restores the fragment, so adding it
        // again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_fragment_container, NewLikeNearbyFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_back) {
            finish();
        }
    }
}
