/*
 * Shows received and sent gifts as two pages of a ViewPager, with a sliding underline under the
 * two tab labels. Label clicks and swipes both lead into selectTab, which keeps currentTab, the
 * pager page and the label colours in step. onPageScrolled moves the underline by changing its
 * left margin. initIndicator sets indicatorWidth before any scroll can happen, so the margin
 * formula has the width it needs.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.settings.fragment.MyGetGiftFragment;
import com.zenroro.club.sv.settings.fragment.MySendGiftFragment;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼物
 */
public class MyGiftActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private RelativeLayout backLayout;
	private View indicatorView;
	private TextView getTab;
	private TextView sendTab;
	/**
	 * Starts at 0, the first page. Because selectTab returns early when the tab is unchanged, the
	 * initial label colours come from the layout, not from selectTab.
	 */
	private int currentTab = 0;
	private ViewPager viewPager;
	/**
	 * Page order is fixed here: index 0 is MyGetGiftFragment and index 1 is MySendGiftFragment,
	 * matching selectTab(0) and selectTab(1) in onClick.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private int indicatorWidth;
	public static int TAB_GET=1;
	public static int TAB_SEND=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift_layout);
		initViews();
		initIndicator();
		initListeners();
	}
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(getString(R.string.my_gift));
		indicatorView = findViewById(R.id.my_gift_line_view);
		getTab = (TextView) findViewById(R.id.my_gift_get);
		sendTab = (TextView) findViewById(R.id.my_gift_send);
		viewPager = (ViewPager)findViewById(R.id.my_gift_list_viewpager);
		MyGetGiftFragment myGetGiftFragment = new MyGetGiftFragment();
		MySendGiftFragment mySendGiftFragment = new MySendGiftFragment();
		fragments.add(myGetGiftFragment);
		fragments.add(mySendGiftFragment);
		viewPager.setAdapter(new GiftPagerAdapter2(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				selectTab(arg0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)indicatorView.getLayoutParams();
				// The margin centres the underline in its half of the screen, then shifts it by
				// half a screen per page. With screenWidth 1080 the width is 216, so page 0 gives
				// (1080-432)/4 = 162, halfway gives 162+270 = 432, and page 1 gives 162+540 = 702.
				localLayoutParams.leftMargin = ((int)((DisplayUtils.screenWidth-indicatorWidth*2)/4f + (position+positionOffset)*DisplayUtils.screenWidth/2.0f));
				indicatorView.setLayoutParams(localLayoutParams);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	private void initListeners() {
		getTab.setOnClickListener(this);
		sendTab.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	private void initIndicator() {
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)indicatorView.getLayoutParams();
		// One fifth of the screen width, kept in indicatorWidth for the margin formula in
		// onPageScrolled.
		localLayoutParams.width = ((int)(DisplayUtils.screenWidth/5.0f));
		indicatorWidth = localLayoutParams.width;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_gift_get:
			selectTab(0);
			break;
		case R.id.my_gift_send:
			selectTab(1);
			break;
		case R.id.top_back:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void selectTab(int tab) {
		// This also stops re-entry: a click calls setCurrentItem, the pager reports onPageSelected
		// with the same tab, and that second call returns here.
		if(currentTab == tab)
			return;
		currentTab = tab;
		viewPager.setCurrentItem(tab);
		if(currentTab == 0){
			getTab.setTextColor(getResources().getColor(R.color.black));
			sendTab.setTextColor(getResources().getColor(R.color.gray_99));
		}else if(currentTab == 1){
			sendTab.setTextColor(getResources().getColor(R.color.black));
			getTab.setTextColor(getResources().getColor(R.color.gray_99));
		}
	}
	
	class GiftPagerAdapter2 extends FragmentPagerAdapter {

		public GiftPagerAdapter2(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initViews rather than creating new ones.
			return fragments.get(position);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
	
	
}
