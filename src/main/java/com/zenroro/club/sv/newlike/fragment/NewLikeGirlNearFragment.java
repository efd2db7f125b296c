/*
 * Shows a paged recommend list in a RecyclerView inside a SmartRefreshLayout, where pulling down
 * reloads page 1 and loading more asks for the next page. Both gestures set page and isRefreshing
 * and then call loadData, which posts auth parameters with sid and page to the match skill
 * endpoint. The response goes to handleData, which clears or appends to visitables, the list the
 * adapter renders in place, and tells the adapter which rows changed. The first load comes from
 * autoRefresh at the end of initViews, and scrollToTop also starts a fresh refresh. onStop resets
 * the shared NewLikeCacheManager.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendBanner;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.newlike.cache.NewLikeCacheManager;
import com.zenroro.club.sv.newlike.holder.NewLikeBannerHolder;
import com.zenroro.club.sv.newlike.holder.NewLikeRecommendHolder;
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

/**
 * 推荐列表，支持下拉刷新与加载更多
 */
public class NewLikeGirlNearFragment extends HomeBaseFragment {
  private WeakReference<Activity> activityRef;
  private SmartRefreshLayout refreshLayout;

  /**
   * Tells the response handlers whether to finish the refresh header or the load-more footer; set
   * by whichever listener started the load.
   */
  private boolean isRefreshing;
  private int type = 1;
  /**
   * One-based page sent to the server; 1 means the list is replaced, any higher value means rows
   * are appended.
   */
  private int page = 1;

  private RecyclerView recyclerView = null;
  private RecyclerViewMainAdapter adapter = null;

  /**
   * Backing list handed to the adapter; handleData mutates it in place and then notifies the
   * adapter.
   */
  private List<Visitable> visitables = new ArrayList<>();

  public NewLikeGirlNearFragment() {

  }

  public static NewLikeGirlNearFragment newInstance(int type) {
    Bundle args = new Bundle();
    args.putInt("type", type);
    NewLikeGirlNearFragment fragment = new NewLikeGirlNearFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_new_like_near, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activityRef = new WeakReference<>(getActivity());
    if (getArguments() != null)
      type = getArguments().getInt("type");
    initViews(view);
    // Set before lazyLoad so the base class sees the view as ready.
    viewCreated = true;
    lazyLoad();
  }

