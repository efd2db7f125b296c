package com.zenroro.club.sv.live.fragment;

import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderScrollable;

/**
 * 社区基类Fragment
 */
public abstract class HomeBaseCommunityFragment extends HomeBaseFragment implements HeaderScrollable.ScrollableContainer {
}
