/*
 * Shows one ranking list for a room, requested from the same room_rank endpoint with an extra
 * last=1 parameter, together with the viewer's week score and rank in a bottom strip. onCreate
 * wires the views and list, then loadData posts the request, and each pull-down runs loadData
 * again. On success bindWeekList copies the week list into the adapter's backing list and switches
 * between the list and the empty view. The strip is then filled from the response's week score and
 * rank. The strip slides away while the list is touch-scrolled and returns when scrolling stops,
 * in the same way as RoomRankActivity.
 */
package com.zenroro.club.sv.live.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshBase;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshListView;
import com.zenroro.club.sv.bean.RoomRankHttpResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.live.adapter.RoomRankAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//上周榜
public class UserLastWeekRankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the roomid extra that RoomRankActivity sets when its avatar row is tapped.
     */
    private String roomId;
    private RelativeLayout topBack;
    private TextView topTitle;

    private RoomRankAdapter adapter;
    private ImageView myUserImg;
    private TextView myCouponNumber;
    private TextView myCoupon;
    private RoomRankHttpResponse.RoomMyRank myRank;
    private RelativeLayout myCouponBottom;

    private PullToRefreshListView refreshList;
    private ListView listView;
    private RelativeLayout emptyView;
    /**
     * Created once and passed to the adapter; bindWeekList clears and refills this same instance.
     */
    private List<RoomRankHttpResponse.RoomRank> weekList = new ArrayList<>();
    private AnimatorSet hideBottomAnimatorSet, showBottomAnimationSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_lastweek_rank_layout);
        roomId = getIntent().getStringExtra("roomid");

        initViews();
        initRefreshList();
        // The first load shows no progress dialog; initRefreshList must run first because the
        // callbacks use refreshList, listView and emptyView.
        loadData();
    }

    public void initViews() {
        topBack = (RelativeLayout) findViewById(R.id.top_back);
        topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("上周榜");
        topBack.setOnClickListener(this);
        myUserImg = (ImageView) findViewById(R.id.myuserimg);
        myCouponNumber = (TextView) findViewById(R.id.myusercouponnumber);
        myCoupon = (TextView) findViewById(R.id.myusercoupon);
        myCouponBottom = (RelativeLayout) findViewById(R.id.mycouponbottom);
        // Same rule as RoomRankActivity: hidden without a room id or in the user's own room.
        if (TextUtils.isEmpty(roomId) || UserState.getInstance().matchesUidText(roomId)) {
            myCouponBottom.setVisibility(View.GONE);
        } else {
            myCouponBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    public void initRefreshList() {
        refreshList = (PullToRefreshListView) findViewById(R.id.room_rank_list);

        // Only pull-down reloads; the pull-up callback is empty, and every success turns off more
        // data.
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(true);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listView = refreshList.getRefreshableView();

        listView.setOnScrollListener(scrollListener);

        emptyView = (RelativeLayout) findViewById(R.id.room_rank_empty);
    }

    public void loadData() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", this.roomId);
        // The same last flag as the top-rank request in RoomRankActivity, added to the room_rank
        // call that RoomRankActivity makes without it.
        params.put("last", "1");
        ApiClient.post(UrlConfig.getApiUrl("/live/rank/room_rank"), new RequestParams(params), new JsonResponseHandler(RoomRankHttpResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
                refreshList.setHasMoreData(false);
                if (response.getResult() == 1) {
                    RoomRankHttpResponse roomRankHttpResponse = (RoomRankHttpResponse) response;
                    RoomRankHttpResponse.RoomRankData data = roomRankHttpResponse.getData();
                    if (data != null) {
                        bindWeekList(data);
                        // Only the week fields of myRank are read, so the strip shows week score
                        // and week rank.
                        myRank = data.getMyRank();
                        if (myRank != null) {
                            CommonUtils.loadImageWithTransform(
                                    getApplicationContext(),
                                    myRank.getAppface(),
                                    R.drawable.default_appface_circle_bg,
                                    myUserImg);
                            myCouponNumber.setText(Html.fromHtml("贡献 <font color='#ffffff'>" + myRank.getWeekScore() + "</font>"));
                            // A rank of 0 or below shows the not-ranked text; the score line is
                            // set either way.
                            if (myRank.getWeekRank() > 0) {
                                myCoupon.setText(Html.fromHtml("排 <font color='#ffdb36'>" + myRank.getWeekRank() + "</font> 位"));
                            } else {
                                myCoupon.setText("未上榜");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
            }
        });
    }

    public void bindWeekList(final RoomRankHttpResponse.RoomRankData data) {
        // The field keeps the list instance the adapter was given; its contents are replaced with
        // the response list so later refreshes show the new data.
        List<RoomRankHttpResponse.RoomRank> newList = data.getWeekList();
        weekList.clear();
        if (newList != null) {
            weekList.addAll(newList);
        }
        // The empty view is chosen only from the week list; an empty list hides the whole
        // pull-to-refresh view.
        if (weekList != null && weekList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshList.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty response and then reused with the same
            // backing list.
            if (adapter == null) {
                adapter = new RoomRankAdapter(weekList, UserLastWeekRankActivity.this);
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        } else {
            refreshList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Touch scrolling hides the strip, idle shows it, and fling starts neither animation.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                hideBottomBar();
            } else if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                showBottomBar();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 隐藏按钮
     */
    private void hideBottomBar() {
        if (showBottomAnimationSet != null && showBottomAnimationSet.isRunning()) {
            showBottomAnimationSet.cancel();
        }
        // After the cancel above isRunning is false, so the hide starts from the strip's current
        // offset.
        if (showBottomAnimationSet == null || !showBottomAnimationSet.isRunning()) {
            hideBottomAnimatorSet = new AnimatorSet();
            List<Animator> list = new ArrayList<Animator>();
            if (myCouponBottom != null) {
                // Slides the strip down by its own height from where it is now, so a half-finished
                // show reverses without a jump.
                list.add(ObjectAnimator.ofFloat(myCouponBottom, "translationY",
                        myCouponBottom.getTranslationY(), myCouponBottom.getHeight()));
            }
            // Hiding runs for 300 ms; showing runs for 500 ms.
            hideBottomAnimatorSet.setDuration(300);
            hideBottomAnimatorSet.playTogether(list);
            hideBottomAnimatorSet.start();
        }
    }

    /**
     * 显示按钮
     */
    private void showBottomBar() {
        if (hideBottomAnimatorSet != null && hideBottomAnimatorSet.isRunning()) {
            hideBottomAnimatorSet.cancel();
        }
        if (hideBottomAnimatorSet == null || !hideBottomAnimatorSet.isRunning()) {
            showBottomAnimationSet = new AnimatorSet();
            List<Animator> list = new ArrayList<Animator>();
            if (myCouponBottom != null) {
                // Brings the strip back to translation 0, its laid-out position.
                list.add(ObjectAnimator.ofFloat(myCouponBottom, "translationY",
                        myCouponBottom.getTranslationY(), 0));
            }
            showBottomAnimationSet.setDuration(500);
            showBottomAnimationSet.playTogether(list);
            showBottomAnimationSet.start();
        }
    }
}
