/*
 * Binds one recommendation card that has two modes, chosen by whether the item carries a type.
 * Typed items show the image from getImg, hide the online dot and open their uri through
 * JumpRouter; of these, only the type "live" adds the live badge, honour tags, distance and
 * nickname. Untyped items are plain video shows: they use the cover, an online dot and intro text,
 * and they report clicks to the list's type factory by position. Each bind sets the visibility of
 * every child view, because a recycled holder may still show the other mode's state.
 */
package com.zenroro.club.sv.newlike.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;

public class VideoShowHolder extends BetterViewHolder {

    private Context context;
    private SimpleDraweeView imageView;
    private View onlineIcon;
    private TextView introText;
    private View positionIcon;
    private TextView positionText;
    private View liveIcon;
    private LinearLayout tagLayout;


    /**
     * Caches the context for the image, tag and routing calls, and looks up the child views once
     * per holder.
     */
    public VideoShowHolder(View view, ListTypeFactory typeFactory) {
        super(view, typeFactory);
        context = view.getContext();

        imageView = (SimpleDraweeView) view.findViewById(R.id.video_show_item_img);
        onlineIcon = view.findViewById(R.id.video_show_item_online);
        introText = (TextView) view.findViewById(R.id.video_show_item_intro);
        positionIcon = view.findViewById(R.id.video_show_item_position_icon);
        positionText = (TextView) view.findViewById(R.id.video_show_item_position_text);
        tagLayout = (LinearLayout) view.findViewById(R.id.video_show_item_tag_layout);
        liveIcon = view.findViewById(R.id.video_show_item_live_icon);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        final RecommendItem item = (RecommendItem) visitable;

        // An empty or null type selects the plain video-show branch below.
        if (!TextUtils.isEmpty(item.getType())) {
            if (item.getType().equals("live")) {
                liveIcon.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.VISIBLE);

                // The item's tag is wrapped in a fresh RoomHonor as its medal, so the shared
                // honour-tag renderer can draw it into tagLayout.
                RoomHonor honor = new RoomHonor();
                honor.setMedal(item.getTag());
                CommonUtils.showHonorTags(context, honor, false, 2, tagLayout);

                String distance = CommonUtils.formatDistance(item.getDistance(), item.getLocation());
                // The position row is hidden, not removed, when the formatted distance is empty or
                // equals the fixed string tested here; INVISIBLE keeps the row's space in the
                // card.
                if (TextUtils.isEmpty(distance) || distance.equals("未知星球")) {
                    positionText.setText("");
                    positionText.setVisibility(View.INVISIBLE);
                    positionIcon.setVisibility(View.INVISIBLE);
                } else {
                    positionText.setText(distance);
                    positionText.setVisibility(View.VISIBLE);
                    positionIcon.setVisibility(View.VISIBLE);
                }

                introText.setText(item.getNickname());
            } else {
                // Typed but not live: clears the live-only views and the intro, so nothing from an
                // earlier live bind remains.
                positionText.setVisibility(View.INVISIBLE);
                positionIcon.setVisibility(View.INVISIBLE);

                liveIcon.setVisibility(View.GONE);
                tagLayout.setVisibility(View.GONE);
                introText.setText("");
            }
            if (!TextUtils.isEmpty(item.getImg())) {
                CommonUtils.loadFrescoImage(imageView, item.getImg());
            } else {
                imageView.setActualImageResource(R.drawable.default_img_bg);
            }
            onlineIcon.setVisibility(View.GONE);
            // The route comes from the item's uri type and url, and the context reaches JumpRouter
            // inside a WeakReference.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpRouter.handleRoute(new WeakReference<>(context), item.getUri_type(), item.getUri_url());
                }
            });
        } else {
            // 正常的video show数据
            if (!TextUtils.isEmpty(item.getCover())) {
                CommonUtils.loadFrescoImage(imageView, item.getCover());
            } else {
                imageView.setActualImageResource(R.drawable.default_img_bg);
            }
            tagLayout.setVisibility(View.GONE);
            liveIcon.setVisibility(View.GONE);
            positionText.setVisibility(View.INVISIBLE);
            positionIcon.setVisibility(View.INVISIBLE);
            // Only an online value of exactly 1 shows the dot; any other value hides it.
            if (item.getOnline() == 1) {
                onlineIcon.setVisibility(View.VISIBLE);
            } else {
                onlineIcon.setVisibility(View.GONE);
            }
            introText.setText(item.getIntro());

            // Clicks go to the factory with the position captured at bind time; a null factory
            // makes the click do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (typeFactory != null) {
                        typeFactory.clickItem(position);
                    }
                }
            });
        }
    }
}
