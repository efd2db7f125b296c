/*
 * Shows a list of recommended users as cards with a rounded avatar, nickname, trade name and a
 * status line. The list is held by reference, not copied, and the cards have no click handling.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.List;

public class NewLikeRecommendBoyAdapter extends RecyclerView.Adapter<NewLikeRecommendBoyAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's own list object, so any change to it must be followed by a notify call;
     * when it is null the count is 0.
     */
    private List<RecommendItem> items;

    public NewLikeRecommendBoyAdapter(Context context, List<RecommendItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.new_like_recommend_boy_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.photo = (ImageView) view.findViewById(R.id.new_like_recommend_boy_item_photo);

        vh.bottom = (ViewGroup) view.findViewById(R.id.new_like_recommend_boy_item_bottom);
        vh.nickname = (TextView) view.findViewById(R.id.new_like_recommend_boy_item_nickname);
        vh.intro = (TextView) view.findViewById(R.id.new_like_recommend_boy_item_intro);
        vh.online = (TextView) view.findViewById(R.id.new_like_recommend_boy_item_online);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        // Any exception during binding is caught and dropped without logging.
        try {
            RecommendItem item = items.get(position);

            // An empty avatar URL skips loading and shows the default image on a recycled view.
            String appface = item.getAppface_webp();
            if (appface != null && appface.length() > 0) {
                // Glide.with(context) ties the request to the context's lifecycle, and dontAnimate
                // stops a crossfade on recycled cards; the RoundedCorners radius is 16 pixels.
                Glide.with(context)
                        .load(appface)
                        .apply(new RequestOptions()
                                .error(R.drawable.default_img_bg)
                                .placeholder(R.drawable.default_img_bg)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .transform(new RoundedCorners(16)))
                        .into(vh.photo);
            } else {
                // Clearing cancels any load still pending for this recycled view, so it cannot
                // later cover the default image.
                Glide.with(context).clear(vh.photo);
                vh.photo.setImageResource(R.drawable.default_img_bg);
            }

            vh.nickname.setText(item.getNickname());
            // Falls back to an empty string so a recycled card does not keep the previous user's
            // trade.
            if (item.getTrade() != null && item.getTrade().getName() != null) {
                vh.intro.setText(item.getTrade().getName());
            } else {
                vh.intro.setText("");
            }
            if (item.getIsLive() == 0) {//not live
                String activeTime = CommonUtils.formatActiveTime(item.getBeforeSecond());
                // An active time of five or more characters is shown without its last two
                // characters in gray; for example, a 7-character string shows its first 5.
                if (activeTime.length() >= 5) {
                    vh.online.setText(activeTime.substring(0, activeTime.length()-2));
                    vh.online.setTextColor(context.getResources().getColor(R.color.gray_99));
                } else {
                    vh.online.setText("在线");
                    vh.online.setTextColor(context.getResources().getColor(R.color.color_07da66));
                }
            } else {//in live
                // Any isLive value other than 0 shows the live text in its own color.
                vh.online.setText("直播中");
                vh.online.setTextColor(context.getResources().getColor(R.color.color_ff5676));
            }
        } catch (Exception e) {
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView photo;

        ViewGroup bottom;
        TextView nickname;
        TextView intro;
        TextView online;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
