/*
 * Shows live rooms near the user in a two-column pull-to-refresh grid, whose footer holds an
 * empty-state message and a non-scrolling two-column list of suggested rooms. onViewCreated builds
 * the views, marks the view as created and calls lazyLoad, which posts to the nearby endpoint only
 * once the view exists, the fragment is visible and no response has arrived yet; pulling down
 * posts the same request. A successful response refills both lists in place, since each adapter
 * was built on one of them, and refreshViews then toggles the footer sections and notifies the
 * adapters. Success and failure alike set dataLoaded and stop the refresh indicator.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshBase;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshSmoothGridView;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothGridView;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.hall.NearbyResponse;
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

public class LiveNearbyFragment extends HomeBaseFragment  {

    private WeakReference<Activity> activityRef;

    private PullToRefreshSmoothGridView refreshGrid;
    private SmoothGridView gridView;

    /**
     * nearbyRooms backs nearbyAdapter and guessRooms backs recommendAdapter; both are cleared and
     * refilled rather than reassigned, so each adapter keeps reading the same list object.
     */
    private List<HallMasterData> nearbyRooms = new ArrayList<>();
    private List<HallMasterData> guessRooms = new ArrayList<>();
    private HallMasterAdapter nearbyAdapter;
    private View emptyView;

    private View recommendLayout;
    private RecyclerView recommendList;
    private LiveFollowRecommendAdapter recommendAdapter;
    /**
     * Set on the first response, success or failure; after that lazyLoad starts no request, and
     * only a pull-down reloads.
     */
    private boolean dataLoaded;

    public static LiveNearbyFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveNearbyFragment f = new LiveNearbyFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_nearby, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        viewCreated = true;
        lazyLoad();
    }

    private void initViews(View view){
        activityRef = new WeakReference<>(getActivity());

        refreshGrid = (PullToRefreshSmoothGridView) view.findViewById(R.id.live_nearby_grid);
        // The footer is hidden and pull-up loading is off; scroll loading is on, but
        // onPullUpToRefresh does nothing and every response sets hasMoreData to false.
        refreshGrid.setFooterGone();
        refreshGrid.setPullLoadEnabled(false);
        refreshGrid.setScrollLoadEnabled(true);
        refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SmoothGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SmoothGridView> refreshView) {
                loadNearbyRooms();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SmoothGridView> refreshView) {

            }
        });
        gridView = refreshGrid.getRefreshableView();
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(ScreenUtil.dip2px(5));
        gridView.setVerticalSpacing(0);
        // Width is one column's share after three 5dp gaps, plus one gap added back; e.g.
        // screenWidth 1080 with 5dp = 15px gives (1080 - 45) / 2 + 15 = 532.5, truncated to 532.
        gridView.setColumnWidth((int) ((float)(DisplayUtils.screenWidth - ScreenUtil.dip2px(5)*3)/2 + ScreenUtil.dip2px(5)));
        gridView.setStretchMode(SmoothGridView.NO_STRETCH);

        // A blank 5dp-tall header adds top spacing above the first row of rooms.
        View header = new View(activityRef.get());
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(5));
        header.setLayoutParams(headerParams);
        gridView.addHeaderView(header);

        // adjustEmptyHeight casts emptyView's layout params to LinearLayout.LayoutParams, so its
        // parent inside this footer layout has to be a LinearLayout.
        View bottom = LayoutInflater.from(activityRef.get()).inflate(R.layout.live_follow_bottom_layout, null);
        TextView emptyTips = bottom.findViewById(R.id.live_follow_bottom_empty_tips);
        emptyTips.setText("你附近的主播尚未开播");
        emptyView = bottom.findViewById(R.id.live_follow_bottom_empty);
        recommendLayout = bottom.findViewById(R.id.live_follow_bottom_recommend);
        recommendList = bottom.findViewById(R.id.live_follow_bottom_recommend_list);
        recommendAdapter = new LiveFollowRecommendAdapter(activityRef.get(), guessRooms);
        // Scrolling is disabled both ways, together with nested scrolling below, so the list lays
        // out all its items inside the grid footer and only the outer grid scrolls.
        GridLayoutManager followLayoutManager = new GridLayoutManager(activityRef.get(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recommendList.setNestedScrollingEnabled(false);
        recommendList.setHasFixedSize(true);
        recommendList.setLayoutManager(followLayoutManager);
        recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Even positions are the left column and odd positions the right, so each cell
                // gets 4.5dp on its outer side and 1.5dp on its inner side, leaving 3dp between
                // the columns and 6dp below each row.
                int position = parent.getChildLayoutPosition(view);
                if(position%2 == 0){
                    outRect.left = ScreenUtil.dip2px(4.5f);
                    outRect.right = ScreenUtil.dip2px(1.5f);
                }else{
                    outRect.left = ScreenUtil.dip2px(1.5f);
                    outRect.right = ScreenUtil.dip2px(4.5f);
                }
                outRect.bottom = ScreenUtil.dip2px(6);
            }
        });
        recommendList.setAdapter(recommendAdapter);
        gridView.addFooterView(bottom);

        nearbyAdapter = new HallMasterAdapter(activityRef.get(), nearbyRooms);
        gridView.setAdapter(nearbyAdapter);

        // Both footer sections stay hidden until the first successful response decides which of
        // them to show.
        emptyView.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Called by pull-down and by lazyLoad, and posts only the auth parameters from CommonUtils.
     */
    public void loadNearbyRooms(){
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/home/nearby"), new RequestParams(params), new JsonResponseHandler(NearbyResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                dataLoaded = true;
                // The refresh indicator is stopped before the result is checked, so it also stops
                // when the server reports an error.
                if (refreshGrid != null) {
                    refreshGrid.onPullDownRefreshComplete();
                    refreshGrid.onPullUpRefreshComplete();
                    refreshGrid.setHasMoreData(false);
                }
                // Only a result of 1 counts as success; for any other value the server message is
                // toasted and the lists and views stay as they were.
                if (baseResponse.getResult() == 1){
                    NearbyResponse nearbyResponse = (NearbyResponse)baseResponse;
                    // Each list is cleared before its data is checked, so a null or empty payload
                    // leaves it empty and refreshViews then shows the empty state.
                    guessRooms.clear();
                    if (nearbyResponse.getData() != null && nearbyResponse.getData().getGuess_rooms() != null && nearbyResponse.getData().getGuess_rooms().size() > 0){
                        guessRooms.addAll(nearbyResponse.getData().getGuess_rooms());
                    }
                    nearbyRooms.clear();
                    if (nearbyResponse.getData() != null && nearbyResponse.getData().getNearby_rooms() != null && nearbyResponse.getData().getNearby_rooms().size() > 0){
                        List<HallMasterData> roomList = nearbyResponse.getData().getNearby_rooms();
                        nearbyRooms.addAll(roomList);
                    }
                    refreshViews();
                }else{
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed request keeps the previous lists and footer, and because dataLoaded is
                // set, lazyLoad will not retry it.
                dataLoaded = true;
                if (refreshGrid != null) {
                    refreshGrid.onPullDownRefreshComplete();
                    refreshGrid.onPullUpRefreshComplete();
                    refreshGrid.setHasMoreData(false);
                }
            }
        });
    }

    private void refreshViews(){
        if (guessRooms.size() == 0){
            recommendLayout.setVisibility(View.GONE);
        }else{
            recommendLayout.setVisibility(View.VISIBLE);
        }
        recommendAdapter.notifyDataSetChanged();
        if (nearbyRooms.size() == 0){
            // The height is set before the empty view becomes visible, so it is laid out with its
            // final size.
            adjustEmptyHeight();
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        nearbyAdapter.notifyDataSetChanged();
    }

    /**
     * With no nearby rooms and no suggestions the empty block is fixed at 400dp tall; when there
     * are suggestions it wraps its content so the suggestion list sits right below it.
     */
    private void adjustEmptyHeight(){
        if (nearbyRooms.size() == 0){
            if (guessRooms.size() == 0){
                ViewGroup.LayoutParams p = emptyView.getLayoutParams();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)p;
                params.height = ScreenUtil.dip2px(400);
            }else{
                ViewGroup.LayoutParams p = emptyView.getLayoutParams();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)p;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }


    @Override
    public void lazyLoad() {//可见时去加载数据
        // viewCreated and visible are inherited flags; a request starts only when both are true
        // and no response has yet been received.
        if (viewCreated && visible && !dataLoaded){
            if (nearbyRooms == null || nearbyRooms.size() <= 0){
                loadNearbyRooms();
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (gridView != null){
            // Position 0 is the 5dp header view, so this scrolls to the very top of the grid.
            gridView.smoothScrollToPosition(0);
        }
    }
}
