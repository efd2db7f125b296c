/*
 * Shows a room's contribution ranking in three swipeable tabs. Tab 0 shows the week list, tab 1
 * the month list and tab 2 the history list, and each tab is a pull-to-refresh list on one
 * ViewPager page. The week page also carries a header of up to three avatars, and a bottom strip
 * shows the viewer's own score and rank. onCreate builds the views, then loadData posts one
 * room_rank request whose response fills all three tabs through bindData; when tab 0 is current it
 * also calls loadTopRank. The page chosen by swipe or tab click becomes currentTab, which decides
 * which score and rank refreshMyRank shows from the cached myRank. Scrolling any list slides the
 * bottom strip down out of view, and idling slides it back.
 */
package com.zenroro.club.sv.live.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.adapter.ContentPagerAdapter;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshBase;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshListView;
import com.zenroro.club.sv.bean.RoomRankHttpResponse;
import com.zenroro.club.sv.bean.UserInfo;
import com.zenroro.club.sv.bean.http.UserTopRankResponse;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.live.adapter.RoomRankAdapter;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for clicks on the back button, the three tab headers and the top-rank avatar row of the
 * week page.
 */
public class RoomRankActivity extends BaseActivity implements View.OnClickListener {
    private String roomId;
    private Resources resources;
    private LayoutInflater inflater;
    private TextView tabLine;
    private TextView[] tabTexts = new TextView[3];
    private LinearLayout[] tabLayouts = new LinearLayout[3];
    private TextView myCoupon;
    private TextView myCouponNumber;
    private RoomRankHttpResponse.RoomMyRank myRank;
    private ImageView myUserImg;

    /**
     * Raw-typed lists, one per tab, each handed to its adapter once and then cleared and refilled
     * in place by bindData, so notifyDataSetChanged shows the new rows.
     */
    private List[] dataLists;
    private RoomRankAdapter[] adapters;
    private ListView[] listViews;
    private PullToRefreshListView[] refreshLists;
    /**
     * Filled in initViewPager from each page layout; nothing in this class changes their
     * visibility.
     */
    private RelativeLayout[] emptyViews;

    private ViewPager viewPager;
    /**
     * Index into every per-tab array: 0 week, 1 month, 2 history, matching the order bindData
     * reads the response lists in.
     */
    private int currentTab = 0;
    /**
     * Pixel width of the tab underline, set once in initViewPager and used by onPageScrolled to
     * centre the line under a tab.
     */
    private int tabLineWidth;
    private RelativeLayout myCouponBottom;
    private AnimatorSet hideBottomAnimatorSet, showBottomAnimationSet;

