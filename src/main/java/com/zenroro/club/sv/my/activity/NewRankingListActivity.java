/*
 * Shows a paged ranking screen in which each ViewPager page holds one list fetched from
 * /rank/getrank with a type (cost or rcost) and a daytype. A title strip, a TabLayout and a bottom
 * bar with the user's own score and rank follow the selected page. A page switch, whether from a
 * swipe, a tab tap or the intent's page extra, sets currentIndex and, after 200 ms, scrolls and
 * highlights the title and calls loadCurrentTab. requestRank then either posts a request whose
 * reply reaches showRankData, or redraws an already loaded tab from the per-tab arrays through
 * showCachedRank. Each page's height is set from the row count of its list through one shared
 * LayoutParams object.
 */
package com.zenroro.club.sv.my.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.SlowHorizontalScrollView;
import com.zenroro.club.sv.bean.RoomRankHttpResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.base.ui.adapter.ContentPagerAdapter;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.my.adapter.RoomRankAdapter;
import com.zenroro.club.sv.my.view.ObservableScrollView;
import com.zenroro.club.sv.my.view.TabLayout;
import com.zenroro.club.sv.my.view.NoScrollListView;
import com.zenroro.club.sv.my.view.OnScrollChangedListener;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ranking screen with nine tab pages in a ViewPager, plus a horizontally scrolling title strip and
 * a TabLayout kept in step with it. Tab order depends on UserState.getSex(): when it is 1 the
 * "女神" tabs come first, otherwise the "富豪" tabs come first. Every per-tab array below is indexed
 * by the tab position in that order.
 */
