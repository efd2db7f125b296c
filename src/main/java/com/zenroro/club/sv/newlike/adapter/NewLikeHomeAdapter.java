/*
 * Shows recommended users as cells with an avatar, an online or live badge, a nickname and an info
 * line whose content depends on `type`. Items with uid -1 or -2 are drawn as a "view all" tile,
 * and tapping one opens a list screen chosen by `type`. Tapping a live user posts a chat-room
 * lookup and, on success, opens that room; tapping any other user opens their profile. Each view
 * holder owns one pulse animator, which is cancelled and reset at the start of every bind so
 * recycled cells start from a neutral state. `replaceItems` does not notify the RecyclerView, so
 * the caller must call a notify method afterwards.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.RippleBackground;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.newlike.activity.NewLikeMyActivity;
import com.zenroro.club.sv.newlike.activity.NewLikeRecommendActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class NewLikeHomeAdapter extends RecyclerView.Adapter<NewLikeHomeAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<RecommendItem> items;
    /**
     * Screen mode: 3 shows the intro and opens NewLikeMyActivity from "view all"; 2 shows distance
     * and passes "type" to NewLikeRecommendActivity; any other value shows a random skill name.
     */
    private int type;

    public NewLikeHomeAdapter(Context context, int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.type = type;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen; `list` must be non-null because `addAll(null)` throws NullPointerException.
     */
    public void replaceItems(List<RecommendItem> list) {
        items.clear();
        items.addAll(list);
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
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params are applied.
        View view = inflater.inflate(R.layout.new_like_home_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Child views are looked up once per holder here, so binding never calls findViewById.
        vh.container = view.findViewById(R.id.new_like_home_item_layout);
        vh.photo = (ImageView) view.findViewById(R.id.new_like_home_item_photo);
        vh.onlineRing = (ImageView) view.findViewById(R.id.new_like_home_item_online_ring);
        vh.onlineText = (TextView) view.findViewById(R.id.new_like_home_item_online_text);
        vh.onlineRipple = (RippleBackground) view.findViewById(R.id.new_like_home_item_online_ripple);
        vh.nickname = (TextView) view.findViewById(R.id.new_like_home_item_nickname);
        vh.info = (TextView) view.findViewById(R.id.new_like_home_item_info);
        vh.viewAllButton = view.findViewById(R.id.new_like_home_item_all);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        // Any exception thrown while binding is logged through AppLogger instead of reaching
        // RecyclerView.
        try {
            final RecommendItem item = items.get(position);
            // A new listener is set on every bind so that it captures the item now at this
            // position, not the one from an earlier bind of a recycled holder.
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uid -1 and -2 both draw as "view all", and a tap on either opens a list
                    // screen.
                    if (item.getUid() == -1 || item.getUid() == -2) {
                        Intent intent;
                        // Type 3 opens NewLikeMyActivity; every other type opens
                        // NewLikeRecommendActivity, and only type 2 adds the "type" extra.
                        if (type == 3) {
                            intent = new Intent(context, NewLikeMyActivity.class);
                        } else {
                            intent = new Intent(context, NewLikeRecommendActivity.class);
                            if (type == 2) {
                                intent.putExtra("type", type);
                            }
                        }
                        context.startActivity(intent);
                    } else {
                        // Only isLive == 1 goes to the room lookup; any other value, including 0,
                        // opens the profile.
                        if (item.getIsLive() == 1) {
                            enterLiveRoom(""+item.getUid());
                        } else {
                            openUserProfile(item);
                        }
                    }
                }
            });
            // Reset the live styling first, because a recycled holder may still be pulsing at 0.8
            // to 0.9 scale with its ripple showing from a previous live user.
            if (vh.pulseAnimator != null) vh.pulseAnimator.cancel();
            vh.photo.setScaleX(1.0f);
            vh.photo.setScaleY(1.0f);
            vh.onlineRipple.setVisibility(View.GONE);
            vh.onlineRipple.stopRippleAnimation();

            // The "view all" tile returns early with no avatar load and no text, and hides the
            // badge views.
            if (item.getUid() == -1 || item.getUid() == -2) {
                vh.photo.setImageResource(R.drawable.view_all_icon);
                vh.onlineText.setVisibility(View.GONE);
                vh.onlineRing.setVisibility(View.GONE);
                vh.nickname.setVisibility(View.GONE);
                vh.info.setVisibility(View.GONE);
                vh.viewAllButton.setVisibility(View.VISIBLE);
                return;
            }
            // Restore the views that the "view all" branch hides, because this holder may have
            // shown that tile before.
            vh.nickname.setVisibility(View.VISIBLE);
            vh.info.setVisibility(View.VISIBLE);
            vh.viewAllButton.setVisibility(View.GONE);
            loadAvatar(item, vh.photo);
            // Any isLive value other than 0 draws the live style here.
            if (item.getIsLive() == 0) {//not live
                // A formatted active time shorter than five characters counts as online; otherwise
                // the badge is hidden.
                if (CommonUtils.formatActiveTime(item.getBeforeSecond()).length() < 5) {
                    vh.onlineText.setText("在线");
                    vh.onlineText.setBackgroundResource(R.drawable.shape_rect_corners_9_07da66);
                    vh.onlineRing.setImageResource(R.drawable.shape_oval_stroke_1_5_07da66);
                    vh.onlineText.setVisibility(View.VISIBLE);
                    vh.onlineRing.setVisibility(View.VISIBLE);
                } else {
                    vh.onlineText.setVisibility(View.GONE);
                    vh.onlineRing.setVisibility(View.GONE);
                }
            } else {//in live
                // Created only on the first live bind of this holder and reused later; it scales
                // the photo 0.8 → 0.9 → 0.8 over 1500 ms, linearly and without end.
                if (vh.pulseAnimator == null) {
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 0.9f, 0.8f);
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 0.9f, 0.8f);
                    vh.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(vh.photo, pvhX, pvhY).setDuration(1500);
                    vh.pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    vh.pulseAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    vh.pulseAnimator.setInterpolator(new LinearInterpolator());
                }
                // After the cancel at the top of the bind, start() runs the pulse again from its
                // first frame.
                vh.pulseAnimator.start();
                vh.onlineRipple.setVisibility(View.VISIBLE);
                vh.onlineRipple.startRippleAnimation();
                vh.onlineText.setVisibility(View.VISIBLE);
                vh.onlineRing.setVisibility(View.VISIBLE);
                vh.onlineText.setText("Live");
                vh.onlineText.setBackgroundResource(R.drawable.shape_rect_corners_9_ff3473);
                vh.onlineRing.setImageResource(R.drawable.shape_oval_stroke_1_5_ff3473);
            }

            vh.nickname.setText(item.getNickname());
            if (type == 3) {
                vh.info.setText(item.getIntro());
            } else if (type == 2) {
                String distance = CommonUtils.formatDistance(item.getDistance(), item.getLocation());
                vh.info.setText(distance);
            } else {
                String skillStr = "";
                // A skill is picked at random on each bind, so the text can change when the cell
                // is rebound; with 3 skills, nextInt(3) returns 0, 1 or 2.
                if (item.getSkills() != null && item.getSkills().size() > 0) {
                    // When the signed-in user's sex is 2 the skill's name is shown, otherwise its
                    // girl_name.
                    if (UserState.getInstance().getSex() == 2) {
                        skillStr = ((Skill) item.getSkills().get(new Random().nextInt(item.getSkills().size()))).getName();
                    } else {
                        skillStr = ((Skill) item.getSkills().get(new Random().nextInt(item.getSkills().size()))).getGirl_name();
                    }
                }
                vh.info.setText(skillStr);
            }
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView photo;
        ImageView onlineRing;
        TextView onlineText;
        RippleBackground onlineRipple;
        TextView nickname;
        TextView info;
        View viewAllButton;

        /**
         * Null until the holder first shows a live user, and kept from then on by this holder.
         */
        ObjectAnimator pulseAnimator;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Uses the application context, so the load is not tied to an activity's lifecycle; when the
     * URL is null or empty nothing is loaded and the view keeps its current image.
     */
    private void loadAvatar(RecommendItem item, ImageView photo) {
        String appface = item.getAppface_webp();
        if (appface != null && appface.length() > 0) {
            Glide.with(context.getApplicationContext())
                    .load(appface)
                    .apply(new RequestOptions()
                            .error(R.drawable.default_img_bg)
                            .placeholder(R.drawable.default_img_bg)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(photo);
        }
    }

    private void openUserProfile(RecommendItem item) {
        JumpRouter.openUserInfo(context, item.getUid(), item.getAppface_webp());
    }

    /**
     * The user's uid is sent as "roomid" together with the auth params; only a result of 1 with
     * non-null data leads to navigation, and a failure does nothing.
     */
    private void enterLiveRoom(String roomId) {
        HashMap<String, String> map = CommonUtils.getAuthParams();
        map.put("roomid", roomId);
        ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), new RequestParams(map), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ChatRoomUserInfoResponse userInfo = (ChatRoomUserInfoResponse) response;
                    if (userInfo.getData() != null) {
                        ChatRoomUserInfoResponse.ChatRoomUserInfo data = userInfo.getData();
                        HallMasterData hallMasterData = new HallMasterData();
                        hallMasterData.setRoomid(data.getRoomid());
                        hallMasterData.setNumid(data.getNumid());
                        hallMasterData.setAppface(data.getMasterIcon());
                        hallMasterData.setNickname(data.getMasterName());
                        hallMasterData.setRoomname(data.getRoomname());
                        hallMasterData.setChatRoomid(data.getChatRoomid());
                        hallMasterData.setPull_stream(data.getPushStream());
                        hallMasterData.setRoombg(data.getRoombg());
                        // The context is passed inside a WeakReference.
                        JumpRouter.openHallMaster(new WeakReference<Context>(context), hallMasterData, false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
}
