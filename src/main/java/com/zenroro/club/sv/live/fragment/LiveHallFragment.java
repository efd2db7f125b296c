/*
 * Shows live rooms in a two-column RecyclerView inside a SmartRefreshLayout, with one full-width
 * banner placed among them. A pull-down, or the autoRefresh started by lazyLoad, calls
 * loadHallList. When that request returns, success or failure, loadBanner runs next, and its
 * callbacks call addBanner to put a banner into the list. The items list is shared by the main
 * adapter, the span lookup and every callback, and it is edited in place. onHiddenChanged keeps
 * the visible flag current, and listLoaded stops lazyLoad after the first response.
 */
package com.zenroro.club.sv.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter2;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.BannerHttpResponse;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.hall.HallResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendBanner;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.holder.LiveBannerHolder;
import com.zenroro.club.sv.live.holder.LiveHallItemHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 综合头部页面
 */

public class LiveHallFragment extends HomeBaseFragment {

    /**
     * Used while initView builds the layout manager.
     */
    private WeakReference<Activity> activityRef;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView hallList = null;
    /**
     * mainAdapter renders items, while wrapperAdapter wraps it and is the adapter set on the list,
     * so every change is notified through wrapperAdapter.
     */
    private RecyclerViewMainAdapter mainAdapter = null;
    private List<Visitable> items = new ArrayList<>();
    private LRecyclerViewAdapter2 wrapperAdapter = null;

    /**
     * Set on success and on failure, so lazyLoad triggers a refresh at most once and later reloads
     * come from pull-down.
     */
    private boolean listLoaded;

    public static LiveHallFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveHallFragment fragment = new LiveHallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_hall, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // loadHallList returns early until this flag is set, so a refresh fired before initView
        // finishes sends no request.
        viewCreated = true;
        lazyLoad();
    }

    private void initView(View view){
        activityRef = new WeakReference<Activity>(getActivity());

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadHallList();
            }
        });

        hallList = (RecyclerView) view.findViewById(R.id.live_hall_list);
        hallList.setFocusableInTouchMode(false);
        hallList.requestFocus();
        GridLayoutManager glm = new GridLayoutManager(activityRef.get(), 2);
        hallList.setLayoutManager(glm);
        hallList.setHasFixedSize(true);

        // The layout id doubles as the view type: HallMasterData uses the room layout and
        // RecommendBanner uses the banner layout.
        mainAdapter = new RecyclerViewMainAdapter(new ListTypeFactory() {
            @Override
            public int type(Visitable visitable) {
                if(visitable instanceof HallMasterData){
                    return R.layout.hall_list_item_layout;
                }else if (visitable instanceof RecommendBanner){
                    return R.layout.new_like_top_banner_layout;
                }
                // Any other Visitable gets type 0, and onCreateViewHolder returns null for it, so
                // items must hold only these two types.
                return 0;
            }

            @Override
            public BetterViewHolder onCreateViewHolder(View view, int viewType) {
                BetterViewHolder viewHolder = null;
                if(viewType == R.layout.hall_list_item_layout){
                    viewHolder = new LiveHallItemHolder(view);
                }else if(viewType == R.layout.new_like_top_banner_layout){
                    viewHolder = new LiveBannerHolder(view);
                }
                return viewHolder;
            }
        }, items);
        wrapperAdapter = new LRecyclerViewAdapter2(mainAdapter);
        // The lookup reads items directly by adapter position.
        wrapperAdapter.setSpanSizeLookup(new LRecyclerViewAdapter2.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, int position) {
                // The banner spans every column of its row, so with the banner at index 4, rooms 0
                // to 3 fill two rows, the banner fills the third row, and the rooms continue at
                // index 5.
                if(items.get(position) instanceof RecommendBanner){
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        hallList.setAdapter(wrapperAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取大厅列表
     */
    public void loadHallList(){
        // Guards against a call before initView has built refreshLayout and the adapters.
        if(!viewCreated){
            return;
        }
        HashMap<String, String> map = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/home/livelist"), new RequestParams(map), new JsonResponseHandler(HallResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The banner is requested again after every list response, because the list below
                // is cleared or refilled. The banner callback later puts one banner back into the
                // new list.
                loadBanner();
                listLoaded = true;
                refreshLayout.finishRefresh();
                if (response.getResult() == 1) {
                    HallResponse hallResponse = (HallResponse) response;
                    if(hallResponse.getData() != null && hallResponse.getData().getList() != null && hallResponse.getData().getList().size() > 0){
                        List<HallMasterData> list = hallResponse.getData().getList();
                        // A result other than 1, or an empty or missing list, clears items, so the
                        // page then shows only the banner that addBanner inserts.
                        items.clear();
                        items.addAll(list);
                        wrapperAdapter.notifyDataSetChanged();
                    }else{
                        items.clear();
                        wrapperAdapter.notifyDataSetChanged();
                    }
                } else {
                    items.clear();
                    wrapperAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                loadBanner();
                listLoaded = true;
                // Reports a failed refresh and leaves the current items on screen.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * 获取广告列表
     */
    public void loadBanner(){
        // Both callbacks go on to addBanner, so a banner slot is inserted even when the request
        // fails.
        HashMap<String, String> map = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/home/banner"), new RequestParams(map), new JsonResponseHandler(BannerHttpResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // getData() may be null; addBanner then creates a banner with a null home.
                BannerHttpResponse bannerHttpResponse = (BannerHttpResponse) response;
                addBanner(bannerHttpResponse.getData());
            }

            @Override
            public void onFailure(Throwable error) {
                addBanner((BannerHttpResponse.BannerData) null);
            }
        });
    }

    /**
     * Puts the banner after the first four rooms, i.e. at the start of row three in two columns;
     * shorter lists get it at the end. Items are not cleared here; an earlier banner is removed
     * first, so the list holds one.
     */
    private void addBanner(BannerHttpResponse.BannerData bannerData){
        // Walks backwards so that removing an item does not shift the indices still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof RecommendBanner) {
                items.remove(i);
            }
        }
        RecommendBanner banner = new RecommendBanner();
        if(bannerData != null){
            banner.setHome(bannerData.getHome());
        }else{
            banner.setHome(null);
        }
        if(items.size() >= 4){
            items.add(4, banner);
            // One dataset notification after the insert redraws the list with the banner in place.
            wrapperAdapter.notifyDataSetChanged();
        }else{
            items.add(banner);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void lazyLoad() {
        // Only the first visible showing after the view exists triggers a load. autoRefresh starts
        // the refresh animation and calls the refresh listener, which in turn calls loadHallList.
        if(!viewCreated || !visible || listLoaded){
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Keeps visible in step with show and hide so lazyLoad sees the current state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Updates visible before calling onInvisible or onVisible, so any lazyLoad they reach sees
        // the new state.
        if(hidden){
            visible = false;
            onInvisible();
        }else{
            visible = true;
            onVisible();
        }
    }

    @Override
    public void scrollToTop() {
        // Jumps straight to the top with no smooth scroll.
        if(hallList != null){
            hallList.scrollToPosition(0);
        }
    }

}
