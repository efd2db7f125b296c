/*
 * Hosts a one-page ViewPager holding a ranking list fragment under a MagicIndicator title bar, and
 * opens the login screen whenever page 0 becomes selected while no user is logged in.
 * onViewCreated holds the activity weakly, builds the pager, titles, indicator and adapter, runs
 * the empty initData, and then selects page 0. selectPage serves both that first call and the
 * pager's page-change listener, and currentPosition both guards against reselecting the same page
 * and tells scrollToTop which child to forward to.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.my.fragment.NewRankingListFragment;
import com.zenroro.club.sv.newlike.adapter.HomeFragmentPagerAdapter;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeRankFragment extends HomeBaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private WeakReference<Activity> activityRef;
    private ArrayList<HomeBaseFragment> fragments = new ArrayList<>();
    /**
     * Starts at -1 so the first selectPage(0) always runs. It survives view recreation along with
     * the fragment.
     */
    private int currentPosition = -1;

    public static HomeRankFragment newInstance() {
        Bundle args = new Bundle();
        HomeRankFragment fragment = new HomeRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_rank, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<Activity>(getActivity());

        initViewPager(view);
        initData();
        selectPage(0);
    }

    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.home_content_viewpager);
        viewPager.setOffscreenPageLimit(1);

        // Sets the inherited titles array to a single entry, matching the one page added below,
        // before initIndicator runs.
        titles = new String[]{"排行榜"};

        // The list outlives the view, so a rebuilt view does not add a duplicate page. The empty
        // string is passed to newInstance as given.
        if (fragments.isEmpty()) {
            fragments.add(NewRankingListFragment.newInstance(""));
        }

        MagicIndicator indicator = (MagicIndicator) view.findViewById(R.id.home_top_title_layout);
        // Set up before the adapter is attached; the 0 is passed as given to initIndicator.
        initIndicator(viewPager, indicator, 0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A new adapter on the child FragmentManager is built on each view creation, over the same
        // list.
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    public void selectPage(final int position) {
        if (currentPosition == position) {
            return;
        }

        viewPager.setCurrentItem(position);
        currentPosition = position;

        // Only page 0 has a rule. The activity starts LoginActivity, so request code 10003 returns
        // to the activity's onActivityResult, not to this fragment.
        switch (position) {
            case 0:
                // 跳转登录
                if (!UserState.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(activityRef.get(), LoginActivity.class);
                    activityRef.get().startActivityForResult(intent, 10003);
                    return;
                }
                break;
        }
    }

    @Override
    public void scrollToTop() {
        // Covers the -1 start value, before any page is selected, and any position past the list,
        // for example currentPosition 1 with one page.
        if (currentPosition >= 0 && currentPosition < fragments.size()) {
            HomeBaseFragment fragment = fragments.get(currentPosition);
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

}
