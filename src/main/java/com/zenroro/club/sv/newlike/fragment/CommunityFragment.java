/*
 * Runs the community tab of the home screen: a horizontal strip of top users loaded from the
 * server, a header above three child pages in a ViewPager with MagicIndicator titles, and a
 * publish button that opens the share popup. onViewCreated sets things up in a fixed order: the
 * activity reference, the top list, the pages and indicator, selection of page 0, then the first
 * top-user load. A red dot on the third title is raised by onSelectedFromHome and cleared when
 * that page reports loaded data; each change rebuilds the indicator's title views. Publishing from
 * the popup first asks the server for real-name status, then either opens the publish screen or
 * shows a dialog.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPager;
import com.zenroro.club.sv.bean.PageJumpModel;
import com.zenroro.club.sv.bean.http.CommunityTopResponse;
import com.zenroro.club.sv.bean.http.RealNameResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.gift.util.UiHandler;
import com.zenroro.club.sv.live.fragment.HomeBaseCommunityFragment;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;
import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.zenroro.club.sv.newlike.activity.SearchUserActivity;
import com.zenroro.club.sv.newlike.adapter.CommunityTopAdapter;
import com.zenroro.club.sv.newlike.dialog.HomeSharePopupWindow;
import com.zenroro.club.sv.sweetcircle.activity.SweetCirclePublicActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 *
 * 首页-社区
 */
public class CommunityFragment extends HomeBaseFragment implements View.OnClickListener {
    /**
     * Activity 弱引用
     */
	private WeakReference<Activity> activityRef;

    /**
     * 搜索
     */
	private View searchView;


    /**
     * 排名
     */
	private View rankView;

	/**
	 * Arguments are an empty Bundle; the fragment carries no parameters.
	 */
	public static CommunityFragment newInstance() {
		Bundle args = new Bundle();
		CommunityFragment fragment = new CommunityFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_community, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Taken before initTopViews, which reads it for the adapter and the layout manager.
        activityRef = new WeakReference<>(getActivity());
		viewCreated = true;
        initTopViews(view);
		initPages(view);
		// currentPage starts at -1, so this first call passes the guard in selectPage and records
		// 0.
		selectPage(0);
        // loaded is still false here, so this first result is applied at once rather than delayed.
        loadTopUsers();
	}

	private RecyclerView topList;
	private CommunityTopAdapter topAdapter;
    /**
     * Set after the first top-user response or network failure; from then on onResume reloads the
     * list and showTopUsers delays the update.
     */
    private boolean loaded;

