/*
 * Runs the screen for an audio or video call whose state lives in the AgoraAVChatManager
 * singleton. onCreate requests camera and microphone permissions, builds the CallPageView, and
 * calls initCallState, which either starts a new incoming or outgoing call or reattaches to one
 * already in progress. The manager reports engine events through the CallEventAdapter built in
 * initCallListener, which forwards them to the call view on the UI thread and finishes the
 * activity on hang-up or preview stop. A NIM message observer turns the peer's gift messages into
 * animations and certain system tips into a hang-up or a recharge prompt. Gifts picked in the
 * GiftDialog go through sendGift, an optional confirmation and a server request whose reply
 * refreshes the coin balance cached in the manager.
 */
package com.zenroro.club.sv.agora.avchat.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.beauty.CustomizedCameraRenderer;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallAction;
import com.zenroro.club.sv.agora.avchat.call.CallEventAdapter;
import com.zenroro.club.sv.agora.avchat.call.CallState;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.agora.avchat.call.ChatType;
import com.zenroro.club.sv.agora.avchat.view.CallPageView;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;
import com.zenroro.club.sv.bean.http.CoinResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.attachment.GiftAttachment;
import com.zenroro.club.sv.msg.attachment.SystemTipsAttachment;
import com.zenroro.club.sv.msg.type.CustomMessageType;
import com.zenroro.club.sv.room.view.gift.GiftConfirmDialog;
import com.zenroro.club.sv.room.view.gift.GiftSendHelper;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.popuwindow.GiftDialog;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgoraAVChatActivity extends BaseActivity implements GiftDialog.GiftItemClickListener{
    /**
     * Created in onCreate from the inflated root, before initCallState, because every call-state
     * branch there updates it.
     */
    private CallPageView     callView;
    /**
     * Built by initCallListener before initCallState, which hands it to the manager through
     * setCallListener.
     */
    private CallEventAdapter callListener;
    /**
     * Created lazily on the first successful wallet fetch and reused afterwards, so backpack and
     * coin updates reach the same dialog.
     */
    private GiftDialog giftDialog;
    /**
     * Only used by the -21 branch of sendGiftRequest; a showing instance is dismissed before it is
     * replaced.
     */
    private CommonDialog dialog;
    /**
     * Created on the first beauty-listener event; later events reuse it and keep the listener
     * attached the first time.
     */
    private BeautyPopupWindow beautyWindow;

    /**
     * Setup order matters: the listener must exist before initCallState passes it to the manager,
     * and the content view and callView must exist before initCallState pushes a state into the
     * view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCallListener();
        // Video calls ask for CAMERA and RECORD_AUDIO under request code 100. Audio calls ask only
        // for RECORD_AUDIO under code 200.
        if (AgoraAVChatManager.getInstance().getCallType() == CallType.VIDEO.getValue()) {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                }

                // Nothing is done when permission is granted. On denial, the system settings
                // dialog is offered, and its Cancel button ends the call.
                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    try{
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(AgoraAVChatActivity.this)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AgoraAVChatManager.getInstance().hangUp(true);
                                    }
                                }).show();
                    }catch ( Exception e){
                        // If the settings dialog cannot be shown, the user is told to grant
                        // permission by hand and the call is ended right away.
                        CommonUtils.showToast("请手动开启权限");
                        AgoraAVChatManager.getInstance().hangUp(true);
                    }
                }
            }).checkPermission(this,100, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
        } else {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    try{
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(AgoraAVChatActivity.this)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AgoraAVChatManager.getInstance().hangUp(true);
                                    }
                                }).show();
                    }catch ( Exception e){
                        CommonUtils.showToast("请手动开启权限");
                        AgoraAVChatManager.getInstance().hangUp(true);
                    }
                }
            }).checkPermission(this, 200, Manifest.permission.RECORD_AUDIO);
        }
        View root =  LayoutInflater.from(this).inflate(R.layout.activity_agora_avchat_layout, null);
        setContentView(root);
        // Keeps the screen on for the whole life of the call screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callView = new CallPageView(root);

        initCallState();

        // Registered here and removed with false in onDestroy. The two calls must stay paired so
        // the observer does not outlive the activity.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    /**
     * The manager may fire these callbacks off the main thread, so each one that touches callView
     * or a window is posted with runOnUiThread. Callbacks not overridden fall back to the
     * adapter's empty bodies.
     */
    private void initCallListener() {
        callListener = new CallEventAdapter() {
            @Override
            public void onCallStateChanged(final CallState state) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callView.onCallStateChange(state);
                    }
                });

            }

            @Override
            public void onRendererReady(final CustomizedCameraRenderer renderer) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callView.setRenderer(renderer);
                    }
                });

            }

            @Override
            public void onFirstVideoFrame(final int uid, int width, int height, int elapsed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callView.setRemoteVideo(uid);
                    }
                });
            }

            @Override
            public void onDurationChanged(final long duration) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callView.updateDuration(duration);
                    }
                });
            }

            // Hang-up ends the screen; onDestroy then releases the view and unregisters the
            // message observer.
            @Override
            public void onHangUp() {
                finish();
            }

            // Once the local preview runs, the wallet is fetched and the gift dialog is shown with
            // the current balance.
            @Override
            public void onLocalPreviewStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGiftDialog();
                    }
                });

            }

            // The popup is anchored to the beauty button and shown at the bottom each time the
            // manager supplies a listener.
            @Override
            public void onBeautyListenerReady(final BeautyPopupWindow.BeautyControlListener listener) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(beautyWindow==null){
                            beautyWindow = new BeautyPopupWindow(AgoraAVChatActivity.this);
                            beautyWindow.setBeautyControlListener(listener);
                        }
                        beautyWindow.showAtLocation((View) findViewById(R.id.agora_chat_video_beauty), Gravity.BOTTOM, 0, 0);
                    }
                });

            }

            @Override
            public void onJoinResult(boolean success) {

            }

            @Override
            public void onFirstAudioFrame(int uid, int elapsed) {

            }

            // The view is released here and again in onDestroy; the second release is wrapped in
            // try/catch there.
            @Override
            public void onLocalPreviewStop() {
                callView.release();
                finish();
            }

            @Override
            public void onUserVideoMuted(final int uid, final boolean muted) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callView.setRemoteCameraState(uid, muted);
                    }
                });

            }

            // The manager's release and reset events map to pausing the video and taking a
            // snapshot of the call view.
            @Override
            public void onRelease() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callView.pauseVideo();
                    }
                });
            }

            @Override
            public void onReset() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callView.captureSnapshot();
                    }
                });
            }
        };
    }

    /**
     * Any exception from callView.release is swallowed, so super.onDestroy and the observer
     * removal still run even if the view was already released by onLocalPreviewStop.
     */
    @Override
    protected void onDestroy() {
        try{
            callView.release();
        }catch ( Exception e){

        }
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    /**
     * Any end reason other than 0, 1 or 3 matches no case and leaves the call uninitialised.
     */
    private void initCallState() {
        // 0: incoming call, 1: outgoing call, 3: call already in progress
        switch (AgoraAVChatManager.getInstance().getEndReason()) {
            // Incoming call: the engine is started and the listener attached, but no channel is
            // joined yet. The state is set in both the manager and the view.
            case 0:
                if (AgoraAVChatManager.getInstance().isAudioCall()) {
                    AgoraAVChatManager.getInstance().initEngine();
                    AgoraAVChatManager.getInstance().setCallListener(callListener);
                    AgoraAVChatManager.getInstance().setCallState(CallState.INCOMING_AUDIO_CALLING);
                    callView.onCallStateChange(CallState.INCOMING_AUDIO_CALLING);
                } else {
                    AgoraAVChatManager.getInstance().initEngine();
                    AgoraAVChatManager.getInstance().setCallListener(callListener);
                    AgoraAVChatManager.getInstance().setCallState(CallState.INCOMING_VIDEO_CALLING);
                    callView.onCallStateChange(CallState.INCOMING_VIDEO_CALLING);
                }
                // The ring action is skipped when the call extra parses to ChatType.Mission.
                if (AvChatLauncher.parseChatType(AgoraAVChatManager.getInstance().getCallExtra()) != ChatType.Mission) {
                    AgoraAVChatManager.getInstance().onCallAction(CallAction.RING);
                }
                break;
            // Outgoing call: unlike the incoming case, the channel is joined right after the
            // engine starts, before the state is set.
            case 1:
                if (AgoraAVChatManager.getInstance().isAudioCall()) {
                    AgoraAVChatManager.getInstance().initEngine();
                    AgoraAVChatManager.getInstance().setCallListener(callListener);
                    AgoraAVChatManager.getInstance().joinChannel();
                    AgoraAVChatManager.getInstance().setCallState(CallState.OUTGOING_AUDIO_CALLING);
                    callView.onCallStateChange(CallState.OUTGOING_AUDIO_CALLING);
                } else {
                    AgoraAVChatManager.getInstance().initEngine();
                    AgoraAVChatManager.getInstance().setCallListener(callListener);
                    AgoraAVChatManager.getInstance().joinChannel();
                    AgoraAVChatManager.getInstance().setCallState(CallState.OUTGOING_VIDEO_CALLING);
                    callView.onCallStateChange(CallState.OUTGOING_VIDEO_CALLING);
                }
                // As with ringing, the OUT_TO action is skipped for Mission calls.
                if (AvChatLauncher.parseChatType(AgoraAVChatManager.getInstance().getCallExtra()) != ChatType.Mission) {
                    AgoraAVChatManager.getInstance().onCallAction(CallAction.OUT_TO);
                }
                break;
            // Existing call: the engine is not re-initialised. Only the listener is reattached and
            // the view is restored from the manager's current state.
            case 3:
                AgoraAVChatManager.getInstance().setCallListener(callListener);
                callView.onCallStateChange(AgoraAVChatManager.getInstance().getCallState());
                if (AgoraAVChatManager.getInstance().isVideoCall()) {
                    callView.setRenderer(AgoraAVChatManager.getInstance().getCameraRenderer());
                    // The peer account is parsed as an int uid. Integer.valueOf throws
                    // NumberFormatException if it is not numeric, for example "abc".
                    callView.setRemoteVideo(Integer.valueOf(AgoraAVChatManager.getInstance().getPeerAccount()));
                }
                break;
        }

    }

    /**
     * Posts the auth params to /user/wallet. Only a result of 1 with non-null data opens the
     * dialog; any other reply or a failure is ignored without feedback.
     */
    private void showGiftDialog(){
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/user/wallet"), new RequestParams(params), new JsonResponseHandler(CoinResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1){
                    CoinResponse coinResponse = (CoinResponse) response;
                    if (coinResponse.getData() != null){
                        if(giftDialog==null){
                            // The dialog is bound to the peer account at creation, so it targets
                            // the peer who was current at first show.
                            giftDialog = new GiftDialog(AgoraAVChatActivity.this, AgoraAVChatManager.getInstance().getPeerAccount(), false);
                            giftDialog.setListener(AgoraAVChatActivity.this);
                        }
                        giftDialog.updateCoin(coinResponse.getData().getCoin(), coinResponse.getData().getGold());
                        giftDialog.show();
                        // Caches the coin count in the manager so other call code can read the
                        // latest balance.
                        AgoraAVChatManager.getInstance().setMyCoin(coinResponse.getData().getCoin());
                    }
                }
            }
        });
    }

    /**
     * Always caches the new balance in the manager, but refreshes the dialog only while it is
     * visible. A hidden dialog is refreshed on the next wallet fetch instead.
     */
    private void updateCoin(int coin){
        AgoraAVChatManager.getInstance().setMyCoin(coin);
        if (giftDialog!=null&&giftDialog.isShowing())
            giftDialog.updateCoin(coin);
    }

    // Back press is ignored while the call screen is shown
    @Override
    public void onBackPressed() {
    }

    /**
     * Each message in a batch gets its own UI-thread runnable. An empty or null batch is ignored.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (final IMMessage message: messages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // System tips are acted on only when their tuid, turned into a string,
                        // equals the current peer account. For example, tuid 123 matches the peer
                        // "123".
                        if(CustomMessageType.typeOf(message) == CustomMessageType.custom_system_tips){
                            SystemTipsAttachment attachment;
                            attachment = (SystemTipsAttachment) message.getAttachment();
                            if (AgoraAVChatManager.getInstance().getPeerAccount() != null && AgoraAVChatManager.getInstance().getPeerAccount().equals(""+attachment.getTuid())) {
                                // Type 203 ends the call and shows its text, but only when its
                                // rt_id matches the manager's current one. Tips left over from
                                // another call are ignored.
                                if (attachment.getTipsType() == 203) {
                                    if(AgoraAVChatManager.getInstance().isSameRtId(attachment.getRt_id())){
                                        AgoraAVChatManager.getInstance().hangUp(true);
                                        CommonUtils.showToast(attachment.getMsg());
                                    }
                                }else if(attachment.getTipsType()==205){
                                    final CommonDialog dialog = new CommonDialog(AgoraAVChatActivity.this);
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.addTextContent(attachment.getMsg());
                                    dialog.setPositiveButton("充值", v -> {
                                        dialog.dismiss();
                                        JumpRouter.showPayDialog();
                                    });
                                    dialog.setNegativeButton("取消", v -> {
                                        dialog.dismiss();
                                    });
                                    dialog.show();
                                }
                            }
                        }else

                        if (message.getSessionId() != null && message.getSessionId().equals(AgoraAVChatManager.getInstance().getPeerAccount())) {
                            // Reached only for messages that are not system tips and whose session
                            // is the peer. Other sessions' messages are dropped.
                            if (CustomMessageType.typeOf(message) == CustomMessageType.custom_gift ||
                                    CustomMessageType.typeOf(message) == CustomMessageType.custom_sweet_circle_gift) {
                                GiftAttachment attachment;
                                attachment = (GiftAttachment) message.getAttachment();
                                UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
                                UserInfo receiverInfo = null;
                                // When this user sent the gift, the receiver is the peer;
                                // otherwise the receiver is this user.
                                if(message.getFromAccount().equals(""+UserState.getInstance().getUid())){
                                    receiverInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getSessionId());
                                }else{
                                    receiverInfo = NimUIKit.getUserInfoProvider().getUserInfo(""+UserState.getInstance().getUid());
                                }
                                // The animation is skipped if the sender has no avatar, the
                                // receiver's info is unknown, or the gift id is null.
                                if(userInfo!=null&&!TextUtils.isEmpty(userInfo.getAvatar())&&receiverInfo!=null&&attachment.getGiftId()!=null){
                                    callView.onGiftSent(message.getFromAccount(), userInfo.getAvatar(), receiverInfo.getAvatar(), userInfo.getName(),attachment.getGiftId(), attachment.getGiftName(), attachment.getGiftNum(), attachment.getWinCoin(), attachment.getSuperGift(), attachment.getSvgaUrl(), attachment.getEffect());
                                }
                            }
                        }
                    }
                });
            }
        }
    };


    /**
     * Before sending, the cost is checked for confirmation as total_coin times giftNum. For
     * example, 10 and 3 give 30.
     */
    @Override
    public void sendGift(String giftId, int giftNum, int total_coin, String giftName, boolean ispkg) {
        GiftSendHelper.GiftSendResult check = GiftSendHelper.checkConfirm(this, true, total_coin * giftNum);
        if(check.needConfirm()){
            GiftConfirmDialog dialog = new GiftConfirmDialog(this, check.getTip(), giftName, giftNum, new GiftConfirmDialog.GiftConfirmListener() {
                @Override
                public void GiftOkClick(boolean b) {
                    // A true flag from the confirm dialog turns off future confirmations; the gift
                    // is sent either way.
                    if(b){
                        GiftSendHelper.setShowConfirm(NimSessionHolder.getContext(), false);
                    }
                    sendGiftRequest(giftId, giftNum, ispkg);
                }
            });
            dialog.show();
        }else {
            sendGiftRequest(giftId, giftNum, ispkg);
        }
    }

    /**
     * Posts touid, giftId and giftNum to /social/gift/send. from=bag marks a gift taken from the
     * backpack.
     */
    private void sendGiftRequest(String giftId, int giftNum, boolean ispkg) {
        Map<String, String> param = CommonUtils.getAuthParams();
        param.put("touid", AgoraAVChatManager.getInstance().getPeerAccount());
        param.put("giftId", giftId);
        param.put("giftNum", giftNum + "");
        if (ispkg) {
            param.put("from", "bag");
        }
        ApiClient.post(UrlConfig.getApiUrl("/social/gift/send"), new RequestParams(param), new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // On success, the returned balance is applied only when it is 0 or more, so a
                // negative _mycoin leaves the cached coin unchanged.
                if (response.getResult() == 1) {
                    IMSendGiftNewResponse imSendGiftNewResponse = (IMSendGiftNewResponse) response;
                    if (imSendGiftNewResponse.getData() != null) {
                        int coin = imSendGiftNewResponse.getData().get_mycoin();
                        if (coin > -1) {
                            updateCoin(coin);
                        }
                        // Backpack sends also update the remaining count of the gift id returned
                        // by the server in the dialog.
                        if(ispkg&&giftDialog!=null){
                            giftDialog.updateBackpack(imSendGiftNewResponse.getData().getId(),imSendGiftNewResponse.getData().get_num());
                        }
                    }
                } else if (response.getResult() == -5) {
                    // Result -5 opens the pay dialog with no other message.
                    JumpRouter.showPayDialog();
                } else if(response.getResult() == -21){
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    dialog = null;
                    dialog = new CommonDialog(AgoraAVChatActivity.this);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.addTextContent(response.getMsg());
                    dialog.setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("去升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(AgoraAVChatActivity.this, H5WebViewActivity.class);
                            intent.putExtra("hall_master_data",  UrlConfig.getApiUrl("/event/royal"));
                            intent.putExtra("title","贵族中心");
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }else {
                    // Any other result code just shows the server message as a toast.
                    CommonUtils.showToast(response.getMsg());
                }
            }

            // Network failures are ignored, so the user gets no feedback and the balance stays as
            // it was.
            @Override
            public void onFailure(Throwable error) {

            }
        });

    }

}
