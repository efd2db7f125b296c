package com.zenroro.club.sv.sweetcircle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.SweetCircleListResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleEmpty;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.unread.UnreadCountHolder;
import com.zenroro.club.sv.sweetcircle.SweetCircleItem;
import com.zenroro.club.sv.sweetcircle.adapter.SweetCircleMsgListAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.helper.SystemMessageUnreadManager;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Like message history built from two server lists in turn. Pages of the default list come first.
 * When that list ends, pages with type 1 are appended after it, starting again from page 1.
 */
public class SweetCircleMsgActivity extends BaseActivity implements View.OnClickListener {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerAdapter = null;
    private List<SweetCircleItem> dataList = new ArrayList<>();
    private int page = 1;
    private boolean likeOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweet_circle_msg);
        initView();

        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                handleRecentContacts(code, (List<RecentContact>) result, exception);
            }

            public void handleRecentContacts(int code, List<RecentContact> recents, Throwable exception) {
                if(recents != null){
                    for(RecentContact recent : recents){
                        // Contact "10011" is the session whose unread count is cleared here. Its
                        // unread count is subtracted from the system unread total, and the badge
                        // holder is updated with the result. The result can go negative if the
                        // stored total is lower.
                        if(recent.getContactId().equals("10011")){
                            int unreadCount = SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount();
                            int count = unreadCount - recent.getUnreadCount();
                            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(count);
                            NIMClient.getService(MsgService.class).clearUnreadCount("10011", SessionTypeEnum.P2P);
                            UnreadCountHolder.getInstance().updateUnreadCount(count);
                            break;
                        }
                    }
                }
            }
        });
    }

    private void initView(){
        View topBackLayout = findViewById(R.id.top_back);
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("点赞消息记录");
        topBackLayout.setOnClickListener(this);

        recyclerView = (LRecyclerView) findViewById(R.id.sweet_circle_msg_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SweetCircleMsgListAdapter adapter = new SweetCircleMsgListAdapter(this, dataList);
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.addItemDecoration(SpacesItemDecoration.newInstance(ScreenUtil.dip2px(8), 0, 3, 0));
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh returns to the default list, so the type 1 phase starts over after it.
                likeOnly = false;
                page = 1;
                requestList(false);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestList(false);
            }
        });
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        requestList(true);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.top_back){
            finish();
        }
    }

    private void requestList(final boolean showLoading){
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", page + "");
        if(likeOnly){
            params.put("type", "1");
        }
        if(showLoading){
            loading();
        }
        ApiClient.post(UrlConfig.getApiUrl("/feed/social/zanlist"), new RequestParams(params), new JsonResponseHandler(SweetCircleListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(showLoading){
                    dismissProgerssDialog();
                }else{
                    recyclerView.refreshComplete(page);
                }
                if(response.getResult() == 1){
                    SweetCircleListResponse listResponse = (SweetCircleListResponse) response;
                    bindListData(listResponse.getData());
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if(showLoading){
                    dismissProgerssDialog();
                }else{
                    recyclerView.refreshComplete(page);
                    if(page > 1){
                        page--;
                    }
                }
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void bindListData(SweetCircleListResponse.SweetCircleListData sweetCircleListData){
        // When likeOnly is true, page 1 marks the switch to the second list, so the items from the
        // first list are kept.
        if(page == 1 && !likeOnly){
            dataList.clear();
        }
        int positionStart = dataList.size();
        int itemCount = 0;

        if(sweetCircleListData != null){
            List<SweetCircleDynamic> sweetCircleDynamicList = sweetCircleListData.getList();
            if(sweetCircleDynamicList != null && sweetCircleDynamicList.size() > 0){
                int currentGroupCount = 0;
                // A SweetCircleEmpty separator goes between the two lists, but only when the first
                // list shows anything.
                if(likeOnly && page == 1 && positionStart > 0){
                    SweetCircleEmpty circleEmpty = new SweetCircleEmpty();
                    dataList.add(circleEmpty);
                    currentGroupCount++;
                }
                currentGroupCount += sweetCircleDynamicList.size();
                dataList.addAll(sweetCircleDynamicList);
                itemCount = currentGroupCount;
            }
        }

        if(sweetCircleListData == null || sweetCircleListData.getIslast() == 1 || sweetCircleListData.getList() == null || sweetCircleListData.getList().size() == 0){
            if(!likeOnly){
                // First list exhausted: continue with the type 1 list from its first page
                page = 1;
                notifyItemRange(positionStart, itemCount);
                likeOnly = true;
                // A loading dialog is shown only when the first list was empty, because then
                // nothing is on screen yet.
                requestList(positionStart == 0);
            }else{
                // Both lists came back empty, so the list view is hidden.
                if(positionStart + itemCount == 0){
                    recyclerView.setVisibility(View.GONE);
                }
                notifyItemRange(positionStart, itemCount);
                recyclerView.setNoMore(true);
            }
        }else{
            notifyItemRange(positionStart, itemCount);
        }
    }

    private void notifyItemRange(int positionStart, int itemCount) {
        // Only the first page of the default list counts as a full reload. Pages of the type 1
        // list are appended.
        if (page == 1 && !likeOnly) {
            lRecyclerAdapter.notifyDataSetChanged();
        } else {
            lRecyclerAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }
}
