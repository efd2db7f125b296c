package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenroro.club.sv.base.ui.view.RollHeaderBannerView;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.MyAds;
import com.zenroro.club.sv.common.banner.JumpRouter;

import java.lang.ref.WeakReference;

/**
 * The ads row of the "me" tab: its banners roll, a tap follows the banner's link; no ads, no row.
 */
public class MyAdLayout extends RollHeaderBannerView {

    public MyAdLayout(Context context) {
        this(context, null);
    }

    public MyAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every tap on a banner goes to the router, which receives the context only through a weak
        // reference.
        setOnHeaderViewClickListener(new OnHeaderViewClickListener() {
            @Override
            public void onHeaderClick(Banner banner, int type) {
                JumpRouter.handleBanner(new WeakReference<Context>(getContext()), banner, type);
            }
        });
    }

    public void setAds(MyAds ads) {
        // A null ads object, a null list or an empty list all hide the row.
        if (ads == null || ads.getList() == null || ads.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // A later call with ads shows the row again after an empty one hid it.
        setVisibility(VISIBLE);
        setSource(ads.getList());
    }
}