  private void initViews(View view) {
    refreshLayout = view.findViewById(R.id.smart_refresh_layout);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down always restarts from page 1, which makes handleData clear the old rows.
        page = 1;
        isRefreshing = true;
        loadData();
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is increased before the request and is lowered again if the request fails,
        // so the next load more asks for that page again.
        page++;
        isRefreshing = false;
        loadData();
      }
    });

    recyclerView = (RecyclerView) view.findViewById(R.id.new_like_recommend_recycler_view);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
              @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the child at layout position 1, the second row, gets a 5dp top gap; for example, a
        // banner at 0 followed by items leaves the first item spaced from it.
        if (parent.getChildLayoutPosition(view) == 1) {
          outRect.top = ScreenUtil.dip2px(5);
        } else {
          outRect.top = ScreenUtil.dip2px(0);
        }
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef.get());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    // View types are the layout ids themselves, so type() and onCreateViewHolder must agree on the
    // same two layouts.
    ListTypeFactory listTypeFactory = new ListTypeFactory() {
      @Override
      public int type(Visitable visitable) {
        if (visitable instanceof RecommendBanner) {//如果是banner
          return R.layout.new_like_top_banner_layout;
        } else if (visitable instanceof RecommendItem) {//如果是列表数据
          RecommendItem item = (RecommendItem) visitable;
          // A RecommendItem whose type string is "banner" uses the banner layout; a null type or
          // any other value falls through to the item layout.
          if (item.getType() != null && item.getType().equals("banner")) {
            return R.layout.new_like_top_banner_layout;
          } else {
            return R.layout.new_like_recommend_item_layout;
          }
        } else {
          return R.layout.new_like_recommend_item_layout;
        }
      }

      @Override
      public BetterViewHolder onCreateViewHolder(View itemView, int viewType) {
        switch (viewType) {
          case R.layout.new_like_top_banner_layout:
            return new NewLikeBannerHolder(itemView);
          case R.layout.new_like_recommend_item_layout:
            return new NewLikeRecommendHolder(itemView, this);
          default:
            break;
        }
        // type() only yields the two layouts above, so this null return is reached only by another
        // view type id.
        return null;
      }
    };
    // Built on the visitables list itself, not a copy, so later changes to it show after a notify
    // call.
    adapter = new RecyclerViewMainAdapter(listTypeFactory, visitables);
    recyclerView.setAdapter(adapter);
    // Runs after the adapter is set because it fires the refresh listener, whose response ends in
    // adapter notify calls.
    refreshLayout.autoRefresh();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  private void loadData() {
    // The auth parameters from CommonUtils get sid fixed at "100" and the current page as a
    // decimal string.
    HashMap<String, String> params = CommonUtils.getAuthParams();
    params.put("sid", "100");
    params.put("page", "" + page);
    ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/skill"), new RequestParams(params),
            new JsonResponseHandler(
            NewLikeResponse.class) {
              @Override
              public void onSuccess(HttpBaseResponse httpBaseResponse) {
                // Finishes the same gesture that started this request, even when the result is an
                // error.
                if (isRefreshing) {
                  refreshLayout.finishRefresh();
                } else {
                  refreshLayout.finishLoadMore();
                }
                // A result of 1 marks success; any other result shows the server message, leaves
                // the list as it was and takes back a load-more's page.
                if (httpBaseResponse.getResult() == 1) {
                  NewLikeResponse newLikeResponse = (NewLikeResponse) httpBaseResponse;
                  // A success with null data leaves the list and the no-more-data state as they
                  // were.
                  if (newLikeResponse.getData() != null) {
                    handleData(newLikeResponse.getData());
                  }
                } else {
                  CommonUtils.showToast(httpBaseResponse.getMsg());
                  if (page > 1) {
                    page--;
                  }
                }
              }

              @Override
              public void onFailure(Throwable throwable) {
                // getString needs the fragment attached to an activity, so the toast is skipped
                // once it is detached.
                if (isAdded()) {
                  CommonUtils.showToast(NewLikeGirlNearFragment.this.getString(R.string.fail_to_net));
                }
                if (isRefreshing) {
                  // Passing false marks the refresh as failed; page stays 1 because only load more
                  // moved it.
                  refreshLayout.finishRefresh(false);
                } else {
                  refreshLayout.finishLoadMore(false);
                  page--;
                }
              }
            });
  }

  private void handleData(com.zenroro.club.sv.bean.http.NewLikeResponse.NewLikeData newLikeData) {
    // Page 1 drops the old rows first, so a refresh shows only the new response.
    if (page == 1) {
      visitables.clear();
    }
    if (newLikeData != null && newLikeData.getList() != null && newLikeData.getList().size() > 0) {
      // Re-enables load more after an earlier page reported the end of the list.
      refreshLayout.resetNoMoreData();
      visitables.addAll(newLikeData.getList());
      if (page == 1) {
        adapter.notifyDataSetChanged();
      } else {
        // The inserted range begins where the new rows begin. For example, 20 old rows and 10 new
        // ones give size 30, so rows 30 - 10 = 20 to 29 are reported as inserted.
        adapter.notifyItemRangeInserted(visitables.size() - newLikeData.getList().size(), newLikeData.getList().size());
      }
    } else {
      // An empty or missing list marks the end; the full notify also covers a page 1 that was just
      // cleared and got no rows.
      refreshLayout.finishLoadMoreWithNoMoreData();
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Keeps visible in step with show and hide, and calls the matching visible or invisible
    // hook.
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
    // Clears the shared cache singleton on every stop, including when the app goes to the
    // background.
    NewLikeCacheManager.getInstance().reset();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void lazyLoad() {

  }

  @Override
  public void scrollToTop() {
    // recyclerView is set after refreshLayout in initViews, so a non-null value means both views
    // exist; autoRefresh then reloads page 1 through the refresh listener instead of only
    // scrolling.
    if (recyclerView != null) {
      refreshLayout.autoRefresh();
    }
  }

}
