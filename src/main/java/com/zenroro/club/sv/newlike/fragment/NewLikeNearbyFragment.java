/*
 * Shows nearby dynamics in a two-column staggered grid under a header row that holds a horizontal
 * list of top items and an empty-state view. Each refresh resets page and loadedIds and fetches
 * the top items first. When that request ends, whatever its outcome, showTopItems fetches page 1
 * of nearby dynamics. Load-more fetches further dynamic pages without touching the top items. The
 * page, isRefreshing and loadedIds fields are shared between the gesture listeners and the network
 * callbacks, and the header added to the adapter shifts every adapter position past the matching
 * dynamicList index.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.zenroro.club.sv.bean.http.NewLikeHallResponse;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.banner.ListCache;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.newlike.adapter.NewLikeHallAdapter;
import com.zenroro.club.sv.newlike.adapter.NewLikeHomeAdapter;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleListActivity;
import com.zenroro.club.sv.utils.DisplayUtils;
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

public class NewLikeNearbyFragment extends HomeBaseFragment implements View.OnClickListener {
    /**
     * Weak reference to the host activity, used to inflate the header and to route or start
     * activities from item clicks.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Empty-state view inside the header; showNearbyDynamics shows it when page 1 comes back empty
     * and hides it when page 1 has items.
     */
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private boolean isRefreshing;
    private int page = 1;
    private RecyclerView recyclerView = null;
    private NewLikeHallAdapter adapter = null;
    private List<SweetCircleDynamic> dynamicList = new ArrayList<>();
    private List<String> loadedIds = new ArrayList<>();

    /**
     * Set by every nearby-dynamics response or failure; lazyLoad reads it but starts nothing
     * either way.
     */
    private boolean hasLoaded;

    /**
     * Horizontal list of top items inside the header, refilled by showTopItems before each page-1
     * load of dynamics.
     */
    private RecyclerView topRecyclerView;
    private NewLikeHomeAdapter topAdapter;

    public static NewLikeNearbyFragment newInstance() {
        Bundle args = new Bundle();
        NewLikeNearbyFragment fragment = new NewLikeNearbyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_like_hall, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initViews, because initTopList inflates the header through this
        // reference.
        activityRef = new WeakReference<Activity>(getActivity());
        initViews(view);
        viewCreated = true;
        // The first refresh starts as soon as the view is created, whatever the visibility.
        // lazyLoad therefore never starts a load in this fragment.
        adapter.notifyDataSetChanged();
        refreshLayout.autoRefresh();
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets paging and seen ids and then starts with the top items;
                // loadNearbyDynamics is reached from showTopItems once they are shown.
                page = 1;
                isRefreshing = true;
                loadedIds.clear();
                loadTopItems();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more skips the top items and asks only for the next dynamics page; the
                // callbacks roll page back if that request fails.
                page++;
                isRefreshing = false;
                loadNearbyDynamics();
            }
        });


        recyclerView = view.findViewById(R.id.new_like_hall_recycler_view);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        //item提前到底需要重新布局
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int[] positions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (positions[0] == 1 || positions[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });


        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Layout position 0 is the header row, which gets no top or side spacing; every
                // other cell uses its span index, giving 5dp outer margins and a 2.5 + 2.5 = 5dp
                // gap between columns.
                int pos = parent.getChildLayoutPosition(view);
                if(pos == 0) {
                    outRect.top = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    pos = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    if (pos % 2 == 0) {
                        outRect.left = ScreenUtil.dip2px(5f);
                        outRect.right = ScreenUtil.dip2px(2.5f);
                    } else {
                        outRect.left = ScreenUtil.dip2px(2.5f);
                        outRect.right = ScreenUtil.dip2px(5f);
                    }
                    outRect.top = ScreenUtil.dip2px(5f);
                }
            }
        });
        adapter = new NewLikeHallAdapter(dynamicList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SweetCircleDynamic item = dynamicList.get(position);
                // position counts list items; the adapter's view types count the header row too.
                int viewType = adapter.getItemViewType(position + adapter.getHeaderLayoutCount());
                if (viewType == 2 || viewType == 1) {
                    JumpRouter.handleRoute(new WeakReference<Context>(activityRef.get()), item.getUri_type(), item.getUri_url());
                } else {
                    Intent intent = new Intent(activityRef.get(), SweetCircleListActivity.class);
                    intent.putExtra("dynamic_id", item.getDynamic_id());
                    intent.putExtra("nickname", item.getUname());
                    intent.putExtra("touid", item.getUid());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is built, because the header is attached through
        // adapter.addHeaderView.
        initTopList();
    }

    private void initTopList() {
        // Inflated without a parent because the adapter, not a view group here, receives it as the
        // header.
        View headerView = LayoutInflater.from(activityRef.get()).inflate(R.layout.new_like_top_nearby_list, null);
        emptyView = headerView.findViewById(R.id.new_like_top_nearby_empty_layout);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        // The empty view takes the screen height minus 140dp; e.g. with a screen height of 1920
        // and dip2px(140) returning 420, the height is 1500.
        lp.height = (int) (DisplayUtils.screenHeight - ScreenUtil.dip2px(140));
        topRecyclerView = headerView.findViewById(R.id.new_like_top_nearby_list);
        topRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first top item gets a 2dp left inset and the rest none, while every item
                // gets 1.5dp on its right.
                int pos = parent.getChildLayoutPosition(view);
                if(pos == 0) {
                    outRect.left = ScreenUtil.dip2px(2.0f);
                } else {
                    outRect.left = 0;
                }
                outRect.right = ScreenUtil.dip2px(1.5f);
            }
        });
        topRecyclerView.setFocusableInTouchMode(false);
        SmoothLinearLayoutManager linearLayoutManager = new SmoothLinearLayoutManager(activityRef.get());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        topRecyclerView.setLayoutManager(linearLayoutManager);
        topRecyclerView.setHasFixedSize(true);
        topAdapter = new NewLikeHomeAdapter(headerView.getContext(), 2);
        topRecyclerView.setAdapter(topAdapter);

        // From here the header holds adapter position 0, and each dynamic sits
        // getHeaderLayoutCount() positions after its dynamicList index.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void lazyLoad() {
        // Both checks only return early, and nothing follows them; loads here come from
        // onViewCreated, the refresh gesture, load-more and scrollToTop.
        if (!(viewCreated && visible)) {
            return;
        }
        if (hasLoaded) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadTopItems() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // page is always 1 for this request, because only onRefresh leads here and it has just
        // reset page.
        params.put("sid", "100");
        params.put("page", "" + page);
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/skill"), new RequestParams(params), new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Server errors, empty data and network failure all end in showTopItems, so the
                // dynamics request that follows it runs whatever happens to this one.
                if (response.getResult() == 1) {
                    NewLikeResponse res = (NewLikeResponse) response;
                    if (res.getData() != null) {
                        showTopItems(res.getData().getList());
                    } else {
                        showTopItems((List<RecommendItem>)null);
                    }
                } else {
                    showTopItems((List<RecommendItem>)null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showTopItems((List<RecommendItem>)null);
            }
        });
    }

    private void showTopItems(List<RecommendItem> list) {
        // Null becomes an empty list so the rest of the method and the cache handle one shape; an
        // empty list hides the horizontal list.
        if(list == null) {
            list = new ArrayList<>();
        }
        if(list.size() > 0) {
            topRecyclerView.setVisibility(View.VISIBLE);
        } else {
            topRecyclerView.setVisibility(View.GONE);
        }

        // The cache is written before the extra item below is appended, so the stored list holds
        // only server items.
        ListCache.saveList("home_hall_nearby_top_data", list);

        // With 8 or more items, one extra RecommendItem with uid -1 is appended; e.g. 8 server
        // items give the adapter 9, while 7 stay at 7.
        if(list.size() >= 8) {
            RecommendItem action = new RecommendItem();
            action.setUid(-1);
            list.add(action);
        }

        topAdapter.replaceItems(list);
        topAdapter.notifyDataSetChanged();

        // Calling here chains the two requests, so page 1 of dynamics starts only after the top
        // items are on screen.
        loadNearbyDynamics();
    }

    private void loadNearbyDynamics() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", ""+page);
        ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/nearby"), new RequestParams(params), new JsonResponseHandler(NewLikeHallResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The refresh spinner started by onRefresh stops here, after both requests, even
                // when the server rejects this one.
                hasLoaded = true;
                if (isRefreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (response.getResult() == 1) {
                    NewLikeHallResponse res = (NewLikeHallResponse) response;
                    if (res.getData() != null) {
                        showNearbyDynamics(res.getData());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                    // A rejected load-more undoes its page++; page 1 is kept as it is, so the
                    // value never drops to 0.
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                hasLoaded = true;
                // The toast text comes from a string resource that needs an attached fragment, so
                // it is skipped after detach.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
                if (isRefreshing) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                    // Only load-more rolls page back, from at least 2, so the next attempt asks
                    // for the same page; a failed refresh leaves the old list and empty view as
                    // they were.
                    page--;
                }
            }
        });

    }

    private void showNearbyDynamics(List<SweetCircleDynamic> list) {
        if (page == 1) {
            dynamicList.clear();
            adapter.notifyDataSetChanged();
        }
        // Adapter position where appended items start, past the header; e.g. one header and 20
        // dynamics shown put new items at 21.
        int lastPos = dynamicList.size() + adapter.getHeaderLayoutCount();
        if (list != null && list.size() > 0) {
            List<SweetCircleDynamic> add = new ArrayList<>();
            for(SweetCircleDynamic b : list) {
                // Each kept id is recorded straight away, so repeats inside this response are
                // dropped along with ids from earlier pages.
                if(!loadedIds.contains(b.getDynamic_id())) {
                    add.add(b);
                    loadedIds.add(b.getDynamic_id());
                }
            }
            if(add.size() > 0) {
                // New items lift an earlier no-more-data state so load-more works again.
                refreshLayout.resetNoMoreData();
            }

            if(page == 1) {
                // A non-empty page 1 hides the empty state even if no item survived
                // de-duplication.
                emptyView.setVisibility(View.GONE);
                if(add.size() > 0) {
                    dynamicList.addAll(add);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if(add.size() > 0) {
                    dynamicList.addAll(add);
                    // The range notices use header-adjusted positions, so only the appended cells
                    // are bound.
                    adapter.notifyItemRangeInserted(lastPos, add.size());
                    adapter.notifyItemRangeChanged(lastPos, add.size());
                }
            }
        } else {
            // An empty or null response ends load-more; on page 1 it also shows the empty state
            // over the list that was just cleared.
            if(page == 1) {
                emptyView.setVisibility(View.VISIBLE);
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the visible flag and the inherited onVisible and onInvisible hooks change here; no
        // page statistics are recorded in this fragment.
        if (hidden) {
            visible = false;
            onInvisible();
        } else {
            visible = true;
            onVisible();
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing before onViewCreated sets recyclerView; afterwards it jumps to the header
        // and starts a refresh, which reloads the top items and then page 1 of dynamics.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }
}
