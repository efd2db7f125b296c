/*
 * Shows a recommendation list filtered by a skill chosen from a horizontal skill strip. A header
 * holds a match panel and that strip, and a second, floating copy of the strip appears once the
 * header's copy has scrolled away. A refresh first fetches the skill list if the header strip is
 * empty, and setSkills selects the first skill and chains into loadRecommend; later refreshes,
 * load-more and skill taps call loadRecommend directly. handleData pages results into dataList and
 * shifts inserted rows by one for the header that LRecyclerViewAdapter2 adds. The scroll listeners
 * share scrollY, scrollRange and both strips, which keeps the strips aligned and shows or hides
 * the floating copy.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter2;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.http.SkillResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendBanner;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.mission.stream.MissionDispatcher;
import com.zenroro.club.sv.newlike.manager.NewLikeCacheManager;
import com.zenroro.club.sv.newlike.adapter.NewLikeSkillAdapter;
import com.zenroro.club.sv.newlike.holder.NewLikeBannerHolder;
import com.zenroro.club.sv.newlike.holder.NewLikeRecommendHolderNew;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewLikeBoyRecommendFragment extends HomeBaseFragment implements View.OnClickListener {

    /**
     * Held weakly, so get() can return null; that value goes unchecked to the layout managers, the
     * header inflater and the mission request.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Only the value 2 matters: it presets skillId to 100, though a successful skill fetch then
     * replaces it with the first returned skill.
     */
    private int pageType = 1;

    /**
     * Current skill filter, sent as sid. setSkills and selectSkill change it, and selectSkill
     * compares against it so tapping the already selected skill does nothing.
     */
    private int skillId;
    private int page = 1;
    /**
     * Only the refresh and load-more listeners set this. A skill tap leaves it unchanged, so its
     * response closes whichever indicator the last gesture used.
     */
    private boolean isRefreshing;
    /**
     * Set by any recommendation response or failure; onResume calls refreshData only after this is
     * true.
     */
    private boolean loaded;

    private SmartRefreshLayout refreshLayout;

    /**
     * Header inflated in initTopView and added to recyclerAdapter; its height is used in the
     * floating-strip calculation.
     */
    private View topView;
    private View matchLayout;
    private TextView matchNounView;
    private SimpleDraweeView[] avatarViews = new SimpleDraweeView[3];
    private TextView matchNumView;
    /**
     * Lives inside the header and scrolls away with it.
     */
    private RecyclerView topSkillList;
    private NewLikeSkillAdapter topSkillAdapter;

    /**
     * Found in the fragment's own layout, outside the list; the list's scroll listener shows or
     * hides it.
     */
    private RecyclerView skillList;
    private NewLikeSkillAdapter skillAdapter;
    /**
     * Running sum of vertical dy reported while the list is not idle; scrollToTop2 resets it to 0.
     */
    private int scrollY;
    /**
     * Header height minus header strip height, for example a 400 px header with a 120 px strip
     * gives 280.
     */
    private int scrollRange;

    private RecyclerView recyclerView = null;
    private List<Visitable> dataList = new ArrayList<>();
    /**
     * Wraps the main adapter to add the header row, so data row n sits at adapter position n + 1.
     */
    private LRecyclerViewAdapter2 recyclerAdapter = null;
    private int clickedPosition = -1;

    /**
     * Stores the page type under the "type" key, which onViewCreated reads back.
     */
    public static NewLikeBoyRecommendFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        NewLikeBoyRecommendFragment fragment = new NewLikeBoyRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_like_recommend_boy, container, false);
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
                page = 1;
                isRefreshing = true;
                // An empty header strip means the skills are not loaded yet, so the skill fetch
                // runs first and chains into loadRecommend through setSkills.
                if(topSkillAdapter == null || topSkillAdapter.getItemCount() == 0) {
                    loadSkills();
                } else {
                    loadRecommend();
                }
                // For non-VIP users refreshData is also called on every refresh.
                if(!UserState.getInstance().isVipFlag()) {
                    refreshData();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request is sent. If the request fails, page is
                // rolled back, so the next load-more asks for the same page again.
                page++;
                isRefreshing = false;
                loadRecommend();
            }
        });

        recyclerView = (RecyclerView)(parent.findViewById(R.id.new_like_recommend_recycler_view));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Show the floating skill list once the header's skill list has scrolled out of view
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    // Downward movement adds to the total and upward movement subtracts from it;
                    // movement reported while idle is not counted.
                    scrollY = scrollY + dy;
                    if(scrollY < 0) {
                        // A negative total hides the floating strip outright.
                        skillList.setVisibility(View.GONE);
                    } else {
                        // With a 280 range, the floating strip stays hidden while both scrollY and
                        // the header's offset above the list top are at most 280, and appears once
                        // either one passes it.
                        scrollRange = topView.getHeight() - topSkillList.getHeight();
                        if (scrollY <= scrollRange && -topView.getTop() <= scrollRange) {
                            if (skillList.getVisibility() != View.GONE) {
                                skillList.setVisibility(View.GONE);
                            }
                        } else {
                            if (skillList.getVisibility() != View.VISIBLE) {
                                skillList.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        recyclerView.setHasFixedSize(true);

        // Same row typing as NewLikeBoyNearFragment: "banner" entries and RecommendBanner objects
        // use the banner layout, everything else the item layout, and an unknown view type gives a
        // null holder.
        ListTypeFactory listTypeFactory = new ListTypeFactory(){
            @Override
            public void clickItem(int position) {
                if(recyclerAdapter != null) {
                    try {
                        clickedPosition = position;
                    } catch(Exception e) {
                        AppLogger.getInstance().logException(e);
                    }
                }
            }

            @Override
            public int type(Visitable visitable) {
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
        // The inner adapter shows dataList. All notifications go through the wrapper so that its
        // header offset applies.
        RecyclerViewMainAdapter adapter = new RecyclerViewMainAdapter(listTypeFactory, dataList);
        recyclerAdapter = new LRecyclerViewAdapter2(adapter);
        recyclerView.setAdapter(recyclerAdapter);

        // Must run after recyclerAdapter exists, because initTopView adds the header to it.
        initTopView(parent);

        // First load goes through the refresh listener, so it fetches skills before
        // recommendations.
        refreshLayout.autoRefresh();
    }

    private void initTopView(View parent) {
        // Inflated with no parent, so the width is set explicitly on the inner new_like_top_parent
        // view to the full screen width.
        topView = LayoutInflater.from(activityRef.get()).inflate(R.layout.new_like_top_boy_layout, null);
        topView.findViewById(R.id.new_like_top_parent).getLayoutParams().width = (int) DisplayUtils.screenWidth;

        matchLayout = topView.findViewById(R.id.new_like_top_match_layout);
        // Checked once while the header is built; VIP users do not see the match panel.
        if(UserState.getInstance().isVipFlag()) {
            matchLayout.setVisibility(View.GONE);
        } else {
            matchLayout.setVisibility(View.VISIBLE);
        }
        // Taps on the panel reach onClick, which starts a mission request.
        matchLayout.setOnClickListener(this);
        matchNounView = (TextView)topView.findViewById(R.id.new_like_top_match_noun);
        avatarViews[0] = (SimpleDraweeView)topView.findViewById(R.id.new_like_top_match_appface1);
        avatarViews[1] = (SimpleDraweeView)topView.findViewById(R.id.new_like_top_match_appface2);
        avatarViews[2] = (SimpleDraweeView)topView.findViewById(R.id.new_like_top_match_appface3);
        matchNumView = (TextView)topView.findViewById(R.id.new_like_top_match_num);

        topSkillList = (RecyclerView) topView.findViewById(R.id.new_like_top_skill_list);
        // Each strip's listener passes its own number to selectSkill, which then updates the
        // selection in the other strip.
        topSkillAdapter = new NewLikeSkillAdapter(topView.getContext(), new NewLikeSkillAdapter.OnSkillSelectedListener() {
            @Override
            public void onSkillSelected(Skill skill) {
                selectSkill(1, skill.getSid());
            }
        });
        setupSkillList(topSkillList, topSkillAdapter);
        skillList = (RecyclerView) parent.findViewById(R.id.new_like_top_skill_list2);
        skillAdapter = new NewLikeSkillAdapter(parent.getContext(), new NewLikeSkillAdapter.OnSkillSelectedListener() {
            @Override
            public void onSkillSelected(Skill skill) {
                selectSkill(2, skill.getSid());
            }
        });
        setupSkillList(skillList, skillAdapter);
        // Keep both skill lists at the same horizontal offset
        topSkillList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only movement while this list is dragged or settling is copied. The check also
                // keeps the two listeners from echoing each other's scrollBy calls, provided the
                // receiving list is idle at the time.
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    skillList.scrollBy(dx, dy);
                }
            }
        });
        skillList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    topSkillList.scrollBy(dx, dy);
                }
            }
        });

        // The header becomes adapter position 0, ahead of every data row.
        recyclerAdapter.addHeaderView(topView);
    }

    /**
     * Both strips get the same horizontal linear layout, so the same dx moves them by the same
     * distance.
     */
    private void setupSkillList(RecyclerView recyclerView, NewLikeSkillAdapter adapter) {
        recyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager waterfallsLayoutManager = new LinearLayoutManager(activityRef.get());
        waterfallsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(waterfallsLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
    }

    private void selectSkill(int which, int sid) {
        // Returns early for the skill already selected, so no duplicate request is sent.
        if(skillId == sid) {
            return;
        }
        // A new skill restarts at page 1, so handleData replaces the list and scrolls back to the
        // top.
        page = 1;
        skillId = sid;
        loadRecommend();
        // which is 1 for a tap in the header strip, so the floating strip's selection is updated,
        // and the other way round for 2; only the opposite strip is updated here.
        if(which == 1) {
            skillAdapter.setSelectedId(sid);
        } else {
            topSkillAdapter.setSelectedId(sid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row only if a row was tapped since the previous resume.
        if(recyclerAdapter != null && clickedPosition >= 0) {
            recyclerAdapter.notifyDataSetChanged();
        }
        clickedPosition = -1;

        // Runs on every resume after the first recommendation response, for non-VIP users only.
        if(loaded && !UserState.getInstance().isVipFlag()) {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared cache manager on every stop.
        NewLikeCacheManager.getInstance().release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadSkills() {
        // Sends only the auth parameters, with no sid or page.
        HashMap<String, String> map = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/u/skill/get"), new RequestParams(map), new JsonResponseHandler(SkillResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A non-1 result and a network failure both pass null, so setSkills ends the
                // refresh without loading recommendations.
                if(response.getResult() == 1) {
                    SkillResponse nlResponse = (SkillResponse)response;
                    if(nlResponse.getData() != null) {
                        setSkills(nlResponse.getData());
                    }
                } else {
                    setSkills(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                setSkills(null);
            }
        });
    }

    private void setSkills(List<Skill> list) {
        // An empty or failed result leaves the adapters untouched, sends no recommendation
        // request and ends the refresh.
        if(list != null && list.size() > 0) {
            // The first returned skill becomes the current filter and the selection shown in both
            // strips.
            skillId = list.get(0).getSid();
            topSkillAdapter.setSkills(list);
            topSkillAdapter.setSelectedId(skillId);
            topSkillAdapter.notifyDataSetChanged();
            skillAdapter.setSkills(list);
            skillAdapter.setSelectedId(skillId);
            skillAdapter.notifyDataSetChanged();

            // Chains into the recommendation load with page 1 and isRefreshing still true from the
            // refresh listener.
            loadRecommend();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private void loadRecommend() {
        HashMap<String, String> map = CommonUtils.getAuthParams();
        // The auth parameters get sid and page added as strings, for example sid "7" and page "2".
        map.put("sid", skillId + "");
        map.put("page", page + "");
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/skill"), new RequestParams(map), new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(isRefreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                loaded = true;
                // Only result 1 counts as success. Otherwise the server message is shown and a
                // page above 1 is stepped back, for example 4 to 3.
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
                // getString needs an attached fragment, so the toast is skipped once the fragment
                // is detached.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
                // A failed refresh keeps page at 1; a failed load-more steps page back by one.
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

        if(data != null && data.getList() != null && data.getList().size() > 0) {
            refreshLayout.resetNoMoreData();
            dataList.addAll(data.getList());
            if(page == 1) {
                recyclerAdapter.notifyDataSetChanged();
            } else {
                // +1 accounts for the header view
                recyclerAdapter.notifyItemRangeInserted(dataList.size() - data.getList().size() + 1, data.getList().size());
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            // This full notify also covers the list that was cleared above on page 1.
            recyclerAdapter.notifyDataSetChanged();
        }
        // Every page-1 result, including one after a skill switch, jumps back to the top and hides
        // the floating strip.
        if(page == 1) {
            scrollToTop2();
        }
    }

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
        // Only the match panel's id starts a mission request; every other id is ignored.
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
            scrollToTop2();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Has an empty body, so the non-VIP calls from onRefresh and onResume do nothing.
     */
    public void refreshData() {}

    /**
     * Jumps to the first row without animation, resets scrollY by hand so the floating-strip test
     * starts again from zero, and hides the floating strip because the header strip is back in
     * view.
     */
    private void scrollToTop2() {
        recyclerView.scrollToPosition(0);
        scrollY = 0;
        skillList.setVisibility(View.GONE);
    }
}
