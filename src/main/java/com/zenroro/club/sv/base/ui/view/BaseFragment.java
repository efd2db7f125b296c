package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.mi.xiong.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView;

/**
 * Root of the app's fragments. A page loads lazily: subclasses set viewCreated once their views
 * are bound, visible follows what the user sees (the pager's hint here, show and hide in the
 * subclasses), and lazyLoad runs when the page turns visible.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean viewCreated;
    protected boolean visible;
    /**
     * Titles of the pages under the strip that initIndicator builds, one per page.
     */
    protected String[] titles;

    /**
     * The pager calls this as pages turn, and it can come before the view exists, so lazyLoad
     * implementations check viewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
            // Each return to view calls lazyLoad again; the subclass decides whether to reload.
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * Loads the page's data; subclasses check viewCreated and visible first.
     */
    public void lazyLoad() {
    }

    /**
     * Fills the page once its views are bound.
     */
    public void initData() {
    }

    /**
     * Reloads what the page shows, when its host asks for it.
     */
    public void refreshData() {
    }

    /**
     * Builds the title strip over viewPager from titles; tapping a title turns to its page.
     */
    protected void initIndicator(final ViewPager viewPager, MagicIndicator magicIndicator, int selectPosition) {
        // Turns the underline's dp sizes below into pixels.
        final float density = getResources().getDisplayMetrics().density;
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null titles give an empty strip.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBoldNormalTransitionPagerTitleView titleView = new ScaleBoldNormalTransitionPagerTitleView(context);
                // Titles are 19sp when selected and shrink to 14/19 of that, 14sp, when not.
                titleView.setMinScale(14f / 19f);
                titleView.setText(titles[index]);
                titleView.setTextSize(19);
                titleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
                titleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the title's own page, captured per title view.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 9dp width rather than the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(3.5f * density);
                indicator.setLineWidth(9 * density);
                // A radius at least half the 3.5dp height gives the line round ends.
                indicator.setRoundRadius(3.5f * density);
                // The line's two ends move on different curves as it slides between titles.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // A single page needs no underline.
                indicator.setColors(getCount() == 1 ? Color.TRANSPARENT : getResources().getColor(R.color.indicator_line_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding lets swipes in the pager move the strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // This only marks the title in the strip; the pager's own page is not changed here.
        magicIndicator.onPageSelected(selectPosition);
    }
}
