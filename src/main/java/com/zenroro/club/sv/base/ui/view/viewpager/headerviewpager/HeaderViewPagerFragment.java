package com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager;

import com.zenroro.club.sv.base.ui.view.BaseFragment;

/**
 * A page under a HeaderViewPager's header.
 */
public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderScrollable.ScrollableContainer {
}
