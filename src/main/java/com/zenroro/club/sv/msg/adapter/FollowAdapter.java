/*
 * Binds each FollowFriends in a list of followed users to a recycled follow_fans_item_layout row,
 * using a FollowViewHolder kept in the row's tag. Portrait, nickname color, sex and age, level
 * badge, intro and honor badges are filled the same way as in FansAdapter. The state icon here is
 * display-only: it shows the match image when the entry's isfans flag is nonzero and is hidden
 * otherwise. Rows take no taps and make no network calls.
 */
package com.zenroro.club.sv.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.bean.FollowFriends;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

public class FollowAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor; a null list is reported as zero rows.
     */
    private List<FollowFriends> friends;
    private Context context;

    public FollowAdapter(List<FollowFriends> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getCount() {
        return friends != null ? friends.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FollowViewHolder holder;
        // Only a fresh row is inflated; a recycled row gets its holder back from the tag, so each
        // field below is reset for the current entry.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.follow_fans_item_layout, null);
            holder = new FollowViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FollowViewHolder) view.getTag();
        }
        FollowFriends friend = friends.get(i);
        Glide.with(context)
                .load(friend.getAppface())
                .apply(new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .placeholder(0)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.portrait);

        holder.nickname.setText(friend.getNickname());
        // Falls back to black explicitly so a recycled row never keeps the previous entry's honor
        // color.
        if (friend.getHonor() != null && !TextUtils.isEmpty(friend.getHonor().getColor())) {
            holder.nickname.setTextColor(Color.parseColor(friend.getHonor().getColor()));
        } else {
            holder.nickname.setTextColor(Color.BLACK);
        }
        CommonUtils.setSexAndAge(holder.age, friend.getSex(), friend.getAge());
        CommonUtils.setLevelBadgeByGender(holder.level, friend.getSex(), friend.getWealthLevel(), friend.getCharmLevel());
        holder.sign.setText(friend.getIntro());
        // Both branches set visibility, so a recycled row never shows a stale icon. isfans 0 hides
        // the icon, and any other value shows the match image.
        if (friend.getIsfans() == 0) {
            holder.state.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setImageResource(R.drawable.follow_fans_match);
        }

        // The container is cleared before badges are added, so rebinding does not pile up old
        // ones. Each badge is 15 dp high with a 4 dp right margin and is half the HonorRoom width
        // wide in dp, so a width of 40 gives 20 dp.
        if (friend.getHonor() != null && friend.getHonor().getU() != null
                && friend.getHonor().getU().size() > 0) {
            holder.honorContainer.setVisibility(View.VISIBLE);
            holder.honorContainer.removeAllViews();
            for (HonorRoom honorRoom : friend.getHonor().getU()) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(honorRoom.getWidth() / 2), ScreenUtil.dip2px(15f));
                lp.rightMargin = ScreenUtil.dip2px(4f);
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(context.getApplicationContext()).load(UrlConfig.getHonorImageUrl("user", honorRoom.getHid())).into(iv);
                holder.honorContainer.addView(iv);
            }
        } else {
            holder.honorContainer.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Unlike the fans holder it does not look up click_container, since rows here take no follow
     * taps.
     */
    class FollowViewHolder {
        ImageView portrait;
        TextView nickname;
        TextView age;
        TextView level;
        ImageView state;
        TextView sign;
        LinearLayout honorContainer;

        public FollowViewHolder(View view) {
            portrait = (ImageView) view.findViewById(R.id.follow_and_fans_item_portrait);
            nickname = (TextView) view.findViewById(R.id.follow_and_fans_item_nickname);
            age = (TextView) view.findViewById(R.id.follow_and_fans_item_age);
            level = (TextView) view.findViewById(R.id.follow_and_fans_item_level);
            state = (ImageView) view.findViewById(R.id.follow_and_fans_item_state);
            sign = (TextView) view.findViewById(R.id.follow_and_fans_item_sign);
            honorContainer = (LinearLayout) view.findViewById(R.id.follow_list_honor);
        }
    }
}
