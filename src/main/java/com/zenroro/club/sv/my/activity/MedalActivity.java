package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.HonorTag;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A user's medals (extra "touid"): the medals of their profile from /v1-1/user/space.
 */
public class MedalActivity extends BaseActivity implements View.OnClickListener {

    private final List<HonorTag> medals = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        ((TextView) findViewById(R.id.top_title)).setText("勋章");
        findViewById(R.id.top_back).setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.medal_empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return medals.size();
            }

            @Override
            public Object getItem(int position) {
                return medals.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.medal_item, parent, false);
                }
                HonorTag medal = medals.get(position);
                Glide.with(getApplicationContext()).load(UrlConfig.getHonorImageUrl("medal", medal.getHid()))
                        .into((ImageView) convertView.findViewById(R.id.medal_item_icon));
                ((TextView) convertView.findViewById(R.id.medal_item_title)).setText(medal.getTitle());
                return convertView;
            }
        };
        ((GridView) findViewById(R.id.medal_grid)).setAdapter(adapter);
        loadMedals(getIntent().getStringExtra("touid"));
    }

    private void loadMedals(String toUid) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("touid", toUid);
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/space"), new RequestParams(params), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                ToUserRoomInfoResponse.ToUserRoom user = response.getResult() == 1 ? ((ToUserRoomInfoResponse) response).getData() : null;
                medals.clear();
                if (user != null && user.getHonor() != null && user.getHonor().getMedal() != null) {
                    medals.addAll(user.getHonor().getMedal());
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(medals.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }
}