    private void initTopViews(View view) {
        rankView = view.findViewById(R.id.home_top_rank);
        searchView = view.findViewById(R.id.home_top_search);
        rankView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        topList = (RecyclerView) view.findViewById(R.id.community_top_list);
        // Gives only the first item a left gap one itemWidth wide, shifting the start of the
        // strip; all other items get no offset.
        topList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0)
                    outRect.left = CommunityTopAdapter.itemWidth;
                else
                    outRect.left = 0;
            }
        });
        topAdapter = new CommunityTopAdapter(activityRef.get());
        topList.setFocusableInTouchMode(false);
        LinearLayoutManager llm = new LinearLayoutManager(activityRef.get());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        topList.setLayoutManager(llm);
        topList.setAdapter(topAdapter);
        // This button opens the share popup through onClick.
        view.findViewById(R.id.sweet_circle_public_btn).setOnClickListener(this);
    }

	private ViewPager viewPager;
	private HeaderViewPager headerPager;
	private MagicIndicator titleIndicator;
    private NewLikeHallFragment hallFragment;
    private VideoShowFragment videoShowFragment;
    private SweetCircleFragment sweetCircleFragment;

    /**
     * -1 means no page has been recorded yet; scrollToTop checks the range before using it.
     */
    private int currentPage = -1; // 当前页
	private List<HomeBaseCommunityFragment> communityPages = new ArrayList<>();
	private void initPages(View parent) {
        // Titles must stay in the same order as communityPages; index 2 is the sweet circle page
        // that the badge and the page listener test for.
        titles = new String[]{
                "推荐","小视频", "密友圈"
        };
		hallFragment = NewLikeHallFragment.newInstance();
        videoShowFragment = VideoShowFragment.newInstance();
        sweetCircleFragment = SweetCircleFragment.newInstance();
        // Once the sweet circle page has loaded data, the red dot on its title is removed.
        sweetCircleFragment.setListener(new SweetCircleFragment.OnDataLoadedListener() {
            @Override
            public void onDataLoaded() {
                hideSweetCircleBadge();
            }
        });
        communityPages.add(hallFragment);
        communityPages.add(videoShowFragment);
		communityPages.add(sweetCircleFragment);
		viewPager = (ViewPager) parent.findViewById(R.id.fragment_community_viewpager);
		viewPager.setAdapter(new CommunityPagerAdapter(getChildFragmentManager()));
		// ViewPager treats a limit below 1 as 1, so the pages next to the current one are still
		// kept.
		viewPager.setOffscreenPageLimit(0);
        headerPager = (HeaderViewPager) parent.findViewById(R.id.fragment_community_parent);
		// 给HeaderViewPager设置scrollableContainer.
		headerPager.setCurrentScrollableContainer(communityPages.get(0));
		// Points the header pager at whichever page is now selected, so header scrolling follows
		// that page's content.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
                headerPager.setCurrentScrollableContainer(communityPages.get(position));
			}
		});
		viewPager.setCurrentItem(0);
        titleIndicator = (MagicIndicator) parent.findViewById(R.id.home_top_title_layout);
		initIndicator(viewPager, titleIndicator, 0);
        // A second listener, run on the same selection, that handles the badge and records the
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only when the user opens the sweet circle page while its dot is showing does
                // that page run its pending refresh.
                if (i == 2 && badgeVisible && sweetCircleFragment != null) {
                    // 用户查看密友圈
                    sweetCircleFragment.refreshIfPending();
                }
                // The pager is already on i here, so this mainly records currentPage.
                selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
	}

    /**
     * Serves the fragments in communityPages and the strings in titles by position.
     */
    private class CommunityPagerAdapter extends FragmentPagerAdapter {

        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return communityPages.get(position);
        }

        @Override
        public int getCount() {
            return communityPages.size();
        }

        /**
         * Left empty, so a page that moves out of range keeps its fragment attached instead of
         * being detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

	@Override
	protected void initIndicator(final ViewPager viewPager, MagicIndicator magicIndicator, int selectPosition) {
		CommonNavigator navigator = new CommonNavigator(getActivity());
		navigator.setAdapter(new CommonNavigatorAdapter() {
			// Tab count follows titles, giving 0 before initPages has set them.
			@Override
			public int getCount() {
				return titles == null ? 0 : titles.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int position) {
				// Wraps each title so that a badge can be attached and moved as the tab is entered
				// or left.
				BadgePagerTitleView titleView = new BadgePagerTitleView(context) {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        super.onEnter(index, totalCount, enterPercent, leftToRight);
                        View badge = getBadgeView();
                        if (badge == null) {
                            return;
                        }
                        // enterPercent 0 gives Y 0 and X 4dp; enterPercent 1 gives Y 2dp and X 0,
                        // so a fully selected tab shows its dot 2dp lower with no sideways shift.
                        badge.setTranslationY(ScreenUtil.dip2px(2) * enterPercent);
                        badge.setTranslationX(ScreenUtil.dip2px(4) * (1 - enterPercent));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        super.onLeave(index, totalCount, leavePercent, leftToRight);
                        View badge = getBadgeView();
                        if (badge == null) {
                            return;
                        }
                        // The mirror of onEnter: leavePercent 0 gives Y 2dp and X 0, leavePercent
                        // 1 gives Y 0 and X 4dp, so the dot moves smoothly between the two rests.
                        badge.setTranslationY(ScreenUtil.dip2px(2) * (1 - leavePercent));
                        badge.setTranslationX(ScreenUtil.dip2px(4) * leavePercent);
                    }
                };
				ScaleBoldNormalTransitionPagerTitleView simplePagerTitleView = new ScaleBoldNormalTransitionPagerTitleView(context);
				simplePagerTitleView.setPadding(ScreenUtil.dip2px(5), 0, ScreenUtil.dip2px(5), 0);
				// Unselected titles shrink to 14/19 of the 19sp size; at a density of 3, for
				// example, that is 42 / 57 ≈ 0.737.
				simplePagerTitleView.setMinScale((float)ScreenUtil.dip2px(14) / (float)ScreenUtil.dip2px(19));
				simplePagerTitleView.setText(titles[position]);
				simplePagerTitleView.setTextSize(19);
				simplePagerTitleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
				simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Changing the item fires both page listeners, which update the header
						// container, the badge refresh and currentPage.
						viewPager.setCurrentItem(position);
					}
				});
				titleView.setInnerPagerTitleView(simplePagerTitleView);
                // The red dot is built only when the navigator creates the title views, so badge
                // changes take effect only after the navigator is rebuilt through
                // getNavigator().notifyDataSetChanged().
                if (position == 2 && badgeVisible) {
                    TextView badge = new TextView(activityRef.get());
                    badge.setWidth(ScreenUtil.dip2px(5));
                    badge.setHeight(ScreenUtil.dip2px(5));
                    badge.setBackgroundResource(R.drawable.shape_oval_red_bg);
                    titleView.setBadgeView(badge);
                    // Places the dot 3dp inside the right edge of the title text and level with
                    // its top.
                    titleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -ScreenUtil.dip2px(3)));
                    titleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                }
                // With auto-cancel off, selecting the tab does not remove the dot; only
                // hideSweetCircleBadge clears it.
                titleView.setAutoCancelBadge(false);
				return titleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(2);
				indicator.setLineHeight(ScreenUtil.dip2px(3.5f));
				indicator.setLineWidth(ScreenUtil.dip2px(9));
				indicator.setRoundRadius(ScreenUtil.dip2px(3.5f));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				// With a single title the line is made transparent, so no indicator is drawn; with
				// the three titles here the line color is used.
				if (getCount() == 1) {
				    indicator.setColors(getResources().getColor(R.color.transparent));
				} else {
                    indicator.setColors(getResources().getColor(R.color.indicator_line_color));
                }
				return indicator;
			}
		});
		magicIndicator.setNavigator(navigator);
		// Binding makes the indicator follow pager scrolls and selections; the next line sets the
		// starting tab without waiting for a scroll.
		ViewPagerHelper.bind(magicIndicator, viewPager);
		magicIndicator.onPageSelected(selectPosition);
	}

	public void selectPage(int position) {
        // Repeated calls for the page already recorded do nothing.
        if (currentPage == position) {
            return;
        }
        viewPager.setCurrentItem(position);
        currentPage = position;
	}

	private final static String COMMUNITY_URI = "/feed/users/comunity";

    /**
     * 加载Top用户
     */
    private void loadTopUsers() {
        // The request sends only the shared auth parameters.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl(COMMUNITY_URI), new RequestParams(params),
                new JsonResponseHandler(CommunityTopResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse base) {
                        // Only a result of 1 can fill the list; any other result, or a null data
                        // field, passes null to showTopUsers.
                        if (base.getResult() == 1) {
                            CommunityTopResponse r = (CommunityTopResponse) base;
                            if (r.getData() != null)
                                showTopUsers(r.getData());
                            else
                                showTopUsers(null);
                        } else {
                            showTopUsers(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                        // On network failure the list is left as it was, but loaded is set, so the
                        // next onResume retries the request.
                        loaded = true;
                    }
                });
    }

    /**
     * 显示Top用户
     */
    private void showTopUsers(final List<PageJumpModel> list) {
        // The first load is applied at once. Later reloads, from onResume or refreshData, are
        // applied after 1500 ms and only if the fragment is still resumed; otherwise the result is
        // dropped.
        if (loaded) {
            // By the time the 1500 ms delay ends the fragment may be paused, so the resumed check
            // runs again inside the Runnable.
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        topAdapter.setData(list);
                    }
                }
            }, 1500);
        } else {
            loaded = true;
            // Even the first result is skipped if the fragment is not resumed when it arrives; the
            // next onResume then loads again, because loaded is now true.
            if (isResumed()) {
                topAdapter.setData(list);
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first load finishes, so the request started in onViewCreated is not
        // sent twice.
        if (loaded) {
            loadTopUsers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topAdapter != null) {
            topAdapter.setPaused(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping is treated the same as becoming invisible, so the top list is paused.
        onInvisible();
    }

    /**
     * 暂停顶部用户列表
     */
    @Override
    protected void onInvisible() {
        if (topAdapter != null) {
            topAdapter.setPaused(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps visible in step with hide and show so that base-class logic and the top
        // list's paused state agree with what is on screen.
        if (hidden) {
            visible = false;
            onInvisible();
        } else {
            visible = true;
            onVisible();
        }
    }
    /**
     * Created on first use and kept, so later taps reuse the same popup and the activity it was
     * built with.
     */
    private HomeSharePopupWindow sharePopup;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_top_rank:
                startActivity(new Intent(activityRef.get(), NewRankingListActivity.class));
                break;
            case R.id.home_top_search:
                Intent intent = new Intent(activityRef.get(), SearchUserActivity.class);
                activityRef.get().startActivity(intent);
                break;

            case R.id.sweet_circle_public_btn:
                // Returns without showing the popup when JumpRouter reports the feature as
                // unavailable.
                if (!JumpRouter.checkFeatureAvailable(6)) {
                    return;
                }
                if (sharePopup == null) {
                    sharePopup = new HomeSharePopupWindow(activityRef.get(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup is closed before the real-name request starts.
                            sharePopup.dismiss();
                            onPublishClicked();
                        }
                    });
                }
                sharePopup.showBelowAnchor(view);
                break;
        }
    }

    @Override
    public void scrollToTop() {
        // Guards against -1 before any page is selected and against an index past the last page.
        if (currentPage >= 0 && currentPage < communityPages.size()) {
            HomeBaseFragment f = communityPages.get(currentPage);
            if (f != null) {
                f.scrollToTop();
            }
        }
    }

    @Override
    public void refreshData() {
        loadTopUsers();
    }

    /**
     * 发布按钮点击，请求实名认证信息
     */
    private void onPublishClicked() {
        // Drops a second tap that arrives within the fast-click window.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        requestRealNameVerify();
    }

    /**
     * Set while a real-name request is in flight so that overlapping taps send only one; both
     * onSuccess and onFailure reset it.
     */
    private boolean verifying = false;

    /**
     * 请求实名认证信息
     */
    private void requestRealNameVerify() {
        if (verifying) {
            return;
        }
        verifying = true;
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/account/verifyInfo_v2"), new RequestParams(params),
                new JsonResponseHandler(RealNameResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse base) {
                        // Result 1 with data opens the publish screen, and result 1 with no data
                        // prompts the user to verify. Result -3 shows a notice with one button.
                        // Any other result shows the server's message as a toast.
                        if (base.getResult() == 1) {
                            if (((RealNameResponse) base).getData() != null) {
                                Intent intent = new Intent(activityRef.get(), SweetCirclePublicActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // Started from the activity, not the fragment, so the activity's
                                // onActivityResult receives request code 102; SINGLE_TOP avoids
                                // stacking a second copy if one is already on top.
                                activityRef.get().startActivityForResult(intent, 102);
                            } else {
                                final CommonDialog dialog = new CommonDialog(activityRef.get());
                                // Back presses and outside taps cannot close the dialog; only its
                                // buttons can.
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.addTextContent("通过实名认证后，才可发布动态，快去认证吧~");
                                dialog.setPositiveButton("去认证", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(activityRef.get(), RealnameActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        } else if (base.getResult() == -3) {
                            final CommonDialog dialog = new CommonDialog(activityRef.get());
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.addTextContent("你的实名认证正在审核中，通过后即可发布动态。");
                            dialog.setPositiveButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            CommonUtils.showToast(base.getMsg());
                        }
                        verifying = false;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                        verifying = false;
                    }
                });
    }

    /**
     * 当密友圈有新数据时
     */
    private boolean badgeVisible;
    /**
     * Does nothing until the indicator exists, because it is created in onViewCreated. Rebuilding
     * the navigator adds the dot to the third title, and the sweet circle page is marked to
     * refresh when the user next opens it.
     */
    public void onSelectedFromHome() {
        if (titleIndicator != null) {
            badgeVisible = true;
            titleIndicator.getNavigator().notifyDataSetChanged();
            if (sweetCircleFragment != null) {
                sweetCircleFragment.markRefreshPending();
            }
        }
    }

    /**
     * 隐藏密友圈新数据
     */
    private void hideSweetCircleBadge() {
        // Skips rebuilding the navigator when no dot is showing.
        if (badgeVisible) {
            badgeVisible = false;
            if (titleIndicator != null) {
                titleIndicator.getNavigator().notifyDataSetChanged();
            }
        }
    }

    /**
     * Forwards to the sweet circle page, and is ignored before that page has been created in
     * initPages.
     */
    public void addDynamic(SweetCircleDynamic dynamic) {
        if (sweetCircleFragment != null) {
            sweetCircleFragment.addDynamic(dynamic);
        }
    }

    /**
     * Forwards a text change for the item at position to the sweet circle page, if it exists.
     */
    public void updateDynamic(int position, String text) {
        if (sweetCircleFragment != null) {
            sweetCircleFragment.updateItemText(position, text);
        }
    }
}
