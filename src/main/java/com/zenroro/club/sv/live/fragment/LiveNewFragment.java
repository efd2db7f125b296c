/*
 * Shows newly opened rooms in a three-column RecyclerView inside a SmartRefreshLayout, and swaps
 * in an empty-state panel when there is nothing to list. Every load goes through the refresh
 * layout: lazyLoad calls autoRefresh once the view exists, the fragment is visible and no response
 * has yet arrived, and the refresh listener then posts to the nearest endpoint. A success with a
 * non-empty new_room list replaces the rooms list in place and shows the grid; any other success
 * shows the no-data panel and toasts the server message. onHiddenChanged keeps the inherited
 * visible flag in step with show and hide and calls the base class's visibility hooks.
 */
package com.zenroro.club.sv.live.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter2;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.hall.FoundResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.adapter.LiveHallNewListAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveNewFragment extends HomeBaseFragment {

    private WeakReference<Activity> activityRef;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Wraps roomAdapter, and replaceRooms sends its change notifications through this wrapper.
     */
    private LRecyclerViewAdapter2 wrapperAdapter = null;
    private LiveHallNewListAdapter roomAdapter;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    private List<HallMasterData> rooms = new ArrayList<>();
    /**
     * Set on the first response, success or failure, which stops lazyLoad from starting another
     * refresh.
     */
    private boolean dataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_new, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initViews, because the layout manager built there reads it.
        activityRef = new WeakReference<Activity>(getActivity());
        initViews(view);
        viewCreated = true;
        lazyLoad();
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNearestRooms();
            }
        });
        recyclerView = view.findViewById(R.id.live_new_user_list);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(activityRef.get(), 3);

        recyclerView.setLayoutManager(mLayoutManager);
        roomAdapter = new LiveHallNewListAdapter(rooms);
        wrapperAdapter = new LRecyclerViewAdapter2(roomAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each cell gets 4dp on both sides, so adjacent columns end up 8dp apart.
                outRect.left = ScreenUtil.dip2px(4);
                outRect.right = ScreenUtil.dip2px(4);
            }
        });

        emptyView = view.findViewById(R.id.no_content);
        emptyImage = view.findViewById(R.id.no_content_img);
        emptyText = view.findViewById(R.id.no_content_text);
        // Starts in the list state, so the empty panel stays hidden until a response says
        // otherwise.
        showState(0);
    }

    /**
     * 0 shows the list, 1 the no-data panel and 2 the network-error panel; any other value changes
     * nothing.
     */
    private void showState(int s) {
        if (s == 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (s == 1) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.no_content_hall);
            emptyText.setText("暂无数据");
        } else if (s == 2) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.no_content_net);
            emptyText.setText("你的网络不好，请稍候重试");
        }
    }

    private void replaceRooms(List<HallMasterData> datas){
        // Cleared and refilled in place because roomAdapter holds this same list object.
        rooms.clear();
        rooms.addAll(datas);
        wrapperAdapter.notifyDataSetChanged();
    }

    private void loadNearestRooms(){
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/home/nearest"), new RequestParams(params), new JsonResponseHandler(FoundResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                dataLoaded = true;
                refreshLayout.finishRefresh();

                FoundResponse r = (FoundResponse) baseResponse;
                // For example, a result of 1 with an empty new_room list fails this check, so it
                // shows the no-data panel and toasts the message.
                if (r.getResult() == 1 && r.getData() != null && r.getData().getNew_room() != null && r.getData().getNew_room().size() > 0){
                    replaceRooms(r.getData().getNew_room());
                    showState(0);
                }else{
                    showState(1);
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dataLoaded = true;
                // finishRefresh(false) ends the refresh as failed and leaves both the rooms and
                // the visible state unchanged.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    public void lazyLoad() {
        if (viewCreated && visible && !dataLoaded){
            // Starts the refresh animation, which calls the refresh listener and, through it,
            // loadNearestRooms.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            visible = false;
            onInvisible();
        }else{
            visible = true;
            onVisible();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null){
            // Jumps to the first item straight away, without a smooth scroll.
            recyclerView.scrollToPosition(0);
        }
    }
}
