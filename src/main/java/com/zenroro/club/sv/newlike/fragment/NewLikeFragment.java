/*
 * Hosts a ViewPager of HomeBaseFragment pages under a MagicIndicator tab strip, with top buttons
 * that open the ranking list and user search screens. onViewCreated builds the page list, which
 * holds one recommend fragment chosen from getSex(), then wires the indicator and page listener,
 * attaches the adapter and finally selects page 0. selectPage records currentPosition, which
 * onHiddenChanged and refreshCurrentFragment use to reach the page on show. Selecting page 0 while
 * logged out starts the login screen for a result. The adapter reads the same fragments list this
 * class fills.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;
import com.zenroro.club.sv.newlike.activity.SearchUserActivity;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 缘分页容器，含排行榜与搜索入口
 */
public class NewLikeFragment extends BaseFragment implements View.OnClickListener {
  private MagicIndicator topTabsIndicator;
  private ViewPager contentViewPager;

  /**
   * Shared with the pager adapter, so its order is the page order and currentPosition indexes into
   * it.
   */
  private ArrayList<HomeBaseFragment> fragments = new ArrayList<>();
  private LiveHomeFragmentPagerAdapter fragmentPagerAdapter;

  private View rankingListBtn; //排行榜

  private View searchUserBtn; //搜索用户

  private WeakReference<Activity> activityRef;

  /**
   * Starts at -1 so that no page counts as selected and the first selectPage call is never skipped
   * by its equality guard.
   */
  private int currentPosition = -1;

  public NewLikeFragment() {
  }

  public static NewLikeFragment newInstance() {
    Bundle args = new Bundle();
    NewLikeFragment fragment = new NewLikeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_new_like, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Held so click handlers and selectPage can start activities from the host activity captured
    // here.
    activityRef = new WeakReference<>(getActivity());
    initViewPager(view);
    initTopViews(view);
    lazyLoad();
    // Runs after initTopViews has set the adapter, so page 0 exists when setCurrentItem is called.
    selectPage(0);
  }

  private void initViewPager(View view) {
    contentViewPager = view.findViewById(R.id.home_content_viewpager);
    contentViewPager.setOffscreenPageLimit(1);
    titles = new String[]{"\u7f18\u5206"};
    HomeBaseFragment fragment0;
    // A value of 2 picks the girl recommend page; any other value picks the boy page, both with
    // argument 1.
    int coins = UserState.getInstance().getSex();
    if (coins == 2) {
      fragment0 = NewLikeGirlRecommendFragment.newInstance(1);
    } else {
      fragment0 = NewLikeBoyRecommendFragment.newInstance(1);
    }

    // The list survives a rebuilt view, so a page added earlier is kept and the fragment0 made on
    // this pass is dropped.
    if (fragments.isEmpty()) {
      fragments.add(fragment0);
    }
    // Reset on each view build so the selectPage(0) in onViewCreated runs again rather than
    // returning on a stale position.
    currentPosition = -1;
    topTabsIndicator = view.findViewById(R.id.home_top_title_layout);
    initIndicator(contentViewPager, topTabsIndicator, 0);

    contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Swipes and tab taps both end here, so the position bookkeeping and login check are
        // shared with direct calls.
        selectPage(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void initTopViews(View view) {
    rankingListBtn = view.findViewById(R.id.home_top_rank);
    searchUserBtn = view.findViewById(R.id.home_top_search);

    // Child fragment manager is used because the pages are nested inside this fragment.
    fragmentPagerAdapter = new LiveHomeFragmentPagerAdapter(
            getChildFragmentManager(), fragments);
    contentViewPager.setAdapter(fragmentPagerAdapter);

    bindClickListeners();
  }

  private void bindClickListeners() {
    rankingListBtn.setOnClickListener(this);
    searchUserBtn.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.home_top_rank:
        Intent rankingIntent = new Intent(activityRef.get(), NewRankingListActivity.class);
        activityRef.get().startActivity(rankingIntent);
        break;
      case R.id.home_top_search:
        Intent searchIntent = new Intent(activityRef.get(), SearchUserActivity.class);
        activityRef.get().startActivity(searchIntent);
        break;
    }
  }

  public class LiveHomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<HomeBaseFragment> fragmentList = new ArrayList<>();

    LiveHomeFragmentPagerAdapter(FragmentManager fm, ArrayList<HomeBaseFragment> fragments) {
      super(fm);
      fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
      return fragmentList.get(position);
    }

    @Override
    public int getCount() {
      return fragmentList.size();
    }

    /**
     * Empty body skips the superclass detach, so a page that leaves the offscreen range stays
     * attached.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
  }

  public void selectPage(final int position) {
    // Reselecting the current page does nothing, so neither setCurrentItem nor the login prompt
    // repeats.
    if (currentPosition == position) {
      return;
    }
    contentViewPager.setCurrentItem(position);
    currentPosition = position;
    if (position == 0) {
      if (!UserState.getInstance().isLoggedIn()) {
        Intent intent = new Intent(activityRef.get(), LoginActivity.class);
        // Started for a result with request code 10003 on the host activity, not on this fragment.
        activityRef.get().startActivityForResult(intent, 10003);
      }
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The page on show learns that the tab was hidden or shown again.
    if (currentPosition >= 0 && currentPosition < fragments.size()) {
      fragments.get(currentPosition).onHiddenChanged(hidden);
    }
  }

  public void refreshCurrentFragment() {
    // The bounds check covers -1 before any page is selected and a position past the list end.
    if (currentPosition >= 0 && currentPosition < fragments.size()) {
      HomeBaseFragment fragment = fragments.get(currentPosition);
      if (fragment != null) {
        fragment.scrollToTop();
      }
    }
  }

  /**
   * Empty body, so the call in onViewCreated has no effect here.
   */
  @Override
  public void lazyLoad() {

  }
}
