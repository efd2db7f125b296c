/*
 * Shows a two-column grid of live rooms that are fetched from the server in a single request and
 * reloaded by pull-to-refresh. onCreate reads an optional room id from the intent, and initViews
 * builds the grid around the shared dataList. initViews ends by calling refresh(), which fires the
 * refresh listener and so runs loadLiveList for the first load. loadLiveList posts the auth
 * parameters and the room id, then refills or empties dataList depending on the reply. Load-more
 * never fetches anything; it only marks the list as finished.
 */
package com.zenroro.club.sv.live.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.hall.HallResponse;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendLiveActivity extends BaseActivity implements View.OnClickListener{
    private LRecyclerView recyclerView = null;
    private RecyclerViewMainAdapter mainAdapter = null;
    /**
     * The same list object given to the adapter is cleared and refilled in place by loadLiveList
     * and is never reassigned.
     */
    private List<Visitable> dataList = new ArrayList<>();
    private LRecyclerViewAdapter lRecyclerViewAdapter = null;
    /**
     * This may be null; loadLiveList sends it only when it is non-empty.
     */
    private String roomId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_live);
        roomId=getIntent().getStringExtra("roomid");
        initViews();
    }

    private void initViews() {
        TextView title= (TextView) findViewById(R.id.top_title);
        title.setText("精彩直播");
        findViewById(R.id.top_back).setOnClickListener(this);
        recyclerView= (LRecyclerView) findViewById(R.id.activity_recommend_live_list);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        mainAdapter = new RecyclerViewMainAdapter(new ListTypeFactory(), dataList);
        // The wrapper is what goes to the view, so change notifications in this class go to
        // lRecyclerViewAdapter.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mainAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Sets 5dp spacing for a grid of 2 columns, matching the GridLayoutManager span above.
        recyclerView.addItemDecoration(SpacesItemDecoration.newInstance(ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), 2, 0));
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLiveList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadLiveList sends no page parameter, so a load-more only ends the footer
                // spinner and disables further load-more.
                recyclerView.refreshComplete(0);
                recyclerView.setNoMore(true);
            }
        });
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Starts the first load through the refresh listener, which also drives the header
        // spinner.
        recyclerView.refresh();
    }
public void loadLiveList(){
    // The progress dialog opened here is dismissed in both onSuccess and onFailure.
    loading();
    HashMap<String, String> params = CommonUtils.getAuthParams();
    if (!TextUtils.isEmpty(roomId)){
        params.put("roomid", roomId);
    }
    ApiClient.post(UrlConfig.getApiUrl("/live/home/livelist"), new RequestParams(params), new JsonResponseHandler(HallResponse.class){

        @Override
        public void onSuccess(HttpBaseResponse response) {
            dismissProgerssDialog();
            // Ends the refresh spinner before the result is checked, so it stops on both good and
            // bad replies.
            if (recyclerView != null) {
                recyclerView.refreshComplete(0);
            }
            if (response.getResult() == 1) {
                HallResponse _response = (HallResponse) response;
                // The list is replaced only when the result is 1 and the reply holds a non-null,
                // non-empty list.
                if (_response.getData() != null && _response.getData().getList() != null && _response.getData().getList().size() > 0) {
                    List<HallMasterData> _list = _response.getData().getList();

                    dataList.clear();
                    dataList.addAll(_list);
                    lRecyclerViewAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // Every other success case clears the rooms already shown, for example a result of 0
            // or an empty list.
            dataList.clear();

            lRecyclerViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable t) {
            // On failure dataList is left unchanged, so the previously shown rooms stay on screen.
            dismissProgerssDialog();
            if (recyclerView != null) {
                recyclerView.refreshComplete(0);
            }
        }
    });
}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
        }
    }
}
