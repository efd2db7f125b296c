package com.zenroro.club.sv.newlike.holder;

import android.content.Context;
import android.view.View;

import com.zenroro.club.sv.base.ui.view.RollHeaderBannerView;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendBanner;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Banner row of the recommend lists: the banners of a RecommendBanner, or the tabs of a
 * RecommendItem of type "banner", roll in one strip; a tap is handled by JumpRouter.
 */
public class NewLikeBannerHolder extends BetterViewHolder {
    private RollHeaderBannerView bannerView;

    public NewLikeBannerHolder(View view) {
        this(view, 0);
    }

    /**
     * round 1 draws the banners with rounded corners, as the two-column grid does.
     */
    public NewLikeBannerHolder(View view, int round) {
        // No type factory is given, since this row binds only banners.
        super(view, null);
        bannerView = (RollHeaderBannerView) view.findViewById(R.id.new_like_top_banner_view);
        // Only round 1 gives rounded corners; any other value gives square ones.
        bannerView.setRound(round == 1);
        bannerView.setOnHeaderViewClickListener(new RollHeaderBannerView.OnHeaderViewClickListener() {
            @Override
            public void onHeaderClick(Banner banner, int type) {
                JumpRouter.handleBanner(new WeakReference<Context>(itemView.getContext()), banner, type);
            }
        });
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        List<Banner> banners;
        // Any visitable other than a RecommendBanner is cast to RecommendItem, and the cast throws
        // for anything else.
        if (visitable instanceof RecommendBanner) {
            banners = ((RecommendBanner) visitable).getHome();
        } else {
            banners = ((RecommendItem) visitable).getTabs();
        }
        // A banner row without banners (a failed banner request) takes no room.
        bannerView.setDisPlay(banners != null && banners.size() > 0);
        // The source is set even when it is null or empty.
        bannerView.setSource(banners);
    }
}
