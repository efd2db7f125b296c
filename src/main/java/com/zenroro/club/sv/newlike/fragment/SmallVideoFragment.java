/*
 * Hosts a ViewPager with a single tab holding a VideoShowFragment, with its title shown by the
 * indicator set up through the base class. selectPage records which page is current. When page 0
 * is chosen and no one is logged in, it starts LoginActivity on the hosting activity for a result,
 * with request code 10003. scrollToTop passes the call on to the current child fragment.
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

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SmallVideoFragment extends HomeBaseFragment implements View.OnClickListener {

    private ViewPager viewPager;

    private WeakReference<Activity> activityRef;

    private ArrayList<HomeBaseFragment> fragments = new ArrayList<>();
    /**
     * -1 means no page has been chosen yet, so the first selectPage(0) from onViewCreated is not
     * skipped.
     */
    private int currentPosition = -1;

    public static SmallVideoFragment newInstance() {
        Bundle args = new Bundle();
        SmallVideoFragment fragment = new SmallVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_small_video, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        initViews(view);
        lazyLoad();
        selectPage(0);
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.home_content_viewpager);
        viewPager.setOffscreenPageLimit(1);

        titles = new String[]{"小视频"};

        // The list outlives the view, so without this check a recreated view would add a second
        // VideoShowFragment.
        if (fragments.isEmpty()) {
            fragments.add(VideoShowFragment.newInstance());
        }
        MagicIndicator newtabIndicator = (MagicIndicator) view.findViewById(R.id.home_top_title_layout);
        initIndicator(viewPager, newtabIndicator, 0);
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
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    public void selectPage(int position) {
        // Choosing the page that is already current does nothing, so the login screen is not
        // opened again.
        if (currentPosition == position) {
            return;
        }
        viewPager.setCurrentItem(position);
        currentPosition = position;
        // Only the first page requires a login.
        if (position == 0 && !UserState.getInstance().isLoggedIn()) {//如果没有登陆 跳到登陆界面
            Intent intent = new Intent(activityRef.get(), LoginActivity.class);
            activityRef.get().startActivityForResult(intent, 10003);

        }
    }

    @Override
    public void scrollToTop() {
        // Guards the -1 start value and any position that has no matching fragment.
        if (currentPosition >= 0 && currentPosition < fragments.size()) {
            HomeBaseFragment fragment = fragments.get(currentPosition);
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void lazyLoad() {

    }



}
