/*
 * Shows a recommendation screen with a header holding a three-step guide, a match entry and a
 * horizontal skill strip, above a paged list of matches for the selected skill. Loading runs
 * skills first, then matches for the first skill; pull-to-refresh and load-more page through the
 * same match request, and the guide task is fetched on its own. A second copy of the skill strip
 * sits in the fragment layout and is shown once the list scrolls past the header's strip. The two
 * strips mirror each other's scrolling and selection. The page counter, selected skill id and
 * refresh flag are shared between the listeners and the network callbacks.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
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
import com.zenroro.club.sv.bean.http.GirlGuideTaskResponse;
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
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.mission.stream.LiveStreamManager;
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

/**
 * Clicks on the match entry in the header come back through this class's onClick.
 */
public class NewLikeGirlRecommendFragment extends HomeBaseFragment implements View.OnClickListener {

    private int fragmentType = 1;
    /**
     * Page of matches last requested; it starts at 1, load-more raises it before the request and
     * failed requests lower it again.
     */
    private int page = 1;
    private RecyclerView mainList = null;
    /**
     * Backs the list adapter directly: bindMatchData changes this list and then notifies the
     * wrapping adapter.
     */
    private List<Visitable> items = new ArrayList<>();
    private LRecyclerViewAdapter2 adapter = null;


    private RecyclerView topSkillList;
    private NewLikeSkillAdapter topSkillAdapter;
    /**
     * Sum of vertical scroll deltas seen while the list was being dragged or settling;
     * scrollToTop3 sets it back to 0.
     */
    private int scrollOffset;
    /**
     * Distance the list can scroll before the header's skill strip reaches the top edge,
     * recomputed on each scroll.
     */
    private int scrollThreshold;
    private RecyclerView bottomSkillList;
    private NewLikeSkillAdapter bottomSkillAdapter;
    /**
     * Stays 0 until bindSkills sets it from the first skill, so a match request made earlier sends
     * sid 0.
     */
    private int selectedSkillId;

    private View topView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Tells the match request callbacks whether to end a refresh or a load-more.
     */
    private boolean isRefresh;

    private View matchLayout;
    private TextView matchNounText;
    private SimpleDraweeView[] matchAvatars = new SimpleDraweeView[3];
    private TextView matchNumText;

    private TextView[] guideIcons = new TextView[3];
    private TextView[] guideTitles = new TextView[3];
    private TextView[] guideDescs = new TextView[3];
    private View[] guideLines = new View[2];
    private ObjectAnimator matchAnimator;

    /**
     * Becomes true after the first match answer, success or failure; onResume only refetches the
     * guide after that.
     */
    private boolean dataLoaded;
    private ViewGroup guideLayout;

    /**
     * Held weakly so answers arriving after the screen is gone do not keep the activity.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Resets the accumulated offset together with the jump, since the scroll listener only counts
     * dragging or settling scrolls and would not see this one.
     */
    private void scrollToTop3() {
        mainList.scrollToPosition(0);
        scrollOffset = 0;
        bottomSkillList.setVisibility(View.GONE);
    }

