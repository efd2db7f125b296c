package com.zenroro.club.sv.live.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.club.sv.base.ui.view.RollHeaderBannerView;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendBanner;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;

/**
 * The banner row of the hall list: a rolling banner whose taps go through JumpRouter; hidden when
 * the row has no banners.
 */
public class LiveBannerHolder extends BetterViewHolder {
    private RollHeaderBannerView bannerView;

    public LiveBannerHolder(View itemView) {
        super(itemView, null);
        ViewGroup root = (ViewGroup) itemView;
        // Uses the banner view already in the layout. With several, the last one wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof RollHeaderBannerView) {
                bannerView = (RollHeaderBannerView) root.getChildAt(i);
            }
        }
        // Without one, a banner 100dp high is added at the end of the row.
        if (bannerView == null) {
            bannerView = new RollHeaderBannerView(itemView.getContext());
            root.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(100)));
        }
        bannerView.setOnHeaderViewClickListener(new RollHeaderBannerView.OnHeaderViewClickListener() {
            @Override
            public void onHeaderClick(Banner banner, int pos) {
                // The router gets the view's context only through a weak reference.
                JumpRouter.handleBanner(new WeakReference<Context>(bannerView.getContext()), banner, pos);
            }
        });
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        RecommendBanner banner = (RecommendBanner) visitable;
        // A null or empty list hides the banner view. The row itself stays in the list.
        if (banner.getHome() == null || banner.getHome().isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        // Shown again here, since a reused row may have been hidden.
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setSource(banner.getHome());
    }
}
