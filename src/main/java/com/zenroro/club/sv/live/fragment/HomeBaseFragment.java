/*
 * Base for home tab pages; each page must implement scrollToTop.
 */
package com.zenroro.club.sv.live.fragment;

import com.zenroro.club.sv.base.ui.view.BaseFragment;

public abstract class HomeBaseFragment extends BaseFragment {
    public abstract void scrollToTop();
}
