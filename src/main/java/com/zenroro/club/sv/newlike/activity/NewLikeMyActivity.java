package com.zenroro.club.sv.newlike.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.newlike.adapter.NewLikeHomeAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

/**
 * All of my matches ("view all" of the strip on the messages page), each with its intro.
 */
public class NewLikeMyActivity extends BaseActivity implements View.OnClickListener {
    private NewLikeHomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_like_my);
        ((TextView) findViewById(R.id.top_title)).setText("我的缘分");
        findViewById(R.id.top_back).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.new_like_my_list);
        // Four columns.
        list.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new NewLikeHomeAdapter(this, 3);
        list.setAdapter(adapter);
        loadMatches();
    }

    private void loadMatches() {
        // Loaded once, in onCreate; nothing here reloads it.
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/my_list"), new RequestParams(CommonUtils.getAuthParams()), new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                NewLikeResponse.NewLikeData data = ((NewLikeResponse) response).getData();
                // Result 1 with no data or no list leaves the grid as it was and shows nothing.
                if (response.getResult() == 1 && data != null && data.getList() != null) {
                    // The whole grid is replaced before it is redrawn.
                    adapter.replaceItems(data.getList());
                    adapter.notifyDataSetChanged();
                } else if (response.getResult() != 1) {
                    // The server's own message is shown.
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
    public void onClick(View view) {
        if (view.getId() == R.id.top_back) {
            finish();
        }
    }
}
