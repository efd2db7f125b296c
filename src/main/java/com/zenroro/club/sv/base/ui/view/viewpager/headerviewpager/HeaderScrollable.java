package com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager;

import android.view.View;

/**
 * What a HeaderViewPager asks of the page it scrolls with.
 */
public class HeaderScrollable {

    /**
     * Each page hands out its own scroll view, so the pager asks the current page whether its
     * content has reached the top.
     */
    public interface ScrollableContainer {
        /**
         * The view that scrolls the page's content; the header only comes back once it is at
         * its top.
         */
        View getScrollableView();
    }
}
