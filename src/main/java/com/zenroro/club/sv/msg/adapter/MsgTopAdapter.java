/*
 * Fills the top strip of the message home screen by binding PageJumpModel items to
 * msg_top_item_layout rows in a RecyclerView. setData copies the given items into the adapter's
 * own list and, when there are at least eight, appends a blank item that bindData renders as a
 * "view all" entry. Each ViewHolder.bindData picks one of three layouts: a jump item with a
 * non-empty type, whose tags may rotate in an animated cycle run by startTagCycle; the "view all"
 * entry; or a user entry showing online or live status. Taps go through JumpRouter, open
 * NewLikeMyActivity, or call enterChatRoom, which fetches room details before opening the room.
 */
package com.zenroro.club.sv.msg.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.PageJumpModel;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.newlike.activity.NewLikeMyActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * @类名: MsgTopAdapter
 * @包名: com.zenroro.club.sv.msg.adapter
 * @描述: 消息首页-顶部列表
 */
public class MsgTopAdapter extends RecyclerView.Adapter<MsgTopAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /* 所有的数据项 */
    private List<PageJumpModel> items;
    private Context context;
    /**
     * Every holder reads this flag at the start of each tag cycle, so setting it true stops
     * rotations at their next cycle boundary rather than at once; setData clears it.
     */
    private boolean stopAnimation;

    /**
     * 类名：MsgTopAdapter
     * 描述：消息首页-顶部适配器
     */
    public MsgTopAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts empty so getItemCount returns 0 before the first setData.
        items = new ArrayList<>();
    }

    /**
     * @函数名：setData
     * @功能描述：设置数据
     */
    public void setData(List<PageJumpModel> items) {
        // A new data set always turns the tag animations back on, even if they were stopped
        // earlier.
        setStopAnimation(false);
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The adapter's list is cleared and refilled rather than replaced, so later changes to the
        // caller's list do not reach the adapter; a null argument leaves it empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
            //数量达到8个时，追加一个“查看全部”项
            if (this.items.size() >= 8) {
                // The appended item has an empty uid and a null type, which is exactly what
                // bindData treats as "view all". For example, 8 items give 9 rows, 12 give 13, and
                // 7 stay 7.
                PageJumpModel mPageJumpModel = new PageJumpModel();
                mPageJumpModel.setUid("");
                mPageJumpModel.setType(null);
                this.items.add(mPageJumpModel);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @函数名：setStopAnimation
     * @功能描述：设置停止动画
     */
    public void setStopAnimation(boolean stopAnimation) {
        this.stopAnimation = stopAnimation;
    }

    /**
     * @函数名：getItemCount
     * @功能描述：获取列表数量
     */
    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * @函数名：onCreateViewHolder
     * @功能描述：创建列表项
     */
    @Override
    public MsgTopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once here and stored on the holder, so binding does no further
        // lookups.
        View view = inflater.inflate(R.layout.msg_top_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.photo = view.findViewById(R.id.msg_top_item_photo);
        holder.photoDefault = view.findViewById(R.id.msg_top_item_photo_default);
        holder.tagRing = view.findViewById(R.id.msg_top_item_tag_ring);
        holder.tagText = view.findViewById(R.id.msg_top_item_tag_text);
        holder.title = view.findViewById(R.id.msg_top_item_title);
        holder.subtitle = view.findViewById(R.id.msg_top_item_subtitle);
        holder.allContainer = view.findViewById(R.id.msg_top_item_all);
        return holder;
    }

    /**
     * @函数名：onBindViewHolder
     * @功能描述：绑定布局
     */
    @Override
    public void onBindViewHolder(MsgTopAdapter.ViewHolder holder, int pos) {
        holder.bindData(items.get(pos), pos);
    }

    /**
     * 顶部列表项
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Owns the row's tag rotation state: the current tag index and list, the two animators and
         * the pending tag-swap runnable. bindData tears all of these down before reusing the row.
         */
        SimpleDraweeView photo;
        SimpleDraweeView photoDefault;
        ImageView tagRing;
        TextView tagText;
        TextView title;
        TextView subtitle;
        View allContainer;
        int tagIndex;
        List<PageJumpModel.Tag> tags;
        ObjectAnimator pulseAnimator, zoomAnimator;
        Runnable tagSwapRunnable;
        /**
         * The pulse shrinks the photo to 82% and back. The zoom shrinks it to nothing and back,
         * which hides the moment the icon is swapped.
         */
        PropertyValuesHolder pulseScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.82f, 1.f);
        PropertyValuesHolder pulseScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.82f, 1.f);
        PropertyValuesHolder zoomScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f, 1.f);
        PropertyValuesHolder zoomScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0f, 1.f);

        /**
         * 类名：ViewHolder
         * 描述：消息首页-顶部ViewHolder
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * @函数名：startTagCycle
         * @功能描述：开始Tag的变化周期
         */
        private void startTagCycle() {
            // When animations are stopped, running animators are cancelled and no new cycle
            // starts. Cancelling the pulse still fires its end callback, which calls this method
            // again and returns here.
            if (stopAnimation) {
                if (pulseAnimator != null && pulseAnimator.isRunning()) {
                    pulseAnimator.cancel();
                }
                if (zoomAnimator != null && zoomAnimator.isRunning()) {
                    zoomAnimator.cancel();
                }
                return;
            }

            // Animators are created lazily once per binding and reused by later cycles; bindData
            // sets them to null so the next binding builds new ones.
            if (pulseAnimator == null) {
                pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(photo, pulseScaleX, pulseScaleY)
                        .setDuration(1200L);
                // A repeat count of 2 plays the 1200 ms pulse three times. Each cycle is therefore
                // 700 ms of zoom plus 3600 ms of pulse, about 4.3 s per tag.
                pulseAnimator.setRepeatCount(2);
                pulseAnimator.setInterpolator(new LinearInterpolator());
                pulseAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        /* 切换到下一个Tag，循环播放 */
                        if (tags != null) {
                            // Advances with wraparound: with three tags, index 2 becomes 3 and is
                            // reset to 0.
                            tagIndex = (++tagIndex) >= tags.size() ? 0 : tagIndex;
                        }
                        // Calling back in starts the next cycle's zoom, so the rotation runs until
                        // stopAnimation is set or bindData removes this listener.
                        startTagCycle();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            if (zoomAnimator == null) {
                zoomAnimator = ObjectAnimator.ofPropertyValuesHolder(photo, zoomScaleX, zoomScaleY)
                        .setDuration(700L);
                zoomAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The zoom hands off to the pulse, so one cycle runs zoom, then pulse,
                        // then advances the index.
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

            /* 0.7s后更换动画 */
            zoomAnimator.start();
            // Requires a non-empty tags list with tagIndex inside it, which bindData and the
            // wraparound above ensure. The icon of the tag after this one is preloaded into
            // photoDefault meanwhile.
            final String tagName = tags.get(tagIndex).getTag();
            final String tagIcon = tags.get(tagIndex).getIcon();
            int nextIndex = tagIndex + 1 >= tags.size() ? 0 : tagIndex + 1;
            CommonUtils.loadFrescoImage(photoDefault, tags.get(nextIndex).getIcon());
            /* 抵消动画时间 */
            photo.postDelayed(tagSwapRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs 350 ms in, halfway through the 700 ms zoom when the photo is scaled to
                    // zero, so the text and icon change while the image cannot be seen. The
                    // runnable is kept so bindData can cancel it.
                    if (!TextUtils.isEmpty(tagName)) {
                        tagText.setText(tagName);
                        tagText.setVisibility(View.VISIBLE);
                    } else {
                        tagText.setVisibility(View.INVISIBLE);
                    }
                    CommonUtils.loadFrescoImage(photo, tagIcon);
                }
            }, 350);
        }

        /**
         * @函数名：bindData
         * @功能描述：绑定数据
         */
        void bindData(final PageJumpModel model, int pos) {
            try {
                /* 取消之前的动画 */
                if (pulseAnimator != null) {
                    // Listeners are removed before cancelling because cancel also fires
                    // onAnimationEnd, which would otherwise advance the index and start a new
                    // cycle on the rebound row.
                    pulseAnimator.removeAllListeners();
                    if (pulseAnimator.isRunning()) {
                        pulseAnimator.cancel();
                    }
                    pulseAnimator = null;
                }

                if (zoomAnimator != null) {
                    zoomAnimator.removeAllListeners();
                    if (zoomAnimator.isRunning()) {
                        zoomAnimator.cancel();
                    }
                    zoomAnimator = null;
                }
                if (tagSwapRunnable != null) {
                    // A swap still pending from the previous binding is removed so it cannot
                    // overwrite this entry's tag text and photo.
                    photo.removeCallbacks(tagSwapRunnable);
                    tagSwapRunnable = null;
                }

                /* 有一些跳转类型 */
                if (!TextUtils.isEmpty(model.getType())) {
                    // A non-empty type marks a jump item: title and subtitle show, the "view all"
                    // block is hidden, and the status ring is not used.
                    title.setVisibility(View.VISIBLE);
                    subtitle.setVisibility(View.VISIBLE);
                    allContainer.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(model.getTitle())) {
                        title.setText(model.getTitle());
                    } else {
                        title.setText("");
                    }
                    if (!TextUtils.isEmpty(model.getSubtitle())) {
                        subtitle.setText(model.getSubtitle());
                    } else {
                        subtitle.setText("");
                    }
                    tagRing.setVisibility(View.GONE);
                    tagText.setBackgroundResource(R.drawable.shape_rect_corners_9_main);

                    // Reset before the new tag list is read. With more than one tag a random start
                    // index is chosen, so rows need not all begin on the same tag.
                    tagIndex = 0;
                    tags = model.getList();

                    if (tags != null && tags.size() > 0) {
                        /* 多个Tag */
                        if (tags.size() > 1) {
                            tagIndex = new Random().nextInt(tags.size());
                            startTagCycle();
                        } else {
                            /* 只有一个Tag */
                            CommonUtils.loadFrescoImage(photo, tags.get(0).getIcon());
                            String tag = tags.get(0).getTag();
                            if (!TextUtils.isEmpty(tag)) {
                                tagText.setVisibility(View.VISIBLE);
                                tagText.setText(tag);
                            } else {
                                tagText.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        /* 没有Tag列表 */
                        CommonUtils.loadFrescoImage(photo, model.getIcon());
                        if (!TextUtils.isEmpty(model.getTag())) {
                            tagText.setVisibility(View.VISIBLE);
                            tagText.setText(model.getTag());
                        } else {
                            tagText.setVisibility(View.INVISIBLE);
                        }
                    }

                    // For type "live" the tap uses the room id of the tag at the current tagIndex,
                    // which moves as the cycle runs, or null when no such tag exists. Other types
                    // use the model's own route type and URL.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (model.getType() != null && model.getType().equals("live")) {
                                String id = tags != null && tags.size() > tagIndex ? tags.get(tagIndex).getRoomid() : null;
                                JumpRouter.handleRoute(new WeakReference<>(context), "recommend_live", id);
                            } else {
                                JumpRouter.handleRoute(new WeakReference<>(context), model.getUri_type(), model.getUri_url());
                            }
                        }
                    });
                } else {
                    /* 特殊uid处理 */
                    if (TextUtils.isEmpty(model.getUid())) {
                        // An empty uid together with an empty type is the "view all" entry that
                        // setData appends; it shows a fixed icon and only the all container.
                        photo.setImageResource(R.drawable.view_all_icon);
                        tagText.setVisibility(View.INVISIBLE);
                        tagRing.setVisibility(View.GONE);
                        title.setVisibility(View.GONE);
                        subtitle.setVisibility(View.GONE);
                        allContainer.setVisibility(View.VISIBLE);
                    } else {
                        title.setVisibility(View.VISIBLE);
                        subtitle.setVisibility(View.VISIBLE);
                        allContainer.setVisibility(View.GONE);
                        CommonUtils.loadFrescoImage(photo, model.getAppface_webp());

                        if (!TextUtils.isEmpty(model.getNickname())) {
                            title.setText(model.getNickname());
                        } else {
                            title.setText("");
                        }
                        if (!TextUtils.isEmpty(model.getIntro())) {
                            subtitle.setText(model.getIntro());
                        } else {
                            subtitle.setText("");
                        }

                        // For a user who is not live, the online tag and ring appear only when the
                        // string formatActiveTime returns for getBeforeSecond is shorter than five
                        // characters; live users get the "Live" tag and ring. Every branch sets
                        // visibility, so recycled rows show no stale status.
                        if (model.getIsLive() == 0) {
                            if (CommonUtils.formatActiveTime(model.getBeforeSecond()).length() < 5) {
                                tagText.setText("在线");
                                tagText.setBackgroundResource(R.drawable.shape_rect_corners_9_07da66);
                                tagRing.setImageResource(R.drawable.shape_oval_stroke_1_5_07da66);
                                tagText.setVisibility(View.VISIBLE);
                                tagRing.setVisibility(View.VISIBLE);
                            } else {
                                tagText.setVisibility(View.INVISIBLE);
                                tagRing.setVisibility(View.GONE);
                            }
                        } else {
                            tagText.setText("Live");
                            tagText.setBackgroundResource(R.drawable.shape_rect_corners_9_ff3473);
                            tagText.setVisibility(View.VISIBLE);
                            tagRing.setVisibility(View.VISIBLE);
                            tagRing.setImageResource(R.drawable.shape_oval_stroke_1_5_ff3473);
                        }
                    }

                    // The tap follows the same fields as the layout. The "view all" entry opens
                    // NewLikeMyActivity, a user with isLive 1 goes through enterChatRoom, and
                    // anyone else opens the profile with the uid parsed as an integer.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //处理特殊类型
                            if (TextUtils.isEmpty(model.getUid())) {
                                Intent e = new Intent(context, NewLikeMyActivity.class);
                                context.startActivity(e);
                            } else {
                                if (model.getIsLive() == 1) {        //跳转语音
                                    enterChatRoom(model.getUid());
                                } else {        //跳转个人中心
                                    JumpRouter.openUserInfo(context, Integer.valueOf(model.getUid()), model.getAppface_webp());
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception during binding is logged and swallowed, leaving the row in
                // whatever state it had reached.
                AppLogger.getInstance().logException(e);
            }
        }
    }

    /**
     * @函数名：enterChatRoom
     * @功能描述：请求进入聊天间
     */
    private void enterChatRoom(final String uid) {
        // The user's uid is sent as the roomid parameter along with the auth params; failures are
        // ignored silently.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", uid);
        ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), new RequestParams(params), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseResponse obj) {
                // Only a result of 1 with data opens the room. The response fields are first
                // copied into a HallMasterData, with the push stream value stored as pull_stream,
                // and then JumpRouter.openHallMaster is called.
                if (obj.getResult() == 1) {
                    ChatRoomUserInfoResponse response = (ChatRoomUserInfoResponse) obj;
                    if (response.getData() != null) {
                        ChatRoomUserInfoResponse.ChatRoomUserInfo chatRoomUserInfo = response.getData();

                        HallMasterData hallMasterData = new HallMasterData();
                        hallMasterData.setRoomid(chatRoomUserInfo.getRoomid());
                        hallMasterData.setNumid(chatRoomUserInfo.getNumid());
                        hallMasterData.setAppface(chatRoomUserInfo.getMasterIcon());
                        hallMasterData.setNickname(chatRoomUserInfo.getMasterName());
                        hallMasterData.setRoomname(chatRoomUserInfo.getRoomname());
                        hallMasterData.setChatRoomid(chatRoomUserInfo.getChatRoomid());
                        hallMasterData.setPull_stream(chatRoomUserInfo.getPushStream());
                        hallMasterData.setRoombg(chatRoomUserInfo.getRoombg());
                        JumpRouter.openHallMaster(new WeakReference<>(context), hallMasterData, false);
                    }
                }
            }
        });
    }
}
