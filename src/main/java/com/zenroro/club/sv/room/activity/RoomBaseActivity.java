/*
 * Drives a live chat-room screen. It takes chat-room events through ChatRoomHelper.RoomListener
 * and UI requests through RoomViewCallback, and pushes results into the RoomDataListener that
 * showRoomEvent stores. Entry runs loadChatRoomUserInfo, then handleUserInfoResponse fills
 * RoomStateManager and the view, enterRoom registers this listener, refreshUserList places the
 * current user in the ranking list, and handlePkInfo ends in a PK start or onRoomReady. Outgoing
 * chat, danmu, gifts and likes are HTTP posts whose success handlers update the same view and
 * state. Most incoming events reach the view through postToUi, which does nothing after onDestroy,
 * and roomType 1 or 2 selects different branches throughout.
 */
package com.zenroro.club.sv.room.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.Event;
import com.zenroro.club.sv.bean.RedBagMsg;
import com.zenroro.club.sv.bean.RoomBox;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.RoomLevelUpTips;
import com.zenroro.club.sv.bean.RoomPKBao;
import com.zenroro.club.sv.bean.RoomPKInfo;
import com.zenroro.club.sv.bean.RoomPKResult;
import com.zenroro.club.sv.bean.ShareBean;
import com.zenroro.club.sv.bean.WeekStar;
import com.zenroro.club.sv.bean.http.LianMaiListResponse;
import com.zenroro.club.sv.bean.http.RoomOnlineListResponse;
import com.zenroro.club.sv.bean.http.RoomPKStartResponse;
import com.zenroro.club.sv.bean.http.RoomShareResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomSendBarrageResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomSendLikeResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.chatroom.ChatRoomHelper;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.activity.BindPhoneActivity;
import com.zenroro.club.sv.login.share.ShareDispatcher;
import com.zenroro.club.sv.login.share.ShareTracker;
import com.zenroro.club.sv.msg.dialog.UpgradeTipsDialog;
import com.zenroro.club.sv.msg.attachment.SystemTipsAttachment;
import com.zenroro.club.sv.msg.type.CustomMessageType;
import com.zenroro.club.sv.room.bean.MarqueeMessage;
import com.zenroro.club.sv.room.bean.RichMessage;
import com.zenroro.club.sv.room.bean.RoomUserInfo;
import com.zenroro.club.sv.room.fragment.RoomMainFragment;
import com.zenroro.club.sv.room.ksyfloat.FloatWindowManager;
import com.zenroro.club.sv.room.listener.RoomDataListener;
import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.room.manager.RoomCacheManager;
import com.zenroro.club.sv.room.manager.RoomConfig;
import com.zenroro.club.sv.room.manager.RoomMsgType;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.room.view.ManageUserDialog;
import com.zenroro.club.sv.room.view.NoticeDialog;
import com.zenroro.club.sv.room.view.RechargeDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiAction;
import com.zenroro.club.sv.room.view.lianmai.LianMaiInviteDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiRefuseDialog;
import com.zenroro.club.sv.room.view.marquee.MarqueeSendGiftLayout;
import com.zenroro.club.sv.room.view.marquee.MarqueeSystemFrameLayout;
import com.zenroro.club.sv.room.view.pk.RoomPkStartDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the layout, intent parsing, view setup and the finish, kick and leave
 * behaviour through the abstract hooks, and can override the empty protected hooks such as
 * onPkAccepted, onInviteReceived, onLianMaiResponse and onShareFailed.
 */
public abstract class RoomBaseActivity extends BaseActivity implements ChatRoomHelper.RoomListener, RoomViewCallback {
    /**
     * Only the values 1 and 2 are tested anywhere in this class; any other value takes neither
     * branch in each roomType check. getMicCount hands this same number back to the view.
     */
    protected int roomType;

    /**
     * Assigned only in showRoomEvent; many callbacks below dereference it without a null check, so
     * they must not run before the fragment has called showRoomEvent.
     */
    protected RoomDataListener roomView;

