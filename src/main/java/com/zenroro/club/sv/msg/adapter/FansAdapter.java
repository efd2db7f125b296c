/*
 * Binds each FansFriends in a list of fans to a recycled follow_fans_item_layout row and lets the
 * user follow or unfollow from that row. getView fills a FansViewHolder kept in the row's tag,
 * loads the circular portrait and the honor badges with Glide, and picks the state icon from the
 * entry's follow flag. A tap on the click container calls requestFollow, which posts to the follow
 * or cancel-follow endpoint. On a result of 1 it writes the new flag back into the same
 * FansFriends object in the list, and notifyDataSetChanged then rebinds the rows so the icon
 * changes.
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
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.FansFriends;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;
import java.util.Map;

public class FansAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, so requestFollow changes the caller's elements in
     * place; a null list counts as zero rows.
     */
    private List<FansFriends> friends;
    private Context context;

    public FansAdapter(List<FansFriends> friends, Context context) {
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
        FansViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder stored
        // in its tag, so every field below must be reset for the new entry.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.follow_fans_item_layout, null);
            holder = new FansViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FansViewHolder) view.getTag();
        }
        final FansFriends friend = friends.get(i);
        Glide.with(context)
                .load(friend.getAppface())
                .apply(new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .placeholder(0)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.portrait);

        holder.nickname.setText(friend.getNickname());
        // Falls back to black explicitly so a recycled row never keeps another entry's honor
        // color.
        if (friend.getHonor() != null && !TextUtils.isEmpty(friend.getHonor().getColor())) {
            holder.nickname.setTextColor(Color.parseColor(friend.getHonor().getColor()));
        } else {
            holder.nickname.setTextColor(Color.BLACK);
        }
        CommonUtils.setSexAndAge(holder.age, friend.getSex(), friend.getAge());
        CommonUtils.setLevelBadgeByGender(holder.level, friend.getSex(), friend.getWealthLevel(), friend.getCharmLevel());
        holder.sign.setText(friend.getIntro());
        // A follow flag of 0 shows the add icon, and any other value shows the match icon.
        holder.state.setVisibility(View.VISIBLE);
        if (friend.getFollow() == 0) {
            holder.state.setImageResource(R.drawable.follow_fans_add);
        } else {
            holder.state.setImageResource(R.drawable.follow_fans_match);
        }

        // The listener is replaced on each bind so it captures this row's entry. Flag 1 does
        // nothing, 0 sends a follow request, and any other value sends a cancel-follow request.
        holder.clickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (friend.getFollow() == 1) return;
                if (friend.getFollow() == 0) {
                    requestFollow(true, friend);
                } else {
                    requestFollow(false, friend);
                }
            }
        });

        // The container is emptied before badges are added, so rebinding a recycled row does not
        // pile up old badges. Each badge is 15 dp high with a 4 dp right margin and is half the
        // HonorRoom width wide in dp, so a width of 60 gives 30 dp.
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
     * true selects the follow endpoint and false the cancel-follow endpoint; follow_uid carries
     * the entry's uid next to the auth params.
     */
    private void requestFollow(final boolean state, final FansFriends friend) {
        Map<String, String> params = CommonUtils.getAuthParams();
        String url;
        if (state) {
            url = UrlConfig.getApiUrl("/live/fans/follow");
        } else {
            url = UrlConfig.getApiUrl("/live/fans/cancel_follow");
        }
        params.put("follow_uid", friend.getUid());
        ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                // A network failure only shows a toast and leaves the entry's flag unchanged.
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse obj) {
                // Only result 1 changes the flag, to 1 after following and to 0 after cancelling.
                // The list is refreshed on every success callback either way.
                if (obj != null && obj.getResult() == 1) {
                    if (state) {
                        friend.setFollow(1);
                    } else {
                        friend.setFollow(0);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the row's child views once per inflated row; clickContainer receives the follow tap
     * and honorContainer holds the badge images.
     */
    class FansViewHolder {
        ImageView portrait;
        TextView nickname;
        TextView age;
        TextView level;
        ImageView state;
        TextView sign;
        LinearLayout clickContainer;
        LinearLayout honorContainer;

        public FansViewHolder(View view) {
            portrait = (ImageView) view.findViewById(R.id.follow_and_fans_item_portrait);
            nickname = (TextView) view.findViewById(R.id.follow_and_fans_item_nickname);
            age = (TextView) view.findViewById(R.id.follow_and_fans_item_age);
            level = (TextView) view.findViewById(R.id.follow_and_fans_item_level);
            state = (ImageView) view.findViewById(R.id.follow_and_fans_item_state);
            sign = (TextView) view.findViewById(R.id.follow_and_fans_item_sign);
            clickContainer = (LinearLayout) view.findViewById(R.id.click_container);
            honorContainer = (LinearLayout) view.findViewById(R.id.follow_list_honor);
        }
    }
}