public class NewRankingListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its height is the scroll value at which titleMenuLayout becomes visible.
     */
    private RelativeLayout headerLayout;
    private LinearLayout titleMenuLayout;

    private RelativeLayout backLayout;
    private TextView titleText;
    private View rightLayout;
    private ImageView rightImage;

    private TabLayout tabLayout;

    private SlowHorizontalScrollView titleScrollView;
    private LinearLayout titleContent;
    private ViewPager viewPager;
    private ImageView titleImage;
    private RelativeLayout myRankBottomLayout;
    private ImageView myUserImage;
    private TextView myStarNumber;
    private TextView myRankText;
    private ObservableScrollView scrollView;

    /**
     * Row height in pixels (75dp), used to size a page from its row count; visibleRowCount is how
     * many such rows fit in the screen height less 144dp, e.g. (1920 - 432) / 225 = 6 at density
     * 3.
     */
    private int rowHeight;
    private int visibleRowCount;
    /**
     * One LayoutParams object shared by every height change; each change writes height here and
     * then reapplies it with setLayoutParams so the ViewPager lays out again.
     */
    private LinearLayout.LayoutParams viewPagerParams;

    private int screenWidth;
    private int screenHeight;
    private int tabItemWidth;
    /**
     * Index of the shown page; the page and tab listeners compare against it to skip repeat
     * selections, and delayed runnables and request callbacks read it when they run.
     */
    int currentIndex = 0;
    /**
     * This initial order only sizes the per-tab arrays below; initTitleTabs replaces it with the
     * order for the user's sex, and both orders hold nine titles, so the array lengths still
     * match.
     */
    private String[] tabTitles = new String[]{"小时女神", "今日女神", "新晋女神", "本周女神", "本月女神", "今日富豪", "新晋富豪", "本周富豪", "本月富豪"};

    private NoScrollListView[] listViews = new NoScrollListView[tabTitles.length];
    private View[] emptyViews = new View[tabTitles.length];
    private LinearLayout[] pageViews = new LinearLayout[tabTitles.length];
    /**
     * Indices are added only when a response had rows, so a tab that came back empty is requested
     * again the next time it is shown.
     */
    private List<Integer> loadedTabs = new ArrayList<Integer>(); // 檢查本次打開后已經加載過的tab

    /**
     * Set true after the first non-empty response and not cleared in this class; requestRank needs
     * it together with loadedTabs before it treats a tab as cached.
     */
    private boolean hasMyRank;
    /**
     * Result of the lookup in requestRank, kept as a field between calls.
     */
    private boolean isRankLoaded;

    private LayoutInflater inflater;

    private RoomRankAdapter rankAdapter;
    private AnimatorSet hideAnimator, showAnimator;

    /**
     * Set by loadCurrentTab before each requestRank and put before the user's value in both
     * showRankData and showCachedRank, so it must match the current tab when either of them runs.
     */
    private String scorePrefix = "";
    private String scoreSuffix = "";

    /**
     * Lets the first title scroll jump straight to its place; later scrolls are animated.
     */
    private boolean isFirstScroll = true;
    private View hourTopLayout;
    private View[] hourTopRankViews = new View[3];
    private ImageView[] hourTopImages = new ImageView[3];
    /**
     * Per-tab cache filled by showRankData and read by showCachedRank: the user's value, the
     * user's rank, and the first row's avatar for the title image.
     */
    private int[] myValues = new int[tabTitles.length];
    private int[] myRanks = new int[tabTitles.length];
    private String[] topAvatars = new String[tabTitles.length];
    /**
     * Page height last computed for each tab, restored when a cached tab is shown again.
     */
    private int[] pageHeights = new int[tabTitles.length];
    /**
     * Sum of row values per tab, kept only on debug devices for the title text.
     */
    private long[] pageTotals = new long[tabTitles.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_layout);

        inflater = LayoutInflater.from(this);

        screenWidth = (int) DisplayUtils.screenWidth;
        screenHeight = (int) DisplayUtils.screenHeight;
        // Each title tab is a quarter of the screen plus 20 px, e.g. 1080 / 4 + 20 = 290.
        tabItemWidth = screenWidth / 4 + 20;

        // initView must run first, because handleIntentPage selects a page on the ViewPager and
        // relies on the listeners that initView attaches.
        initView();
        handleIntentPage();
    }

    public void initView() {

        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("排行榜");
        backLayout.setOnClickListener(this);

        rightLayout = findViewById(R.id.top_right);
        rightImage = (ImageView) findViewById(R.id.top_right_img);
        rightImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_top_help));
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(this);

        titleImage = (ImageView) findViewById(R.id.titleimageView);
        viewPager = (ViewPager) findViewById(R.id.merchant_view_pager);
        titleScrollView = (SlowHorizontalScrollView) findViewById(R.id.titleScrollView);
        titleContent = (LinearLayout) findViewById(R.id.titleContent);
        myUserImage = (ImageView) findViewById(R.id.myuserimg);
        myStarNumber = (TextView) findViewById(R.id.myuserstarnumber);
        myRankText = (TextView) findViewById(R.id.myuserstar);
        scrollView = (ObservableScrollView) findViewById(R.id.myScrollView);
        myRankBottomLayout = (RelativeLayout) findViewById(R.id.mycouponbottom);

        headerLayout = (RelativeLayout) findViewById(R.id.myheader);
        titleMenuLayout = (LinearLayout) findViewById(R.id.visibilitytitlemenu);
        tabLayout = (TabLayout) findViewById(R.id.tab_FindFragment_title);

        rowHeight = ScreenUtil.dip2px(75);
        visibleRowCount = (screenHeight - ScreenUtil.dip2px(144)) / rowHeight;
        viewPagerParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();

        initTabs();// 更新tab

        scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // Shows the sticky title menu once the first reported scroll value reaches the
                // header height, and makes it invisible (keeping its space) below that.
                if (l - headerLayout.getHeight() >= 0) {
                    titleMenuLayout.setVisibility(View.VISIBLE);
                } else {
                    titleMenuLayout.setVisibility(View.INVISIBLE);
                }

            }

            // The bottom "my rank" bar is slid out while scrolling and slid back in when
            // scrolling stops.
            @Override
            public void onScrollStop() {
                showBottomLayout();
            }

            @Override
            public void onScrollStart() {
                hideBottomLayout();
            }

            @Override
            public void couponOnClick(boolean flag) {
            }
        });
    }

    private void initTabs() {
        initTitleTabs();// 更新tab
        initPages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.top_right) {
            Intent intent = new Intent(this, H5WebViewActivity.class);
            // The web page receives the rules URL under the hall_master_data extra and its title
            // under title.
            intent.putExtra("hall_master_data", UrlConfig.rulesPageUrl);
            intent.putExtra("title", "排行榜排序规则");
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the title strip from scratch: one TextView per title, whose click moves the
     * ViewPager, which then drives the rest through onPageSelected. Tab 0 starts in the
     * highlighted style so the strip looks right before any selection.
     */
    private void initTitleTabs() {
        titleContent.removeAllViews();

        if (UserState.getInstance().getSex() == 1) {
            tabTitles = new String[]{"小时女神", "今日女神", "新晋女神", "本周女神", "本月女神", "今日富豪", "新晋富豪", "本周富豪", "本月富豪"};
        } else {
            tabTitles = new String[]{"今日富豪", "新晋富豪", "本周富豪", "本月富豪", "小时女神", "今日女神", "新晋女神", "本周女神", "本月女神"};
        }

        FrameLayout.LayoutParams parmss = (FrameLayout.LayoutParams) titleContent.getLayoutParams();
        // Strip width leaves room for the last tab to scroll to the left edge: with a 290 px tab
        // and a 30 px gap, 320 * 9 + (1080 - 320) = 3640, and the largest scroll offset, 320 * 8 =
        // 2560, equals 3640 - 1080.
        parmss.width = (int) ((tabItemWidth + (ScreenUtil.dip2px(10))) * tabTitles.length + (DisplayUtils.screenWidth - (tabItemWidth + (ScreenUtil.dip2px(10)))));

        for (int i = 0; i < tabTitles.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first tab gets a left margin; every tab gets a right margin, so each step
            // along the strip is tabItemWidth plus 10dp.
            if (i == 0) {
                params.leftMargin = ScreenUtil.dip2px(10);
            }
            params.rightMargin = ScreenUtil.dip2px(10);
            TextView tv = new TextView(this);
            tv.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            // The view id equals the tab index, matching the child order that highlightTab walks.
            tv.setId(i);
            tv.setGravity(Gravity.CENTER);
            tv.setAlpha(0.7f);
            tv.setText(tabTitles[i]);
            tv.setTextColor(getResources().getColor(R.color.color_cbcbcb));
            tv.setLayoutParams(params);
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.white));
                TextPaint tp1 = tv.getPaint();
                tp1.setFakeBoldText(true); // 设置加粗
                tv.setTextSize(22);
            }
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            titleContent.addView(tv);
        }
    }

    /**
     * Inflates one page per title and keeps each page's list and empty view in arrays by index;
     * only the page titled 小时女神 gets the top-three header.
     */
    public void initPages() {
        ArrayList<View> pageViewList = new ArrayList<View>();
        for (int i = 0; i < tabTitles.length; i++) {
            pageViews[i] = (LinearLayout) inflater.inflate(R.layout.newranking_layout, null);
            listViews[i] = (NoScrollListView) pageViews[i].findViewById(R.id.ranking_list);
            emptyViews[i] = pageViews[i].findViewById(R.id.ranking_empty);

            // 小时女神頂部處理
            if (tabTitles[i].equals("小时女神")) {
                // The header's rank views and images are filled later by requestLastHourTop; with
                // the other order this page sits at index 4 rather than 0.
                hourTopLayout = pageViews[i].findViewById(R.id.rank_hour_top_layout);
                hourTopLayout.setVisibility(View.VISIBLE);
                hourTopRankViews[0] = hourTopLayout.findViewById(R.id.rank_hour_top_rank1);
                hourTopRankViews[1] = hourTopLayout.findViewById(R.id.rank_hour_top_rank2);
                hourTopRankViews[2] = hourTopLayout.findViewById(R.id.rank_hour_top_rank3);
                hourTopImages[0] = (ImageView) hourTopLayout.findViewById(R.id.rank_hour_top_img1);
                hourTopImages[1] = (ImageView) hourTopLayout.findViewById(R.id.rank_hour_top_img2);
                hourTopImages[2] = (ImageView) hourTopLayout.findViewById(R.id.rank_hour_top_img3);
                hourTopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(NewRankingListActivity.this, RankLastHourActivity.class);
                        startActivity(it);
                    }
                });
            }

            pageViewList.add(pageViews[i]);
        }
        viewPager.setAdapter(new ContentPagerAdapter(pageViewList));

        tabLayout.setNormalColor(getResources().getColor(R.color.gray_99));
        tabLayout.setTabWidth(tabItemWidth, true);
        // Tabs are added in the same order as titleContent, so a tab index equals a page index;
        // initTabViews runs after all addTab calls.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(i, tabTitles[i]);
        }
        tabLayout.initTabViews();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Skips repeat notifications, including the one caused by setCurrentItem in the
                // tab callback below, which has already set currentIndex.
                if (currentIndex == position) {
                    return;
                }

                // 切换ListView时处理
                viewPagerParams.height = screenHeight - ScreenUtil.dip2px(144);
                ((LinearLayout.LayoutParams) listViews[currentIndex].getLayoutParams()).height =  viewPagerParams.height;
                // Before the switch, the ViewPager and the list being left are reset to the
                // default height so a tall previous list does not size the new page; showRankData
                // or showCachedRank sets the final height.
                viewPager.setLayoutParams(viewPagerParams);
                currentIndex = position;

                tabLayout.setSelectedTab(position);
                // The runnable reads currentIndex when it runs, so after fast switches it acts on
                // the latest page rather than the position passed here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollTitleTo(currentIndex);
                        highlightTab(currentIndex);
                        loadCurrentTab();
                    }
                }, 200);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Lets the TabLayout indicator follow a swipe by the fractional offset between
                // pages.
                tabLayout.scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.setOnSelectedCallBack(new TabLayout.TabSelectedListener() {

            @Override
            public void onSelected(int position) {
                if (currentIndex == position) {
                    return;
                }

                // 切换ListView时处理
                viewPagerParams.height = screenHeight - ScreenUtil.dip2px(144);
                ((LinearLayout.LayoutParams) listViews[currentIndex].getLayoutParams()).height =  viewPagerParams.height;
                viewPager.setLayoutParams(viewPagerParams);
                currentIndex = position;
                // currentIndex is already updated, so the onPageSelected this triggers returns
                // early and the page is loaded only once, from the runnable below.
                viewPager.setCurrentItem(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollTitleTo(currentIndex);
                        highlightTab(currentIndex);
                        loadCurrentTab();
                    }
                }, 200);
            }
        });
    }

    // 加载列表
    private void loadCurrentTab() {
        // Maps the page index to its request, following the same two orders as initTitleTabs: type
        // cost or rcost, daytype hour, day, rookie, week or month. The prefix is set first because
        // the display methods read it. E.g. with a sex other than 1 and index 4, the prefix is
        // 小时魅力 and both the hour list and last hour's top three are requested.
        if (UserState.getInstance().getSex() == 1) {
            if (currentIndex == 0) {
                scorePrefix = "小时魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "hour");
                // Only the hour tab also fetches last hour's top three for its header.
                requestLastHourTop();
            } else if (currentIndex == 1) {
                scorePrefix = "今日魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "day");
            } else if (currentIndex == 2) {
                scorePrefix = "今日魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "rookie");
            } else if (currentIndex == 3) {
                scorePrefix = "本周魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "week");
            } else if (currentIndex == 4) {
                scorePrefix = "本月魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "month");
            } else if (currentIndex == 5) {
                scorePrefix = "今日贡献  ";
                scoreSuffix = "";
                requestRank("cost", "day");
            } else if (currentIndex == 6) {
                scorePrefix = "今日贡献  ";
                scoreSuffix = "";
                requestRank("cost", "rookie");
            } else if (currentIndex == 7) {
                scorePrefix = "本周贡献  ";
                scoreSuffix = "";
                requestRank("cost", "week");
            } else if (currentIndex == 8) {
                scorePrefix = "本月贡献  ";
                scoreSuffix = "";
                requestRank("cost", "month");
            }
        } else {
            if (currentIndex == 0) {
                scorePrefix = "今日贡献  ";
                scoreSuffix = "";
                requestRank("cost", "day");
            } else if (currentIndex == 1) {
                scorePrefix = "今日贡献  ";
                scoreSuffix = "";
                requestRank("cost", "rookie");
            } else if (currentIndex == 2) {
                scorePrefix = "本周贡献  ";
                scoreSuffix = "";
                requestRank("cost", "week");
            } else if (currentIndex == 3) {
                scorePrefix = "本月贡献  ";
                scoreSuffix = "";
                requestRank("cost", "month");
            } else if (currentIndex == 4) {
                scorePrefix = "小时魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "hour");
                requestLastHourTop();
            } else if (currentIndex == 5) {
                scorePrefix = "今日魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "day");
            } else if (currentIndex == 6) {
                scorePrefix = "今日魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "rookie");
            } else if (currentIndex == 7) {
                scorePrefix = "本周魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "week");
            } else if (currentIndex == 8) {
                scorePrefix = "本月魅力  ";
                scoreSuffix = "";
                requestRank("rcost", "month");
            }
        }
    }

    // 处理页面跳转
    private void handleIntentPage() {
        // Maps the page extra to a tab index in the current order; a missing or unknown value
        // stays on tab 0. E.g. rank_rcost_day gives 1 when sex is 1 and 5 otherwise, and both
        // point at the 今日女神 tab.
        String page = "";
        int tabIndex = 0;

        // 处理Intent
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("page");
            if (!TextUtils.isEmpty(page)) {
                if (page.equals("rank_cost_day")) {
                    if (UserState.getInstance().getSex() == 1) {
                        tabIndex = 5;
                    } else {
                        tabIndex = 0;
                    }
                } else if (page.equals("rank_rcost_day")) {
                    if (UserState.getInstance().getSex() == 1) {
                        tabIndex = 1;
                    } else {
                        tabIndex = 5;
                    }
                } else {
                    if (page.equals("rank_rcost_hour")) {
                        if (UserState.getInstance().getSex() == 1) {
                            tabIndex = 0;
                        } else {
                            tabIndex = 4;
                        }
                    }
                }
            }
        }

        // For a non-zero index, setCurrentItem fires onPageSelected, which loads the page; for
        // index 0, currentIndex is already 0, so that listener returns early and the first load
        // has to be done here.
        viewPager.setCurrentItem((int) tabIndex);
        if (tabIndex == 0) {
            currentIndex = tabIndex;
            highlightTab(currentIndex);
            loadCurrentTab();
        }
    }

    public void startTitleImageAnimation() {

        // After 150 ms, slides titleImage up 110 px over 1500 ms, and setFillAfter keeps it at the
        // end position; any exception from this is caught and ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    Animation actionAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -110f);
                    actionAnimation.setDuration(1500);
                    titleImage.setAnimation(actionAnimation);
                    actionAnimation.setFillAfter(true);
                    actionAnimation.start();
                } catch (Exception e) {

                }

            }

        }, 150);
    }

    /**
     * Scrolls the strip so the tab at index sits at the left edge, at offset (tabItemWidth + 10dp)
     * * index, e.g. 320 * 3 = 960 at 1080 px width and density 3. Only the first call jumps; later
     * calls go through slowScrollTo with 400.
     */
    public void scrollTitleTo(int index) {
        if (isFirstScroll) {
            isFirstScroll = false;
            titleScrollView.scrollTo((tabItemWidth + (ScreenUtil.dip2px(10))) * index,
                    0);
        } else {
            titleScrollView.slowScrollTo(
                    (tabItemWidth + (ScreenUtil.dip2px(10))) * index, 0, 400);
        }
    }

    /**
     * Casts every child to TextView, so titleContent must hold only the views added by
     * initTitleTabs. The chosen tab becomes white, full alpha, bold and size 22; the others grey,
     * alpha 0.7, normal weight and size 18.
     */
    private void highlightTab(int pos) {
        for (int j = 0; j < titleContent.getChildCount(); j++) {
            TextView textView = (TextView) titleContent.getChildAt(j);
            if (j == pos) {
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setAlpha(1f);
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(true); // 设置加粗
                textView.setTextSize(22);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_cbcbcb));
                TextPaint tp1 = textView.getPaint();
                textView.setAlpha(0.7f);
                tp1.setFakeBoldText(false); // 取消加粗
                textView.setTextSize(18);
            }
        }

    }

    /**
     * Draws a fresh response for tab index, which callers pass as currentIndex; the empty branch
     * uses currentIndex for the empty view. With rows, it also stores the user's value, rank and
     * top avatar for showCachedRank and marks the tab loaded. Both branches end by writing the
     * computed height to the list, to pageHeights and to the ViewPager.
     */
    public void showRankData(int index, RoomRankHttpResponse.RoomRankData data) {
        // Null data, a null list or no rows all count as empty: the bottom bar is hidden, the
        // empty view shown, the default height used, and the tab is not added to loadedTabs.
        if (data == null || data.getRank() == null || data.getRank().size() <= 0) {
            myRankBottomLayout.setVisibility(View.GONE);
            emptyViews[currentIndex].setVisibility(View.VISIBLE);
            viewPagerParams.height = screenHeight - ScreenUtil.dip2px(144);
        } else {
            myRankBottomLayout.setVisibility(View.VISIBLE);
            emptyViews[currentIndex].setVisibility(View.GONE);
            hasMyRank = true;
            loadedTabs.add(currentIndex);

            myStarNumber.setText(scorePrefix + data.getMy_value() + scoreSuffix);
            CommonUtils.loadImageWithTransform(getApplicationContext(), data.getMy_appface(), R.drawable.default_appface_circle_bg, myUserImage);
            // A rank of 0 or below means the user is not on this list.
            if (data.getMy_rank() > 0) {
                myRankText.setText(Html.fromHtml("排 <font color='#ff5676'>" + data.getMy_rank() + "</font> 位"));
            } else {
                myRankText.setText("未上榜");
            }

            myValues[index] = data.getMy_value();
            myRanks[index] = data.getMy_rank();
            // The outer check guarantees at least one row, so get(0) has an entry.
            topAvatars[index] = data.getRank().get(0).getAppface();
            Glide.with(getApplicationContext()).load(data.getRank().get(0).getAppface())
                    .apply(new RequestOptions().placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(titleImage);
            startTitleImageAnimation();
            // When there are more rows than fit on screen, the height is one rowHeight per row
            // plus one extra, e.g. 20 rows at 225 px give 225 * 21 = 4725; otherwise it is the
            // screen height less 144dp.
            if (data.getRank().size() > visibleRowCount) {
                viewPagerParams.height = rowHeight * (data.getRank().size() + 1);
            } else {
                viewPagerParams.height = screenHeight - ScreenUtil.dip2px(144);
            }
            if (tabTitles[index].equals("小时女神")) {
                // The hour tab adds 70dp for its top-three header.
                viewPagerParams.height += ScreenUtil.dip2px(70);
            }

            // A new adapter is made for every response, and index is passed to it along with the
            // show_score value.
            rankAdapter = new RoomRankAdapter(data.getRank(), this, data.getShow_score(), index);
            listViews[index].setAdapter(rankAdapter);

            // Only on a device that LoginManager flags for debugging, the title shows the sum of
            // all row values, and the sum is kept for showCachedRank.
            if (LoginManager.getInstance().isNeteaseDebugDevice()) {
                // 标题显示榜单数值总和
                int total = 0;
                if(data.getRank()!=null&&data.getRank().size()>0){
                    for(RoomRankHttpResponse.RoomRank item : data.getRank()){
                        total = total+item.getValue();
                    }
                }
                titleText.setText("排行榜(" +total+")");
                pageTotals[index] =total;
            }
        }
        ((LinearLayout.LayoutParams)listViews[index].getLayoutParams()).height = viewPagerParams.height;
        // Kept so showCachedRank can restore the height without counting rows again.
        pageHeights[index] = viewPagerParams.height;
        viewPager.setLayoutParams(viewPagerParams);
    }

    /**
     * Redraws a loaded tab from the per-tab arrays without a request. It expects listViews[index]
     * to have an adapter; requestRank only calls it for tabs in loadedTabs, and those got one in
     * showRankData.
     */
    public void showCachedRank(int index) {
        // An empty adapter hides the bottom bar and leaves the title image and texts as they were.
        if (listViews[index].getAdapter().getCount() == 0) {
            myRankBottomLayout.setVisibility(View.GONE);
        } else {
            Glide.with(getApplicationContext()).load(topAvatars[index])
                    .apply(new RequestOptions().placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(titleImage);
            startTitleImageAnimation();
            myStarNumber.setText(scorePrefix + myValues[index] + scoreSuffix);

            if (myRanks[index] > 0) {
                myRankText.setText(Html.fromHtml("排 <font color='#ff5676'>" + myRanks[index] + "</font> 位"));
            } else {
                myRankText.setText("未上榜");
            }

            myRankBottomLayout.setVisibility(View.VISIBLE);
        }

        // Restores the height stored by showRankData for this tab.
        viewPagerParams.height = pageHeights[index];
        viewPager.setLayoutParams(viewPagerParams);

        if (LoginManager.getInstance().isNeteaseDebugDevice()) {
            // 标题显示榜单数值总和
            titleText.setText("排行榜(" + pageTotals[index] + ")");
        }
    }

    /**
     * Chooses between a network fetch and the cache: a tab counts as loaded when currentIndex
     * appears in loadedTabs and hasMyRank is set. type and daytype are added to the auth
     * parameters from CommonUtils.
     */
    public void requestRank(String type, final String daytype) {
        for (int i = 0; i < loadedTabs.size(); i++) {
            // Stops at the first match, so the flag stays true; each non-matching entry before it
            // sets the flag to false.
            if (currentIndex == loadedTabs.get(i) && hasMyRank) {
                isRankLoaded = true;
                break;
            } else {
                isRankLoaded = false;
            }
        }
        if (!isRankLoaded) {
            loading();
            HashMap<String, String> maps = CommonUtils.getAuthParams();
            maps.put("type", type);
            maps.put("daytype", daytype);
            // Captured now so the callback can tell whether the user moved to another tab before
            // the reply arrived.
            final int requestIndex = currentIndex;

            ApiClient.post(UrlConfig.getApiUrl("/rank/getrank"), new RequestParams(maps), new JsonResponseHandler(RoomRankHttpResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    RoomRankHttpResponse.RoomRankData data = ((RoomRankHttpResponse) response).getData();
                    // The result is drawn only if the tab that made the request is still current.
                    // If the user switched tabs meanwhile, the data is not shown or cached.
                    if (response.getResult() == 1) {
                        // The bounds check keeps currentIndex within the per-tab arrays before
                        // showRankData indexes them.
                        if (requestIndex == currentIndex && currentIndex >= 0 && currentIndex < tabTitles.length) {
                            showRankData(currentIndex, data);
                        }
                        // The progress dialog is closed on every reply, whether or not the data
                        // was drawn.
                        dismissProgerssDialog();
                    } else {
                        dismissProgerssDialog();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    dismissProgerssDialog();
                }
            });

            // Closes the progress dialog after 5000 ms even if neither callback has run by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgerssDialog();
                }
            }, 5000);
        } else {
            showCachedRank(currentIndex);
        }
    }

    // 请求上一小时魅力top数据
    public void requestLastHourTop() {
        // Fetches last hour's rcost hour list (last = 1) for the three avatars at the top of the
        // hour page; it runs alongside requestRank for the same tab and does not call loading()
        // itself.
        HashMap<String, String> maps = CommonUtils.getAuthParams();
        maps.put("type", "rcost");
        maps.put("daytype", "hour");
        maps.put("last", "1");

        ApiClient.post(UrlConfig.getApiUrl("/rank/getrank"), new RequestParams(maps), new JsonResponseHandler(RoomRankHttpResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // All three slots are hidden first so none from an earlier reply stays visible
                // when fewer rows come back.
                hourTopRankViews[0].setVisibility(View.GONE);
                hourTopRankViews[1].setVisibility(View.GONE);
                hourTopRankViews[2].setVisibility(View.GONE);
                if (response.getResult() == 1) {
                    RoomRankHttpResponse.RoomRankData data = ((RoomRankHttpResponse) response).getData();
                    if(data!=null&&data.getRank()!=null&&data.getRank().size()>0){
                        List<RoomRankHttpResponse.RoomRank> topUsers = data.getRank();
                        int size = topUsers.size();
                        // Fills slots in list order, at most three, because the loop stops after
                        // index 2. A row without an avatar leaves its slot hidden, so a later slot
                        // can show while an earlier one does not.
                        for (int i = 0; i < size; i++) {
                            if (topUsers.get(i).getAppface() != null) {
                                hourTopRankViews[i].setVisibility(View.VISIBLE);
                                CommonUtils.loadImageWithTransform(getApplicationContext(), topUsers.get(i).getAppface(), R.drawable.default_appface_circle_bg, hourTopImages[i]);
                            }
                            if (i == hourTopRankViews.length - 1) {
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the header shows no avatars.
                hourTopRankViews[0].setVisibility(View.GONE);
                hourTopRankViews[1].setVisibility(View.GONE);
                hourTopRankViews[2].setVisibility(View.GONE);
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgerssDialog();
            }
        }, 5000);
    }

    /**
     * Cancels a running hide, then animates the bar from its current translationY to 0 over 500
     * ms, so a hide cut short partway resumes from where it stopped.
     */
    private void showBottomLayout() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
        } else {
            showAnimator = new AnimatorSet();
            ArrayList<Animator> bottomAnimator = new ArrayList<Animator>();
            if (myRankBottomLayout != null) {
                bottomAnimator.add(ObjectAnimator.ofFloat(myRankBottomLayout, "translationY", myRankBottomLayout
                        .getTranslationY(), 0));
            }

            showAnimator.setDuration(500);
            showAnimator.playTogether(bottomAnimator);
            showAnimator.start();

        }
    }

    /**
     * Mirrors showBottomLayout: cancels a running show and moves the bar down by its own height
     * over 300 ms, starting from its current offset.
     */
    private void hideBottomLayout() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
        } else {
            hideAnimator = new AnimatorSet();
            ArrayList<Animator> bottomAnimator = new ArrayList<Animator>();
            if (myRankBottomLayout != null) {
                bottomAnimator.add(ObjectAnimator.ofFloat(myRankBottomLayout, "translationY", myRankBottomLayout.getTranslationY(), myRankBottomLayout.getHeight()));
            }

            hideAnimator.setDuration(300);
            hideAnimator.playTogether(bottomAnimator);
            hideAnimator.start();
        }
    }
}
