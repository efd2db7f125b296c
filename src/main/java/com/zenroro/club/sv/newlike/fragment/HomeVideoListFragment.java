/*
 * Hosts a one-page ViewPager holding a video list fragment and opens the login screen whenever
 * page 0 becomes selected while no user is logged in. onViewCreated holds the activity weakly,
 * builds the pager and adapter, runs the empty initData, and then selects page 0. selectPage
 * serves both that first call and the pager's page-change listener, and the currentPosition guard
 * skips a page that is already selected. This fragment's visibility changes reach the child page
 * as onHiddenChanged calls rather than as lifecycle calls.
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
import com.zenroro.club.sv.newlike.adapter.HomeFragmentPagerAdapter;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeVideoListFragment extends HomeBaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private WeakReference<Activity> activityRef;
    private ArrayList<HomeBaseFragment> fragments = new ArrayList<>();
    /**
     * Starts at -1 so the first selectPage(0) is never skipped. It keeps its value across view
     * recreation.
     */
    private int currentPosition = -1;

    public static HomeVideoListFragment newInstance() {
        Bundle args = new Bundle();
        HomeVideoListFragment fragment = new HomeVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_video_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());

        initViewPager(view);
        initData();
        selectPage(0);
    }

    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.home_content_viewpager);
        viewPager.setOffscreenPageLimit(1);

        // The list outlives the view, so a rebuilt view reuses its page. The 0, null and 0
        // arguments are passed to newInstance as given.
        if (fragments.isEmpty()) {
            fragments.add(VideoShowListFragment.newInstance(0, null, 0));
        }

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

        // Only page 0 has a rule. Since the activity starts LoginActivity, request code 10003 is
        // delivered to the activity's onActivityResult.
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
    protected void onInvisible() {
        super.onInvisible();
        if (fragments.size() > 0) {
            // Reports the first page as hidden when this fragment turns invisible, and onVisible
            // reports it as shown again.
            fragments.get(0).onHiddenChanged(true);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (fragments.size() > 0) {
            fragments.get(0).onHiddenChanged(false);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void scrollToTop() {

    }
}
