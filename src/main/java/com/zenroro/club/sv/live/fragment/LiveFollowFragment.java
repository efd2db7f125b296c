/*
 * Shows the rooms a user follows in a two-column pull-to-refresh grid. The grid's footer holds an
 * empty-state view and a non-scrolling two-column list of guessed rooms. Both pull-down and the
 * first lazyLoad call loadFollowRooms, which posts the auth params. On a good result it refills
 * the two lists in place and calls updateViews, which shows or hides each footer section and
 * notifies both adapters. The adapters are given followRooms and guessRooms once, in initView, so
 * these lists are only cleared and refilled, never reassigned.
 */
package com.zenroro.club.sv.live.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshBase;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshSmoothGridView;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothGridView;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.hall.FollowResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.adapter.HallMasterAdapter;
import com.zenroro.club.sv.live.adapter.LiveFollowRecommendAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注页面
 */

public class LiveFollowFragment extends HomeBaseFragment {

    /**
     * Used while initView builds views and adapters.
     */
    private WeakReference<Activity> activityRef;

    private SmoothGridView gridView;
    private PullToRefreshSmoothGridView pullRefreshGrid;
    private HallMasterAdapter gridAdapter;
    private View emptyView;
    private View recommendView;
    private RecyclerView recommendList;
    private LiveFollowRecommendAdapter recommendAdapter;
    //关注主播房间
    private List<HallMasterData> followRooms = new ArrayList<>();
    //猜你喜欢房间
    private List<HallMasterData> guessRooms = new ArrayList<>();

    /**
     * Set by both the success and failure callbacks, so lazyLoad stops after the first response of
     * any kind and only pull-down reloads after that.
     */
    private boolean dataLoaded;
    /**
     * Becomes true only after initView, so lazyLoad cannot start a request whose callbacks would
     * touch views that are not built yet.
     */
    private boolean viewCreated;

