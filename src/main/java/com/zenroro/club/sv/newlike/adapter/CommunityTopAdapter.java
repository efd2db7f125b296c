/*
 * Backs a horizontal row of entry cards, each with a title, an icon and an optional tag, that
 * opens a route when tapped. setData replaces the cards and clears the paused flag. On bind, each
 * ViewHolder drops animation state left from its previous card. When a card has several tags, the
 * holder starts from a random tag and loops through them with a shrink-then-pulse animation that
 * swaps icon and tag midway through the shrink. The paused flag is shared by all holders and
 * checked whenever a loop restarts. Widths are chosen so four cards fill the screen.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.PageJumpModel;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CommunityTopAdapter extends RecyclerView.Adapter {
    /**
     * Screen width minus four 55dp gaps, split into eight; e.g. if screenWidth is 1080 and
     * dip2px(55) is 165, (1080 - 660) / 8 = 52.5, cast to 52. Computed once when the class loads.
     */
    public static final int itemWidth = (int)((DisplayUtils.screenWidth - ScreenUtil.dip2px(55) * 4) / 8f);
    /**
     * Width of one card: two itemWidth plus one 55dp gap, 2 * 52 + 165 = 269 in the example above,
     * so four cards take 1076 of 1080.
     */
    private static final int itemTotalWidth = itemWidth * 2 + ScreenUtil.dip2px(55);
    private Context context;
    private LayoutInflater inflater;
    private List<PageJumpModel> items;
    /**
     * Checked by cycleIcons each time a loop restarts, so setting it does not stop a running
     * animation. setData resets it to false.
     */
    private boolean paused;

    public CommunityTopAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is created on first use and then reused; a null argument leaves it empty, so
     * getItemCount returns 0.
     */
    public void setData(List<PageJumpModel> cards) {
        setPaused(false);
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        if (cards != null)
            items.addAll(cards);
        notifyDataSetChanged();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.community_top_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        viewHolder.defaultIcon = (SimpleDraweeView) root.findViewById(R.id.community_top_item_icon_default);
        viewHolder.icon = (SimpleDraweeView) root.findViewById(R.id.community_top_item_icon);
        viewHolder.titleView = (TextView) root.findViewById(R.id.community_top_item_title);
        viewHolder.tagView = (TextView) root.findViewById(R.id.community_top_item_tag);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The pulse dips to 0.82 and back; the shrink goes to 0 and back, so the icon vanishes at
         * its midpoint.
         */
        PropertyValuesHolder pulseScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.82f, 1f);
        PropertyValuesHolder pulseScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.82f, 1f);
        PropertyValuesHolder shrinkScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
        PropertyValuesHolder shrinkScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);

        SimpleDraweeView defaultIcon;
        SimpleDraweeView icon;
        TextView titleView;
        TextView tagView;
        ObjectAnimator pulseAnimator;
        ObjectAnimator shrinkAnimator;
        /**
         * Tags of the card bound now; iconIndex selects the tag being shown or about to be shown,
         * and the click handler uses it to pick a room id.
         */
        List<PageJumpModel.Tag> tags;
        int iconIndex;
        Runnable iconSwap;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Holders are reused, so the pending swap and both animators from the previous card are
         * dropped first. The pulse listeners are removed before cancelling because cancelling an
         * Android animator also fires onAnimationEnd, which would advance iconIndex and start a
         * new loop on the new card. Any exception is logged instead of thrown.
         */
        void bind(final PageJumpModel model, final int itemIndex) {
            try {
                icon.removeCallbacks(iconSwap);
                iconSwap = null;
                if (pulseAnimator != null) {
                    pulseAnimator.removeAllListeners();
                    if (pulseAnimator.isRunning()) {
                        pulseAnimator.cancel();
                    }
                    pulseAnimator = null;
                }
                if (shrinkAnimator != null) {
                    if (shrinkAnimator.isRunning()) {
                        shrinkAnimator.cancel();
                    }
                    shrinkAnimator = null;
                }
                titleView.setText(model.getTitle());
                iconIndex = 0;
                tags = model.getList();
                // A single tag is shown without animation; several start at a random index and
                // loop; no tags fall back to the card's own icon and tag. Example: three tags may
                // start at 2, then show 0, 1, 2 in turn.
                if (tags != null && tags.size() > 0) {
                    if (tags.size() > 1) {
                        iconIndex = new Random().nextInt(tags.size());
                        cycleIcons();
                    } else {
                        CommonUtils.loadFrescoImage(icon, tags.get(0).getIcon());
                        String tagText = tags.get(0).getTag();
                        if (!TextUtils.isEmpty(tagText)) {
                            tagView.setVisibility(View.VISIBLE);
                            tagView.setText(tagText);
                        } else {
                            tagView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    CommonUtils.loadFrescoImage(icon, model.getIcon());
                    if (!TextUtils.isEmpty(model.getTag())) {
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setText(model.getTag());
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                }
                // With exactly four cards the fourth is narrower by itemWidth: 269 - 52 = 217 in
                // the example above.
                if (getItemCount() == 4 && itemIndex == 3) {
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemTotalWidth - itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemView.setLayoutParams(p);
                } else {
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemTotalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemView.setLayoutParams(p);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For "live" cards the room id of the tag at iconIndex is routed as
                        // recommend_live, or null when there are no tags or the index is out of
                        // range; other cards route by their uri type and url.
                        if (model.getType() != null && model.getType().equals("live")) {
                            String roomId = null;
                            if (tags != null && tags.size() > iconIndex) {
                                roomId = tags.get(iconIndex).getRoomid();
                            }
                            JumpRouter.handleRoute(new WeakReference<Context>(context), "recommend_live", roomId);
                        } else {
                            JumpRouter.handleRoute(new WeakReference<Context>(context), model.getUri_type(), model.getUri_url());
                        }
                    }
                });
            } catch (Exception e) {
                AppLogger.getInstance().logError(e);
            }
        }

        /**
         * One step of the loop. The shrink runs 700 ms, and its end starts the pulse, which runs
         * 1200 ms and repeats twice for three plays. The pulse's end advances iconIndex, wrapping
         * to 0, and calls back here, so each icon stays about 700 + 3600 = 4300 ms. Both animators
         * are built once per bind and reused.
         */
        private void cycleIcons() {
            // While paused, a call cancels any running animator and returns without scheduling a
            // swap, so the loop stays stopped until the holder is bound again.
            if (paused) {
                if (pulseAnimator != null) {
                    if (pulseAnimator.isRunning()) {
                        pulseAnimator.cancel();
                    }
                }
                if (shrinkAnimator != null) {
                    if (shrinkAnimator.isRunning()) {
                        shrinkAnimator.cancel();
                    }
                }
                return;
            }
            if (pulseAnimator == null) {
                pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(icon, pulseScaleX, pulseScaleY).setDuration(1200l);
                pulseAnimator.setRepeatCount(2);
                pulseAnimator.setInterpolator(new LinearInterpolator());
                pulseAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (tags != null && ++iconIndex >= tags.size()) {
                            iconIndex = 0;
                        }
                        cycleIcons();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            if (shrinkAnimator == null) {
                shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(icon, shrinkScaleX, shrinkScaleY).setDuration(700l);
                shrinkAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (pulseAnimator != null) {
                            pulseAnimator.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            shrinkAnimator.start();
            final String tagText = tags.get(iconIndex).getTag();
            final String iconUrl = tags.get(iconIndex).getIcon();
            int nextIndex = iconIndex + 1;
            if (nextIndex >= tags.size()) {
                nextIndex = 0;
            }
            // defaultIcon is loaded ahead of time with the following tag's icon, wrapping from the
            // last tag to index 0.
            CommonUtils.loadFrescoImage(this.defaultIcon, tags.get(nextIndex).getIcon());
            iconSwap = new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(tagText)) {
                        tagView.setText(tagText);
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                    CommonUtils.loadFrescoImage(icon, iconUrl);
                }
            };
            // 350 ms is half the 700 ms shrink, when the icon's scale reaches 0, so the new icon
            // and tag appear as it grows back; the runnable is kept in iconSwap so the next bind
            // can remove it.
            icon.postDelayed(iconSwap, 350);
        }
    }
}
