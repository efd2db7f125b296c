/*
 * Shows a pull-to-refresh, paged list of recommended entries for one skill id, with banner entries
 * and ordinary entries drawn in different row layouts. onViewCreated reads the page type from the
 * arguments and builds the views, and initView ends by calling autoRefresh, whose listener resets
 * page to 1 and calls loadData. loadData posts the auth parameters plus sid and page. Its callback
 * closes the refresh or load-more indicator according to isRefreshing, then handleData replaces or
 * extends dataList and notifies the adapter. The listeners and the response callbacks share page
 * and isRefreshing, so the values those fields hold when a response arrives decide how results are
 * merged.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendBanner;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.mission.stream.MissionDispatcher;
import com.zenroro.club.sv.newlike.manager.NewLikeCacheManager;
import com.zenroro.club.sv.newlike.holder.NewLikeBannerHolder;
import com.zenroro.club.sv.newlike.holder.NewLikeRecommendHolderNew;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewLikeBoyNearFragment extends HomeBaseFragment implements View.OnClickListener {

    /**
     * Held weakly so the fragment does not keep its activity reachable; get() can return null, and
     * the layout manager and the mission request receive whatever it returns.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Defaults to 1 when there are no arguments. Only the value 2 changes behaviour, by setting
     * skillId to 100 before the first load.
     */
    private int pageType = 1;
    /**
     * Sent as the sid request parameter; it stays 0 unless pageType is 2.
     */
    private int skillId;
    /**
     * One-based page number sent with each request; handleData treats 1 as a full replacement of
     * the list and any higher value as an append.
     */
    private int page = 1;
    /**
     * True for a pull-to-refresh request and false for load-more. The callbacks use it to choose
     * which indicator to close and whether a failure rolls page back.
     */
    private boolean isRefreshing;
    private boolean loaded;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView = null;
    private RecyclerViewMainAdapter adapter = null;
    /**
     * Rows shown by the adapter; handleData clears and appends to this same list instance and then
     * notifies the adapter.
     */
    private List<Visitable> dataList = new ArrayList<>();
    /**
     * Position of the last tapped row, or -1. onResume only checks whether it is non-negative and
     * then resets it.
     */
    private int clickedPosition = -1;

    /**
     * Stores the page type under the "type" key, which onViewCreated reads back into pageType.
     */
    public static NewLikeBoyNearFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        NewLikeBoyNearFragment fragment = new NewLikeBoyNearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_like_near, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activityRef = new WeakReference<Activity>(getActivity());

        if (getArguments() != null) {
            pageType = getArguments().getInt("type");
        }

        if(pageType == 2) {
            skillId = 100;
        }

        initView(view);

        viewCreated = true;
        lazyLoad();
    }

    private void initView(View parent) {
        //refresh
        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes handleData clear the list before it adds the response.
                page = 1;
                isRefreshing = true;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request is sent. If the request fails, page is
                // rolled back, so the next load-more asks for the same page again.
                page++;
                isRefreshing = false;
                loadData();
            }
        });

        recyclerView = (RecyclerView)(parent.findViewById(R.id.new_like_recommend_recycler_view));
        //将焦点移走，防止自动滚动
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 5dp gap above the row at layout position 1 only, the second row; every
                // other row gets no top offset.
                if(parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = ScreenUtil.dip2px(5);
                } else {
                    outRect.top = ScreenUtil.dip2px(0);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        recyclerView.setHasFixedSize(true);

        ListTypeFactory listTypeFactory = new ListTypeFactory(){
            @Override
            public void clickItem(int position) {
                if(adapter != null) {
                    try {
                        clickedPosition = position;
                    } catch(Exception e) {
                        AppLogger.getInstance().logException(e);
                    }
                }
            }

            @Override
            public int type(Visitable visitable) {
                // The returned layout id doubles as the view type. RecommendBanner objects and
                // RecommendItem entries whose type string is "banner" get the banner layout;
                // everything else gets the recommend item layout, and onCreateViewHolder switches
                // on these same ids.
                if(visitable instanceof RecommendBanner) {
                    return  R.layout.new_like_top_banner_layout;
                } else if(visitable instanceof RecommendItem) {
                    RecommendItem item = (RecommendItem)visitable;
                    if(item.getType() != null && item.getType().equals("banner")) {
                        return R.layout.new_like_top_banner_layout;
                    }
                }
                return  R.layout.new_like_recommend_item_layout;
            }

            @Override
            public BetterViewHolder onCreateViewHolder(View itemView, int viewType) {
                BetterViewHolder holder = null;
                // Any view type other than the two layout ids leaves holder null.
                switch (viewType) {
                    case R.layout.new_like_top_banner_layout:
                        holder = new NewLikeBannerHolder(itemView);
                        break;
                    case R.layout.new_like_recommend_item_layout:
                        holder = new NewLikeRecommendHolderNew(itemView, this);
                        break;
                }
                return holder;
            }
        };
        adapter = new RecyclerViewMainAdapter(listTypeFactory, dataList);
        recyclerView.setAdapter(adapter);

        // Starts the first load through the refresh listener, so it runs with page 1 and
        // isRefreshing true.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row only if a row was tapped since the previous resume; the tapped
        // position itself is not used beyond this check.
        if(adapter != null && clickedPosition >= 0) {
            adapter.notifyDataSetChanged();
        }
        clickedPosition = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared cache manager each time the fragment stops, not only when it is
        // destroyed.
        NewLikeCacheManager.getInstance().release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        // The auth parameters get sid and page added as strings, for example sid "100" and page
        // "3" for the third page of page type 2.
        HashMap<String, String> map = CommonUtils.getAuthParams();
        map.put("sid", skillId + "");
        map.put("page", page + "");
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/skill"), new RequestParams(map), new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Closes the indicator that matches the gesture that started this request.
                if(isRefreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                loaded = true;
                // Only result 1 counts as success. Any other value shows the server message and
                // undoes a load-more increment, for example page 3 goes back to 2; page 1 is never
                // lowered here.
                if(response.getResult() == 1) {
                    NewLikeResponse nlResponse = (NewLikeResponse)response;
                    if(nlResponse.getData() != null) {
                        handleData(nlResponse.getData());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                loaded = true;
                // getString needs the fragment to be attached to resolve the resource, so the
                // toast is skipped once it is detached.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
                // A failed refresh leaves page at 1; only a failed load-more steps page back.
                if(isRefreshing) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                    page--;
                }
            }
        });
    }

    private void handleData(NewLikeResponse.NewLikeData data) {
        // A page-1 result replaces the whole list, so an empty first page leaves the list empty.
        if(page == 1) {
            dataList.clear();
        }

        // A non-empty page re-enables load-more. An empty or missing list marks the end via finishLoadMoreWithNoMoreData().
        if(data != null && data.getList() != null && data.getList().size() > 0) {
            refreshLayout.resetNoMoreData();
            dataList.addAll(data.getList());
            if(page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // The appended block starts after the rows already shown. For example, 20 items
                // already plus 10 new inserts rows 20 to 29.
                adapter.notifyItemRangeInserted(dataList.size() - data.getList().size(), data.getList().size());
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            // This full notify also covers the list that was cleared just above when page is 1.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty here; the first load comes from autoRefresh in initView instead.
     */
    @Override
    public void lazyLoad() {}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            visible = false;
            onInvisible();
        } else {
            visible = true;
            onVisible();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the match layout id starts a mission request; every other id is ignored.
        switch (v.getId()) {
            case R.id.new_like_top_match_layout:
                MissionDispatcher.requestMission(new WeakReference<>(activityRef.get()));
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            refreshLayout.autoRefresh();
        }
    }
}
