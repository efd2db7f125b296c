/*
 * Shows a three-tab ranking screen: a ViewPager of list pages, a horizontally scrolling title
 * strip and a TabLayout kept in step, and a personal bar with the user's own value and rank. Tab
 * order depends on the UserState sex value: 1 puts the hourly tab first, anything else puts the
 * daily spending tab first, and loadCurrentTabRank maps the selected index to the request type and
 * daytype. Selecting a tab resets the page height, then after 200 ms scrolls the title strip,
 * restyles the titles and loads data. requestRank either posts to /rank/getrank and renders
 * through showRankData, or replays values cached per index through showCachedRank. Page height is
 * set from the row count so the outer scroll view holds the whole list, and scrolling slides the
 * bottom bar away and back.
 */
package com.zenroro.club.sv.my.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenroro.club.sv.base.ui.view.SlowHorizontalScrollView;
import com.zenroro.club.sv.bean.RoomRankHttpResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.base.ui.adapter.ContentPagerAdapter;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.my.activity.RankLastHourActivity;
import com.zenroro.club.sv.my.adapter.RoomRankAdapter;
import com.zenroro.club.sv.my.view.NoScrollListView;
import com.zenroro.club.sv.my.view.ObservableScrollView;
import com.zenroro.club.sv.my.view.OnScrollChangedListener;
import com.zenroro.club.sv.my.view.TabLayout;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewRankingListFragment extends HomeBaseFragment implements View.OnClickListener {
    /**
     * Held weakly and read each time an Intent, TextView or adapter needs a Context.
     */
    private WeakReference<Activity> activityRef;
    private TabLayout tabLayout;
    private SlowHorizontalScrollView titleScrollView;
    private ImageView titleImage;
    private ViewPager viewPager;
    private RelativeLayout myBottomBar;  //底部个人排行
    private RelativeLayout myHeader;  //头部个人排行
    private ImageView myAvatar;
    private TextView myStarNumber;    //排名魅力值
    private TextView myRankText;  //排名
    private ObservableScrollView rankScrollView;
    private LinearLayout.LayoutParams viewPagerParams;
    private LinearLayout titleContent;
    /**
     * Fixed at 75dp in bindViews and used both to count visible rows and to size the pager for
     * long lists.
     */
    private int rankItemHeight;  //每一栏的高度
    /**
     * Number of whole rows that fit below the 144dp of chrome, from integer division, so a partial
     * row is not counted.
     */
    private int maxVisibleItems;  //最大显示的item
    private LayoutInflater inflater;

    /*listview加载标识*/
    private boolean rankCached;//是否已经加载过
    private boolean hasRankData;//是否有排行数据
    private RoomRankAdapter rankAdapter;

    private int itemWidth;
    private int screenHeight, screenWidth;
    private LinearLayout titleMenuLayout;
    private AnimatorSet hideAnimator, showAnimator;

    /**
     * Index of the selected tab; the async callbacks compare against it, and the per-tab arrays
     * are indexed by it.
     */
    int currentTab = 0; //当前选择了哪一个Tab标签

    /**
     * Initial order only; createTitleTabs replaces it with a three-entry array, so the length-3
     * arrays below still match.
     */
    private String[] tabTitles = {"小时女神", "今日女神", "今日富豪"};
    private NoScrollListView[] rankLists = new NoScrollListView[tabTitles.length];
    private View[] emptyViews = new View[tabTitles.length];
    private LinearLayout[] pageViews = new LinearLayout[tabTitles.length];

    /**
     * Gets an index appended on every non-empty response, so an index may appear more than once;
     * requestRank only checks membership.
     */
    private List<Integer> loadedTabs = new ArrayList<>();  //哪些項目已經加載過

    /**
     * Set by loadCurrentTabRank before each request so fresh and cached rendering label the value
     * the same way.
     */
    private String valuePrefix = "";   //数量的前缀
    private String valueSuffix = "";  //数量的后缀

    /**
     * Makes the first title scroll jump instantly; later scrolls animate.
     */
    private boolean firstTitleScroll = true;   //第一次滚动

    /**
     * Bound only on the page whose title is the hourly one, in setupPages.
     */
    private View[] hourTopRankViews = new View[3];
    private ImageView[] hourTopAvatars = new ImageView[3];
    private View hourTopLayout;
    /**
     * These arrays are indexed by tab and filled by showRankData so showCachedRank can redraw a
     * tab without a request.
     */
    private int[] myValues = new int[tabTitles.length];
    private int[] myRanks = new int[tabTitles.length];
    private String[] topAvatarUrls = new String[tabTitles.length];
    private int[] savedPageHeights = new int[tabTitles.length];
    private long[] totalScores = new long[tabTitles.length];

    /**
     * The page argument is read in onViewCreated by selectInitialTab; unrecognised or empty values
     * open tab 0.
     */
    public static NewRankingListFragment newInstance(String page) {
        Bundle bundle = new Bundle();
        NewRankingListFragment fragment = new NewRankingListFragment();
        bundle.putString("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        inflater = LayoutInflater.from(activityRef.get());
        screenWidth = (int) DisplayUtils.screenWidth;
        screenHeight = (int) DisplayUtils.screenHeight;
        // Tab slot width, e.g. a 1080 px screen gives 1080 / 4 + 20 = 290 px; the strip, TabLayout
        // and scroll offsets all use it.
        itemWidth = screenWidth / 4 + 20;
        bindViews(view);
        // Must run after bindViews, because it needs the pager and title views set up there.
        selectInitialTab(getArguments().getString("page"));
    }

    public void bindViews(View v) {
        titleImage = (ImageView) v.findViewById(R.id.titleimageView);
        viewPager = (ViewPager) v.findViewById(R.id.merchant_view_pager);
        titleScrollView = (SlowHorizontalScrollView) v.findViewById(R.id.titleScrollView);
        titleContent = (LinearLayout) v.findViewById(R.id.titleContent);
        myAvatar = (ImageView) v.findViewById(R.id.myuserimg);
        myStarNumber = (TextView) v.findViewById(R.id.myuserstarnumber);
        myRankText = (TextView) v.findViewById(R.id.myuserstar);
        rankScrollView = (ObservableScrollView) v.findViewById(R.id.myScrollView);
        myBottomBar = (RelativeLayout) v.findViewById(R.id.mycouponbottom);
        myHeader = (RelativeLayout) v.findViewById(R.id.myheader);
        titleMenuLayout = (LinearLayout) v.findViewById(R.id.visibilitytitlemenu);
        tabLayout = (TabLayout) v.findViewById(R.id.tab_FindFragment_title);
        // Example at density 3 on a 1920 px screen: 144dp is 432 px and 75dp is 225 px, so (1920 -
        // 432) / 225 gives 6 rows.
        rankItemHeight = ScreenUtil.dip2px(75);
        maxVisibleItems = (screenHeight - ScreenUtil.dip2px(144)) / rankItemHeight;
        viewPagerParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();

        // Title tabs are built before the pages because createTitleTabs reorders tabTitles, and
        // setupPages uses that order to find the hourly page.
        initContent();

        rankScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int top, int oldTop) {
                // The hidden title menu appears once the scroll offset passes the personal
                // header's height and hides again above it.
                if ((top - myHeader.getHeight()) >= 0) {
                    titleMenuLayout.setVisibility(View.VISIBLE);
                } else {
                    titleMenuLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(boolean isShow) {

            }

            @Override
            public void onScrollStart() {
                // The personal bar slides out while scrolling and comes back on stop.
                hideMyBar();
            }

            @Override
            public void onScrollStop() {
                showMyBar();
            }
        });
    }

    private void initContent() {
        createTitleTabs();
        setupPages();
    }

    @Override
    public void onClick(View v) {
        // Opens the ranking rules page in the web activity, passing the rules URL and a page title
        // as extras.
        if (v.getId() == R.id.top_right) {
            Intent intent1 = new Intent(activityRef.get(), H5WebViewActivity.class);
            intent1.putExtra("hall_master_data", UrlConfig.rulesPageUrl);
            intent1.putExtra("title", "排行榜排序规则");
            startActivity(intent1);
        }
    }

    private void createTitleTabs() {
        titleContent.removeAllViews();
        // Sex value 1 gets hourly, daily, spending; anything else gets spending first.
        if (UserState.getInstance().getSex() == 1) {
            tabTitles = new String[]{"小时女神", "今日女神", "今日富豪"};
        } else {
            tabTitles = new String[]{"今日富豪", "小时女神", "今日女神"};
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleContent.getLayoutParams();
        // One slot per tab plus the screen width minus one slot, so the last tab can still scroll
        // to the left edge; with 290 px tabs and 30 px margins, 3 * 320 + 1080 - 320 = 1720 px.
        params.width = ((int) ((itemWidth + ScreenUtil.dip2px(10)) * tabTitles.length + (DisplayUtils.screenWidth - (itemWidth + ScreenUtil.dip2px(10)))));
        for (int i = 0; i < tabTitles.length; i++) {
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params2.leftMargin = ScreenUtil.dip2px(10);
            }
            params2.rightMargin = ScreenUtil.dip2px(10);
            TextView view = new TextView(activityRef.get());
            view.setTextAppearance(activityRef.get(), R.style.top_category_scroll_view_item_text);
            // View ids 0 to 2 equal the tab index.
            view.setId(i);
            view.setGravity(Gravity.CENTER);
            view.setAlpha(0.7f);
            view.setText(tabTitles[i]);
            view.setTextColor(getResources().getColor(R.color.color_cbcbcb));
            view.setLayoutParams(params2);
            // The first title starts in the selected style, matching tab 0 before any selection
            // happens.
            if (i == 0) {
                view.setTextColor(getResources().getColor(R.color.white));
                view.getPaint().setFakeBoldText(true);
                view.setTextSize(22);
            }
            // Captured per loop pass so each title moves the pager to its own page, which then
            // runs onPageSelected.
            final int tabIndex = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIndex);
                }
            });
            titleContent.addView(view);
        }
    }

    public void setupPages() {
        ArrayList<View> arrayList = new ArrayList<View>();
        for (int i = 0; i < tabTitles.length; i++) {
            // Inflated with no parent; the pager adapter attaches each page.
            pageViews[i] = (LinearLayout) inflater.inflate(R.layout.newranking_layout, null);
            rankLists[i] = (NoScrollListView) pageViews[i].findViewById(R.id.ranking_list);
            emptyViews[i] = pageViews[i].findViewById(R.id.ranking_empty);

            // The hourly page is found by its title text, so its index follows the sex-dependent
            // order.
            if (tabTitles[i].equals("小时女神")) {
                hourTopLayout = pageViews[i].findViewById(R.id.rank_hour_top_layout);
                hourTopLayout.setVisibility(View.VISIBLE);
                // The three top slots and avatars belong to the previous-hour strip filled by
                // loadLastHourTop; tapping the strip opens the last-hour activity.
                hourTopRankViews[0] = hourTopLayout.findViewById(R.id.rank_hour_top_rank1);
                hourTopRankViews[1] = hourTopLayout.findViewById(R.id.rank_hour_top_rank2);
                hourTopRankViews[2] = hourTopLayout.findViewById(R.id.rank_hour_top_rank3);
                hourTopAvatars[0] = (ImageView) hourTopLayout.findViewById(R.id.rank_hour_top_img1);
                hourTopAvatars[1] = (ImageView) hourTopLayout.findViewById(R.id.rank_hour_top_img2);
                hourTopAvatars[2] = (ImageView) hourTopLayout.findViewById(R.id.rank_hour_top_img3);
                hourTopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityRef.get(), RankLastHourActivity.class);
                        startActivity(intent);
                    }
                });
            }
            arrayList.add(pageViews[i]);
        }
        viewPager.setAdapter(new ContentPagerAdapter(arrayList));
        tabLayout.setNormalColor(getResources().getColor(R.color.gray_99));
        // TabLayout uses the same slot width as the title strip so both scroll in step.
        tabLayout.setTabWidth(itemWidth, true);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(i, tabTitles[i]);
        }
        tabLayout.initTabViews();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Moves the tab indicator with the swipe offset while dragging.
                tabLayout.scrollToTab(i, v);
            }

            @Override
            public void onPageSelected(int position) {
                // Re-selecting the current page is ignored, so no second load is made.
                if (currentTab == position) {
                    return;
                }
                // Before switching, the pager and the list being left go back to screen height
                // minus 144dp; showRankData or showCachedRank then sets the new height.
                viewPagerParams.height = screenHeight - ScreenUtil.dip2px(144);

                ((LinearLayout.LayoutParams) rankLists[currentTab].getLayoutParams()).height = viewPagerParams.height;
                viewPager.setLayoutParams(viewPagerParams);
                currentTab = position;
                tabLayout.setSelectedTab(currentTab);
                // The delay lets the page change settle first; the runnable reads currentTab when
                // it runs, not when posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollTitleTo(currentTab);
                        updateTabStyles(currentTab);
                        loadCurrentTabRank();
                    }
                }, 200);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        tabLayout.setOnSelectedCallBack(new TabLayout.TabSelectedListener() {
            @Override
            public void onSelected(int position) {
                if (currentTab == position) {
                    return;
                }
                // Same reset as page selection, done here because a tab tap starts from TabLayout
                // rather than the pager.
                viewPagerParams.height = screenHeight - ScreenUtil.dip2px(144);

                ((LinearLayout.LayoutParams) rankLists[currentTab].getLayoutParams()).height = viewPagerParams.height;
                viewPager.setLayoutParams(viewPagerParams);
                currentTab = position;
                // currentTab is already updated, so the onPageSelected fired by this call returns
                // early and data loads only once.
                viewPager.setCurrentItem(currentTab);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollTitleTo(currentTab);
                        updateTabStyles(currentTab);
                        loadCurrentTabRank();
                    }
                }, 200);
            }
        });
    }

    /**
     * Maps the tab index to the request pair: hourly uses rcost/hour, daily uses rcost/day,
     * spending uses cost/day; the index of each depends on the sex-dependent order. The suffix is
     * always empty.
     */
    private void loadCurrentTabRank() {
        if (UserState.getInstance().getSex() == 1) {
            if (currentTab == 0) {   //小时女神
                valuePrefix = "小时魅力  ";
                valueSuffix = "";
                requestRank("rcost", "hour");
                // The previous-hour top three are requested on every hourly selection, with no
                // caching.
                loadLastHourTop();
            } else if (currentTab == 1) {  //今日女神
                valuePrefix = "今日魅力  ";
                valueSuffix = "";
                requestRank("rcost", "day");
            } else if (currentTab == 2) {  //今日富豪
                valuePrefix = "今日贡献  ";
                valueSuffix = "";
                requestRank("cost", "day");
            }
        } else {
            if (currentTab == 0) {   //今日富豪
                valuePrefix = "今日贡献  ";
                valueSuffix = "";
                requestRank("cost", "day");
            } else if (currentTab == 1) {  //小时女神
                valuePrefix = "小时魅力  ";
                valueSuffix = "";
                requestRank("rcost", "hour");
                loadLastHourTop();
            } else if (currentTab == 2) {   //今日女神
                valuePrefix = "今日魅力  ";
                valueSuffix = "";
                requestRank("rcost", "day");
            }
        }
    }

    /**
     * Maps the page argument to an index for the current order, e.g. rank_rcost_day with sex 1
     * gives 1, otherwise 2.
     */
    private void selectInitialTab(String page) {
        int selectPage = 0;
        if (TextUtils.isEmpty(page)) {
            selectPage = 0;
        } else if (page.equals("rank_cost_day")) {
            selectPage = (UserState.getInstance().getSex() == 1) ? 2 : 0;
        } else if (page.equals("rank_rcost_day")) {
            selectPage = (UserState.getInstance().getSex() == 1) ? 1 : 2;
        } else if (page.equals("rank_rcost_hour")) {
            selectPage = (UserState.getInstance().getSex() == 1) ? 0 : 1;
        }
        viewPager.setCurrentItem(selectPage);
        // For pages 1 or 2 the pager change fires onPageSelected, which does the loading; page 0
        // is already current, so it is styled and loaded here.
        if (selectPage == 0) {
            currentTab = selectPage;
            updateTabStyles(currentTab);
            loadCurrentTabRank();
        }
    }

    /**
     * After 150 ms, moves the title image up 110 px over 1.5 s and keeps it there with fill-after;
     * any exception is ignored.
     */
    public void playTitleSlideAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -110f);
                    translateAnimation.setDuration(1500);
                    titleImage.setAnimation(translateAnimation);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.start();
                } catch (Exception e) {

                }
            }
        }, 150);
    }

    /**
     * Offset is one slot per index, e.g. index 2 with 320 px slots scrolls to 640 px; the first
     * call jumps, later ones scroll over 400 ms.
     */
    public void scrollTitleTo(int index) {
        if (firstTitleScroll) {
            firstTitleScroll = false;
            titleScrollView.scrollTo((itemWidth + ScreenUtil.dip2px(10)) * index, 0);
        } else {
            titleScrollView.slowScrollTo((itemWidth + ScreenUtil.dip2px(10)) * index, 0, 400);
        }
    }

    /**
     * Selected title: white, full alpha, bold, 22sp; others: grey, 0.7 alpha, normal, 18sp.
     */
    private void updateTabStyles(int selected) {
        for (int i = 0; i < titleContent.getChildCount(); i++) {
            TextView childAt = (TextView) titleContent.getChildAt(i);
            if (i == selected) {
                childAt.setTextColor(getResources().getColor(R.color.white));
                childAt.setAlpha(1f);
                childAt.getPaint().setFakeBoldText(true);
                childAt.setTextSize(22);
            } else {
                childAt.setTextColor(getResources().getColor(R.color.color_cbcbcb));
                TextPaint paint = childAt.getPaint();
                childAt.setAlpha(0.7f);
                paint.setFakeBoldText(false);
                childAt.setTextSize(18);
            }
        }
    }

    /*渲染排行数据*/
    public void showRankData(int index, RoomRankHttpResponse.RoomRankData data) {
        // Null data, a null rank list or an empty one shows the empty view and hides the personal
        // bar; otherwise the bar, top avatar, adapter and caches are filled. Both branches end by
        // applying and saving the page height for this index.
        if (data == null || data.getRank() == null || data.getRank().size() <= 0) {
            myBottomBar.setVisibility(View.GONE);
            emptyViews[currentTab].setVisibility(View.VISIBLE);
            viewPagerParams.height = screenHeight - ScreenUtil.dip2px(144);
        } else {
            myBottomBar.setVisibility(View.VISIBLE);
            emptyViews[currentTab].setVisibility(View.GONE);
            hasRankData = true;
            // Marks this tab as loaded so requestRank can skip the next request for it.
            loadedTabs.add(currentTab);
            /*渲染个人头像、魅力值*/
            myStarNumber.setText(valuePrefix + data.getMy_value() + valueSuffix);
            CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), data.getMy_appface(), R.drawable.default_appface_circle_bg, myAvatar);
            // A rank of zero or below shows the not-ranked text instead of a highlighted position.
            if (data.getMy_rank() > 0) {
                myRankText.setText(Html.fromHtml("排 <font color='#ff5676'>" + data.getMy_rank() + "</font> 位"));
            } else {
                myRankText.setText("未上榜");
            }
            /*缓存排名*/
            myValues[index] = data.getMy_value();
            // Value, rank and first-row avatar are cached so showCachedRank can redraw without the
            // response.
            myRanks[index] = data.getMy_rank();
            // The first row's avatar becomes the header image.
            topAvatarUrls[index] = data.getRank().get(0).getAppface();
            /*头部渲染*/
            Glide.with(NimSessionHolder.getContext()).load(data.getRank().get(0).getAppface())
                    .apply(new RequestOptions()
                            .placeholder(0)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(titleImage);
            // The header slides up after each new image is set.
            playTitleSlideAnimation();
            // Long lists get one row height per entry plus one extra, e.g. 10 rows at 225 px gives
            // 2475 px; shorter lists use the fixed screen-based height.
            if (data.getRank().size() > maxVisibleItems) {
                viewPagerParams.height = rankItemHeight * (data.getRank().size() + 1);
            } else {
                viewPagerParams.height = (screenHeight - ScreenUtil.dip2px(144));
            }
            // The hourly page gets 70dp more for its previous-hour strip.
            if (tabTitles[index].equals("小时女神")) {
                viewPagerParams.height += ScreenUtil.dip2px(70);
            }

            // A fresh adapter is made per response; showCachedRank later reads its count.
            rankAdapter = new RoomRankAdapter(data.getRank(), activityRef.get(), data.getShow_score(), index);
            rankLists[index].setAdapter(rankAdapter);


            //计算所有贡献值
            if (LoginManager.getInstance().isLoggedIn()) {
                int totalScore = 0;
                if (data.getRank() != null && data.getRank().size() > 0) {
                    for (RoomRankHttpResponse.RoomRank rank : data.getRank()) {
                        totalScore += rank.getValue();
                    }
                }
                totalScores[index] = totalScore;
            }
        }
        ((LinearLayout.LayoutParams) rankLists[index].getLayoutParams()).height = viewPagerParams.height;
        // Saved so showCachedRank can restore this tab's height when it is revisited.
        savedPageHeights[index] = viewPagerParams.height;
        viewPager.setLayoutParams(viewPagerParams);
    }

    /**
     * Redraws a cached tab from the per-index arrays; it depends on showRankData having set an
     * adapter on this list, and an empty adapter just hides the personal bar.
     */
    public void showCachedRank(int index) {
        if (rankLists[index].getAdapter().getCount() == 0) {
            myBottomBar.setVisibility(View.GONE);
        } else {
            Glide.with(NimSessionHolder.getContext()).load(topAvatarUrls[index])
                    .apply(new RequestOptions()
                            .placeholder(0)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(titleImage);
            playTitleSlideAnimation();
            myStarNumber.setText(valuePrefix + myValues[index] + valueSuffix);
            if (myRanks[index] > 0) {
                myRankText.setText(Html.fromHtml("排 <font color='#ff5676'>" + myRanks[index] + "</font> 位"));
            } else {
                myRankText.setText("未上榜");
            }
            myBottomBar.setVisibility(View.VISIBLE);
        }
        // Height is restored in both branches so the outer scroll view fits this tab's list.
        viewPagerParams.height = savedPageHeights[index];
        viewPager.setLayoutParams(viewPagerParams);
    }

    /**
     * Decides whether the current tab is cached, then either posts type and daytype with the auth
     * parameters or redraws the cached tab.
     */
    public void requestRank(String type, String type_day) {
        // rankCached ends true only if currentTab is in loadedTabs and a response has had data; it
        // is only set true inside the loop, so with no loaded tabs it stays false.
        for (int i = 0; i < loadedTabs.size(); i++) {
            if (currentTab == loadedTabs.get(i) && hasRankData) {
                rankCached = true;
                break;
            }
            rankCached = false;
        }
        if (!rankCached) {
            // Captures the tab that made the request so the callback can spot that the selection
            // has changed.
            final int requestTab = currentTab;
            HashMap<String, String> defaultParams = CommonUtils.getAuthParams();
            defaultParams.put("type", type);
            defaultParams.put("daytype", type_day);
            ApiClient.post(UrlConfig.getApiUrl("/rank/getrank"), new RequestParams(defaultParams), new JsonResponseHandler(RoomRankHttpResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    RoomRankHttpResponse temp = (RoomRankHttpResponse) response;
                    RoomRankHttpResponse.RoomRankData data = temp.getData();
                    // Only result 1 is rendered; other results leave the page as it is.
                    if (response.getResult() == 1) {
                        // The response lands asynchronously, so a reply for a tab that is no
                        // longer selected is dropped rather than rendered into another page.
                        if (currentTab < 0 || currentTab >= tabTitles.length) {
                            return;
                        }
                        if (requestTab != currentTab) {
                            return;
                        }
                        showRankData(currentTab, data);
                    }
                }
            });
        } else {
            showCachedRank(currentTab);
        }
    }

    /**
     * Requests the previous hour's ranking with last=1 and fills up to three avatar slots on the
     * hourly page.
     */
    public void loadLastHourTop() {
        HashMap<String, String> defaultParams = CommonUtils.getAuthParams();
        defaultParams.put("type", "rcost");
        defaultParams.put("daytype", "hour");
        defaultParams.put("last", "1");
        ApiClient.post(UrlConfig.getApiUrl("/rank/getrank"), new RequestParams(defaultParams), new JsonResponseHandler(RoomRankHttpResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // All three slots are hidden first, so only entries from this response are shown.
                hourTopRankViews[0].setVisibility(View.GONE);
                hourTopRankViews[1].setVisibility(View.GONE);
                hourTopRankViews[2].setVisibility(View.GONE);

                if (response.getResult() == 1) {
                    RoomRankHttpResponse temp = (RoomRankHttpResponse) response;
                    RoomRankHttpResponse.RoomRankData data = temp.getData();
                    if (data != null && data.getRank() != null && data.getRank().size() > 0) {
                        List<RoomRankHttpResponse.RoomRank> ranks = data.getRank();
                        int count = ranks.size();
                        for (int i = 0; i < count; i++) {
                            // An entry with a null avatar leaves its slot hidden.
                            if (ranks.get(i).getAppface() != null) {
                                hourTopRankViews[i].setVisibility(View.VISIBLE);
                                CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), ranks.get(i).getAppface(), R.drawable.default_appface_circle_bg, hourTopAvatars[i]);
                            }
                            // Stops after the third entry, since there are only three slots.
                            if (i == hourTopRankViews.length - 1) {
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the strip shows no slots.
                hourTopRankViews[0].setVisibility(View.GONE);
                hourTopRankViews[1].setVisibility(View.GONE);
                hourTopRankViews[2].setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void scrollToTop() {
        // Jumps the outer scroll view, which holds the whole list, back to the top.
        rankScrollView.scrollTo(0, 0);
    }

    @Override
    public void onInvisible() {

    }

    //动画
    private void showMyBar() {
        // A running hide is cancelled so the two animations do not fight over translationY.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        showAnimator = new AnimatorSet();
        ArrayList<Animator> items = new ArrayList<Animator>();

        if (myBottomBar != null)
            items.add(ObjectAnimator.ofFloat(myBottomBar, "translationY", myBottomBar.getTranslationY(), 0));

        showAnimator.setDuration(500);
        showAnimator.playTogether(items);
        showAnimator.start();
    }

    /**
     * Cancels a running show, then slides the bar down by its own height over 300 ms, starting
     * from wherever it is.
     */
    private void hideMyBar() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        hideAnimator = new AnimatorSet();
        ArrayList<Animator> items = new ArrayList<Animator>();

        if (myBottomBar != null)
            items.add(ObjectAnimator.ofFloat(myBottomBar, "translationY", myBottomBar.getTranslationY(), myBottomBar.getHeight()));

        hideAnimator.setDuration(300);
        hideAnimator.playTogether(items);
        hideAnimator.start();
    }
}
