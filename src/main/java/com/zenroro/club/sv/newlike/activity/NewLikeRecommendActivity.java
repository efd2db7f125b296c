package com.zenroro.club.sv.newlike.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.newlike.fragment.NewLikeBoyNearFragment;
import com.mi.xiong.R;

/**
 * Full list of recommended users (route "user_recom"); with extra "type" 2, the users nearby
 * ("view all" at the end of the nearby strip). The type goes on to the list, which picks the skill
 * id by it.
 */
public class NewLikeRecommendActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_like_recommend);
        // With the extra missing the type is 1, the plain recommend list. Only 2 gives the nearby
        // title.
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.top_title)).setText(type == 2 ? "附近的人" : "推荐");
        findViewById(R.id.top_back).setOnClickListener(this);
        // A recreated activity gets its list back from the fragment manager rather than adding a
        // second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_fragment_container, NewLikeBoyNearFragment.newInstance(type))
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
