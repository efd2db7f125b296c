package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.RecordDetailsResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.adapter.RecordTypeAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One's wallet records (energy in and out), a page of /user/wallet_record at a time, the next
 * page when the list is scrolled to its end.
 */
public class LoveRecordActivity extends BaseActivity {

    private final List<RecordDetailsResponse.RecordDetails> records = new ArrayList<>();
    private RecordTypeAdapter adapter;
    private TextView emptyText;
    private int page = 1;
    private boolean hasMore = true;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_record);
        ((TextView) findViewById(R.id.top_title)).setText("能量明细");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyText = (TextView) findViewById(R.id.love_record_empty);
        ListView listView = (ListView) findViewById(R.id.love_record_list);
        adapter = new RecordTypeAdapter(records, this, "coin");
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    loadRecords();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        if (loading) {
            return;
        }
        loading = true;
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", "" + page);
        ApiClient.post(UrlConfig.getApiUrl("/user/wallet_record"), new RequestParams(params), new JsonResponseHandler(RecordDetailsResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                loading = false;
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                List<RecordDetailsResponse.RecordDetails> data = ((RecordDetailsResponse) response).getData();
                hasMore = data != null && data.size() > 0;
                if (hasMore) {
                    records.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                loading = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
