/*
 * Assembles the in-call screen and forwards call events to its parts: the bottom bar, the top info
 * panel, and an audio or video content holder. The content holder is picked once, at construction,
 * from the manager's call type. While the call runs, the host calls onCallStateChange,
 * updateDuration, onGiftSent and the video hooks. It calls release at the end, which stops the
 * gift players and both countdown timers. Construction also starts a request for the peer's
 * profile, whose reply later fills the holders and becomes the blurred background. Once the call
 * is connected, two timed hints are shown for windows measured from the manager's call start time.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.beauty.CustomizedCameraRenderer;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.CallState;
import com.zenroro.club.sv.bean.UserTipsResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.gift.widget.GiftAnimQueue;
import com.zenroro.club.sv.gift.widget.GiftFrameLayout;
import com.zenroro.club.sv.gift.widget.GiftMessage;
import com.zenroro.club.sv.gift.widget.giftwin.GiftWinFrameLayout;
import com.zenroro.club.sv.gift.widget.giftwin.GiftWinManager;
import com.zenroro.club.sv.gift.widget.giftwin.GiftWinMessage;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.bean.RichMessage;
import com.zenroro.club.sv.room.view.gift.BigGiftPanel;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CallPageView {
    private Context context;
    // 背景
    private ImageView coverImage;
    // 底部按钮
    private CallBottomBar bottomBar;
    // 顶部通话信息
    private AgoraCallingTopHolder infoPanel;
    // 通话时长提示
    private TextView timeTips;
    /**
     * Hint shown only on connected video calls, during the first 30 seconds after the call start
     * time.
     */
    private View seqingTips;
    // 内容部分
    private AgoraChatBaseHolder videoOrAudioView;
    // 礼物相关
    private GiftAnimQueue giftPlayer;
    private GiftWinManager giftWinManager;
    private BigGiftPanel bigGiftPanel;
    private ViewGroup reportLayout;
    /**
     * Peer profile values, set only by a successful user-tips reply; until then they stay null and
     * 0.
     */
    private String nickname,appface;
    private int follow;

    /**
     * Timers behind the two timed hints; they are kept so a new showing can cancel the old one and
     * release can stop them.
     */
    private CountDownTimer tipTimer,seqingTimer;

    public CallPageView(View rootView) {
        context = rootView.getContext();
        coverImage = (ImageView) rootView.findViewById(R.id.agora_avchat_cover);
        bottomBar = new CallBottomBar(rootView);
        infoPanel = new AgoraCallingTopHolder(rootView);
        timeTips = (TextView)rootView.findViewById(R.id.agora_avchat_calling_time_tips);
        seqingTips = rootView.findViewById(R.id.agora_avchat_seqing_tips);
        reportLayout = (ViewGroup)rootView.findViewById(R.id.agora_avchat_calling_report);
        // The holder type is fixed here and is not swapped later, which is why the video-only
        // methods below first check for CallVideoView.
        if (AgoraAVChatManager.getInstance().isAudioCall()) { // 音频通话
            videoOrAudioView = new AgoraAudioChatHolder(rootView);
        } else { // 视频通话
            videoOrAudioView = new CallVideoView(rootView);
        }

        GiftFrameLayout layout1 = (GiftFrameLayout) rootView.findViewById(R.id.im_gift_layout1);
        GiftFrameLayout layout2 = (GiftFrameLayout) rootView.findViewById(R.id.im_gift_layout2);
        GiftFrameLayout layout3 = (GiftFrameLayout) rootView.findViewById(R.id.im_gift_layout3);
        giftPlayer = new GiftAnimQueue(rootView.getContext());
        // The queue is given these three layouts to play small gift animations in.
        giftPlayer.setGiftLayouts(layout1, layout2, layout3);

        // 中奖礼物相关
        GiftWinFrameLayout winLayout = (GiftWinFrameLayout) rootView.findViewById(R.id.im_gift_win_layout);
        winLayout.setGiftBg(1);
        giftWinManager = new GiftWinManager(rootView.getContext());
        giftWinManager.setGiftLayouts(winLayout, winLayout);
        bigGiftPanel = (BigGiftPanel)rootView.findViewById(R.id.big_gift_panel);
        // 获取用户信息
        loadUserTips();
    }

    /**
     * Each member is null-checked before it is stopped, and the timers are set to null so a later
     * showing builds fresh ones.
     */
    public void release() {
        if (giftPlayer != null) {
            giftPlayer.release();
        }
        if (giftWinManager != null) {
            giftWinManager.release();
        }
        if (bigGiftPanel != null) {
            bigGiftPanel.reset();
        }
        if (videoOrAudioView != null) {
            videoOrAudioView.reset();
        }
        if(tipTimer!=null){
            tipTimer.cancel();
            tipTimer = null;
        }
        if(seqingTimer!=null){
            seqingTimer.cancel();
            seqingTimer = null;
        }
    }

    /**
     * 通话状态改变
     */
    public void onCallStateChange(CallState callState) {
        AppLogger.getInstance().log("onCallStateChange:" + callState);
        // 1.bottombar
        // 2.顶部显示
        // 3.内容层（header or video view）
        bottomBar.updateCallState(callState);
        infoPanel.updateTypeVisibility(callState);
        videoOrAudioView.updateCallState(callState);
        // Every state change while connected runs the hints again. Each hint cancels its previous
        // timer and shows only the time left since the call start, so repeated callbacks neither
        // stack timers nor restart the countdown.
        if(AgoraAVChatManager.getInstance().isConnected()){
            showTimeTips();
            if(AgoraAVChatManager.getInstance().isVideoCall()){
                showSeqingTips();
                // The report entry appears only on connected video calls, and setting the listener
                // again just replaces the earlier one.
                reportLayout.setVisibility(View.VISIBLE);
                reportLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ReportDialog(context,AgoraAVChatManager.getInstance().getPeerAccount()).show();
                    }
                });
            }
        }
    }

    /**
     * 扣费时长改变
     */
    public void updateDuration(long minute) {
        infoPanel.setTime(minute);
    }

    /**
     * Shows the manager's hang-up message for 60 seconds after the call start, or for 10 if the
     * text contains "10秒"; an empty message hides the hint. Example: with 60 seconds and 15000 ms
     * already elapsed, the timer runs (60+1)*1000-15000 = 46000 ms.
     */
    private void showTimeTips(){
        String tips = AgoraAVChatManager.getInstance().getHangupMsg();
        if(TextUtils.isEmpty(tips)){
            timeTips.setVisibility(View.GONE);
            return;
        }
        long seconds = 60;
        if(tips.contains("10秒")){
            seconds = 10;
        }
        long interval = System.currentTimeMillis() - AgoraAVChatManager.getInstance().getCallStartTime();
        // When the window has already passed, for example 70 s into a 60 s window, nothing is
        // shown.
        if(interval >=seconds*1000){
            timeTips.setVisibility(View.GONE);
        }else{
            if(tipTimer!=null){
                tipTimer.cancel();
                tipTimer = null;
            }
            timeTips.setVisibility(View.VISIBLE);
            timeTips.setText(tips);
            // The extra second lets the last tick land. onTick hides the hint once fewer than 1000
            // ms remain, because l/1000 truncates to 0, and onFinish hides it too in case that
            // tick is skipped.
            tipTimer = new CountDownTimer((seconds+1)*1000-interval,1000) {
                @Override
                public void onTick(long l) {
                    long temp = l/1000;
                    if(temp==0){
                        timeTips.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinish() {
                    timeTips.setVisibility(View.GONE);
                }
            };
            tipTimer.start();
        }
    }

    /**
     * Same countdown scheme as showTimeTips, but with a fixed 30 second window and no text to set.
     */
    private void showSeqingTips(){
        long seconds = 30;
        long interval = System.currentTimeMillis() - AgoraAVChatManager.getInstance().getCallStartTime();
        if(interval >=seconds*1000){
            seqingTips.setVisibility(View.GONE);
        }else{
            if(seqingTimer!=null){
                seqingTimer.cancel();
                seqingTimer = null;
            }
            seqingTips.setVisibility(View.VISIBLE);
            seqingTimer = new CountDownTimer((seconds+1)*1000-interval,1000) {
                @Override
                public void onTick(long l) {
                    long temp = l/1000;
                    if(temp==0){
                        seqingTips.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinish() {
                    seqingTips.setVisibility(View.GONE);
                }
            };
            seqingTimer.start();
        }
    }

    /**
     * Posts the auth params plus roomid set to the local uid and tuid set to the peer account. It
     * runs from the constructor, so the reply arrives after the page is built.
     */
    private void loadUserTips(){
        HashMap<String, String> map = CommonUtils.getAuthParams();
        map.put("roomid", "" + UserState.getInstance().getUid());
        map.put("tuid", AgoraAVChatManager.getInstance().getPeerAccount());
        ApiClient.post(UrlConfig.getApiUrl("/live/room/user_tips/v2"), new RequestParams(map), new JsonResponseHandler(UserTipsResponse.class) {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 counts as success, and a missing data or userinfo block also
                // leaves the page unchanged.
                if (response.getResult() == 1) {
                    UserTipsResponse createTaskResponse = (UserTipsResponse) response;
                    if (createTaskResponse.getData() == null || createTaskResponse.getData().getUserinfo()==null) {
                        return;
                    }
                    nickname = createTaskResponse.getData().getUserinfo().getNickname();
                    appface = createTaskResponse.getData().getUserinfo().getAppface();
                    follow = createTaskResponse.getData().getUserinfo().getFollow();
                    // 设置头像页面
                    showUserInfo();
                }
            }
        });
    }

    private void showUserInfo(){
        // Both nickname and appface must be non-empty, or nothing is updated, not even the follow
        // state. The cover gets the avatar center-cropped and blurred with radius 25, with
        // room_loading shown while loading and on error.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(appface)) {
            Glide.with(NimSessionHolder.getContext())
                    .load(appface)
                    .apply(new RequestOptions().error(R.drawable.room_loading).placeholder(R.drawable.room_loading).centerCrop()
                    .dontAnimate()
                    .transform(new BlurTransformation(25)))
                    .into(coverImage);

            // 设置头像和昵称
            videoOrAudioView.setUserInfo(nickname, appface);

            // 更新头像区域的头像昵称和关注按钮
            infoPanel.bindUser(nickname,appface,follow);
        }
    }

    /**
     * 通道自定义接口接收的礼物数据
     */
    public void onGiftSent(String zid, String senderAppface, String receiverAppface, String senderNickname, String cmd, String giftname, int giftnum, int lottery, int tbl, String giftPic,
                           int is_pop) {
        // Every gift, winning or not, queues a small animation with text such as "送了3个" plus the
        // gift name, tied to the sender id zid.
        giftPlayer.addGift(new GiftMessage(cmd, "送了" + giftnum + "个"
                + giftname, giftnum, 0, UrlConfig.getImGiftImageUrl(cmd),
                zid, senderNickname, senderAppface,
                System.currentTimeMillis()));
        //拿到中奖的数目
        if(lottery>0){
            //自己给别人送礼物
            if(zid.equals(String.valueOf(UserState.getInstance().getUid()))){
                // A win on a gift the local user sent goes to the big gift panel's tip; zid is
                // compared as a string with the local uid.
                if (bigGiftPanel != null) {
                    bigGiftPanel.showWinTips(giftname, giftnum, lottery);
                }
            }else{//别人传送礼物
                // A win on a gift from someone else becomes a rich-text banner in the win queue.
                showGiftWinMessage(zid, senderNickname, giftnum, giftname, lottery, appface, cmd);
            }
        }

        if(bigGiftPanel!=null){
            // cmd is parsed with Integer.valueOf here, so it must hold a number.
            bigGiftPanel.addGift(Integer.valueOf(cmd), tbl, giftnum, senderAppface, receiverAppface, giftPic, is_pop);
        }
    }

    /**
     * Builds a three-part banner: the sender nickname, then "送的N个" with the quoted gift name, then
     * the win amount formatted by CommonUtils.formatCount, each part in its own color. An empty
     * giftId falls back to image id 0.
     */
    private void showGiftWinMessage(String sendId, String sendNickname, int giftCount, String giftName, int totalNum, String sendAppface, String giftId) {
        List<RichMessage> msgList = new ArrayList<RichMessage>();
        RichMessage item1 = new RichMessage();
        item1.setType("text");
        item1.setContent(sendNickname);
        item1.setColor("#f2ff1f");
        msgList.add(item1);

        RichMessage item2 = new RichMessage();
        item2.setType("text");
        item2.setContent(" 送的" + giftCount + "个\"" + giftName + "\"");
        item2.setColor("#ffffff");
        msgList.add(item2);

        RichMessage item3 = new RichMessage();
        item3.setType("text");
        item3.setContent("喜中" + CommonUtils.formatCount(totalNum) + "能量！");
        item3.setColor("#19ffc1");
        msgList.add(item3);

        // 显示message
        GiftWinMessage msg = new GiftWinMessage(1, "" + giftId, "", UrlConfig.getGiftImageUrl(TextUtils.isEmpty(giftId) ? 0:Integer.valueOf(giftId)),
                sendAppface, System.currentTimeMillis(), sendId, msgList);
        giftWinManager.addGift(msg);
    }

    /**
     * Places the local camera renderer in the video holder's small container; audio calls ignore
     * it.
     */
    public void setRenderer(CustomizedCameraRenderer renderer) {
        if (videoOrAudioView instanceof  CallVideoView) {
            ((CallVideoView)videoOrAudioView).setLocalRenderer(renderer);
        }
    }

    /**
     * Binds the remote uid's stream to the large view; audio calls ignore it.
     */
    public void setRemoteVideo(int uid) {
        if (videoOrAudioView instanceof CallVideoView) {
            ((CallVideoView)videoOrAudioView).setRemoteVideoRenderer2(uid);
        }
    }

    public void setRemoteCameraState(int uid, boolean closed) {
        if (videoOrAudioView instanceof CallVideoView) {
            ((CallVideoView)videoOrAudioView).setRemoteCameraClosed(uid, closed);
        }
    }

    /**
     * Grabs a 480 by 640 bitmap of the large view and hands it to the manager's onSnapshot; audio
     * calls do nothing.
     */
    public void pauseVideo() {
        if (videoOrAudioView instanceof CallVideoView) {
            ((CallVideoView)videoOrAudioView).captureSnapshot();
        }
    }

    /**
     * Hides the large cover over the remote video; audio calls do nothing.
     */
    public void captureSnapshot() {
        if (videoOrAudioView instanceof CallVideoView) {
            ((CallVideoView)videoOrAudioView).hideLargeCover();
        }
    }
}