    //topRank
    private View topRankView;
    private TextView topRankTips;
    private View topRankUserLayout;
    private ImageView[] topRankAvatars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goldcoupon_layout);
        // Every per-tab array has three slots, one per tab; topRankAvatars has three slots for the
        // header avatars.
        topRankAvatars = new ImageView[3];
        dataLists = new List[3];
        adapters = new RoomRankAdapter[3];
        listViews = new ListView[3];
        refreshLists = new PullToRefreshListView[3];
        emptyViews = new RelativeLayout[3];
        inflater = LayoutInflater.from(this);
        resources = getResources();
        roomId = getIntent().getStringExtra("roomid");
        // initViews must run before initViewPager, which reads tabLine and tabTexts;
        // loadData(true) comes last and shows the progress dialog for the first request.
        initViews();
        initViewPager();
        loadData(true);
    }


    public void initViews() {
        View topBack = findViewById(R.id.top_back);
        TextView topText = (TextView) findViewById(R.id.top_title);
        // Only back, the three tab layouts and, in initViewPager, the avatar row get this
        // listener, so only those ids reach onClick.
        topText.setText("粉丝贡献榜");
        topBack.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.usercentercoupon_viewpager);
        tabLine = (TextView) findViewById(R.id.usercenter_tab_line);
        tabTexts[0] = (TextView) findViewById(R.id.weekcoupon_text);
        tabTexts[1] = (TextView) findViewById(R.id.monthcoupon_text);
        tabTexts[2] = (TextView) findViewById(R.id.totalcoupon_text);

        tabLayouts[0] = (LinearLayout) findViewById(R.id.weekcoupon);
        tabLayouts[1] = (LinearLayout) findViewById(R.id.monthcoupon);
        tabLayouts[2] = (LinearLayout) findViewById(R.id.totalcoupon);

        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1].setOnClickListener(this);
        tabLayouts[2].setOnClickListener(this);
        myUserImg = (ImageView) findViewById(R.id.myuserimg);
        myCouponNumber = (TextView) findViewById(R.id.myusercouponnumber);
        myCoupon = (TextView) findViewById(R.id.myusercoupon);
        myCouponBottom = (RelativeLayout) findViewById(R.id.mycouponbottom);
        // The personal bar is hidden when there is no room id or when the room id matches the
        // current user's uid text, i.e. the viewer's own-rank strip is not shown in that
        // case.
        if (TextUtils.isEmpty(roomId) || com.zenroro.club.sv.common.account.UserState.getInstance().matchesUidText(roomId)) {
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
            case R.id.weekcoupon:
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.monthcoupon:
                this.viewPager.setCurrentItem(1);
                break;
            case R.id.totalcoupon:
                this.viewPager.setCurrentItem(2);
                break;
            // The avatar row in the week page header opens the other ranking screen for the same
            // room id.
            case R.id.user_top_rank_user_layout:
                Intent intent = new Intent(this, UserLastWeekRankActivity.class);
                intent.putExtra("roomid", roomId);
                startActivity(intent);
                break;
        }
    }


    private void initViewPager() {
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        // The underline is a tenth of the screen width; with screenWidth 1080 it is 108 px.
        ll.width = (int) (DisplayUtils.screenWidth / 10f);
        tabLineWidth = ll.width;
        final ArrayList<View> pagerViews = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            // Each page is a fresh room_rank_layout, so all three pages have their own list and
            // empty view with the same ids.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.room_rank_layout, null);
            pagerViews.add(layout);
            refreshLists[i] = (PullToRefreshListView) layout.findViewById(R.id.room_rank_list);
            listViews[i] = refreshLists[i].getRefreshableView();
            emptyViews[i] = (RelativeLayout) layout.findViewById(R.id.room_rank_empty);
            setupListView(refreshLists[i], listViews[i]);

            if (i == 0) {//周榜 添加TopRank
                topRankView = inflater.inflate(R.layout.room_top_rank_layout, null);
                // The header goes only on page 0, so topRankTips and topRankAvatars are bound to
                // the week list and stay null if this branch is removed.
                listViews[i].addHeaderView(topRankView);
                topRankTips = (TextView) topRankView.findViewById(R.id.user_top_rank_tips);
                topRankUserLayout = topRankView.findViewById(R.id.user_top_rank_user_layout);

                topRankAvatars[0] = (ImageView) topRankView.findViewById(R.id.user_top_rank_user1);
                topRankAvatars[1] = (ImageView) topRankView.findViewById(R.id.user_top_rank_user2);
                topRankAvatars[2] = (ImageView) topRankView.findViewById(R.id.user_top_rank_user3);
                topRankUserLayout.setOnClickListener(this);
            }
        }

        viewPager.setAdapter(new ContentPagerAdapter(pagerViews));
        // A limit of 3 with three pages keeps every page attached, so each list keeps its adapter
        // and scroll state when the user swipes away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // currentTab already starts at 0, so the first selection needs no colour swap.
        this.viewPager.setCurrentItem(0);
    }

    private void setupListView(final PullToRefreshListView refreshListView, final ListView listView) {

        // Only pull-down does anything; the pull-up callback is empty, and each room_rank response
        // sets hasMoreData to false.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down on any tab reloads the whole room_rank response for all three tabs,
                // without the progress dialog.
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The same listener is shared by all three lists, so scrolling any of them moves the one
        // bottom strip.
        listView.setOnScrollListener(scrollListener);
    }

    private void selectTab(int position) {
        // A repeat selection of the current tab changes nothing, so tab colours and the strip are
        // not redrawn.
        if (position == currentTab) {
            return;
        }
        tabTexts[currentTab].setTextColor(resources.getColor(R.color.gray_99));
        currentTab = position;
        tabTexts[currentTab].setTextColor(resources.getColor(R.color.black));
        // Switching tabs makes no request; it redraws the strip from the cached myRank for the new
        // tab.
        refreshMyRank();
    }

    private void loadTopRank() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // tuid carries the room id, and last is fixed at "1"; the response's week list provides
        // the avatars.
        params.put("tuid", roomId);
        params.put("last", "1");
        ApiClient.post(UrlConfig.getApiUrl("/rank/user_top1_rank"), new RequestParams(params), new JsonResponseHandler(UserTopRankResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // All avatars are hidden first so slots left over from an earlier response do not
                // stay visible.
                topRankAvatars[0].setVisibility(View.GONE);
                topRankAvatars[1].setVisibility(View.GONE);
                topRankAvatars[2].setVisibility(View.GONE);
                if (response.getResult() == 1) {
                    UserTopRankResponse userTopRankResponse = (UserTopRankResponse) response;
                    if (userTopRankResponse.getData() != null && userTopRankResponse.getData().getWeekList() != null && userTopRankResponse.getData().getWeekList().size() > 0) {
                        List<UserInfo> rankList = userTopRankResponse.getData().getWeekList();
                        int count = rankList.size();
                        for (int i = 0; i < count; i++) {
                            // An entry with a null appface leaves its slot hidden, so a visible
                            // slot can sit beside a hidden one.
                            if (rankList.get(i).getAppface() != null) {
                                topRankAvatars[i].setVisibility(View.VISIBLE);
                                CommonUtils.loadImageWithTransform(
                                        getApplicationContext(),
                                        rankList.get(i).getAppface(),
                                        R.drawable.default_appface_circle_bg,
                                        topRankAvatars[i]);
                            }
                            // Stops after index 2 so a longer list never indexes past the three
                            // slots; with five users only the first three are drawn, with two
                            // users slot 2 stays hidden.
                            if (i == topRankAvatars.length - 1) {
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the avatars keep whatever the previous response set.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }


    /**
     * showProgress is true only for the first load from onCreate; pull-down passes false.
     */
    public void loadData(boolean showProgress) {
        if (showProgress) {
            loading();
        }
        // The avatar header is refreshed only when the week tab is current; reloads started on the
        // month or history tab leave it unchanged.
        if (currentTab == 0) {//周榜请求top3
            loadTopRank();
        }
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", roomId);
        // Copied to a final local because currentTab can change before the callback runs.
        final int refreshTab = currentTab;
        ApiClient.post(UrlConfig.getApiUrl("/live/rank/room_rank"), new RequestParams(params), new JsonResponseHandler(RoomRankHttpResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The callback uses the tab captured at request time, so the refresh indicator of
                // the tab that was pulled is completed even if the user switches tabs mid-request.
                refreshLists[refreshTab].onPullDownRefreshComplete();
                refreshLists[refreshTab].onPullUpRefreshComplete();
                // No further pages are requested, so the list's load-more footer is turned off
                // after every success.
                refreshLists[refreshTab].setHasMoreData(false);
                if (response.getResult() == 1) {
                    RoomRankHttpResponse roomRankHttpResponse = (RoomRankHttpResponse) response;
                    RoomRankHttpResponse.RoomRankData data = roomRankHttpResponse.getData();
                    if (data != null) {
                        bindData(data);
                    }
                }
                // The dialog is dismissed after binding on success, and also when result is not 1
                // or data is null.
                dismissProgerssDialog();
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                refreshLists[refreshTab].onPullDownRefreshComplete();
                refreshLists[refreshTab].onPullUpRefreshComplete();
            }
        });
    }

    private void bindData(final RoomRankHttpResponse.RoomRankData data) {

        // All three tabs are bound from this one response, whichever tab started the request.
        for (int x = 0; x < 3; x++) {
            // Adapters are created lazily on the first successful response and reused afterwards;
            // before that the lists have no adapter.
            if (adapters[x] == null) {
                dataLists[x] = new ArrayList<RoomRankHttpResponse.RoomRank>();
                adapters[x] = new RoomRankAdapter(dataLists[x], RoomRankActivity.this);
                listViews[x].setAdapter(adapters[x]);
            }
            List<RoomRankHttpResponse.RoomRank> dataList = null;
            if (x == 0) {
                dataList = data.getWeekList();
            } else if (x == 1) {
                dataList = data.getMonthList();
            } else {
                dataList = data.getHistoryList();
            }
            dataLists[x].clear();
            if (dataList != null && dataList.size() > 0) {
                dataLists[x].addAll(dataList);
            } else {
                RoomRankHttpResponse.RoomRank vo = new RoomRankHttpResponse.RoomRank();

                // An empty or missing list becomes a single entry with uid -1, so after bindData
                // each tab's list holds at least one item; what it looks like depends on
                // RoomRankAdapter.
                vo.setUid(-1);
                dataLists[x].add(vo);
            }
            adapters[x].notifyDataSetChanged();

            if (x == 0) {//周榜Tip
                if (data.getWeekTips() != null) {
                    topRankTips.setText(data.getWeekTips());
                    // The click listener is set only when a link is present; it opens an
                    // H5WebViewActivity with that link under the extra hall_master_data.
                    if (data.getWeekLink() != null) {
                        topRankTips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(RoomRankActivity.this, H5WebViewActivity.class);
                                intent.putExtra("hall_master_data", data.getWeekLink());
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    // Null tips hide the tips view; there is no branch here that shows it again.
                    topRankTips.setVisibility(View.GONE);
                }
            }

        }

        // Cached so selectTab can redraw the strip for another tab without a new request.
        myRank = data.getMyRank();
        this.refreshMyRank();
    }

    private void refreshMyRank() {
        // Before the first successful response, or when the response has no my-rank data, the
        // strip keeps its layout defaults.
        if (this.myRank != null) {
            CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), myRank.getAppface(), R.drawable.default_appface_circle_bg, myUserImg);

            int score = 0, rank = 0;
            if (currentTab == 0) {//	周
                score = myRank.getWeekScore();
                rank = myRank.getWeekRank();
            } else if (currentTab == 1) {//	月
                score = myRank.getMonthScore();
                rank = myRank.getMonthRank();
            } else {// history
                score = myRank.getHistoryScore();
                rank = myRank.getHistoryRank();
            }

            myCouponNumber.setText(Html.fromHtml("贡献 <font color='#ffffff'>" + score + "</font>"));
            // A rank of 0 or below shows the not-ranked text instead of a position; the score is
            // shown either way, 0 included.
            if (rank > 0) {
                myCoupon.setText(Html.fromHtml("排 <font color='#ffdb36'>" + rank + "</font> 位"));
            } else {
                myCoupon.setText("未上榜");
            }
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Touch scrolling hides the strip and idle shows it; fling matches neither branch, so
            // a fling keeps whatever animation is already running.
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
        // A running show animation is cancelled first, so the next check passes and the hide
        // starts from the strip's current offset.
        if (showBottomAnimationSet != null && showBottomAnimationSet.isRunning()) {
            showBottomAnimationSet.cancel();
        }
        if (showBottomAnimationSet == null || !showBottomAnimationSet.isRunning()) {
            hideBottomAnimatorSet = new AnimatorSet();
            List<Animator> list = new ArrayList<Animator>();
            if (myCouponBottom != null) {
                // Animates from the current translation to the strip's own height, moving it just
                // below its laid-out position; starting from the current value avoids a jump after
                // a cancel.
                list.add(ObjectAnimator.ofFloat(myCouponBottom, "translationY",
                        myCouponBottom.getTranslationY(), myCouponBottom.getHeight()));
            }
            // Hiding takes 300 ms and showing takes 500 ms.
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
                // Returns the strip to translation 0, its laid-out position, from wherever the
                // hide left it.
                list.add(ObjectAnimator.ofFloat(myCouponBottom, "translationY",
                        myCouponBottom.getTranslationY(), 0));
            }
            showBottomAnimationSet.setDuration(500);
            showBottomAnimationSet.playTogether(list);
            showBottomAnimationSet.start();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
         * offsetPx:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float offset, int offsetPx) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
            // Centres the line in a tab, then moves one tab width per page plus the swipe
            // fraction; with screenWidth 1080, three tabs and width 108, position 1 at offset 0.5
            // gives 126 + 360 + 180 = 666.
            float pos = (DisplayUtils.screenWidth / tabTexts.length - tabLineWidth) / 2.0f + position * DisplayUtils.screenWidth / tabTexts.length + (DisplayUtils.screenWidth / tabTexts.length) * offset;
            lp.leftMargin = (int) pos;
            tabLine.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes and the tab clicks in onClick both end here, so both paths update currentTab
            // and the strip.
            selectTab(position);
        }
    }

}
