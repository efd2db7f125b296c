package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.CornerTextView;
import com.zenroro.club.sv.bean.http.my.IndustryResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.view.FlowLayout;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks the tags of one profile tag group (extras "tagtitle", "sex", "tagid" and the ids chosen
 * so far, "SelectedtagId"): the group's tags from /account/get_tags, the choice saved through
 * /account/update_tags.
 */
public class MotionActivity extends BaseActivity implements View.OnClickListener {

    private String tagId;
    private ArrayList<String> selectedIds;
    private FlowLayout tagFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion);
        tagId = getIntent().getStringExtra("tagid");
        selectedIds = getIntent().getStringArrayListExtra("SelectedtagId");
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("tagtitle"));
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.top_right_text).setOnClickListener(this);
        tagFlow = (FlowLayout) findViewById(R.id.motion_tag_flow);
        loadTags();
    }

    private void loadTags() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("tagid", tagId);
        params.put("sex", "" + getIntent().getIntExtra("sex", 0));
        ApiClient.post(UrlConfig.getApiUrl("/account/get_tags"), new RequestParams(params), new JsonResponseHandler(IndustryResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1 && ((IndustryResponse) response).getData() != null) {
                    showTags((IndustryResponse) response);
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void showTags(IndustryResponse response) {
        tagFlow.removeAllViews();
        for (IndustryResponse.Industry tag : response.getData()) {
            final String id = "" + tag.getId();
            final CornerTextView tagView = (CornerTextView) getLayoutInflater().inflate(R.layout.skill_textview, tagFlow, false);
            tagView.setBorderWidth(1).setCornerRadius(ScreenUtil.dip2px(3)).setText(tag.getQuery());
            showSelected(tagView, selectedIds.contains(id));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIds.contains(id)) {
                        selectedIds.remove(id);
                    } else {
                        selectedIds.add(id);
                    }
                    showSelected(tagView, selectedIds.contains(id));
                }
            });
            tagFlow.addView(tagView);
        }
    }

    private void showSelected(CornerTextView tagView, boolean selected) {
        tagView.setSolidColor(getResources().getColor(selected ? R.color.main_color : R.color.white));
        tagView.setBorderColor(getResources().getColor(selected ? R.color.main_color : R.color.gray_99));
        tagView.setTextColor(getResources().getColor(selected ? R.color.white : R.color.main_text_color));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.top_right_text) {
            save();
        }
    }

    private void save() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("tagid", tagId);
        params.put("ids", TextUtils.join(",", selectedIds));
        ApiClient.post(UrlConfig.getApiUrl("/account/update_tags"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
