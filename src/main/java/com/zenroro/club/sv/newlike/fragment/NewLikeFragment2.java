/*
 * Hosts a single-page ViewPager whose only page is a recommendation fragment chosen by the user's
 * sex. It also has top-bar buttons that open the ranking and user-search screens. selectPage
 * tracks the current page, prompts logged-out users to log in when page 0 is selected, and
 * refreshData forwards to that page.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;
import com.zenroro.club.sv.newlike.activity.SearchUserActivity;
import com.zenroro.club.sv.newlike.adapter.HomeFragmentPagerAdapter;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewLikeFragment2 extends HomeBaseFragment implements OnClickListener {
	private WeakReference<Activity> activityRef;
	private ArrayList<HomeBaseFragment> fragments; //fragment列表
	private View rankButton;
	private View searchButton;
	private ViewPager viewPager;
	
	public static NewLikeFragment2 newInstance() {
		Bundle bundle = new Bundle();
		NewLikeFragment2 fragment = new NewLikeFragment2();
		fragment.setArguments(bundle);
		return fragment;
	}
	
    public NewLikeFragment2(){
    	// The list is created once per instance, and the pager adapter reads from it.
    	fragments = new ArrayList<HomeBaseFragment>();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_like, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.activityRef = new WeakReference<Activity>(getActivity());
		
		initViewPager(view);
		initTopBar(view);
		
		initData();
		
		selectPage(0);
	}
	
	@Override
	public void initData() {
	}

	private void initViewPager(View view){
		viewPager = (ViewPager) view.findViewById(R.id.home_content_viewpager);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		// titles is inherited; it holds one entry because there is one page.
		titles = new String[]{""};
		
		// Sex value 2 selects the girl recommendation page; any other value selects the boy page.
		HomeBaseFragment fragment = UserState.getInstance().getSex() == 2 ? NewLikeGirlRecommendFragment.newInstance(1) :  NewLikeBoyRecommendFragment.newInstance(1);
		// A page is added only when the list is empty, so creating the view again does not add a
		// second page.
		if (fragments.isEmpty()) {
			fragments.add(fragment);
		}
		// Reset to -1 so that the selectPage(0) call at the end of onViewCreated is not skipped as
		// a repeat.
		currentPage = -1;
		
		MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.home_top_title_layout);
		initIndicator(viewPager,magicIndicator, 0);
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				selectPage(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
	}

	private void initTopBar(View view){
		rankButton = view.findViewById(R.id.home_top_rank);
		searchButton = view.findViewById(R.id.home_top_search);

		HomeFragmentPagerAdapter pageAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pageAdapter);

		bindClickListeners();
	}
		
	private void bindClickListeners() {
		rankButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}
	
	private int currentPage = -1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_top_rank:
			Intent intent = new Intent(activityRef.get(), NewRankingListActivity.class);
			activityRef.get().startActivity(intent);

			break;
		case R.id.home_top_search:
			Intent intent2 = new Intent(activityRef.get(), SearchUserActivity.class);
			activityRef.get().startActivity(intent2);

			break;
		}
	}
	
	public void selectPage(int index) {
		// Re-selecting the current page does nothing, so the login prompt does not open a second
		// time on the same selection.
		if(this.currentPage == index)
			return;

		this.viewPager.setCurrentItem(index);
		//当选择首页的时候如果没有登录就弹出登录页面
		if(index == 0 &&  !UserState.getInstance().isLoggedIn()){
			Intent intent = new Intent(activityRef.get(), LoginActivity.class);
			// The login screen is started for a result with request code 10003 from the hosting
			// activity.
			activityRef.get().startActivityForResult(intent, 10003);
		}

		this.currentPage = index;
	}
	
	@Override
	public void refreshData() {
		// Does nothing until a page has been selected, because currentPage stays -1 until then.
		if(currentPage >= 0 && currentPage < fragments.size()){
		  HomeBaseFragment currentFragment = fragments.get(currentPage);
		  if(currentFragment != null){
			 currentFragment.refreshData();
		  }
		}
	}
}
