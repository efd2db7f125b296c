package com.zenroro.club.sv.my.view;

import android.support.v4.app.Fragment;

/**
 * A list page under a shared header: it reports its scrolling to the holder and can be scrolled
 * to line up with the header.
 */
public abstract class ScrollTabHolderFragment extends Fragment {

    /**
     * This page's index, the value the holder's onScroll takes as position.
     */
    protected int position;
    protected ScrollTabHolder scrollTabHolder;

    public abstract void scrollToHeader(int y, int headerHeight);
}
