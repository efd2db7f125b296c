/*
 * Home screen that holds three HomeBaseFragment pages (follow, featured and nearby) in a ViewPager
 * with a MagicIndicator title bar, plus a rank button and an open-live button. Pager selection
 * events go through selectPage. selectPage shows the open-live button only on page 1 for users
 * whose sex is 2, records currentIndex, and sends a logged-out user on page 0 to login with
 * request code 10003. The fragments list is filled in initView before initRankAndLiveButton sets
 * the pager adapter on it. The same list serves refreshCurrentPage, which scrolls the current page
 * to its top.
 */
package com.zenroro.club.sv.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;
import com.zenroro.club.sv.room.anchor.AnchorLiveLauncher;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 直播首页
 */

public class LiveHomeFragment extends BaseFragment implements View.OnClickListener {

    private View rankView;
    private ImageView openLiveImg;
    private ViewPager viewPager;

    private WeakReference<Activity> activityRef;

    /**
     * The index of each fragment is its pager position and matches the order of the titles.
     */
    private ArrayList<HomeBaseFragment> fragments = new ArrayList<>();

    private LiveHomeFragmentPagerAdapter pagerAdapter;

    /**
     * Starts at -1, so the first selectPage(1) is not skipped as a repeat.
     */
    private int currentIndex = -1;

    public static LiveHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveHomeFragment fragment = new LiveHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_home, container, false);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<Activity>(getActivity());
        initView(view);
        initRankAndLiveButton(view);
        lazyLoad();
        // Runs after the adapter is set, so the pager opens on the featured page.
        selectPage(1);
    }

    private void initView(View view){
        // Same order as the fragments added below.
        titles = new String[]{"关注", "精选", "附近"};
        viewPager = (ViewPager) view.findViewById(R.id.home_content_viewpager);
        //关注
        fragments.add(LiveFollowFragment.newInstance());
        //精选
        fragments.add(LiveHallFragment.newInstance());
        //附近
        fragments.add(LiveNearbyFragment.newInstance());
        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.home_top_title_layout);
        initIndicator(viewPager, magicIndicator, 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change goes through selectPage, so the button visibility,
                // currentIndex and the login check stay in step with the pager.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initRankAndLiveButton(View view){
        activityRef = new WeakReference<Activity>(getActivity());
        rankView = view.findViewById(R.id.home_top_rank);
        pagerAdapter = new LiveHomeFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        openLiveImg = (ImageView) view.findViewById(R.id.home_open_live_img);
        // The open-live button is shown only to women (getSex() holds the sex, 2 female).
        if (UserState.getInstance().getSex() == 2) {
            openLiveImg.setVisibility(View.VISIBLE);
        }else{
            openLiveImg.setVisibility(View.GONE);
        }
        bindClickListeners();
    }

    private void bindClickListeners(){
        rankView.setOnClickListener(this);
        openLiveImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_top_rank:
                startActivity(new Intent(activityRef.get(), NewRankingListActivity.class));
                break;
            case R.id.home_open_live_img:
                // Ignores a fast second tap, so the open-live check does not start twice.
                if(!DoubleUtils.isFastDoubleClick()){
                    AnchorLiveLauncher.checkAnchorAndOpen(new WeakReference<>(activityRef.get()));
                }
                break;
        }
    }

    public void selectPage(int position) {
        // Re-selecting the current page does nothing, so the login screen is not opened twice for
        // the same selection.
        if (currentIndex == position) {
            return;
        }
        // Only these users have the button toggled; for everyone else it stays GONE from
        // initRankAndLiveButton.
        if (UserState.getInstance().getSex() == 2) {
            if (position != 1) {//只有精选页才显示开播按钮
                openLiveImg.setVisibility(View.GONE);
            } else {
                openLiveImg.setVisibility(View.VISIBLE);
            }
        }
        viewPager.setCurrentItem(position);
        currentIndex = position;
        // onActivityResult below checks for the same request code 10003.
        if(currentIndex == 0 && !UserState.getInstance().isLoggedIn()){
            Intent intent = new Intent(activityRef.get(), LoginActivity.class);
            activityRef.get().startActivityForResult(intent, 10003);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the pager moves to page 1, which goes through selectPage. Any
        // other result leaves it on page 0.
        if(requestCode == 10003){
            if(resultCode == Activity.RESULT_OK){
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshCurrentPage(){
        // The range check covers -1 before the first selection and any index outside the three
        // pages.
        if(currentIndex >= 0 && currentIndex < fragments.size()) {
            HomeBaseFragment fragment = fragments.get(currentIndex);
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
    }

    /**
     * Serves the same fragment instances from the fragments list, so scrollToTop in
     * refreshCurrentPage acts on the page the pager shows.
     */
    public class LiveHomeFragmentPagerAdapter extends FragmentPagerAdapter {


        public LiveHomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * super is not called, so a page leaving the offscreen range is not detached and keeps its
         * view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面
        }

    }

}