    public static LiveFollowFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveFollowFragment fragment = new LiveFollowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before viewCreated is set and lazyLoad runs, because the request
        // callbacks and updateViews use the grid, footer views and adapters it creates.
        initView(view);
        viewCreated = true;
        lazyLoad();
    }

    private void initView(View view){
        activityRef = new WeakReference<Activity>(getActivity());
        pullRefreshGrid = (PullToRefreshSmoothGridView) view.findViewById(R.id.live_follow_grid);
        // Only pull-down does anything: the pull-up callback is empty, and each response calls
        // setHasMoreData(false).
        pullRefreshGrid.setFooterGone();
        pullRefreshGrid.setPullLoadEnabled(false);
        pullRefreshGrid.setScrollLoadEnabled(true);
        pullRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SmoothGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SmoothGridView> refreshView) {
                loadFollowRooms();
            }

            // Does nothing; the request carries only auth params and has no paging.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SmoothGridView> refreshView) {

            }
        });
        gridView = pullRefreshGrid.getRefreshableView();
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(ScreenUtil.dip2px(5f));
        gridView.setVerticalSpacing(0);
        //得到room_item的宽度 (总屏宽-3*itemSpace)/2+itemSpace
        int itemWidth = (int)((DisplayUtils.screenWidth-ScreenUtil.dip2px(5)*3)/2f+ScreenUtil.dip2px(5));
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        //头部加空行
        View topSpace = new View(activityRef.get());
        topSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(5f)));
        gridView.addHeaderView(topSpace);
        // This one footer holds both the empty-state view and the recommend section, so they
        // always appear below any followed rooms.
        View bottomView = LayoutInflater.from(activityRef.get()).inflate(R.layout.live_follow_bottom_layout, null);
        emptyView = bottomView.findViewById(R.id.live_follow_bottom_empty);
        recommendView = bottomView.findViewById(R.id.live_follow_bottom_recommend);
        recommendList = (RecyclerView) bottomView.findViewById(R.id.live_follow_bottom_recommend_list);
        // The adapter gets the guessRooms list itself, and loadFollowRooms clears and refills that
        // same list.
        recommendAdapter = new LiveFollowRecommendAdapter(activityRef.get(), guessRooms);
        // Both scroll directions are turned off so the list lays out all its rows inside the grid
        // footer and only the outer grid scrolls; nested scrolling is disabled below for the same
        // reason.
        GridLayoutManager glm = new GridLayoutManager(activityRef.get(), 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendList.setNestedScrollingEnabled(false);
        recommendList.setHasFixedSize(true);
        recommendList.setLayoutManager(glm);
        recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Even layout positions are the left column and odd ones the right column. For
                // example, position 3 gets 1.5dp on the left and 4.5dp on the right. This gives
                // 4.5dp at the outer edges, a 3dp gap between the two columns, and 6dp under every
                // item.
                int pos = parent.getChildLayoutPosition(view);
                if(pos % 2 == 0){
                    outRect.left = ScreenUtil.dip2px(4.5f);
                    outRect.right = ScreenUtil.dip2px(1.5f);
                }else{
                    outRect.left = ScreenUtil.dip2px(1.5f);
                    outRect.right = ScreenUtil.dip2px(4.5f);
                }
                outRect.bottom = ScreenUtil.dip2px(6f);
            }
        });
        recommendList.setAdapter(recommendAdapter);
        gridView.addFooterView(bottomView);
        gridAdapter = new HallMasterAdapter(activityRef.get(), followRooms);
        gridView.setAdapter(gridAdapter);
        // Both footer sections stay hidden until the first good response reaches updateViews.
        emptyView.setVisibility(View.GONE);
        recommendView.setVisibility(View.GONE);
    }

    /**
     * 获取关注房间
     */
    public void loadFollowRooms(){
        // Only a response with result 1 changes the lists. Any other result shows its message and
        // keeps the old lists and views. If a good response has null data, both lists are emptied.
        HashMap<String, String> map = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/home/follow_rooms"), new RequestParams(map), new JsonResponseHandler(FollowResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // pullRefreshGrid is null only if this public method runs before initView.
                dataLoaded = true;
                if(pullRefreshGrid != null) {
                    pullRefreshGrid.onPullDownRefreshComplete();
                    pullRefreshGrid.onPullUpRefreshComplete();
                    pullRefreshGrid.setHasMoreData(false);
                }
                if (response.getResult() == 1) {
                    FollowResponse followResponse = (FollowResponse) response;
                    //处理猜你喜欢
                    guessRooms.clear();
                    if(followResponse.getData() != null && followResponse.getData().getGuess_rooms() != null && followResponse.getData().getGuess_rooms().size() > 0){
                        guessRooms.addAll(followResponse.getData().getGuess_rooms());
                    }
                    //处理关注房间
                    followRooms.clear();
                    if(followResponse.getData() != null && followResponse.getData().getFollow_rooms() != null && followResponse.getData().getFollow_rooms().size() > 0){
                        List<HallMasterData> list = followResponse.getData().getFollow_rooms();
                        followRooms.addAll(list);
                    }
                    // Refreshes visibility and both adapters only after both lists have been
                    // replaced.
                    updateViews();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed request leaves the lists and views as they were, but still marks the
                // data as loaded, so lazyLoad will not retry.
                dataLoaded = true;
                if(pullRefreshGrid != null) {
                    pullRefreshGrid.onPullDownRefreshComplete();
                    pullRefreshGrid.onPullUpRefreshComplete();
                    pullRefreshGrid.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * The recommend section is shown only when guessRooms is non-empty, and the empty view only
     * when followRooms is empty. Both adapters are notified either way.
     */
    private void updateViews(){
        if(guessRooms.size() == 0){
            recommendView.setVisibility(View.GONE);
        }else{
            recommendView.setVisibility(View.VISIBLE);
        }
        recommendAdapter.notifyDataSetChanged();

        if(followRooms.size() == 0){
            // The height is set before the view is shown, so it first appears at the right size.
            adjustEmptyHeight();
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * With no followed rooms and no guesses, the empty view is given a fixed 400dp height to fill
     * the page; with guesses below it, it wraps its content. The cast requires the empty view's
     * parent in live_follow_bottom_layout to be a LinearLayout.
     */
    private void adjustEmptyHeight(){
        if(followRooms.size() == 0){
            if(guessRooms.size() == 0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                params.height = ScreenUtil.dip2px(400f);
            }else{
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    @Override
    public void lazyLoad() {
        // Loads only after the view exists, while visible is true, and before any response has
        // arrived.
        if(!viewCreated || !visible || dataLoaded){
            return;
        }
        // Also skips loading when rooms are already on screen.
        if(followRooms != null && followRooms.size() > 0){
            return;
        }
        loadFollowRooms();
    }

    @Override
    public void scrollToTop() {
        // gridView is null until initView runs.
        if(gridView != null){
            gridView.smoothScrollToPosition(0);
        }
    }

}
