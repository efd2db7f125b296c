/*
 * Shows recommended dynamics in a two-column staggered grid with pull-to-refresh and load-more,
 * fetching numbered pages from the recommend endpoint. A refresh resets page to 1 and clears
 * loadedIds, and a load-more raises page; both then call loadRecommendData. Its callbacks use
 * isRefreshing to end the right gesture, and showDynamics uses page to choose between replacing
 * and appending. Until the first response arrives, the grid shows the list cached by the last
 * successful page-1 load. The first refresh waits in lazyLoad until the view exists and the
 * fragment is visible, and page statistics follow resume, pause and hidden changes.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.NewLikeHallResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.banner.ListCache;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.fragment.HomeBaseCommunityFragment;
import com.zenroro.club.sv.newlike.adapter.NewLikeHallAdapter;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleListActivity;
import com.zenroro.club.sv.utils.statistics.PageStatistics;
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

public class NewLikeHallFragment extends HomeBaseCommunityFragment implements View.OnClickListener {
    /**
     * Held weakly so the routing and Intent calls in the click listener reach the host activity
     * without the fragment keeping it alive; get() returns null once the activity has been
     * collected.
     */
    private WeakReference<Activity> activityRef;

    private TextView topTipView;
    private SmartRefreshLayout refreshLayout;
    /**
     * True when the current request came from pull-to-refresh and false for load-more; the
     * callbacks read it to pick finishRefresh or finishLoadMore and to decide whether to roll page
     * back.
     */
    private boolean isRefreshing;
    /**
     * 1-based page sent to the server; showDynamics treats page 1 as a replacement of the whole
     * list and any higher page as an append.
     */
    private int page = 1;

    private RecyclerView recyclerView = null;
    private NewLikeHallAdapter adapter = null;
    private List<SweetCircleDynamic> dynamicList = new ArrayList<>();
    /**
     * Dynamic ids shown since the last refresh; showDynamics skips any item whose id is already
     * here, so an item repeated across pages appears once.
     */
    private List<String> loadedIds = new ArrayList<>();

    /**
     * Set when any recommend response or failure arrives; lazyLoad checks it so the automatic
     * first refresh happens at most once.
     */
    private boolean hasLoaded;

    public static NewLikeHallFragment newInstance() {
        Bundle args = new Bundle();
        NewLikeHallFragment fragment = new NewLikeHallFragment();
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
        activityRef = new WeakReference<Activity>(getActivity());
        initViews(view);
        // viewCreated must be true before lazyLoad runs, because lazyLoad returns early unless
        // both viewCreated and visible are set.
        viewCreated = true;
        lazyLoad();
    }

    private void initViews(View view) {
        topTipView = view.findViewById(R.id.new_like_hall_top_tips);

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and forgets seen ids, so showDynamics clears and
                // refills the list instead of appending.
                page = 1;
                isRefreshing = true;
                loadedIds.clear();
                loadRecommendData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page advances before the request and is rolled back on failure. A failed
                // load-more therefore asks for that page again on the next attempt.
                page++;
                isRefreshing = false;
                loadRecommendData();
            }
        });

        recyclerView = view.findViewById(R.id.new_like_hall_recycler_view);
        recyclerView.requestFocus();
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        //item提前到底需要重新布局
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] positions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops and item 1 is the first fully visible item in either
                    // column, span assignments are recomputed so the grid lays the cells out
                    // again.
                    if (positions[0] == 1 || positions[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });

        // Cached items fill the list before the adapter is built, so the grid shows the last
        // page-1 result until the first refresh clears and replaces it.
        dynamicList.addAll(ListCache.loadList("home_hall_recommend_dynamic_data", SweetCircleDynamic.class));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The span index, not the adapter position, picks the side: column 0 gets 5dp left
                // and 2.5dp right, and column 1 the mirror, so both outer edges get 5dp and the
                // gap between columns is 2.5 + 2.5 = 5dp.
                int pos = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (pos % 2 == 0) {
                    outRect.left = ScreenUtil.dip2px(5f);
                    outRect.right = ScreenUtil.dip2px(2.5f);
                } else {
                    outRect.left = ScreenUtil.dip2px(2.5f);
                    outRect.right = ScreenUtil.dip2px(5f);
                }
                outRect.top = ScreenUtil.dip2px(5f);
            }
        });
        adapter = new NewLikeHallAdapter(dynamicList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SweetCircleDynamic item = dynamicList.get(position);
                // View types 1 and 2 are routed by the item's uri type and url; every other type
                // opens SweetCircleListActivity with the dynamic id, nickname and uid. With no
                // header, position indexes dynamicList directly.
                if (adapter.getItemViewType(position) == 2 || adapter.getItemViewType(position) == 1) {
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
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void lazyLoad() {
        // Until both the view and the visibility are ready this returns, so an early call does
        // nothing and a later call can still start the load.
        if (!(viewCreated && visible)) {
            return;
        }
        if (hasLoaded) {
            return;
        }

        // autoRefresh plays the refresh animation and fires the onRefresh listener, which sends
        // the actual request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart("community_recommend");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("community_recommend");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadRecommendData() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The page value at send time is used; both listeners set page before calling here.
        params.put("page", "" + page);
        ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/recommend"), new RequestParams(params), new JsonResponseHandler(NewLikeHallResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Ends whichever gesture started this request before the result is checked, so the
                // spinner stops even on a server-side error.
                if (isRefreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // hasLoaded is set on both success and failure. lazyLoad then never
                // auto-refreshes again, and later loads come only from user gestures or
                // scrollToTop.
                hasLoaded = true;
                if (response.getResult() == 1) {
                    NewLikeHallResponse res = (NewLikeHallResponse) response;
                    if (res.getData() != null) {
                        showDynamics(res.getData());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                    // A rejected load-more undoes its page++ so the next attempt asks for the same
                    // page; page 1 is never decremented, so the value cannot reach 0.
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                hasLoaded = true;
                // getString needs an attached fragment, so the toast is skipped if the fragment
                // was removed before the response.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
                if (isRefreshing) {
                    // A failed refresh keeps page at 1 and leaves the old list on screen, because
                    // showDynamics is not called.
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                    // Load-more had already raised page to at least 2, so rolling it back leaves
                    // it at 1 or more.
                    page--;
                }
            }
        });
    }

    private void showDynamics(List<SweetCircleDynamic> list) {
        // Page 1 replaces the list: old items are dropped and the adapter is told at once, before
        // the new items are filtered and added.
        if (page == 1) {
            dynamicList.clear();
            adapter.notifyDataSetChanged();
        }
        // Adapter position where appended items start; with no header it equals the list size,
        // e.g. 20 items shown means new ones insert at 20.
        int lastPos = dynamicList.size();
        if (list != null && list.size() > 0) {
            List<SweetCircleDynamic> add = new ArrayList<>();
            for(SweetCircleDynamic b : list) {
                // Each kept id is recorded straight away, so repeats inside one response are
                // dropped as well as ids from earlier pages.
                if(!loadedIds.contains(b.getDynamic_id())) {
                    add.add(b);
                    loadedIds.add(b.getDynamic_id());
                }
            }
            if(add.size() > 0) {
                // Any new item re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
                refreshLayout.resetNoMoreData();
            }
            if(page == 1) {
                if(add.size() > 0) {
                    // Both the tip count and the cached list use the whole response before
                    // de-duplication; e.g. 20 returned items with 2 repeated ids show 20 in the
                    // tip while 18 are added.
                    showNewCountTip(true, list.size());
                    ListCache.saveList("home_hall_recommend_dynamic_data", list);
                    dynamicList.addAll(add);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if(add.size() > 0) {
                    dynamicList.addAll(add);
                    // Notifying only the appended range keeps the existing cells bound as they
                    // are.
                    adapter.notifyItemRangeInserted(lastPos, add.size());
                    adapter.notifyItemRangeChanged(lastPos, add.size());
                }
            }
        } else {
            // An empty or null page ends load-more until a later page brings new items; on page 1
            // the list stays empty after the clear above.
            refreshLayout.finishLoadMoreWithNoMoreData();
            adapter.notifyDataSetChanged();
        }
    }

    private void showNewCountTip(boolean show, int count) {
        if(show) {
            topTipView.setVisibility(View.VISIBLE);
            topTipView.setText(String.valueOf("为你推荐" + count + "条新动态"));

            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0, 1.0f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0, 1.0f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.6f, 1f);

            // The animator runs scaleX from 0 to 1 and alpha from 0.6 to 1 over 150 ms at a
            // constant rate, so the tip grows sideways while fading in.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(topTipView,
                    scaleXHolder, alphaHolder).setDuration(150);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // The tip hides itself 2000 ms later by calling this method with show false; each call
            // posts its own hide.
            topTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNewCountTip(false, 0);
                }
            }, 2000);
        } else {
            topTipView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not pass through onResume or onPause, so the visible flag
        // and the page statistics are updated here too.
        if (hidden) {
            visible = false;
            onInvisible();
            PageStatistics.onPageEnd("community_recommend");
        } else {
            visible = true;
            onVisible();
            PageStatistics.onPageStart("community_recommend");
        }
    }

    @Override
    public void scrollToTop() {
        // recyclerView is null before onViewCreated, so earlier calls do nothing; otherwise the
        // grid jumps to the top and a full refresh runs through onRefresh.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View getScrollableView() {
        // Hands out the refresh layout that wraps the grid as this page's scrollable view.
        return refreshLayout;
    }
}
