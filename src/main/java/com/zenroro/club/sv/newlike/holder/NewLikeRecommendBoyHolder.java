package com.zenroro.club.sv.newlike.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

/**
 * Recommended user row of the boy layout: photo, nickname, trade and online state, bound as
 * NewLikeRecommendBoyAdapter binds its rows.
 */
public class NewLikeRecommendBoyHolder extends BetterViewHolder {
    private Context context;
    private ImageView photo;
    private ViewGroup bottom;
    private TextView nickname;
    private TextView intro;
    private TextView online;

    public NewLikeRecommendBoyHolder(View view, ListTypeFactory typeFactory) {
        super(view, typeFactory);
        context = view.getContext();
        photo = (ImageView) view.findViewById(R.id.new_like_recommend_boy_item_photo);
        bottom = (ViewGroup) view.findViewById(R.id.new_like_recommend_boy_item_bottom);
        nickname = (TextView) view.findViewById(R.id.new_like_recommend_boy_item_nickname);
        intro = (TextView) view.findViewById(R.id.new_like_recommend_boy_item_intro);
        online = (TextView) view.findViewById(R.id.new_like_recommend_boy_item_online);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        RecommendItem item = (RecommendItem) visitable;
        String appface = item.getAppface_webp();
        // Only a non-empty webp avatar is loaded. It is cached on disk after decoding and drawn
        // with 16px corners.
        if (appface != null && appface.length() > 0) {
            Glide.with(context)
                    .load(appface)
                    .apply(new RequestOptions()
                            .error(R.drawable.default_img_bg)
                            .placeholder(R.drawable.default_img_bg)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transform(new RoundedCorners(16)))
                    .into(photo);
        } else {
            // Clearing stops a recycled row's earlier load from landing here after the default is
            // set.
            Glide.with(context).clear(photo);
            photo.setImageResource(R.drawable.default_img_bg);
        }
        nickname.setText(item.getNickname());
        if (item.getTrade() != null && item.getTrade().getName() != null) {
            intro.setText(item.getTrade().getName());
        } else {
            // Cleared so a recycled row does not keep another user's trade.
            intro.setText("");
        }
        // Any non-zero isLive counts as live.
        if (item.getIsLive() == 0) {
            String activeTime = CommonUtils.formatActiveTime(item.getBeforeSecond());
            // An activity text of 5 or more characters is shown without its last 2, so 7
            // characters shows the first 5. A shorter one shows as online.
            if (activeTime.length() >= 5) {
                online.setText(activeTime.substring(0, activeTime.length() - 2));
                online.setTextColor(context.getResources().getColor(R.color.gray_99));
            } else {
                online.setText("在线");
                online.setTextColor(context.getResources().getColor(R.color.color_07da66));
            }
        } else {
            online.setText("直播中");
            online.setTextColor(context.getResources().getColor(R.color.color_ff5676));
        }
    }
}