    /**
     * The type argument is read back in onViewCreated.
     */
    public static NewLikeGirlRecommendFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        NewLikeGirlRecommendFragment fragment = new NewLikeGirlRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_like_recommend_girl, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken first, as initViews and initTopView build layout managers and inflaters from this
        // activity.
        activityRef = new WeakReference<Activity>(getActivity());
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("type");
        }

        initViews(view);
        viewCreated = true;
        lazyLoad();
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);

        // Page 1 is set before either request, so the match answer clears the list. With no skills
        // yet, requestSkills runs and its bindSkills starts the match request; otherwise matches
        // load directly. Either way the refresh ends in a match callback or in bindSkills.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                if (topSkillAdapter == null || topSkillAdapter.getItemCount() == 0) {
                    requestSkills();
                } else {
                    requestMatchList();
                }

                requestGuideTask();
                if (!UserState.getInstance().isVipFlag()) {
                    resumeRefresh();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Raised before the request so it carries the next page; onFailure lowers it
                // again.
                page++;
                isRefresh = false;
                requestMatchList();
            }
        });

        mainList = (RecyclerView) view.findViewById(R.id.new_like_recommend_recycler_view);

        mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollState = recyclerView.getScrollState();
                // A state of 0 is RecyclerView's idle state, so deltas from programmatic scrolls
                // made while idle are not counted.
                if (scrollState != 0) {
                    scrollOffset += dy;
                    if (scrollOffset < 0) {
                        bottomSkillList.setVisibility(View.GONE);
                    } else {
                        // For example, a 600 px header with a 100 px strip gives 500; at an offset
                        // of 520 the pinned strip appears.
                        scrollThreshold = topView.getHeight()
                                - topSkillList.getHeight();
                        // The pinned strip stays hidden only while both the counted offset and the
                        // header's own position are within the threshold.
                        if (scrollOffset <= scrollThreshold && -topView.getTop() <= scrollThreshold) {
                            if (bottomSkillList.getVisibility() != View.GONE) {
                                bottomSkillList.setVisibility(View.GONE);
                            }
                        } else if (bottomSkillList.getVisibility() != View.VISIBLE) {
                            bottomSkillList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        mainList.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        mainList.setHasFixedSize(true);

        // Layout ids serve as view types; a RecommendItem whose type is "banner" uses the banner
        // layout and every other item uses the recommend item layout.
        ListTypeFactory listTypeFactory  = new ListTypeFactory() {
            @Override
            public int type(Visitable visitable) {
                if (visitable instanceof RecommendBanner) {
                    return R.layout.new_like_top_banner_layout;
                } else if (visitable instanceof RecommendItem) {
                    RecommendItem item = (RecommendItem) visitable;
                    if (item.getType() != null && item.getType().equals("banner")) {
                        return R.layout.new_like_top_banner_layout;
                    }
                }
                return R.layout.new_like_recommend_item_layout;
            }

            @Override
            public BetterViewHolder onCreateViewHolder(View itemView, int viewType) {
                // type() returns only these two layout ids, so the switch covers every view type
                // it produces.
                switch (viewType) {
                    case R.layout.new_like_top_banner_layout :
                        return new NewLikeBannerHolder(itemView);
                    case R.layout.new_like_recommend_item_layout :
                        return new NewLikeRecommendHolderNew(itemView, this);
                }
                return null;
            }
        };

        RecyclerViewMainAdapter adapter2 = new RecyclerViewMainAdapter(listTypeFactory, items);
        adapter = new LRecyclerViewAdapter2(adapter2);
        mainList.setAdapter(adapter);

        // Must follow the adapter's creation, as initTopView adds the header to it.
        initTopView(view);
        // Called after initTopView, since bindSkills fills both skill adapters created there.
        requestSkills();
    }

    private void initTopView(View parent) {
        // Inflated without a parent, so it becomes the list's header through addHeaderView at the
        // end of this method.
        topView = LayoutInflater.from(activityRef.get()).inflate(R.layout.new_like_top_girl_layout, null);
        View topContainer = topView.findViewById(R.id.new_like_top_parent);
        // The header's inner container is forced to the screen width stored in DisplayUtils.
        topContainer.getLayoutParams().width = (int) DisplayUtils.screenWidth;

        guideLayout = topView.findViewById(R.id.new_like_top_girl_guide_layout);
        guideLines[0] = topView.findViewById(R.id.new_like_top_girl_guide_line1);
        guideLines[1] = topView.findViewById(R.id.new_like_top_girl_guide_line2);
        guideIcons[0] = topView.findViewById(R.id.new_like_top_girl_guide1_icon);
        guideIcons[1] = topView.findViewById(R.id.new_like_top_girl_guide2_icon);
        guideIcons[2] = topView.findViewById(R.id.new_like_top_girl_guide3_icon);
        guideTitles[0] = topView.findViewById(R.id.new_like_top_girl_guide1_title);
        guideTitles[1] = topView.findViewById(R.id.new_like_top_girl_guide2_title);
        guideTitles[2] = topView.findViewById(R.id.new_like_top_girl_guide3_title);
        guideDescs[0] = topView.findViewById(R.id.new_like_top_girl_guide1_desc);
        guideDescs[1] = topView.findViewById(R.id.new_like_top_girl_guide2_desc);
        guideDescs[2] = topView.findViewById(R.id.new_like_top_girl_guide3_desc);


        matchLayout = topView.findViewById(R.id.new_like_top_match_layout);
        // The match entry is shown only to users without the VIP flag.
        if (UserState.getInstance().isVipFlag()) {
            matchLayout.setVisibility(View.GONE);
        } else {
            matchLayout.setVisibility(View.VISIBLE);
        }
        matchLayout.setOnClickListener(this);
        matchNounText = topView.findViewById(R.id.new_like_top_match_noun);
        matchAvatars[0] = topView.findViewById(R.id.new_like_top_match_appface1);
        matchAvatars[1] = topView.findViewById(R.id.new_like_top_match_appface2);
        matchAvatars[2] = topView.findViewById(R.id.new_like_top_match_appface3);
        matchNumText = topView.findViewById(R.id.new_like_top_match_num);

        // This strip scrolls away with the header; the one found in parent is the pinned copy.
        topSkillList = topView.findViewById(R.id.new_like_top_skill_list);
        topSkillAdapter = new NewLikeSkillAdapter(topView.getContext(), new NewLikeSkillAdapter.OnSkillSelectedListener() {
            @Override
            public void onSkillSelected(Skill skill) {
                selectSkill(1, skill.getSid());
            }
        });
        setupSkillList(topSkillList, topSkillAdapter);

        bottomSkillList = (RecyclerView) parent.findViewById(R.id.new_like_top_skill_list2);

        bottomSkillAdapter = new NewLikeSkillAdapter(parent.getContext(), new NewLikeSkillAdapter.OnSkillSelectedListener() {
            @Override
            public void onSkillSelected(Skill skill) {
                selectSkill(2, skill.getSid());
            }
        });
        bottomSkillList.setAdapter(bottomSkillAdapter);
        setupSkillList(bottomSkillList, bottomSkillAdapter);

        // Each strip forwards scrolls made while it is dragging or settling to the other, so both
        // stay at the same horizontal position.
        topSkillList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != 0) {
                    bottomSkillList.scrollBy(dx, dy);
                }
            }
        });

        bottomSkillList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != 0) {
                    topSkillList.scrollBy(dx, dy);
                }
            }
        });

        adapter.addHeaderView(topView);
    }

    private void setupSkillList(RecyclerView skillList, NewLikeSkillAdapter adapter) {
        skillList.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef.get());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        skillList.setLayoutManager(layoutManager);
        skillList.setHasFixedSize(true);
        skillList.setAdapter(adapter);
    }

    /**
     * A tap on the skill already selected is ignored. Otherwise the page returns to 1 before the
     * request, so the answer replaces the list rather than appending to it. Source 1 is the header
     * strip and 2 the pinned strip.
     */
    private void selectSkill(int source, int sid) {
        if (selectedSkillId == sid) {
            return;
        }
        page = 1;
        selectedSkillId = sid;
        requestMatchList();
        topSkillAdapter.setSelectedId(sid);
        if (source == 1) {
            bottomSkillAdapter.setSelectedId(sid);
        } else {
            topSkillAdapter.setSelectedId(sid);
        }
    }

    /**
     * Cancels a running animation and puts the noun text back to its normal scale, which the
     * animation may have left changed.
     */
    private void stopMatchAnimation() {
        if (matchAnimator != null) {
            if (matchAnimator.isRunning()) {
                matchAnimator.cancel();
            }
            matchAnimator = null;
        }
        if (matchNounText != null) {
            matchNounText.setScaleX(1);
            matchNounText.setScaleY(1);
        }
    }


    private void resumeRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the guide request until the first match answer has arrived.
        if (dataLoaded) {
            requestGuideTask();
            resumeRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMatchAnimation();
    }

    private void requestGuideTask() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // A result other than 1, a missing data field or a network failure all pass null, which
        // hides the guide.
        ApiClient.post(UrlConfig.getApiUrl("/event/newComerTask"), new RequestParams(params), new JsonResponseHandler(GirlGuideTaskResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    GirlGuideTaskResponse girlGuideTaskResponse = (GirlGuideTaskResponse) response;
                    if (girlGuideTaskResponse.getData() != null) {

                        bindGuideTask(girlGuideTaskResponse.getData());
                    } else {
                        bindGuideTask((GirlGuideTaskResponse.GirlGuideTask) null);
                    }
                } else {
                    bindGuideTask((GirlGuideTaskResponse.GirlGuideTask) null);
                }
            }
            @Override
            public void onFailure(Throwable error) {
                bindGuideTask((GirlGuideTaskResponse.GirlGuideTask) null);
            }
        });
    }

    private void requestSkills() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // Only a result of 1 with data reaches bindSkills with skills; a result other than 1 or a
        // failure passes null, which ends the refresh.
        ApiClient.post(UrlConfig.getApiUrl("/u/skill/get"), new RequestParams(params), new JsonResponseHandler(SkillResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    SkillResponse skillResponse = (SkillResponse) response;
                    if (skillResponse.getData() != null) {
                        bindSkills(skillResponse.getData());
                    }
                } else {
                    bindSkills((List<Skill>) null);
                }
            }
            @Override
            public void onFailure(Throwable error) {
                bindSkills((List<Skill>) null);
            }
        });
    }

    private void requestMatchList() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // Parameters go as strings, so the selected id 0 before skills load is sent as "0".
        params.put("sid", selectedSkillId + "");
        params.put("page", page + "");
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/skill"), new RequestParams(params), new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                dataLoaded = true;
                if (response.getResult() == 1) {
                    NewLikeResponse newLikeResponse = (NewLikeResponse) response;
                    if (newLikeResponse.getData() != null) {
                        bindMatchData(newLikeResponse.getData());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                    // Page 1 is never lowered, so a rejected refresh still asks for page 1 next
                    // time.
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dataLoaded = true;
                // getString needs the fragment to be attached, so the toast is skipped once it is
                // not.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    // A failed load-more takes back the page raised in onLoadMore, e.g. page 3
                    // returns to 2.
                    refreshLayout.finishLoadMore(false);
                    page--;
                }
            }
        });

    }

    /**
     * An empty or null skill list only ends the refresh, and the previous selection and strips are
     * kept.
     * A non-empty list always resets the selection to its first skill in both strips and loads its
     * matches.
     */
    private void bindSkills(List<Skill> skills) {
        if (skills != null && skills.size() > 0) {
            selectedSkillId = skills.get(0).getSid();
            topSkillAdapter.setSkills(skills);
            topSkillAdapter.setSelectedId(selectedSkillId);
            topSkillAdapter.notifyDataSetChanged();

            bottomSkillAdapter.setSkills(skills);
            bottomSkillAdapter.setSelectedId(selectedSkillId);
            bottomSkillAdapter.notifyDataSetChanged();

            // The matches of the first skill follow, as in the boy page; their answer ends the
            // refresh.
            requestMatchList();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private void bindGuideTask(final GirlGuideTaskResponse.GirlGuideTask task) {
        // The answer can come after the screen was left and its activity let go.
        if (activityRef.get() == null) {
            return;
        }
        // Three URLs are needed, one per step, since each completed step opens its own.
        if (task == null || task.getUrl() == null || task.getUrl().size() < 3) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);

            // 任务完成的一步骤数
            final int step = task.getStep();

            for (int i = 0; i < guideIcons.length; i++) {
                if (i < step) {
                    if (i - 1 >= 0) {
                        guideLines[i-1].setBackgroundColor(activityRef.get().getResources().getColor(R.color.color_e79e46));
                    }

                    guideIcons[i].setBackgroundResource(R.drawable.girl_new_guide_ok);
                    guideIcons[i].setTextColor(activityRef.get().getResources().getColor(R.color.color_e79e46));

                    guideTitles[i].setTextColor(activityRef.get().getResources().getColor(R.color.color_ffe747));
                    guideDescs[i].setTextColor(activityRef.get().getResources().getColor(R.color.color_ffecbc));
                } else {
                    if (i - 1 >= 0) {
                        guideLines[i-1].setBackgroundColor(activityRef.get().getResources().getColor(R.color.white));
                    }
                    guideIcons[i].setBackgroundResource(R.drawable.girl_new_guide_none);
                    guideIcons[i].setTextColor(activityRef.get().getResources().getColor(R.color.color_6cace7));

                    guideTitles[i].setTextColor(activityRef.get().getResources().getColor(R.color.white));
                    guideDescs[i].setTextColor(activityRef.get().getResources().getColor(R.color.white));
                }

                // 点击事件，赋予index,step值
                final int index = i;
                guideIcons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on steps not yet completed do nothing.
                        if (index < step) {
                            // 前几个已完成的任务
                            // 跳到H5的完成页面
                            Intent intent = new Intent(activityRef.get(), H5WebViewActivity.class);
                            intent.putExtra("hall_master_data", task.getUrl().get(index));
                            activityRef.get().startActivity(intent);
                        }

                    }
                });
            }
        }
        // Asks the list for a new layout pass, as showing or hiding the guide changes the header's
        // height.
        mainList.invalidateItemDecorations();
    }

    private void bindMatchData(NewLikeResponse.NewLikeData data) {
        // A first page replaces the list, so a refresh or new skill starts empty before the answer
        // is added.
        if (page == 1) {
            items.clear();
        }
        // An empty page marks the end of the data, so further load-more stops until a later page
        // with items calls resetNoMoreData.
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.resetNoMoreData();
            items.addAll(data.getList());
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // The insert position is offset by one, matching the single header view added in
                // initTopView; e.g. 20 items after adding 10 notify from position 11 for 10 items.
                adapter.notifyItemRangeInserted(items.size() - data.getList().size() + 1, data.getList().size());
            }
        }

        // A first page also jumps back to the top and hides the pinned skill strip.
        if (page == 1) {
            scrollToTop3();
        }
    }

    @Override
    public void lazyLoad() {


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the base class's visible flag and its visibility hooks in step when the fragment
        // is shown or hidden.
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
        // NewLikeCacheManager is a shared singleton; its release runs on every stop of this
        // screen.
        NewLikeCacheManager.getInstance().release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the match entry registers this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.new_like_top_match_layout:
                // 立即匹配，点击事件
                LiveStreamManager.getInstance().openMatchPage();
                break;
        }
    }

    @Override
    public void scrollToTop() {
        // mainList is null until the view is created, so a call made before then does nothing.
        if (mainList != null) {
            scrollToTop3();
            // autoRefresh starts the refresh listener set in initViews, which reloads page 1.
            refreshLayout.autoRefresh();
        }
    }
}
