/*
 * Lets the user pick skill labels from a 4-column grid fetched from the skill config endpoint,
 * then posts the selection as a comma-separated list. The edit extra chooses between two flows. In
 * edit mode, the top-right save text submits and success returns RESULT_OK to the caller.
 * Otherwise the bottom commit button submits, and success opens the home screen with isfirstapp
 * set and closes the other activities. Ids passed in the sids extra start out selected.
 */
package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.GridSpacingItemDecoration;
import com.zenroro.club.sv.bean.http.SkillLabelResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.login.view.SkillSelectAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;
import java.util.List;

public class SkillSelectActivity extends BaseActivity {

    private SkillSelectAdapter skillAdapter;
    /**
     * Read once from the edit extra; it decides which control submits, what follows a successful
     * save and what back does.
     */
    private boolean isEditMode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_select_layout);
        isEditMode = getIntent().getBooleanExtra("edit", false);
        List<String> sids = getIntent().getStringArrayListExtra("sids");

        TextView title = (TextView) findViewById(R.id.top_title);
        TextView skillTitle = (TextView) findViewById(R.id.activity_skill_select_title);

        // The title text depends on whether getSex() returns 2. Any other value shows the
        // alternative wording.
        if(UserState.getInstance().getSex() == 2){
            title.setText("我的特点");
            skillTitle.setText("你是个什么样的女生?");
        }else{
            title.setText("喜欢的女生");
            skillTitle.setText("你想遇上什么样的女生?");
        }

        RecyclerView rcView = (RecyclerView)findViewById(R.id.activity_skill_select_list);
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        rcView.setHasFixedSize(true);
        skillAdapter = new SkillSelectAdapter(this,true);
        // Only a non-empty list is passed on; a missing or empty extra leaves nothing selected.
        if(sids != null && sids.size()>0){
            skillAdapter.setSelectedSkills(sids);
        }
        rcView.setAdapter(skillAdapter);
        // The span count 4 matches the GridLayoutManager above.
        rcView.addItemDecoration(new GridSpacingItemDecoration(4, 0, 17, 9));

        View commit = findViewById(R.id.activity_skill_select_ok);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSkills();
            }
        });
        View skillTitleLayout = findViewById(R.id.activity_skill_title);
        if(isEditMode){
            skillTitleLayout.setVisibility(View.VISIBLE);
            commit.setVisibility(View.GONE);
            findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            TextView saveTv = (TextView)findViewById(R.id.top_right_text);
            saveTv.setText("保存");
            saveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitSkills();
                }
            });
        }else{
            skillTitleLayout.setVisibility(View.GONE);
            commit.setVisibility(View.VISIBLE);
        }

        // Runs last, after the preselection is set, so the grid stays empty until the config
        // response fills it.
        loadSkillConfig();
    }

    /**
     * Sends only the auth parameters. The handler was built with SkillLabelResponse, which is why
     * the response can be cast to it.
     */
    private void loadSkillConfig() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/u/skill/cfg"),new RequestParams(params), new JsonResponseHandler(SkillLabelResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                SkillLabelResponse slr = (SkillLabelResponse)response;
                skillAdapter.setData(slr.getData());
                skillAdapter.notifyDataSetChanged();
            }
        });
    }

    private void submitSkills() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        StringBuilder sb = new StringBuilder();
        List<String> cList = skillAdapter.getSelectedSkills();
        // Joins ids with commas and no trailing comma, so [3, 7, 12] becomes 3,7,12; an empty
        // selection sends an empty string.
        for(int i=0;i<cList.size();i++){
            if(i<cList.size()-1){
                sb.append(cList.get(i)).append(",");
            }else{
                sb.append(cList.get(i));
            }
        }
        params.put("skills", sb.toString());
        ApiClient.post(UrlConfig.getApiUrl("/u/skill/set"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 counts as saved; otherwise the server message is shown and the
                // screen stays open.
                if(response.getResult() == 1){
                    CommonUtils.showToast("提交成功");
                    if(isEditMode){
                        // The caller receives RESULT_OK with an empty intent before finish closes
                        // this screen.
                        setResult(RESULT_OK, new Intent());
                    }else{
                        Intent intent =  JumpRouter.homeIntent(SkillSelectActivity.this);
                        intent.putExtra("isfirstapp", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        // Runs after the home screen is started, so only activities other than
                        // this one are closed here; finish then closes this one.
                        ActivityStack.finishAllExcept(SkillSelectActivity.this);
                    }
                    finish();
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In edit mode back only closes this screen. Otherwise it closes every activity and kills
        // the process, so leaving skill selection quits the app.
        if(isEditMode){
            finish();
        }else{
            ActivityStack.finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
        }
    }
}
