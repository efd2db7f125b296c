package com.zenroro.club.sv.my.view;

/**
 * What an ObservableScrollView reports; each listener overrides what it needs.
 */
public abstract class OnScrollChangedListener {

    /** The vertical scroll position moved from oldTop to top. */
    public void onScrollChanged(int top, int oldTop) {
    }

    /** Scrolling began, by finger or by fling. */
    public void onScrollStart() {
    }

    /** Scrolling came to rest. */
    public void onScrollStop() {
    }

    /** False while scrolling, true once it has stopped: whether floating bars may show. */
    public void onScrollStateChanged(boolean isShow) {
    }

    /**
     * Empty by default. ObservableScrollView never calls it; the other methods here are the ones
     * it calls.
     */
    public void couponOnClick(boolean flag) {
    }
}
