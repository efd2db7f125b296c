/*
 * Renders a room's ranking. The first three entries get a larger layout with a badge image and
 * photo background for each place, and the rest get a compact row numbered from NO.4. getView
 * chooses the layout by position and reuses a recycled view only when its tag holds the matching
 * holder type. It then binds the avatar, nickname and its honor color, level badge, score, honor
 * badges and head effect from the RoomRank at that position. Both row kinds share loadAvatar,
 * setNicknameText and openRoomOrProfile. openRoomOrProfile runs when a row is tapped, and for
 * mystery users it shows a MysteryDialog instead of opening the profile. The constructor keeps the
 * given list and reads it on every call.
 */
package com.zenroro.club.sv.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.RoomRankHttpResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.room.mystery.MysteryDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

/**
 * 房间贡献榜
 */
public class RoomRankAdapter extends BaseAdapter {

    /**
     * Used for inflation, for resources and colors, for the honor badge ImageViews created on each
     * bind, and as the context for the dialog and navigation.
     */
    private Context context;
    /**
     * Ordered ranking where index 0 is first place. getView depends on this order for the place
     * badge and the NO. label.
     */
    private List<RoomRankHttpResponse.RoomRank> rankList;

    public RoomRankAdapter(List<RoomRankHttpResponse.RoomRank> rankList, Context context) {
        this.rankList = rankList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so the list must be non-null before the adapter
        // is attached.
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the ranking is reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The rank is final so the click listeners created below can capture it.
        final RoomRankHttpResponse.RoomRank rank = rankList.get(position);
        // Positions 0 to 2 use the top layout, and every later position uses the behind layout.
        // For example, position 5 is labelled NO.6.
        if (position <= 2) {
            TopViewHolder topViewHolder;
            // BaseAdapter reports one view type unless getViewTypeCount is overridden. The list
            // can therefore hand back a view built for either layout. The instanceof check reuses
            // it only when it is a top row; any other view leads to a new top row being inflated.
            if (convertView != null && convertView.getTag() instanceof TopViewHolder) {
                topViewHolder = (TopViewHolder) convertView.getTag();
            } else {
                topViewHolder = new TopViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_layout, null);
                topViewHolder.menuLayout = (RelativeLayout) convertView.findViewById(R.id.topmenu);
                topViewHolder.rankImage = (ImageView) convertView.findViewById(R.id.leftimgRanking);
                topViewHolder.couponImage = (SimpleDraweeView) convertView.findViewById(R.id.couponimg);
                topViewHolder.headEffect = (SimpleDraweeView) convertView.findViewById(R.id.user_head_effect);
                topViewHolder.nameText = (TextView) convertView.findViewById(R.id.usergouponname);
                topViewHolder.honorLayout = (LinearLayout) convertView.findViewById(R.id.user_honor_layout);
                topViewHolder.levelText = (TextView) convertView.findViewById(R.id.usergouponlevle);
                topViewHolder.couponNumber = (TextView) convertView.findViewById(R.id.usercouponnumber);
                topViewHolder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.userinfo_photo_layout);
                topViewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.usergouponvip);
                convertView.setTag(topViewHolder);
            }
            // The widths and heights below are raw pixel values, not dp. The params are written
            // back through setLayoutParams so the badge resizes. Each of the three places also
            // gets its own photo background.
            RelativeLayout.LayoutParams rankImgLayoutParams = (RelativeLayout.LayoutParams) topViewHolder.rankImage.getLayoutParams();
            if (position == 0) {
                topViewHolder.rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.rankingnb1));
                rankImgLayoutParams.width = 110;
                rankImgLayoutParams.height = 140;
                topViewHolder.rankImage.setLayoutParams(rankImgLayoutParams);
                topViewHolder.photoLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rankingnb1_bg));
            } else if (position == 1) {
                topViewHolder.rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.rankingnb2));
                rankImgLayoutParams.width = 100;
                rankImgLayoutParams.height = 130;
                topViewHolder.rankImage.setLayoutParams(rankImgLayoutParams);
                topViewHolder.photoLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rankingnb2_bg));
            } else if (position == 2) {
                topViewHolder.rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.rankingnb3));
                rankImgLayoutParams.width = 90;
                rankImgLayoutParams.height = 120;
                topViewHolder.rankImage.setLayoutParams(rankImgLayoutParams);
                topViewHolder.photoLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rankingnb3_bg));
            }
            // The listener is replaced on each bind so a recycled row opens the entry it now
            // shows, not the one it showed before.
            topViewHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRoomOrProfile(rank);
                }
            });
            loadAvatar(rank, topViewHolder.couponImage);
            setNicknameText(rank.getNickname(), topViewHolder.nameText);
            // With no honor or an empty color, the default text color is used. Otherwise the
            // string goes to Color.parseColor, which throws IllegalArgumentException on a value it
            // cannot parse. Setting a color in both branches stops a recycled row from keeping the
            // previous color.
            if (rank.getHonor() == null || TextUtils.isEmpty(rank.getHonor().getColor())) {
                topViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.main_text_color));
            }else {
                topViewHolder.nameText.setTextColor(Color.parseColor(rank.getHonor().getColor()));
            }
            // When mystery is 1, the level badge is hidden. For any other value it is shown and
            // filled by CommonUtils.setUserLevelBadge from the level.
            if (rank.getMystery() == 1) {
                topViewHolder.levelText.setVisibility(View.GONE);
            }else {
                topViewHolder.levelText.setVisibility(View.VISIBLE);
                CommonUtils.setUserLevelBadge(topViewHolder.levelText, 1, rank.getLevel());
            }
            // The score sits inside a font tag and is parsed with Html.fromHtml, so only the
            // number is tinted and the label keeps the view's color.
            topViewHolder.couponNumber.setText(Html.fromHtml("贡献 <font color='#ff5a21'>"+rank.getSocre()+"</font>"));
            // Badges are rebuilt on each bind, and removeAllViews drops the ones a recycled row
            // still holds. Each badge is width/2 dp wide and 15dp tall, with a 4dp right margin.
            // For example, a width of 60 gives 30dp. Because this is integer division, a width of
            // 1 gives 0dp.
            if (rank.getHonor() != null && null != rank.getHonor().getU() && rank.getHonor().getU().size()>0){
                topViewHolder.honorLayout.setVisibility(View.VISIBLE);
                topViewHolder.honorLayout.removeAllViews();
                for (HonorRoom honor : rank.getHonor().getU()) {
                    int width=honor.getWidth();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(width / 2), ScreenUtil.dip2px(15));
                    layoutParams.rightMargin = ScreenUtil.dip2px(4);
                    ImageView ivHonor = new ImageView(context);
                    ivHonor.setLayoutParams(layoutParams);
                    ivHonor.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    topViewHolder.honorLayout.addView(ivHonor);
                    String img2Url = UrlConfig.getHonorImageUrl("user", honor.getHid());
                    // Glide is bound to the application context, not the activity. It uses no
                    // placeholder image and no animation, and caches the decoded resource on disk.
                    Glide.with(context.getApplicationContext()).load(img2Url).apply(new RequestOptions().placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivHonor);
                }
            } else {
                topViewHolder.honorLayout.setVisibility(View.GONE);
            }

            // The head effect is shown only when the honor, its head and a non-empty head image
            // are all present. Otherwise it is hidden so a recycled row loses a stale effect.
            if (rank.getHonor() != null && rank.getHonor().getHead() != null && !TextUtils.isEmpty(rank.getHonor().getHead().getImg())) {
                topViewHolder.headEffect.setVisibility(View.VISIBLE);
                CommonUtils.loadFrescoImage(topViewHolder.headEffect, rank.getHonor().getHead().getImg());
            }else {
                topViewHolder.headEffect.setVisibility(View.GONE);
            }
            return convertView;
        } else {
            BehindViewHolder behindViewHolder;
            // Same reuse rule as the top branch: only a view whose tag is a BehindViewHolder is
            // reused, and anything else leads to a new compact row being inflated.
            if (convertView != null&&convertView.getTag() instanceof BehindViewHolder) {
                behindViewHolder = (BehindViewHolder) convertView.getTag();
            } else {
                behindViewHolder = new BehindViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_behind_layout, null);
                behindViewHolder.menuLayout = (LinearLayout) convertView.findViewById(R.id.fourmenu);
                behindViewHolder.rankText = (TextView) convertView.findViewById(R.id.rankingnum);
                behindViewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.userimg);
                behindViewHolder.headEffect = (SimpleDraweeView) convertView.findViewById(R.id.user_head_effect);
                behindViewHolder.nameText = (TextView) convertView.findViewById(R.id.fourusergouponname);
                behindViewHolder.honorLayout = (LinearLayout) convertView.findViewById(R.id.four_honor_layout);
                behindViewHolder.levelText = (TextView) convertView.findViewById(R.id.fourusergouponlevle);
                behindViewHolder.coupons = (TextView) convertView.findViewById(R.id.fourusercouponnumber);
                behindViewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.fourusergouponvip);
                convertView.setTag(behindViewHolder);
            }
            // Replaced on each bind for the same reason as in the top rows.
            behindViewHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRoomOrProfile(rank);
                }
            });
            // The label is one-based, so position 3 reads NO.4, the first compact row.
            behindViewHolder.rankText.setText("NO."+(position+1));
            loadAvatar(rank, behindViewHolder.avatar);
            setNicknameText(rank.getNickname(), behindViewHolder.nameText);
            // Same color rule as the top rows. An unparseable honor color throws here too.
            if (rank.getHonor() == null || TextUtils.isEmpty(rank.getHonor().getColor())) {
                behindViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.main_text_color));
            }else {
                behindViewHolder.nameText.setTextColor(Color.parseColor(rank.getHonor().getColor()));
            }
            // Mystery entries hide the level badge here as well. Other entries get it again,
            // because a recycled row may have hidden it.
            if (rank.getMystery() == 1) {
                behindViewHolder.levelText.setVisibility(View.GONE);
            }else {
                behindViewHolder.levelText.setVisibility(View.VISIBLE);
                CommonUtils.setUserLevelBadge(behindViewHolder.levelText, 1, rank.getLevel());
            }
            behindViewHolder.coupons.setText(Html.fromHtml("贡献 <font color='#ff5a21'>"+rank.getSocre()+"</font>"));
            // The badges are rebuilt into four_honor_layout the same way as in the top rows, with
            // the same width/2 dp sizing.
            if (rank.getHonor() != null && null != rank.getHonor().getU() && rank.getHonor().getU().size()>0){
                behindViewHolder.honorLayout.setVisibility(View.VISIBLE);
                behindViewHolder.honorLayout.removeAllViews();
                for (HonorRoom honor : rank.getHonor().getU()) {
                    int width=honor.getWidth();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(width / 2), ScreenUtil.dip2px(15));
                    layoutParams.rightMargin = ScreenUtil.dip2px(4);
                    ImageView ivHonor = new ImageView(context);
                    ivHonor.setLayoutParams(layoutParams);
                    ivHonor.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    behindViewHolder.honorLayout.addView(ivHonor);
                    String img2Url = UrlConfig.getHonorImageUrl("user", honor.getHid());
                    Glide.with(context.getApplicationContext()).load(img2Url).apply(new RequestOptions().placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivHonor);
                }
            } else {
                behindViewHolder.honorLayout.setVisibility(View.GONE);
            }

            // The head effect follows the same all-present check as the top rows.
            if (rank.getHonor() != null && rank.getHonor().getHead() != null && !TextUtils.isEmpty(rank.getHonor().getHead().getImg())) {
                behindViewHolder.headEffect.setVisibility(View.VISIBLE);
                CommonUtils.loadFrescoImage(behindViewHolder.headEffect, rank.getHonor().getHead().getImg());
            }else {
                behindViewHolder.headEffect.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holder for rows at positions 0 to 2. Its class is what lets getView tell a recycled top row
     * from a compact one.
     */
    class TopViewHolder {
        RelativeLayout menuLayout;
        ImageView rankImage;
        SimpleDraweeView couponImage;
        SimpleDraweeView headEffect;
        TextView nameText;
        LinearLayout honorLayout;
        TextView levelText;
        TextView couponNumber;
        RelativeLayout photoLayout;
        ImageView vipIcon;
    }

    /**
     * Holder for rows from position 3 onward. It has its own rank label and no place badge or
     * photo background.
     */
    class BehindViewHolder {
        LinearLayout menuLayout;
        TextView rankText;
        SimpleDraweeView avatar;
        SimpleDraweeView headEffect;
        TextView nameText;
        LinearLayout honorLayout;
        TextView levelText;
        TextView coupons;
        ImageView vipIcon;
    }

    /**
     * The avatar is loaded from the entry's appface URL through CommonUtils.loadFrescoImage.
     */
    private void loadAvatar(RoomRankHttpResponse.RoomRank rank, SimpleDraweeView avatar) {
        CommonUtils.loadFrescoImage(avatar, rank.getAppface());
    }

    /**
     * A null or empty name leaves the view's current text in place, so nothing is written for such
     * an entry.
     */
    private void setNicknameText(String content, TextView view) {
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
        }
    }

    /**
     * A mystery value of 1 shows a MysteryDialog and returns. Any other value passes uid and
     * appface to JumpRouter.openUserInfo.
     */
    private void openRoomOrProfile(RoomRankHttpResponse.RoomRank rank) {
        if (rank.getMystery() == 1) {
            // 神秘人
            MysteryDialog dialog = new MysteryDialog(context);
            dialog.show();
            return;
        }
        JumpRouter.openUserInfo(context, rank.getUid(), rank.getAppface());
    }


}
