/*
 * Shows a two-column grid of recommended entries fetched page by page, with a header view above it
 * and one full-width banner placed inside the list. A pull-to-refresh sets page to 1 and requests
 * items; for accounts whose sex is 2 it also requests the guide task that fills the header's
 * three-step guide. Whenever a page-1 items response arrives, whether it succeeds or fails, a
 * banner request follows, and its result replaces any banner already in the list. The list, the
 * adapter and the span lookup all share the one items list, and the listeners and response
 * handlers share the page counter. lazyLoad starts the first refresh once the view exists and the
 * fragment is visible, and hasLoaded keeps it from starting again.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.BannerHttpResponse;
import com.zenroro.club.sv.bean.http.GirlGuideTaskResponse;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendBanner;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.mission.stream.LiveStreamManager;
import com.zenroro.club.sv.mission.stream.MissionDispatcher;
import com.zenroro.club.sv.newlike.holder.NewLikeBannerHolder;
import com.zenroro.club.sv.newlike.holder.NewLikeRecommendHolderNew;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewLikeRecommendFragment extends HomeBaseFragment {

    /**
     * Held weakly and checked in showGirlGuide, because network answers can arrive after the
     * activity is gone.
     */
    private WeakReference<Activity> activityRef;
    //下拉刷新列表
    private LRecyclerView recyclerView = null;
    private RecyclerViewMainAdapter mainAdapter = null;
    /**
     * The adapter and the span lookup both read this list, and addItems and addBanner change it in
     * place. It holds RecommendItem entries and at most one RecommendBanner.
     */
    private List<Visitable> items = new ArrayList<>();
    private LRecyclerViewAdapter wrapAdapter = null;

    //新手任务引导
    private ViewGroup guideLayout;
    /**
     * There is one line per gap between steps, so guideLines[i-1] joins step i-1 to step i. That
     * gives two lines for three steps.
     */
    private View[] guideLines = new View[2];
    private TextView[] guideIcons = new TextView[3];
    private TextView[] guideTitles = new TextView[3];
    private TextView[] guideDescs = new TextView[3];

    /**
     * The 1-based page number sent with each items request.
     */
    private int page = 1;
    /**
     * Set after the first items response, whether it succeeds or fails. After that, lazyLoad does
     * nothing and onResume starts refreshing the guide.
     */
    private boolean hasLoaded;

    public static NewLikeRecommendFragment newInstance() {
        Bundle args = new Bundle();
        NewLikeRecommendFragment fragment = new NewLikeRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_like_recommend_new, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        initRecyclerView(view);
        viewCreated = true;
        lazyLoad();
    }

    private void initRecyclerView(View view) {
        recyclerView = (LRecyclerView) view.findViewById(R.id.new_like_recommend_recycler_view);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Two columns. Items take one column each, and the span lookup below makes banners take
        // the whole row.
        GridLayoutManager manager = new GridLayoutManager(activityRef.get(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(SpacesItemDecoration.newInstance(ScreenUtil.dip2px(5), 0, 2, 0));
        // Each entry's layout resource id serves as its view type. Unknown entries get 0, for
        // which onCreateViewHolder creates no holder and returns null.
        ListTypeFactory typeFactory = new ListTypeFactory() {
            @Override
            public int type(Visitable visitable) {
                if (visitable instanceof RecommendItem) {
                    return R.layout.new_like_recommend_item_layout_new;
                }
                if (visitable instanceof RecommendBanner) {
                    return R.layout.new_like_top_banner_layout;
                }
                return 0;
            }

            @Override
            public BetterViewHolder onCreateViewHolder(View itemView, int type) {
                BetterViewHolder baseViewHolder = null;
                switch (type) {
                    case R.layout.new_like_recommend_item_layout_new:
                        baseViewHolder = new NewLikeRecommendHolderNew(itemView, this);
                        break;
                    case R.layout.new_like_top_banner_layout:
                        baseViewHolder = new NewLikeBannerHolder(itemView, 1);
                        break;
                }
                return baseViewHolder;
            }
        };
        mainAdapter = new RecyclerViewMainAdapter(typeFactory, items);
        wrapAdapter = new LRecyclerViewAdapter(mainAdapter);
        wrapAdapter.setSpanSizeLookup(new LRecyclerViewAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // A banner spans all columns, so it sits alone on its row.
                if (items.get(position) instanceof RecommendBanner) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response clear the list and fetch the banner again.
                page = 1;
                loadItems();
                if (UserState.getInstance().getSex() == 2) {
                    loadGirlGuideTask();
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                // The page is raised before the request goes out, and lowered again if that
                // request fails.
                page++;
                loadItems();
            }
        });
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);

        //添加Header
        initTopView();
    }

    private void initTopView() {
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        // Inflated with no parent, so its width is set by hand to the screen width minus 10dp. For
        // example, a 1080px screen at density 3 gives 1080 - 30 = 1050px.
        View topView = inflater.inflate(R.layout.new_like_top_layout, null);
        //topView宽度根据屏幕大小而调整 屏幕宽度－5dp*2
        topView.findViewById(R.id.new_like_top_parent).getLayoutParams().width = (int)(DisplayUtils.screenWidth - ScreenUtil.dip2px(10));
        ImageView matchIV = (ImageView) topView.findViewById(R.id.new_like_top_match);
        // A hidden match button stays without a click listener. Otherwise accounts whose sex is 2
        // start a video match, and all other accounts ask for a mission match.
        if (UserState.getInstance().isVipFlag()) {
            matchIV.setVisibility(View.GONE);
        }else {
            matchIV.setVisibility(View.VISIBLE);
            if (UserState.getInstance().getSex() == 2) {
                matchIV.setImageResource(R.drawable.like_girl_match_bg);
                matchIV.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LiveStreamManager.getInstance().openMatchPage();
                    }
                } );
            }else {
                matchIV.setImageResource(R.drawable.like_boy_match_bg);

                matchIV.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MissionDispatcher.requestMission(new WeakReference<Context>(activityRef.get()));
                    }
                } );
            }
        }

        // The guide views are kept in arrays indexed by step number, so showGirlGuide can style
        // them in one loop.
        guideLayout = (ViewGroup) topView.findViewById(R.id.new_like_top_girl_guide_layout);
        guideLines[0] = topView.findViewById(R.id.new_like_top_girl_guide_line1);
        guideLines[1] = topView.findViewById(R.id.new_like_top_girl_guide_line2);
        guideIcons[0] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide1_icon);
        guideIcons[1] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide2_icon);
        guideIcons[2] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide3_icon);
        guideTitles[0] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide1_title);
        guideTitles[1] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide2_title);
        guideTitles[2] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide3_title);
        guideDescs[0] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide1_desc);
        guideDescs[1] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide2_desc);
        guideDescs[2] = (TextView)topView.findViewById(R.id.new_like_top_girl_guide3_desc);
        // As a header of the wrapping adapter it scrolls above the items and takes no place in the
        // items list.
        wrapAdapter.addHeaderView(topView);
    }


    /**
     * Only called after a page-1 items response. A failed request still adds an empty banner by
     * passing null.
     */
    private void loadBanner() {
        HashMap<String, String> map = CommonUtils.getAuthParams();
        RequestParams requestParams = new RequestParams(map);
        ApiClient.post(UrlConfig.getApiUrl("/live/home/banner"), requestParams, new JsonResponseHandler(BannerHttpResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                BannerHttpResponse response = (BannerHttpResponse) res;
                addBanner(response.getData());
            }

            @Override
            public void onFailure(Throwable error) {
                addBanner((BannerHttpResponse.BannerData) null);
            }
        });
    }

    /**
     * Any old banner is removed first, walking from the back so removal does not shift the indices
     * still to be checked. The new banner goes at index 4, below the first two rows of the grid,
     * or at the end when there are fewer than four entries. With 10 items it lands at index 4.
     * With 3 items it is appended at index 3. A banner with no data gets a null home.
     */
    private void addBanner(BannerHttpResponse.BannerData data) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof RecommendBanner) {
                items.remove(i);
            }
        }
        RecommendBanner banner = new RecommendBanner();
        if (data != null) {
            banner.setHome(data.getHome());
        }else {
            banner.setHome(null);
        }
        if (items.size() >= 4) {
            items.add(4, banner);
        }else {
            items.add(banner);
        }
        mainAdapter.notifyDataSetChanged();
    }


    @Override
    public void lazyLoad() {
        // Both flags must be set: viewCreated is set in onViewCreated, and visible is set by
        // onHiddenChanged. refresh() then drives the same path as a pull-to-refresh.
        if (viewCreated && visible) {
            if (hasLoaded) {
                return;
            }
            recyclerView.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first load the refresh listener already asks for the guide, so this only
        // re-asks on later resumes.
        if (hasLoaded && UserState.getInstance().getSex() == 2) {
            loadGirlGuideTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 女神入职任务
     */
    private void loadGirlGuideTask() {
        HashMap<String, String> map = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/event/newComerTask"), new RequestParams(map), new JsonResponseHandler(GirlGuideTaskResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                if (res.getResult() == 1) {
                    GirlGuideTaskResponse response = (GirlGuideTaskResponse) res;
                    if (response.getData() != null) {
                        showGirlGuide(response.getData());
                    } else {
                        showGirlGuide((GirlGuideTaskResponse.GirlGuideTask) null);
                    }
                } else {
                    showGirlGuide((GirlGuideTaskResponse.GirlGuideTask) null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showGirlGuide((GirlGuideTaskResponse.GirlGuideTask) null);
            }
        });
    }

    private void showGirlGuide(final GirlGuideTaskResponse.GirlGuideTask task) {
        // The answer can come after the screen was left and its activity let go.
        if (activityRef.get() == null) {
            return;
        }
        // Each icon's click reads the URL at its own index, so fewer than three URLs hides the
        // whole guide.
        if (task == null || task.getUrl() == null || task.getUrl().size() < 3) {
            guideLayout.setVisibility(View.GONE);
            return;
        } else {
            guideLayout.setVisibility(View.VISIBLE);
        }
        final int step = task.getStep();
        for (int i = 0; i < guideIcons.length; i++) {
            final int k = i;
            if (i < step) {
                // The first icon has no line before it.
                if (i-1 >= 0) {
                    guideLines[i-1].setBackgroundColor(activityRef.get().getResources().getColor(R.color.color_e79e46));
                }
                guideIcons[i].setBackgroundResource(R.drawable.girl_new_guide_ok);
                guideIcons[i].setTextColor(activityRef.get().getResources().getColor(R.color.color_e79e46));
                guideTitles[i].setTextColor(activityRef.get().getResources().getColor(R.color.color_ffe747));
                guideDescs[i].setTextColor(activityRef.get().getResources().getColor(R.color.color_ffecbc));
            } else {
                if (i-1 >= 0) {
                    guideLines[i-1].setBackgroundColor(activityRef.get().getResources().getColor(R.color.white));
                }
                guideIcons[i].setBackgroundResource(R.drawable.girl_new_guide_none);
                guideIcons[i].setTextColor(activityRef.get().getResources().getColor(R.color.color_6cace7));
                guideTitles[i].setTextColor(activityRef.get().getResources().getColor(R.color.white));
                guideDescs[i].setTextColor(activityRef.get().getResources().getColor(R.color.white));
            }
            // Set again on each call, so the listener uses the current task and step. Tapping icon
            // k opens the URL at index k in a web page only when k < step.
            guideIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (k < step) {
                        Intent intent = new Intent(activityRef.get(), H5WebViewActivity.class);
                        intent.putExtra("hall_master_data", task.getUrl().get(k));
                        activityRef.get().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * @description 加载推荐列表
     */
    private void loadItems() {
        // Sends the auth params plus sid "0" and the current page, for example page=3 on the
        // second load-more after a refresh.
        HashMap<String,String> map= CommonUtils.getAuthParams();
        map.put("sid", "0");
        map.put("page", page + "");
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/skill"),new RequestParams(map),new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                // Only the first page brings a new banner. addItems clears the list on page 1,
                // which also removes the old banner.
                if (page == 1) {
                    loadBanner();
                }
                // Stops the refresh or load-more indicator before the result is checked, so it
                // stops on every outcome.
                recyclerView.refreshComplete(0);
                hasLoaded = true;
                if (res.getResult() == 1) {
                    NewLikeResponse response = (NewLikeResponse)res;
                        if (response.getData() != null) {
                            addItems(response.getData());
                        }
                }else {
                    CommonUtils.showToast(res.getMsg());
                    // Steps back the page raised by load-more, so the next load-more asks for the
                    // same page again. The check keeps page from dropping below 1.
                    if (page > 1) {
                        page--;
                    }
                }
            }
            @Override
            public void onFailure(Throwable error) {
                if (page == 1) {
                    loadBanner();
                }
                hasLoaded = true;
                // getString needs the fragment to be attached, and the failure can arrive after it
                // was detached.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
                recyclerView.refreshComplete(0);
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * On page 1 the list is cleared first, and the banner goes with it. Entries whose type is not
     * empty are dropped from the response list itself, walking from the back. A null or empty list
     * marks the end of paging. The size check runs before that filtering, so a page whose entries
     * are all filtered out still takes the first branch.
     */
    private void addItems(NewLikeResponse.NewLikeData data){
        if (page == 1) {
            items.clear();
        }
        if(data != null && data.getList() != null && data.getList().size() > 0) {
            List<RecommendItem> list = data.getList();
            //去掉type不为空的数据
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(list.get(i).getType())) {
                    list.remove(i);
                }
            }
            items.addAll(list);
            wrapAdapter.notifyDataSetChanged();
            if (page == 1) {
                // A new first page starts at the top and turns load-more back on after an earlier
                // end of data.
                recyclerView.scrollToPosition(0);
                recyclerView.setNoMore(false);
            }
        }else {
            recyclerView.setNoMore(true);
            mainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps visible in step with show and hide, so lazyLoad can tell whether the
        // fragment is on screen.
        if (hidden) {
            visible = false;
            onInvisible();
        } else {
            visible = true;
            onVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void scrollToTop() {
        // refresh() also resets page to 1, so scrolling to the top reloads from the first page.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.refresh();
        }
    }

}