    /**
     * Updated by onRoomStatusChanged, where only the LOGINED status sets it to true; isFullScreen
     * reads it.
     */
    protected boolean chatLoggedIn;
    /**
     * Set in handleUserInfoResponse as the inverse of likeFlag == 1. When true, a thumbs-up goes
     * out as an HTTP like; when false it goes out as a custom chat-room message. onLikeSent clears
     * it when the server reports realLike 0.
     */
    protected boolean liked;
    /**
     * Set to true when the gift marquee is tapped so repeated taps are ignored; this class never
     * sets it back to false.
     */
    protected boolean switchingRoom;
    protected boolean destroyed;
    /**
     * Local count of people in the room: join and leave events adjust it by one, while
     * loadOnlineList and onOnlineListReceived replace it with the server figure.
     */
    protected int onlineCount;
    /**
     * Set false in onCreate and true in onStop; while true, handleTipsAttachment shows no upgrade
     * dialogs.
     */
    protected boolean stopped;
    private CommonDialog errorDialog;
    /**
     * Recreated for each -21 result of sendGift, after any previous instance still showing is
     * dismissed.
     */
    private CommonDialog royalDialog;
    private ShareDispatcher shareManager;
    /**
     * Cached share data; loadShareInfo reuses it so the share request is made only while it is
     * still null.
     */
    private RoomShareResponse.RoomShare shareInfo;
    private UpgradeTipsDialog tipsDialog;
    private RechargeDialog rechargeDialog;
    private NoticeDialog noticeDialog;
    private MarqueeSystemFrameLayout systemMarquee;
    private MarqueeSendGiftLayout giftMarquee;
    /**
     * True while a PK is known to be running: set by handlePkInfo and onPkStartReceived, cleared
     * by hideLoading and by handlePkInfo when no PK info arrives. A new PK invite uses it to
     * decide whether to close the countdown dialog already on screen.
     */
    private boolean pkActive;
    /**
     * Built once on the first PK invite and reused afterwards, so its two button listeners are
     * wired only once.
     */
    private CommonDialog countdownDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy through observeMessages; it receives
     * plain session messages, separate from the chat-room callbacks below.
     */
    Observer<List<IMMessage>> messageObserver = new Observer() {
        @Override
        public void onEvent(Object event) {
            // The observer is declared with the raw type, so the event arrives as Object and is
            // cast back to the list type declared on the field.
            handleMessages((List<IMMessage>) event);
        }

        public void handleMessages(List<IMMessage> messages) {
            // The SDK may hand over an empty batch; nothing to do then.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (IMMessage message : messages) {
                // Only messages from the one session id compared here are handled; messages from
                // any other session are ignored.
                if (message.getSessionId() != null && message.getSessionId().equals("911")) {
                    // 自定义消息
                    if (CustomMessageType.typeOf(message) == CustomMessageType.custom_system_tips) {
                        // 系统通知
                        final SystemTipsAttachment tips = (SystemTipsAttachment) message.getAttachment();
                        AppLogger.getInstance().debug("attachment.getTipsType():" + tips.getTipsType());
                        // Types 208 and 209 go to handleTipsAttachment, which also applies the
                        // stopped and sex checks.
                        if (tips.getTipsType() == 208 || tips.getTipsType() == 209) {
                            handleTipsAttachment(tips);
                        } else if (tips.getTipsType() == 201) {
                            // Type 201: the sex is pushed to LoginManager only when it differs;
                            // get_mycoin becomes the guest count, get_mygold becomes both the
                            // online count and the stored user score.
                            if (UserState.getInstance().getSex() != tips.get_mysex()) {
                                LoginManager.getInstance().updateSex(tips.get_mysex());
                            }
                            RoomStateManager.getInstance().setGuestCount(tips.get_mycoin());
                            RoomStateManager.getInstance().setOnlineCount(tips.get_mygold());
                            if (RoomStateManager.getInstance().getUserInfo() != null) {
                                RoomStateManager.getInstance().getUserInfo().setScore(tips.get_mygold());
                            }
                            if (roomView != null) {
                                // The last three arguments are fixed at 0, 0 and false, so only
                                // the two balance figures change the progress view.
                                roomView.onPkProgressUpdated(tips.get_mycoin(), tips.get_mygold(), 0, 0, false);
                            }
                        } else if (tips.getTipsType() == 217) {
                            showNoticeDialog(tips.getTitle(), tips.getContent(), tips.getUrl());
                        } else if (tips.getTipsType() == 223) {
                            // 申请语音连麦
                            if (roomType == 2) {
                                final LianMaiInviteDialog inviteDialog = new LianMaiInviteDialog(getActivity());
                                inviteDialog.setData(tips.getAppface(), tips.getNickname(), tips.getSex(), tips.getAge(), "申请和你语音连麦", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        inviteDialog.dismiss();
                                        // Both buttons dismiss the dialog first and then report
                                        // the choice with the sender's uid; onLianMaiResponse does
                                        // nothing unless a subclass overrides it.
                                        onLianMaiResponse(true, tips.getUid());
                                    }
                                }, "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        inviteDialog.dismiss();
                                        onLianMaiResponse(false, tips.getUid());
                                    }
                                });
                                inviteDialog.show();
                            }
                        } else if (tips.getTipsType() == 225) {
                            // 副播收到连麦信息
                            if (roomType == 1) {
                                // Type 225 is handled only for roomType 1, by passing the room
                                // token to the onInviteReceived hook.
                                onInviteReceived(tips.getRoomtoken());
                            }
                        } else if (tips.getTipsType() == 224) {
                            if (roomType == 1) {
                                // 主播拒绝连麦信息
                                new LianMaiRefuseDialog(getActivity(), LianMaiAction.Refuse).show();
                                if (roomView != null) {
                                    // After the refuse dialog is shown the view is told to flush
                                    // its message state.
                                    roomView.onMessageFlush();
                                }
                            }
                        } else if (tips.getTipsType() == 226) {
                            if (roomType == 1) {
                                // 副播下台
                                CommonUtils.showToast(tips.getMsg());
                                // Type 226: the server text is shown and stopLiveTimer is called,
                                // which is empty in this class unless a subclass overrides it.
                                stopLiveTimer();
                            }
                        } else if (tips.getTipsType() == 32) {
                            // PK邀请
                            if (roomType == 2) {
                                // A new invite while an older countdown is still showing during an
                                // active PK closes the old one and cancels its pending
                                // auto-dismiss, so the old timer cannot close the new dialog
                                // early.
                                if (countdownDialog != null && countdownDialog.isShowing() && pkActive) {
                                    countdownDialog.dismiss();
                                    if (handler != null) {
                                        handler.removeCallbacks(dismissCountdownTask);
                                    }
                                }
                                // Lazily created once; both buttons cancel the pending
                                // auto-dismiss before closing, so a later timeout finds the dialog
                                // hidden and does nothing.
                                if (countdownDialog == null) {
                                    countdownDialog = new CommonDialog(RoomBaseActivity.this);
                                    countdownDialog.setNegativeButton("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (handler != null) {
                                                handler.removeCallbacks(dismissCountdownTask);
                                            }
                                            countdownDialog.dismiss();
                                            refusePk();
                                        }
                                    });
                                    countdownDialog.setPositiveButton("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (handler != null) {
                                                handler.removeCallbacks(dismissCountdownTask);
                                            }
                                            countdownDialog.dismiss();
                                            acceptPk();
                                        }
                                    });
                                    // Back and outside taps are disabled so the dialog ends only
                                    // through a button or the timeout.
                                    countdownDialog.setCancelable(false);
                                    countdownDialog.setCanceledOnTouchOutside(false);
                                }
                                countdownDialog.addTextContent(tips.getMsg());
                                countdownDialog.show();
                                if (handler != null) {
                                    // getTimeout is taken as seconds: a timeout of 15 posts
                                    // dismissCountdownTask 15000 ms later, which closes the dialog
                                    // without sending either a refuse or an accept.
                                    handler.postDelayed(dismissCountdownTask, tips.getTimeout() * 1000);
                                }
                            }
                        } else if (tips.getTipsType() == 33) {
                            // 主播断开PK
                            if (roomType == 2) {
                                // Type 33 is acted on only for roomType 2: the server text is
                                // shown and the view is asked to reconnect.
                                CommonUtils.showToast(tips.getMsg());
                                if (roomView != null) {
                                    roomView.onReconnect();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Closes the PK invite dialog when its timeout expires; it sends no PK request, so an
     * unanswered invite is neither refused nor accepted from this side.
     */
    private Runnable dismissCountdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownDialog != null && countdownDialog.isShowing()) {
                countdownDialog.dismiss();
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main looper; onDestroy sets it to null to stop further posts.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and the findViewById calls below, which look up
        // views inside it.
        setContentView(getLayoutResId());
        // Pan mode keeps the chat input visible by moving the window instead of resizing it, and
        // the screen is kept on while the room is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        destroyed = false;
        // handleIntent runs before initViews so a subclass can read its intent extras while
        // building views.
        handleIntent(getIntent());
        // The message observer is registered before roomView exists; the tip branches that use
        // roomView therefore check it for null.
        observeMessages(true);
        initViews();
        // Both marquee views must exist in the subclass layout; giftMarquee is dereferenced on the
        // next line, so a layout without it throws NullPointerException.
        systemMarquee = (MarqueeSystemFrameLayout) findViewById(R.id.room_marquee_system_layout);
        giftMarquee = (MarqueeSendGiftLayout) findViewById(R.id.room_marquee_send_gift_layout);
        giftMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the marquee carries no room id or the current room's id;
                // otherwise switchingRoom blocks further taps and the name card for that id is
                // requested.
                String roomid = giftMarquee.getRoomid();
                if (TextUtils.isEmpty(roomid) || roomid.equals(RoomStateManager.getInstance().getRoomId())) {
                    return;
                }
                if (switchingRoom) {
                    return;
                }
                switchingRoom = true;
                showNameCard(roomid);
            }
        });
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RoomConfig.hasFirstPay is a static flag set by handleUserInfoResponse; when it is false
        // on resume the live flag and the view's first-pay state are reset, but only once roomView
        // exists.
        if (!RoomConfig.hasFirstPay) {
            if (roomView != null) {
                RoomStateManager.getInstance().setLive(false);
                roomView.setFirstPay(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by handleTipsAttachment to avoid showing dialogs while the activity is not visible.
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        // Marked destroyed and the message observer removed first, so no new tips are handled
        // while the marquees and handler are torn down.
        destroyed = true;
        observeMessages(false);
        if (giftMarquee != null) {
            giftMarquee.release();
        }
        if (systemMarquee != null) {
            systemMarquee.release();
        }
        super.onDestroy();
        // Clears the shared room cache after the activity itself has been torn down.
        RoomCacheManager.getInstance().clear();
        if (handler != null) {
            // removeCallbacksAndMessages(null) drops every pending runnable, the countdown task
            // included; nulling the handler afterwards turns each later postToUi call into a
            // no-op.
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(dismissCountdownTask);
        }
        handler = null;
    }

    /**
     * Called from onEnterFailed for code 13003 and from onKickOut when the user was blacklisted.
     */
    protected abstract void showKickedMessage(String message);

    /**
     * Receives the phone-state value forwarded by onPhoneStateChanged.
     */
    protected abstract void updatePhoneState(Integer state);

    /**
     * Read once in onCreate, before any view lookup.
     */
    protected abstract int getLayoutResId();

    protected abstract void handleIntent(Intent intent);

    protected abstract void initViews();

    /**
     * Called from showRoomEvent right after roomView has been assigned, so implementations can use
     * it.
     */
    protected abstract void initRoomView();

    /**
     * Invoked through quitRoom, which the failure paths use for roomType 2.
     */
    protected abstract void leaveRoomView();

    /**
     * Receives null when the anchor is found offline, an empty string on generic failures, or a
     * readable reason from onEnterFailed.
     */
    protected abstract void finishWithMessage(String message);

    /**
     * Called with null when the error dialog's button is pressed, and with the received text from
     * onContentReceived.
     */
    protected void onErrorDismissed(String message) {
    }

    /**
     * When a subclass returns true, handleUserInfoResponse skips announcing the current user's own
     * entrance to the view.
     */
    protected boolean isEffectsDisabled() {
        return false;
    }

    /**
     * Called from hideLoading, and only when roomType is 2.
     */
    protected void onPkFinished() {
    }

    /**
     * Requests the current user's state for this room; success goes to handleUserInfoResponse,
     * while a network failure still enters the room with defaults: broadcast_err 5, the stored
     * avatar and nickname, score 0, no honor, sort 0 and mystery 0.
     */
    protected void loadChatRoomUserInfo() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", RoomStateManager.getInstance().getRoomId());
        ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), new RequestParams(params), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                handleUserInfoResponse(baseResponse);
            }

            @Override
            public void onFailure(Throwable error) {
                enterRoom(5, UserState.getInstance().getAppface(), UserState.getInstance().getNickName(), 0, null, 0, 0);
            }
        });
    }

    /**
     * Only result 1 with non-null data continues; any other result, or null data, falls to the
     * tail of the method, which finishes the screen.
     */
    protected void handleUserInfoResponse(HttpBaseResponse baseResponse) {
        if (baseResponse.getResult() == 1) {
            ChatRoomUserInfoResponse response = (ChatRoomUserInfoResponse) baseResponse;
            if (response.getData() != null) {
                ChatRoomUserInfoResponse.ChatRoomUserInfo data = response.getData();
                if (data != null) {
                    RoomStateManager.getInstance().setHonor(data.getRoom_honor());
                    // roomView is used without a null check here, so this response must arrive
                    // after showRoomEvent.
                    roomView.onHonorUpdated(RoomStateManager.getInstance().getAnchorAppface(), RoomStateManager.getInstance().getAnchorNickname(), data.getRoom_honor());
                    if (UserState.getInstance().getSex() != data.getSex()) {
                        LoginManager.getInstance().updateSex(data.getSex());
                    }
                    // For roomType 1 an islive value of 0 finishes the screen and closes the
                    // floating window without entering the room.
                    if (roomType == 1 && data.getIslive() == 0) { // 主播下播了
                        finishWithMessage(null);
                        FloatWindowManager.getInstance().close();
                        return;
                    }
                    // Example: likeFlag 1 gives liked false, so a later thumbs-up is sent as a
                    // custom chat-room message; any other value gives liked true and the HTTP like
                    // path.
                    liked = !(data.getLikeFlag() == 1);
                    // enterRoom runs before the list and count updates below because it stores the
                    // RoomUserInfo that refreshUserList and later gift updates read back.
                    enterRoom(data.getBroadcast_err(), data.getAppface(), data.getNickname(), data.getScore(), data.getHonor(), data.getSort(), data.getMystery());
                    roomView.onNoticeReceived(response.getData().getRoom_numid());
                    roomView.onSeatClosed(data.getHistoryBeanNum());
                    roomView.onTimerTick(data.getFollow());
                    if (data.getEvent() != null) {
                        roomView.onEventsReceived(data.getEvent());
                    }
                    // roomType 2 resets the count to exactly 1. Otherwise a stream status of 0
                    // shows a system notice instead of counting; any other status, or no stream
                    // info, adds one, e.g. 0 becomes 1.
                    if (roomType == 2) { // 初始化固定人数
                        onlineCount = 1;
                    } else {
                        if (data.getStreamInfo() != null && data.getStreamInfo().getStatus() == 0) { // 推流报警提示
                            roomView.onSystemNotice(RoomMsgType.Master, "", getString(R.string.room_system_title), data.getStreamInfo().getContent());
                        } else { // 在线人数+1
                            onlineCount++;
                        }
                    }
                    // The admin ids must be stored before isAdmin is consulted on the next line.
                    RoomStateManager.getInstance().setAdminIds(data.getAdmins());
                    // Seat count 1 and live status true for roomType 2, or for roomType 1 when the
                    // current uid is an admin; everyone else gets 0 and false.
                    if (roomType == 2 || (roomType == 1 && RoomStateManager.getInstance().isAdmin("" + UserState.getInstance().getUid()))) {
                        RoomStateManager.getInstance().setSeatCount(1);
                        roomView.setLiveStatus(true);
                    } else {
                        RoomStateManager.getInstance().setSeatCount(0);
                        roomView.setLiveStatus(false);
                    }
                    if (data.getDayGirlGod() != null) { // 今日女神
                        roomView.onUsersRemoved(data.getDayGirlGod());
                    }
                    RoomStateManager.getInstance().setRecording(data.getIsMember() == 1);
                    // Any positive firstPay sets the static RoomConfig.hasFirstPay, which onResume
                    // checks later; zero or negative clears all three flags.
                    if (data.getFirstPay() > 0) {
                        RoomStateManager.getInstance().setLive(true);
                        RoomConfig.hasFirstPay = true;
                        roomView.setFirstPay(true);
                    } else {
                        RoomStateManager.getInstance().setLive(false);
                        RoomConfig.hasFirstPay = false;
                        roomView.setFirstPay(false);
                    }
                    if (data.getRocketExpire() > 0) { // 火箭时间
                        roomView.setRocketTime(data.getRocketExpire());
                    }
                    if (data.getRedbag() != null) { // 红包
                        RedBagMsg redBagMsg = new RedBagMsg();
                        redBagMsg.setRedbaginfo(data.getRedbag());
                        roomView.onRedBagReceived(redBagMsg);
                    }
                    if (data.getWheel_bao() != null) { // 转盘宝箱
                        roomView.onWheelSurfBaoReceived(data.getWheel_bao());
                    }
                    // Announces the current user's own entrance with rank, tips and background
                    // type defaulting to 0, empty and 0 when no effect rank is present.
                    if (!isEffectsDisabled()) {
                        String tips = "";
                        int rank = 0;
                        int bgType = 0;
                        if (data.getEffectRank() != null) {
                            rank = data.getEffectRank().getRank();
                            tips = data.getEffectRank().getTips();
                            bgType = data.getEffectRank().getBgType();
                        }
                        roomView.onUserEnterRoom("" + UserState.getInstance().getUid(),
                                data.getSex(), data.getLevel(), data.getNickname(), data.getLevelBgColor(),
                                rank, tips, bgType, data.getHonor(), data.getCar(), data.getCar_svg(),
                                data.getEffect(), data.getRoyal_msg());
                    }
                    // Runs last so the PK dialog or onRoomReady follows all the other initial view
                    // updates.
                    handlePkInfo(data.getPkinfo());
                    return;
                }
            }
        }
        // Failure tail: the screen is finished with an empty message, then roomType 2 also leaves
        // the room view and roomType 1 closes the floating window.
        finishWithMessage("");
        if (roomType == 2) {
            quitRoom();
        } else if (roomType == 1) {
            FloatWindowManager.getInstance().close();
        }
    }

    /**
     * Only roomType 1 with non-null PK info starts a PK; every other case marks the PK inactive
     * and tells the view the room is ready.
     */
    private void handlePkInfo(RoomPKInfo pkinfo) {
        if (pkinfo != null && roomType == 1) {
            pkActive = true;
            final RoomPKStartResponse response = new RoomPKStartResponse();
            // RoomPKStartData and RoomPKUser are inner classes, so they are created through the
            // response instance.
            final RoomPKStartResponse.RoomPKStartData startData = response.new RoomPKStartData();
            RoomPKStartResponse.RoomPKUser fuser = response.new RoomPKUser();
            // The "from" side is built from the current room's stored anchor data, the "to" side
            // from the opponent in pkinfo; pkinfo's left_time becomes the ready time.
            fuser.setUid(RoomStateManager.getInstance().getRoomId());
            fuser.setAppface(RoomStateManager.getInstance().getAnchorAppface());
            fuser.setNick(RoomStateManager.getInstance().getAnchorNickname());
            fuser.setChatRoomId(RoomStateManager.getInstance().getChatRoomId());
            RoomPKStartResponse.RoomPKUser tuser = response.new RoomPKUser();
            tuser.setUid(pkinfo.getUid());
            tuser.setAppface(pkinfo.getAppface());
            tuser.setNick(pkinfo.getNickname());
            tuser.setChatRoomId(pkinfo.getChatRoomId());
            startData.setReady_time(pkinfo.getLeft_time());
            startData.setFuser(fuser);
            startData.setTuser(tuser);
            startData.setContent(pkinfo.getContent());
            startData.setPk_time(pkinfo.getPk_time());
            startData.setFb_flg(pkinfo.getFb_flg());
            // Status 5 with a ready time of 1 or less starts at once; a longer ready time, for
            // example 3, shows the start dialog and starts the PK when it is dismissed. Any other
            // status starts at once and applies pkinfo's current state too.
            if (pkinfo.getLeft_time_status() == 5) {
                if (startData.getReady_time() <= 1) {
                    if (roomView != null) {
                        roomView.startPk(startData);
                    }
                } else {
                    final RoomPkStartDialog startDialog = new RoomPkStartDialog(getActivity(), startData);
                    startDialog.show();
                    startDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (roomView != null) {
                                roomView.startPk(startData);
                            }
                        }
                    });
                }
            } else {
                if (roomView != null) {
                    roomView.startPk(startData);
                    roomView.updatePkInfo(pkinfo);
                }
            }
        } else {
            pkActive = false;
            if (roomView != null) {
                roomView.onRoomReady();
            }
        }
    }

    /**
     * broadcast_err is accepted but not read in this method; the other values describe the current
     * user as a RoomUserInfo stored in RoomStateManager, which refreshUserList then reads back.
     */
    protected void enterRoom(int broadcast_err, String appface, String nickname, int score, RoomHonor roomHonor, int sort, int mystery) {
        AppLogger.getInstance().info("enterRoom");
        // Passing true registers this activity as the ChatRoomHelper listener, so room events
        // start arriving from here on.
        setAudioEnabled(true);
        RoomUserInfo info = new RoomUserInfo();
        info.setUid("" + UserState.getInstance().getUid());
        info.setNickname(nickname);
        info.setAppface(appface);
        info.setScore(score);
        info.setSort(sort);
        info.setMystery(mystery);
        info.setHonor(roomHonor);
        RoomStateManager.getInstance().setUserInfo(info);
        refreshUserList();
    }

    /**
     * Replaces the local count with the server's online figure and the ranking with the server's
     * tops, then refreshUserList puts the current user back in so a higher local score is not
     * lost. Failures are ignored.
     */
    protected void loadOnlineList() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", RoomStateManager.getInstance().getRoomId());
        ApiClient.post(UrlConfig.getApiUrl("/live/room/onlinelist"), new RequestParams(params), new JsonResponseHandler(RoomOnlineListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    RoomOnlineListResponse response = (RoomOnlineListResponse) baseResponse;
                    if (response.getData() != null) {
                        onlineCount = response.getData().getOnline();
                        roomView.showOnlineCount(onlineCount);
                        roomView.setOnlineTops(response.getData().getTops(), true);
                        refreshUserList();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * roomType 2 removes the current user from the ranking and lowers the count by one. Otherwise
     * the user is added when absent, or replaces the listed entry only when the local score is
     * higher: local 120 against a listed 80 replaces, local 50 against 80 keeps the listed entry.
     */
    private void refreshUserList() {
        RoomUserInfo current = RoomStateManager.getInstance().getUserInfo();
        if (roomType == 2) { // 主播，先移除
            // This branch does not null-check current, so it relies on enterRoom having stored the
            // user first.
            RoomUserInfo old = roomView.findUser(current.getUid());
            if (old != null) {
                roomView.removeUser(old, false);
                onlineCount--;
                roomView.showOnlineCount(onlineCount);
            }
        } else { // 普通用户，先判断
            if (current != null) {
                RoomUserInfo old = roomView.findUser(current.getUid());
                if (old != null) { // 排行榜中已经存在该用户，判断积分
                    if (current.getScore() > old.getScore()) {
                        roomView.removeUser(old, false);
                        roomView.addUser(current, true);
                    }
                } else { // 排行榜中不存在该用户，显示
                    roomView.addUser(current, true);
                }
            }
        }
    }

    /**
     * The listener is dropped before leaving so no further room callbacks reach this activity.
     */
    protected void exitRoom() {
        setAudioEnabled(false);
        ChatRoomHelper.getInstance().leaveRoom();
    }

    /**
     * Passes this activity and the flag to ChatRoomHelper.registerListener: enterRoom passes true,
     * exitRoom and closeRoom pass false.
     */
    protected void setAudioEnabled(boolean enabled) {
        ChatRoomHelper.getInstance().registerListener(this, enabled);
    }

    /**
     * The same observer instance must be passed for registering and unregistering, which is why it
     * is held in a field.
     */
    private void observeMessages(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
    }

    /**
     * Sends only the auth parameters; the response is ignored and network failure gives no
     * feedback.
     */
    private void refusePk() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/pk/refuse"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
            }
        });
    }

    /**
     * Success is not acted on here; a network failure shows the generic failure toast.
     */
    private void acceptPk() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/pk/accept"), new RequestParams(params), new JsonResponseHandler(RoomPKStartResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Called from the PK start dialog's dismiss listener, and only when roomType is 2.
     */
    protected void onPkAccepted(String uid, String roomToken) {
    }

    protected void onInviteReceived(String roomToken) {
    }

    /**
     * Nothing is shown while stopped. Type 208 needs sex 1; type 209 needs sex 2 and a non-null
     * ufunction. Both share one lazily built dialog, which is refilled with the new content and
     * shown only if it is not already on screen.
     */
    private void handleTipsAttachment(SystemTipsAttachment attachment) {
        if (stopped) {
            return;
        }
        if (attachment.getTipsType() == 208) { // 等级升级提示
            if (UserState.getInstance().getSex() != 1) {
                return;
            }
            if (tipsDialog == null) {
                tipsDialog = new UpgradeTipsDialog(getActivity());
                tipsDialog.setCancelable(true);
                tipsDialog.setCanceledOnTouchOutside(true);
            }
            tipsDialog.showBoyUpgrade(attachment.getLevel(), attachment.getMask(), attachment.getSucc(), attachment.getUrl());
            if (!tipsDialog.isShowing()) {
                tipsDialog.show();
            }
        } else if (attachment.getTipsType() == 209) {
            if (UserState.getInstance().getSex() != 2) {
                return;
            }
            if (attachment.get_ufunction() == null) {
                return;
            }
            if (tipsDialog == null) {
                tipsDialog = new UpgradeTipsDialog(getActivity());
                tipsDialog.setCancelable(true);
                tipsDialog.setCanceledOnTouchOutside(true);
            }
            tipsDialog.showGirlUpgrade(attachment.getLevel(), attachment.get_ufunction(), attachment.getUrl());
            if (!tipsDialog.isShowing()) {
                tipsDialog.show();
            }
        }
    }

    /**
     * The one notice dialog is reused; if it is already showing it is closed, refilled with the
     * new title, content and url, and shown again.
     */
    protected void showNoticeDialog(String title, String content, String url) {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(getActivity());
        }
        if (noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        noticeDialog.setData(title, content, url);
        noticeDialog.show();
    }

    protected void onLianMaiResponse(boolean accepted, String tUid) {

    }

    /**
     * After onDestroy the handler is null and the task is silently dropped, which keeps late
     * network or SDK callbacks from touching a destroyed screen.
     */
    protected void postToUi(Runnable task) {
        if (handler == null) {
            return;
        }
        handler.post(task);
    }




    // RoomViewCallback ==========================================
    @Override
    public int getMicCount() {
        // Returns roomType itself, so the view receives 1 or 2.
        return roomType;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Drops the room listener before finishing so no callback arrives during teardown.
     */
    public void closeRoom() {
        setAudioEnabled(false);
        finish();
    }

    /**
     * roomView is assigned before initRoomView so the subclass can use it immediately.
     */
    @Override
    public void showRoomEvent(RoomDataListener listener) {
        roomView = listener;
        initRoomView();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void enterFullScreen() {

    }

    /**
     * Ends any PK state, tells the view the room is ready and, for roomType 2, calls onPkFinished;
     * onPkSummary uses it as the PK end step.
     */
    @Override
    public void hideLoading() {
        pkActive = false;
        if (roomView != null) {
            roomView.onRoomReady();
        }
        if (roomType == 2) {
            onPkFinished();
        }
    }

    /**
     * Runs through postToUi and is skipped when the activity is finishing; any error dialog still
     * showing is replaced so only one is on screen.
     */
    @Override
    public void showRoomTitle(final String message) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!getActivity().isFinishing()) {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    errorDialog = null;
                    errorDialog = new CommonDialog(RoomBaseActivity.this.getActivity());
                    errorDialog.setCancelable(false);
                    errorDialog.setCanceledOnTouchOutside(false);
                    errorDialog.addTextContent(message);
                    errorDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errorDialog.dismiss();
                            onErrorDismissed(null);
                        }
                    });
                    // Showing a dialog while the window is going away can throw, so the exception
                    // is logged instead of crashing.
                    try {
                        errorDialog.show();
                    } catch (Exception e) {
                        AppLogger.getInstance().error(e);
                    }
                }
            }
        });
    }

    /**
     * Type 0 becomes a barrage through sendBarrage, type 1 a danmu through sendDanmu; any other
     * type sends nothing.
     */
    @Override
    public void showToastMessage(int msgType, String msg) {
        dispatchChatMessage(msgType, msg);
    }

    /**
     * count2 is what is sent as the gift number. A null chatRoomId falls back to the current
     * room's chat-room id and room id as target.
     */
    @Override
    public void sendGift(String chatRoomId, String roomid, int giftid, long count, int count2, String giftName, final boolean flag) {
        if (chatRoomId != null) {
            sendGift(chatRoomId, roomid, giftid, count2, giftName, flag);
        } else {
            sendGift(RoomStateManager.getInstance().getChatRoomId(), RoomStateManager.getInstance().getRoomId(), giftid, count2, giftName, flag);
        }

    }

    /**
     * Only roomType 1 can send a thumbs-up; for other types the request is ignored.
     */
    @Override
    public void likeAnchor() {
        if (roomType == 1) {
            sendThumbsup(RoomStateManager.getInstance().getRoomId());
        }
    }

    /**
     * True while the chat room is logged in or ChatRoomHelper reports it is polling.
     */
    @Override
    public boolean isFullScreen() {
        return chatLoggedIn || ChatRoomHelper.getInstance().isPolling();
    }

    @Override
    public void setMicEnabled(boolean state) {
        // Looks up the fragment by the tag "roomMainFragment"; if no fragment carries that tag,
        // the call does nothing.
        RoomMainFragment fragment = (RoomMainFragment) getSupportFragmentManager().findFragmentByTag("roomMainFragment");
        if (fragment != null) {
            fragment.setMicState(state);
        }
    }

    @Override
    public boolean isLiveStarted() {
        return false;
    }

    @Override
    public void showRankTab(int tabIndex) {

    }

    /**
     * Hands the fixed value 1 to the view's onTimerTick.
     */
    @Override
    public void refreshOnlineUsers() {
        roomView.onTimerTick(1);
    }

    /**
     * Opens the member management dialog at the bottom of the screen for the current chat room,
     * passing the given flags through.
     */
    @Override
    public void updateRoomState(boolean isLive, boolean isMember, boolean isMgr, String admindnum, int remainSeat) {
        ManageUserDialog dialog = new ManageUserDialog(this, RoomStateManager.getInstance().getChatRoomId(),
                isLive, isMember, isMgr, admindnum, remainSeat);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Delegates to the subclass's leaveRoomView.
     */
    @Override
    public void quitRoom() {
        leaveRoomView();
    }

    @Override
    public void dismissDialogs() {

    }

    @Override
    public void showSystemMessage(String first, String second) {

    }

    /**
     * The ShareDispatcher is created once with a failure callback; shareRoom depends on it, so
     * sharing must enter through this method.
     */
    @Override
    public void showShareResult(int result, RoomShareResponse.RoomShare shareInfo) {
        if (shareManager == null) {
            shareManager = new ShareDispatcher(this);
            shareManager.setCallback(new ShareDispatcher.Callback() {
                @Override
                public void onFailed() {
                    onShareFailed();
                }
            });
        }
        loadShareInfo(result, shareInfo);
    }

    /**
     * A non-null argument overwrites the cached share data. With nothing cached, the data is
     * fetched under a loading dialog and used only if the result is 1 and shareCfg is present;
     * every other outcome calls onShareFailed, and a network error also shows a toast.
     */
    private void loadShareInfo(final int result, final RoomShareResponse.RoomShare shareInfo) {
        if (shareInfo != null) {
            this.shareInfo = shareInfo;
        }
        if (this.shareInfo == null) {
            final LoadingDialog dialog = LoadingDialog.create(this, "", true);
            HashMap<String, String> params = CommonUtils.getAuthParams();
            params.put("roomid", RoomStateManager.getInstance().getRoomId());
            ApiClient.postWithDialog(dialog, UrlConfig.getApiUrl("/live/share/get"),
                    new RequestParams(params), new JsonResponseHandler(RoomShareResponse.class) {
                        @Override
                        public void onSuccess(HttpBaseResponse baseResponse) {
                            dialog.dismiss();
                            if (baseResponse.getResult() == 1) {
                                RoomShareResponse response = (RoomShareResponse) baseResponse;
                                if (response.getData() != null && response.getData().getShareCfg() != null) {
                                    RoomBaseActivity.this.shareInfo = response.getData();
                                    shareRoom(result);
                                    return;
                                }
                            }
                            onShareFailed();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            dialog.dismiss();
                            onShareFailed();
                            CommonUtils.showToast(getString(R.string.fail_to_net));
                        }
                    });
        } else {
            shareRoom(result);
        }
    }

    /**
     * Records the share for the Room channel, copies url, icon, content, title and image from the
     * cached data, and passes the result code through to the dispatcher.
     */
    private void shareRoom(int result) {
        if (shareInfo == null) {
            onShareFailed();
            return;
        }
        ShareTracker.track(ShareTracker.Channel.Room);
        ShareBean shareBean = new ShareBean();
        shareBean.setTargetUrl(shareInfo.getShareUrl());
        shareBean.setImageIconURL(shareInfo.getShareCfg().getIcon());
        shareBean.setShareContent(shareInfo.getShareCfg().getContent());
        shareBean.setShareTitle(shareInfo.getShareCfg().getTitle());
        shareBean.setImg(shareInfo.getShareCfg().getImg());
        shareManager.share(shareBean, result);
    }

    protected void onShareFailed() {

    }

    @Override
    public void setViewVisible(boolean visible, View view) {

    }

    /**
     * Shows the recharge dialog, building it once and not showing it twice; sendGift calls this
     * when the server answers -55.
     */
    @Override
    public void startLiveTimer() {
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeDialog(this);
            rechargeDialog.setCancelable(true);
            rechargeDialog.setCanceledOnTouchOutside(true);
        }
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
    }

    @Override
    public void showBanner(String nickname) {

    }

    /**
     * Forwards the uid to the view's onMuteStateChanged with false, an empty string and 0.
     */
    @Override
    public void showNameCard(String uid) {
        if (roomView != null) {
            roomView.onMuteStateChanged(false, uid, "", 0);
        }
    }

    @Override
    public void refreshRoomInfo() {
    }

    /**
     * code sets whether back and outside taps can close the dialog. Each button dismisses first
     * and then runs its listener, so both listeners must be non-null.
     */
    @Override
    public void showConfirmDialog(boolean code, String msg, String need, final View.OnClickListener onClick, String msgTips, final View.OnClickListener onClickCancle) {
        final CommonDialog dialog = new CommonDialog(RoomBaseActivity.this);
        dialog.addTextContent(msg);
        dialog.setCancelable(code);
        dialog.setCanceledOnTouchOutside(code);
        dialog.setPositiveButton(need, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onClick.onClick(view);
            }
        });
        dialog.setNegativeButton(msgTips, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onClickCancle.onClick(view);
            }
        });
        dialog.show();
    }

    @Override
    public void exitFullScreen() {

    }

    @Override
    public void hideChatInput() {

    }

    @Override
    public boolean isMicOpen() {
        return false;
    }

    @Override
    public void stopLiveTimer() {

    }

    // RoomViewCallback Complete ==========================================

    /************************发送消息****************************/
    /**
     * 分发聊天消息
     */
    private void dispatchChatMessage(int type, String content) {
        // Logged for every outgoing chat line before it is dispatched by type.
        AppLogger.getInstance().warn("chatMsgTcp");
        if (type == 0) {
            sendBarrage(RoomStateManager.getInstance().getChatRoomId(), content);
        } else if (type == 1) {
            sendDanmu(RoomStateManager.getInstance().getChatRoomId(), content);
        }
    }

    /**
     * Runs on the main thread and only for roomType 1. With liked true an HTTP like is sent;
     * otherwise a custom chat-room message is sent whose attachment serialises to an empty string
     * and whose remote extension carries type 1 and realLike 0.
     */
    private void sendThumbsup(final String roomId) {
        AppLogger.getInstance().info("thumbsupTcp");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (roomType == 1) { // 只有观众才可以点赞
                    if (liked) {
                        sendLike(roomId, RoomStateManager.getInstance().getChatRoomId());
                    } else {
                        MsgAttachment attachment = new MsgAttachment() {
                            @Override
                            public String toJson(boolean send) {
                                return "";
                            }
                        };
                        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(RoomStateManager.getInstance().getChatRoomId(), attachment);
                        Map<String, Object> remotes = new HashMap<>();
                        remotes.put("type", 1);
                        remotes.put("realLike", 0);
                        message.setRemoteExtension(remotes);
                        NIMClient.getService(ChatRoomService.class).sendMessage(message, true);
                    }
                }
            }
        });

    }

    /**
     * The uid followed by the current time in milliseconds: uid 42 at time 1000 gives "421000".
     * Two calls in the same millisecond give the same id.
     */
    private String createMsgId() {
        return "" + UserState.getInstance().getUid() + System.currentTimeMillis();
    }

    /**
     * 发送聊天消息
     */
    public void sendBarrage(final String chatId, final String msg) {
        // Result 1 with data echoes the line locally through onBarrageSent; -5 opens the login
        // screen; any other result shows the server message only when it is non-empty. Network
        // failure is ignored.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("chatRoomid", chatId);
        params.put("msg", msg);
        params.put("msgId", createMsgId());
        params.put("roomid", RoomStateManager.getInstance().getRoomId());
        ApiClient.post(UrlConfig.getApiUrl("/live/chat/sendMsg"), new RequestParams(params), new JsonResponseHandler(ChatRoomSendBarrageResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    ChatRoomSendBarrageResponse response = (ChatRoomSendBarrageResponse) baseResponse;
                    if (response.getData() != null) {
                        onBarrageSent(msg, response.getData());
                    }
                } else if (baseResponse.getResult() == -5) {// 未登录
                    JumpRouter.toLogin();
                } else if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * 发送弹幕信息
     */
    public void sendDanmu(final String chatId, final String msg) {
        // Result 1 with data goes to onDanmuSent; every other result shows the server message as a
        // toast.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("chatRoomid", chatId);
        params.put("msg", msg);
        params.put("msgId", createMsgId());
        params.put("roomid", RoomStateManager.getInstance().getRoomId());
        ApiClient.post(UrlConfig.getApiUrl("/live/gift/sendBarrage"), new RequestParams(params), new JsonResponseHandler(ChatRoomSendBarrageResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    ChatRoomSendBarrageResponse response = (ChatRoomSendBarrageResponse) baseResponse;
                    if (response.getData() != null) {
                        onDanmuSent(msg, response.getData());
                    }
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * 发送礼物
     */
    public void sendGift(String id, final String tuid, final int giftId, final int num, String giftName, final boolean from) {
        // When from is true a "from" parameter with an empty value is added. Result 1 updates the
        // view, -5 opens login, -55 opens the recharge dialog, -21 opens a two-button dialog, and
        // other results show the server message.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", tuid);
        params.put("chatRoomid", id);
        params.put("giftId", giftId + "");
        params.put("giftNum", num + "");
        params.put("msgId", createMsgId());
        params.put("roomid", RoomStateManager.getInstance().getRoomId());
        if (from) {
            params.put("from", "");
        }
        ApiClient.post(UrlConfig.getApiUrl("/live/gift/sendGift"), new RequestParams(params), new JsonResponseHandler(ChatRoomSendGiftResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    ChatRoomSendGiftResponse response = (ChatRoomSendGiftResponse) baseResponse;
                    if (response.getData() != null) {
                        // The target counts as the current anchor when tuid ends with the current
                        // room id: tuid "12345" against room "345" is true, against room "346"
                        // false. A null tuid or room id makes it false.
                        boolean toSelf = tuid != null && RoomStateManager.getInstance().getRoomId() != null && tuid.endsWith(RoomStateManager.getInstance().getRoomId());
                        onGiftSent(toSelf, response.getData(), response.getData().getGiftId(), num, from);
                        if (toSelf && response.getData().getRocketExpire() > 0) {
                            roomView.setRocketTime(response.getData().getRocketExpire());
                        }
                        // PK scores are updated for every successful gift, whatever the target.
                        roomView.updatePkScore(response.getData().getRoom_score(), response.getData().getRoom2_score());
                    }
                } else if (baseResponse.getResult() == -5) {// 未登录
                    JumpRouter.toLogin();
                } else if (baseResponse.getResult() == -55) {
                    startLiveTimer();
                } else if (baseResponse.getResult() == -21) {
                    if (royalDialog != null && royalDialog.isShowing()) {
                        royalDialog.dismiss();
                    }
                    royalDialog = null;
                    // The negative button leaves the dialog and opens the web page for the royal
                    // event path in H5WebViewActivity.
                    royalDialog = new CommonDialog(getActivity());
                    royalDialog.setCancelable(false);
                    royalDialog.setCanceledOnTouchOutside(false);
                    royalDialog.addTextContent(baseResponse.getMsg());
                    royalDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            royalDialog.dismiss();
                        }
                    });
                    royalDialog.setNegativeButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            royalDialog.dismiss();
                            Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                            intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        }
                    });
                    royalDialog.show();
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * 发送点赞
     */
    public void sendLike(final String roomId, final String chatroomid) {
        // Result 1 with data goes to onLikeSent; any other result shows the server message.
        // Network failure is ignored.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", roomId);
        params.put("chatRoomid", chatroomid);
        params.put("msgId", createMsgId());
        ApiClient.post(UrlConfig.getApiUrl("/live/gift/sendLike"), new RequestParams(params), new JsonResponseHandler(ChatRoomSendLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    ChatRoomSendLikeResponse response = (ChatRoomSendLikeResponse) baseResponse;
                    if (response.getData() != null) {
                        onLikeSent(response.getData());
                    }
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Echoes the sent line into chat with the current uid and the profile data returned by the
     * server, and stores the returned coin as the guest count. A bindphone value of 1 opens a
     * dialog whose positive button goes to the phone binding screen.
     */
    public void onBarrageSent(String msg, ChatRoomSendBarrageResponse.ChatRoomSendBarrageData data) {
        roomView.addChatMessage(RoomMsgType.Normal, "" + UserState.getInstance().getUid(), data.getNickname(),
                data.getAppface(), data.getLevel(), data.getCostlevel(), data.getRcostlevel(), data.getSex(), msg, data.getHonor(), data.getMystery(), 0);
        RoomStateManager.getInstance().setGuestCount(data.getCoin());
        if (data.getBindphone() == 1) { // 未绑定手机号
            final CommonDialog dialog = new CommonDialog(this);
            dialog.addTextContent("为保护账户安全，请绑定手机号\n(绑定后，可领300花币奖励)");
            dialog.setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(RoomBaseActivity.this, BindPhoneActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    /**
     * Same echo as onBarrageSent but as a Danmu line, passing the super_dan value returned by the
     * server.
     */
    public void onDanmuSent(String msg, ChatRoomSendBarrageResponse.ChatRoomSendBarrageData data) {
        RoomStateManager.getInstance().setGuestCount(data.getCoin());
        roomView.addChatMessage(RoomMsgType.Danmu, "" + UserState.getInstance().getUid(), data.getNickname(),
                data.getAppface(), data.getLevel(), data.getCostlevel(), data.getRcostlevel(), data.getSex(), msg, data.getHonor(), data.getMystery(), data.getSuper_dan());
    }

    /**
     * PK progress is updated for every gift. Gifts to someone else only start the gift timer when
     * giftTime is positive. Gifts to the current anchor also update stored balances, score and
     * sort, chat, luck winnings, the ranking and the rich-text marquee.
     */
    public void onGiftSent(boolean toCurrentAnchor, ChatRoomSendGiftResponse.ChatRoomSendGiftData data, int giftId, int giftNum, boolean from) { // 只有给当前主播送礼才更新数据
        if (roomView != null) {
            roomView.onPkProgressUpdated(data.getCoin(), data.getGold(), data.get_num(), data.getId(), from);
        }
        if (!toCurrentAnchor) {
            if (data.getGiftTime() > 0 && roomView != null) {
                roomView.showGiftTimer(giftId, giftNum, data.getGiftTime());
            }
            return;
        }
        RoomStateManager.getInstance().setGuestCount(data.getCoin());
        RoomStateManager.getInstance().setOnlineCount(data.getGold());
        if (RoomStateManager.getInstance().getUserInfo() != null) { // 更新积分
            RoomStateManager.getInstance().getUserInfo().setScore(data.getScore());
            RoomStateManager.getInstance().getUserInfo().setSort(data.getSort());
        }
        roomView.onSeatClosed(data.getHistoryBeanNum());
        // A positive winCoin reports the gift name, count and winnings through onPkStatusChanged
        // before the gift message is added.
        if (data.getWinCoin() > 0) { // 幸运礼物中奖
            roomView.onPkStatusChanged(data.getGiftName(), giftNum, data.getWinCoin());
        }
        roomView.addGiftMessage(RoomMsgType.Gift, "" + UserState.getInstance().getUid(), data.getNickname(), data.getAppface(),
                data.getLevel(), data.getCostlevel(), data.getRcostlevel(), data.getSex(), "" + data.getGiftName() + "" + giftNum, giftId, giftNum,
                data.getRepeatNum(), data.getGiftName(), data.getWinCoin(), data.getShow(), data.getHonor(), data.getMystery(), data.getSupergift(), data.getSvgaurl(), data.getEffect());
        // The listed entry is removed and re-added with the new score, sort, honor, mystery and
        // avatar so the ranking can re-sort; with no entry, a new one is built from the stored
        // nickname and the response.
        RoomUserInfo old = roomView.findUser("" + UserState.getInstance().getUid());
        if (old != null) {
            roomView.removeUser(old, false);
            old.setScore(data.getScore());
            old.setSort(data.getSort());
            old.setHonor(data.getHonor());
            old.setMystery(data.getMystery());
            old.setAppface(data.getAppface());
            roomView.addUser(old, true);
        }else{
            RoomUserInfo info = new RoomUserInfo();
            info.setNickname(UserState.getInstance().getNickName());
            info.setUid("" + UserState.getInstance().getUid());
            info.setScore(data.getScore());
            info.setSort(data.getSort());
            info.setMystery(data.getMystery());
            info.setAppface(data.getAppface());
            info.setHonor(data.getHonor());
            roomView.addUser(info, true); // 更新赠送积分
        }
        // A non-empty rich-text list is shown on the gift marquee with the current room id, so
        // tapping that marquee does not switch rooms.
        if(data.getRichText() != null && data.getRichText().size()>0){
            showRichMessages(RoomStateManager.getInstance().getRoomId(), ""+giftId, data.getRichText());
        }
    }

    /**
     * realLike 1 adds a thumbs-up line; realLike 0 clears liked so later thumbs-ups use the
     * custom-message path; other values change nothing.
     */
    public void onLikeSent(ChatRoomSendLikeResponse.ChatRoomSendLikeData data) {
        if (data.getRealLike() == 1) {
            roomView.addChatMessage(RoomMsgType.Thumbsup, "" + UserState.getInstance().getUid(), data.getNickname(),
                    data.getAppface(), data.getLevel(), data.getCostlevel(), data.getRcostlevel(), data.getSex(), "", data.getHonor(), data.getMystery(), 0);
        } else if (data.getRealLike() == 0) {
            liked = false;
        }
    }

    /************************接收消息****************************/
    @Override
    public void onEnterSuccess(EnterChatRoomResultData resultData) {
        // Entry success has no further handling in this class.
        handleEnterSuccess();
    }

    private void handleEnterSuccess() {
    }

    // ChatRoomHelper.RoomListener ==========================================================

    @Override
    public void onEnterFailed(int code) {
        // Code 13003 shows the kicked message, 404 finishes with a not-found message, and any
        // other code finishes with an empty one. The screen is then left by roomType, and the IM
        // login is retried when the client is not logged in.
        if (code == 13003) {
            showKickedMessage("您被管理员踢出了直播间");
        } else if (code == 404) {
            finishWithMessage("聊天室不存在");
        } else {
            finishWithMessage("");
        }
        if (roomType == 2) {
            quitRoom();
        } else if (roomType == 1) {
            FloatWindowManager.getInstance().close();
        }
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LoginManager.getInstance().loginIm();
        }
    }

    @Override
    public void onException2(Throwable exception) {
        // Any exception from the helper leaves the room view, and the IM login is retried when the
        // client is not logged in.
        quitRoom();
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LoginManager.getInstance().loginIm();
        }
    }

    @Override
    public void onRoomStatusChanged(ChatRoomStatusChangeData data) {
        // Only LOGINED sets chatLoggedIn to true; the other listed statuses clear it, UNLOGIN also
        // logs the enter error code and NET_BROKEN shows a toast. Unlisted statuses leave it
        // unchanged.
        if (data.status == StatusCode.CONNECTING) { // 正在连接服务
            chatLoggedIn = false;
        } else if (data.status == StatusCode.LOGINING) {// 正在登录聊天室服务
            chatLoggedIn = false;
        } else if (data.status == StatusCode.LOGINED) { // 已成功登录到聊天室
            chatLoggedIn = true;
        } else if (data.status == StatusCode.UNLOGIN) { // 没有登录聊天室
            chatLoggedIn = false;
            int code = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(RoomStateManager.getInstance().getChatRoomId());
            AppLogger.getInstance().debug("chat room enter error code:" + code);
        } else if (data.status == StatusCode.NET_BROKEN) { // 当前网络不可用
            chatLoggedIn = false;
            CommonUtils.showToast(getString(R.string.net_broken));
        } else if (data.status == StatusCode.KICKOUT) { // 你的账号在另一端登陆，当前被踢
            chatLoggedIn = false;
            int type = roomType;
        }
    }

    @Override
    public void onKickOut(ChatRoomKickOutEvent event) {
        // Blacklisting shows the kicked message; an invalid chat room finishes only a roomType 1
        // screen; other reasons are ignored.
        if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            showKickedMessage("您被管理员踢出了直播间");
        } else if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            if (roomType == 1) {
                finishWithMessage("");
            }
        }
    }

    @Override
    public void onPhoneStateChanged(Integer integer) {
        // Forwarded to the subclass's updatePhoneState.
        updatePhoneState(integer);
    }

    @Override
    public void onAdminAdded(ChatRoomMember chatRoomMember) {

    }

    @Override
    public void onAdminRemoved(ChatRoomMember chatRoomMember) {

    }

    @Override
    public void onBlacklistAdded(ChatRoomMember chatRoomMember) {

    }

    @Override
    public void onBlacklistRemoved(ChatRoomMember chatRoomMember) {

    }

    public void onRoomChanged(String roomid) {

    }

    @Override
    public void onUserInfoReceived(final ChatRoomUserInfoResponse.ChatRoomUserInfo chatRoomUserInfo) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Events about nobody, an empty uid or the current user are dropped before any
                // list or count change.
                if (chatRoomUserInfo == null || TextUtils.isEmpty(chatRoomUserInfo.getUid()) || chatRoomUserInfo.getUid().equals("" + UserState.getInstance().getUid())) {
                    // 过滤自己
                    return;
                }
                // For roomType 1, an entry for the anchor already in the list is removed and not
                // re-added, so the count stays as it was when the anchor was listed and rises by
                // one otherwise, e.g. 10 stays 10 or becomes 11. roomType 2 only turns the live
                // status on.
                if (chatRoomUserInfo.getUid().equals(RoomStateManager.getInstance().getRoomId())) { // 主播上线
                    if (roomType == 1) {
                        RoomUserInfo oldInList = roomView.findUser(chatRoomUserInfo.getUid());
                        if (oldInList != null) {
                            roomView.removeUser(oldInList, true);
                            onlineCount--;
                        }
                        onlineCount++;
                        roomView.showOnlineCount(onlineCount);
                    } else if (roomType == 2) {
                        roomView.setLiveStatus(true);
                    }
                    RoomUserInfo info = buildRoomUserInfo(chatRoomUserInfo);
                    roomView.onHonorUpdated(info.getAppface(), info.getNickname(), info.getHonor());
                } else if (chatRoomUserInfo.getUid().equals("" + UserState.getInstance().getUid())) {//自己进入房间
                    if (RoomStateManager.getInstance().isAdmin("" + UserState.getInstance().getUid())) {
                        if (RoomStateManager.getInstance().getSeatCount() != 1) {
                            RoomStateManager.getInstance().setSeatCount(1);
                            roomView.setLiveStatus(true);
                        }
                    } else {
                        RoomStateManager.getInstance().setSeatCount(0);
                        roomView.setLiveStatus(false);
                    }
                    RoomUserInfo oldInList = roomView.findUser(chatRoomUserInfo.getUid());
                    if (oldInList != null) {
                        roomView.removeUser(oldInList, false);
                        onlineCount--;
                    }
                    roomView.addUser(buildRoomUserInfo(chatRoomUserInfo), true);
                    onlineCount++;
                    roomView.showOnlineCount(onlineCount);
                } else {
                    // Any other user replaces their listed entry, so a duplicate join leaves the
                    // count unchanged while a new user adds one.
                    RoomUserInfo oldInList = roomView.findUser(chatRoomUserInfo.getUid());
                    if (oldInList != null) {
                        roomView.removeUser(oldInList, false);
                        onlineCount--;
                    }
                    roomView.addUser(buildRoomUserInfo(chatRoomUserInfo), true);
                    onlineCount++;
                    roomView.showOnlineCount(onlineCount);
                }
                String tips = null;
                int rank = 0;
                int bgType = 0;
                if (chatRoomUserInfo.getEffectRank() != null) {
                    rank = chatRoomUserInfo.getEffectRank().getRank();
                    tips = chatRoomUserInfo.getEffectRank().getTips();
                    bgType = chatRoomUserInfo.getEffectRank().getBgType();
                }
                // Every accepted join is announced with its effect rank; tips stays null when no
                // effect rank is present.
                roomView.onUserEnterRoom(chatRoomUserInfo.getUid(), chatRoomUserInfo.getSex(),
                        chatRoomUserInfo.getLevel(), chatRoomUserInfo.getNickname(), chatRoomUserInfo.getLevelBgColor(), rank, tips, bgType, chatRoomUserInfo.getHonor(),
                        chatRoomUserInfo.getCar(), chatRoomUserInfo.getCar_svg(), chatRoomUserInfo.getEffect(), chatRoomUserInfo.getRoyal_msg());
            }
        });
    }

    /**
     * Copies uid, avatar, nickname, score, sort, mystery and honor into a new RoomUserInfo for the
     * ranking list.
     */
    private RoomUserInfo buildRoomUserInfo(ChatRoomUserInfoResponse.ChatRoomUserInfo chatRoomUserInfo) {
        RoomUserInfo info = new RoomUserInfo();
        info.setUid(chatRoomUserInfo.getUid());
        String appface = chatRoomUserInfo.getAppface();
        String nickname = chatRoomUserInfo.getNickname();
        int score = chatRoomUserInfo.getScore();
        int sort = chatRoomUserInfo.getSort();
        int mystery = chatRoomUserInfo.getMystery();
        info.setAppface(appface);
        info.setNickname(nickname);
        info.setScore(score);
        info.setSort(sort);
        info.setMystery(mystery);
        info.setHonor(chatRoomUserInfo.getHonor());
        return info;
    }

    @Override
    public void onMemberExit(final ChatRoomMember chatRoomMember) {
        // chatRoomMember is dereferenced in this log line, before the UI task is posted.
        AppLogger.getInstance().info("onRoomMemberExit-->nick:" + chatRoomMember.getNick() + ", uid:" + chatRoomMember.getAccount());
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Only roomType 1 counts a departure, and only when the leaving account is the
                // anchor's room id; other members leaving do not change the count.
                if (!TextUtils.isEmpty(chatRoomMember.getAccount())) {
                    if (roomType == 1 && chatRoomMember.getAccount().equals(RoomStateManager.getInstance().getRoomId())) {
                        onlineCount--;
                        roomView.showOnlineCount(onlineCount);
                    }
                }
            }
        });
    }

    @Override
    public void onUserEnteredLite(final String uid, final String nickname, final int costlevel, final int level, final RoomHonor honor, final int sort, final int mystery, final int tips_id) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Adds a Follow line with an empty avatar, built from the lite entry values.
                roomView.addChatMessage(RoomMsgType.Follow, uid, nickname, "", level, sort, mystery, costlevel, "", honor, tips_id, 0);
            }
        });
    }

    @Override
    public void onUserEnteredWithNick(final String uid, final String content, final int type, final String nickname, final int sex, final int level, final RoomHonor honor, final int costlevel, final int rcostlevel, final int mystery, final int superDan) {
        AppLogger.getInstance().info("onReceiveTextMessage-->content:" + content + ", type:" + type + ",message.getFromAccount():" + uid);
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Lines with an empty nickname are dropped. Type 0 becomes a normal chat line, any
                // other type a Danmu line carrying superDan; both use the anchor's stored avatar.
                if (!TextUtils.isEmpty(nickname)) {
                    if (type == 0) {
                        roomView.addChatMessage(RoomMsgType.Normal, uid, nickname, RoomStateManager.getInstance().getAnchorAppface(), level, costlevel, rcostlevel, sex, content, honor, mystery, 0);
                    } else {
                        roomView.addChatMessage(RoomMsgType.Danmu, uid, nickname, RoomStateManager.getInstance().getAnchorAppface(), level, costlevel, rcostlevel, sex, content, honor, mystery, superDan);
                    }
                }
            }
        });
    }

    @Override
    public void onTextMessage(final String msgId, final String text) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // System text is shown only for roomType 1, as a Master notice.
                if (roomType == 1) {
                    roomView.onSystemNotice(RoomMsgType.Master, msgId, getString(R.string.room_system_title), text);
                }
            }
        });
    }

    @Override
    public void onContentReceived(final String content) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Received content is handed to onErrorDismissed on the main thread.
                onErrorDismissed(content);
            }
        });
    }

    @Override
    public void showRichMessages(final String roomId, String giftId, List<RichMessage> richMessages) {
        MarqueeMessage marqueeMessage = new MarqueeMessage();
        marqueeMessage.setRichText(richMessages);
        marqueeMessage.setRoomid(roomId);
        // An empty gift id becomes 0; a non-numeric id makes Integer.valueOf throw
        // NumberFormatException.
        marqueeMessage.setGiftId(TextUtils.isEmpty(giftId) ? 0 : Integer.valueOf(giftId));
        giftMarquee.addMessage(marqueeMessage);
    }

    /**
     * The background resource chooses the marquee style; roomId can be null, which makes a tap on
     * the marquee do nothing.
     */
    public void showSystemMarquee(int bgResId, String roomId, List<RichMessage> richMessages) {
        MarqueeMessage marqueeMessage = new MarqueeMessage();
        marqueeMessage.setBgResId(bgResId);
        marqueeMessage.setRichText(richMessages);
        marqueeMessage.setRoomid(roomId);
        systemMarquee.addMessage(marqueeMessage);
    }

    @Override
    public void onRichTextMessage(final int leave, final String roomId, final List<RichMessage> richText, final String tags, final String giftId, final String sendUid) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // The room id is passed only for roomType 1, so for roomType 2 a tapped marquee
                // carries no id and does not switch rooms. Level 1 skips the current user's own
                // gifts, level 2 goes to the view, level 3 skips own messages only while the enter
                // notice is shown, level 4 always shows; other levels are ignored.
                if (richText != null) {
                    if (leave == 1) { // 礼物通知显示
                        String chatRoomId = null;
                        if (roomType == 1) {
                            chatRoomId = roomId;
                        }
                        if (sendUid != null && sendUid.equals("" + UserState.getInstance().getUid())) { // 过滤自己的消息
                        } else {
                            showRichMessages(chatRoomId, giftId, richText);
                        }
                    } else if (leave == 2) {
                        roomView.onRichMessageReceived(2, richText, tags, giftId, sendUid);
                    } else if (leave == 3) {
                        if (roomView.isEnterNoticeShown() && sendUid != null && sendUid.equals("" + UserState.getInstance().getUid())) { // 过滤自己的紫色通知
                        } else {
                            String chatRoomId = null;
                            if (roomType == 1) {
                                chatRoomId = roomId;
                            }
                            showSystemMarquee(R.drawable.room_marquee_zi_bg, chatRoomId, richText);
                        }
                    } else if (leave == 4) {
                        String chatRoomId = null;
                        if (roomType == 1) {
                            chatRoomId = roomId;
                        }
                        showSystemMarquee(R.drawable.room_marquee_fen_bg, chatRoomId, richText);
                    }
                }
            }
        });

    }

    @Override
    public void onGiftReceived(String account, final String uid, final String nickname, final String appface, final int giftId,
                               final int giftNum, final int repeatNum, int beanNum, int totalNum, final int winCoin,
                               final String giftName, final int sex, final int level, final int show, int score, RoomBox box,
                               final RoomHonor honor, final int costlevel, final int rcostlevel, final int rocketExpire,
                               final int mystery, int sort, final int supergift, final String svgaurl, final int effect,
                               final int roomScore, final int room2Score) {
        // The bean count and the ranking update run directly on the calling thread; only the chat
        // line, rocket time and PK scores are posted to the main thread.
        roomView.onSeatClosed(beanNum);
        RoomUserInfo roomInfo = roomView.findUser(account);
        // An existing entry is removed and re-added with the new score, sort, honor and mystery so
        // the ranking can re-sort; otherwise a new entry is built from the event data.
        if (roomInfo != null) {
            roomView.removeUser(roomInfo, false);
            roomInfo.setScore(score);
            roomInfo.setSort(sort);
            roomInfo.setHonor(honor);
            roomInfo.setMystery(mystery);
            roomView.addUser(roomInfo, true); // 更新赠送积分
        } else {
            RoomUserInfo info = new RoomUserInfo();
            info.setNickname(nickname);
            info.setUid(uid);
            info.setScore(score);
            info.setSort(sort);
            info.setAppface(appface);
            info.setMystery(mystery);
            info.setHonor(honor);
            roomView.addUser(info, true); // 更新赠送积分
        }
        postToUi(new Runnable() {
            @Override
            public void run() {
                roomView.addGiftMessage(RoomMsgType.Gift, uid, nickname, appface, level, costlevel, rcostlevel, sex, "" + giftName + "" + giftNum,
                        giftId, giftNum, repeatNum, giftName, winCoin, show, honor, mystery, supergift, svgaurl, effect);
                if (rocketExpire > 0) {
                    roomView.setRocketTime(rocketExpire);
                }
                roomView.updatePkScore(roomScore, room2Score);
            }
        });
    }

    @Override
    public void onGiftReceivedTimed(String account, String uid, String nickname, String appface, final int giftId, final int giftNum,
                                    int repeatNum, int beanNum, int totalNum, int winCoin, String giftName, int sex, int level,
                                    int show, int score, RoomBox box, RoomHonor honor, int costlevel, int rcostlevel,
                                    int rocketExpire, int mystery, int sort, int supergift, String svgaurl, int effect,
                                    final int roomScore, final int room2Score, final int giftTime) {
        // Timed gifts only start the gift countdown when giftTime is positive and refresh the PK
        // scores; no chat line or ranking change is made.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    if (giftTime > 0) { // 显示倒计时
                        roomView.showGiftTimer(giftId, giftNum, giftTime);
                    }
                    roomView.updatePkScore(roomScore, room2Score);
                }
            }
        });

    }

    @Override
    public void onUserEntered(final String uid, final String nickname, final int type, final int sex, final int level, final RoomHonor honor, final int costlevel, final int rcostlevel, final int mystery) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Type 1 adds a thumbs-up line; onKickedOutFinish is called for every type.
                if (type == 1) { // 点赞
                    roomView.addChatMessage(RoomMsgType.Thumbsup, uid, nickname, "", level, costlevel, rcostlevel, sex, "", honor, mystery, 0);
                }
                roomView.onKickedOutFinish();
            }
        });
    }

    @Override
    public void onOnlineListReceived(final RoomOnlineListResponse.RoomOnlineInfo chatRoomOnlineInfo) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Null info or a null tops list leaves everything unchanged.
                if (chatRoomOnlineInfo == null || chatRoomOnlineInfo.getTops() == null) {
                    return;
                }
                onlineCount = chatRoomOnlineInfo.getOnline();
                roomView.showOnlineCount(onlineCount);
                if (roomType != 2) {
                    RoomUserInfo current = RoomStateManager.getInstance().getUserInfo();
                    if (current != null) {
                        for (RoomUserInfo info : chatRoomOnlineInfo.getTops()) {
                            if (info.getUid().equals(current.getUid())) {
                                // Outside roomType 2 the current user's server entry is replaced
                                // by the local one when the local score is higher, e.g. local 200
                                // over server 150. The break is needed because iterating on after
                                // remove and add would throw ConcurrentModificationException.
                                if (current.getScore() > info.getScore()) { // 本地的积分大才替换
                                    chatRoomOnlineInfo.getTops().remove(info);
                                    chatRoomOnlineInfo.getTops().add(current);
                                }
                                break;
                            }
                        }
                    }
                }
                roomView.setOnlineTops(chatRoomOnlineInfo.getTops(), false);
            }
        });
    }

    @Override
    public void onAdminsReceived(final List<String> adminIds) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // The ids are always stored, but seat count, live status and toasts change only
                // for roomType 1; toasts appear only on a transition, such as seat count 0
                // becoming 1 or 1 becoming 0.
                RoomStateManager.getInstance().setAdminIds(adminIds);
                if (roomType == 1) {
                    if (RoomStateManager.getInstance().isAdmin("" + UserState.getInstance().getUid())) {
                        if (RoomStateManager.getInstance().getSeatCount() != 1) {
                            RoomStateManager.getInstance().setSeatCount(1);
                            roomView.setLiveStatus(true);
                            CommonUtils.showToast("你已被设为管理员");
                        }
                    } else {
                        if (RoomStateManager.getInstance().getSeatCount() == 1) {
                            CommonUtils.showToast("你已被解除管理员");
                        }
                        RoomStateManager.getInstance().setSeatCount(0);
                        roomView.setLiveStatus(false);
                    }
                }
            }
        });
    }

    @Override
    public void onErrorMessage(final String msg) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Shown as a System notice under the room system title.
                roomView.onSystemNotice(RoomMsgType.System, "", getString(R.string.room_system_title), msg);
            }
        });
    }

    @Override
    public void onDataListReceived(final List<String> msgs) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // The received string list is handed to the view's onUsersRemoved.
                roomView.onUsersRemoved(msgs);
            }
        });
    }

    @Override
    public void onUserLeftRoom(final String uid, final String nick) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Adds a Share line that carries only the uid and nickname.
                roomView.addChatMessage(RoomMsgType.Share, uid, nick, null, 0, 0, 0, 0, null, null, 0, 0);
            }
        });
    }

    @Override
    public void onLevelUpTips(final RoomLevelUpTips tips) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                roomView.onLevelUpTips(tips);
            }
        });
    }

    @Override
    public void onWeekStarReceived(final WeekStar weekStar) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                roomView.onWeekStarReceived(weekStar);
            }
        });
    }

    @Override
    public void onRoomNotified() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Resets the view's rocket time to 0.
                roomView.setRocketTime(0);
            }
        });
    }

    @Override
    public void onEventReceived(final Event event) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                roomView.onEventReceived(event);
            }
        });
    }

    @Override
    public void onLianMaiListReceived(final LianMaiListResponse.LianMaiListData lianMaiList) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                roomView.onLianMaiListReceived(lianMaiList);
            }
        });
    }

    @Override
    public void onMessageNotice(final String msg) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    roomView.onSystemNotice(RoomMsgType.WheelSurfAward, "", "", msg);
                }
            }
        });
    }

    @Override
    public void onRedBagReceived(final RedBagMsg redBagMsg) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    roomView.onRedBagReceived(redBagMsg);
                }
            }
        });
    }

    @Override
    public void onWheelSurfReceived(final ChatRoomUserInfoResponse.WheelSurfBao data) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    roomView.onWheelSurfBaoReceived(data);
                }
            }
        });
    }

    @Override
    public void onPkStartReceived(final RoomPKStartResponse.RoomPKStartData pkStartData) {
        // pkActive is set on the calling thread at once, even when the data below turns out
        // incomplete.
        pkActive = true;
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Missing room id, data or either side, or a non-positive PK or ready time, drops
                // the event without showing anything.
                if (RoomStateManager.getInstance().getRoomId() == null
                        || pkStartData == null
                        || pkStartData.getFuser() == null
                        || pkStartData.getTuser() == null
                        || pkStartData.getPk_time() <= 0
                        || pkStartData.getReady_time() <= 0) {
                    return; // 数据不完整，不处理
                }
                final RoomPkStartDialog startDialog = new RoomPkStartDialog(getActivity(), pkStartData);
                startDialog.show();
                // On dismissal roomType 2 first hands the opponent uid and room token to
                // onPkAccepted, then the view starts the PK.
                startDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (roomType == 2) {
                            onPkAccepted(pkStartData.getTuser().getUid(), pkStartData.getRoomtoken());
                        }
                        if (roomView != null) {
                            roomView.startPk(pkStartData);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPkBaoReceived(final RoomPKBao pkSupport) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    roomView.onPkBaoReceived(pkSupport);
                }
            }
        });
    }

    @Override
    public void onPkBaoUpdated(final RoomPKBao pkSupport) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    roomView.onPkBaoUpdated(pkSupport);
                }
            }
        });
    }

    @Override
    public void onPkSummary(final String msg) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // The summary text is shown, then hideLoading clears the PK state and marks the
                // room ready.
                CommonUtils.showToast(msg);
                hideLoading();
            }
        });
    }

    @Override
    public void onPkResultReceived(final RoomPKResult result) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    roomView.onPkResultReceived(result);
                }
            }
        });
    }

    @Override
    public void onPkInfoReceived(final RoomPKInfo pkInfo) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    roomView.updatePkInfo(pkInfo);
                }
            }
        });
    }

    @Override
    public void onPkBaoPending(final RoomPKBao pkBao) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    // A pending event is forwarded to the view's onPkBaoCompleted.
                    roomView.onPkBaoCompleted(pkBao);
                }
            }
        });
    }

    @Override
    public void onPkBaoFinished(final RoomPKBao pkBao) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    // A finished event is forwarded to the view's onPkBaoExpired.
                    roomView.onPkBaoExpired(pkBao);
                }
            }
        });
    }

    /**
     * These room events are accepted and ignored in this class.
     */
    @Override
    public void onRoomRefresh() {
    }

    @Override
    public void onNoticeReceived(String message) {
    }

    @Override
    public void onLikeReceived(String fromAccount, String content) {
    }

    // ChatRoomHelper.RoomListener ==========================================================
}
