/*
 * Bottom-sheet screen for sending a greeting, a gift or a call to one stranger through the NIM
 * input panel. onCreate reads receiverId and nickname from the intent and builds a P2P Container
 * and an InputPanel with this activity as the ModuleProxy. It then fetches the sender's energy
 * data, and every send path refuses to run until that data has arrived. Text goes through a local
 * threshold check and, when needed, a server check through RechargeHelper before NIM sends it;
 * gifts go through a confirm dialog and the gift endpoint. Each successful send ends in
 * sendMsgSuccess, which returns RESULT_OK and closes the sheet.
 */
package com.zenroro.club.sv.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.http.RechargeSuccessResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.msg.type.CustomMessageType;
import com.zenroro.club.sv.my.view.ChatSendDialog;
import com.zenroro.club.sv.room.view.gift.GiftConfirmDialog;
import com.zenroro.club.sv.room.view.gift.GiftSendHelper;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.TipsText;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.bean.EnergyQMDResponse;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打招呼卡片消息界面
 */
public class IMStrangerCardMsgActivity extends BaseActivity implements ModuleProxy {

    private InputPanel inputPanel;
    private String receiverId;  //对方的帐号 id
    /**
     * Null until loadStrangerInfo succeeds; sendMessage, sendGiftMessage, sendGift and
     * startAudioVideoCall all show TipsText 4 and stop while it is null.
     */
    private EnergyQMDBean energyBean;
    /**
     * Holds a single result listener, so every call sets its own listener immediately before
     * making the request that reports to it.
     */
    private RechargeHelper rechargeHelper;
    private String nickname;
    private SessionCustomization customization;
    private Container container;
    /**
     * Kept in a field so that a repeated -21 gift response can dismiss the dialog already showing
     * before it opens a new one.
     */
    private CommonDialog tipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        if (window != null) {
            window.setContentView(R.layout.im_stranger_card_msg_layout);
            // Lays the window out full width with its content height, pinned to the bottom, and a
            // touch outside it finishes the activity.
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(wl);
            setFinishOnTouchOutside(true);
        } else {
            // Returning here leaves inputPanel null, which is why onDestroy checks it.
            return;
        }

        findViewById(R.id.finish_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rechargeHelper = new RechargeHelper();
        receiverId = getIntent().getStringExtra("receiverId");
        nickname = getIntent().getStringExtra("nickname");  //对方昵称
        customization = ChatLauncher.getSessionCustomization();
        // The session is keyed by receiverId as a P2P chat, and passing this as the proxy routes
        // the panel's send, gift and call actions back to this class.
        container = new Container(this, receiverId,
                SessionTypeEnum.P2P, this);
        inputPanel = new InputPanel(container, findViewById(R.id.im_stranger_card_msg_layout), getActions(), this);
        inputPanel.setCustomization(null);
        loadStrangerInfo();

        // The panel opens straight into text input.
        inputPanel.switchToTextLayout(true);
    }

    /**
     * Copies the session customization's actions, or returns an empty list when there is no
     * customization or it has no actions.
     */
    protected List<BaseAction> getActions() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    //获取房间信息
    private void loadStrangerInfo() {
        // Skips the request when there is no receiver or the receiver is the current user,
        // comparing against the uid turned into a string; energyBean then stays null and every
        // send is refused.
        if (TextUtils.isEmpty(receiverId) || receiverId.equals("" + UserState.getInstance().getUid())) {
            return;
        }

        Map<String, String> taskParams = CommonUtils.getAuthParams();
        taskParams.put("tuid", receiverId);
        ApiClient.post(UrlConfig.getApiUrl("/social/im/chat_room"), new RequestParams(taskParams),
                new JsonResponseHandler(EnergyQMDResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // Any result other than 1, missing data or a network failure leaves
                        // energyBean unchanged and shows nothing; on success updateGiftCoin lets
                        // the panel refresh its coin display.
                        if (response.getResult() == 1) {
                            if (((EnergyQMDResponse) response).getData() != null) {
                                energyBean = ((EnergyQMDResponse) response).getData();
                                inputPanel.updateGiftCoin();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so that screens started from the input panel deliver their results
        // to it.
        inputPanel.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (inputPanel != null) {
            inputPanel.releaseBQMM();
            inputPanel.hideInputKeyBord();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close goes through here, including sendMsgSuccess and the outside touch, so all of
        // them use the slide-to-bottom animation.
        IMStrangerCardMsgActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public boolean sendMessage(final IMMessage message, File pic) {
        //打招呼消息发送前检测可用性
        if (energyBean == null) {
            CommonUtils.showToast(TipsText.get(4));
            return false;
        }

        // Any one failing condition sends the message through the server check first. For example,
        // coin 1500, sweetLevel 2 and privateMsg 1 send directly, while coin 999 with the same
        // level and flag goes through imCheck.
        if (energyBean.getCoin() < 1000 || energyBean.getSweetLevel() < 1 || energyBean.getPrivateMsg() != 1) {
            //弹Loading框
            LoadingDialog loadingDialog = LoadingDialog.show(this, "", true);
            //调用接口之前先设置rechargeResultListener，处理返回结果
            rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                @Override
                public void result(HttpBaseResponse response) {
                    // A null response is handled as a network failure: the typed text is dropped
                    // and a toast is shown.
                    if (response == null) {
                        inputPanel.clearInputText();
                        CommonUtils.showToast("您的网络不稳定哟");
                    } else if (response.getResult() == 1) {
                        if (((ImCheckResponse) response).getData() != null) {
                            // A negative returned coin value is ignored, and the locally held coin
                            // value stays as it was.
                            if (((ImCheckResponse) response).getData().get_mycoin() >= 0) {
                                energyBean.setCoin(((ImCheckResponse) response).getData().get_mycoin());
                            }
                        }
                        disablePush(message);
                        sendMessageInternal(message);
                    } else if (response.getResult() == -5) {
                        JumpRouter.showPayDialog();
                    } else if (response.getResult() == 12) {
                        ChatSendDialog xuqianDialog = new ChatSendDialog(new WeakReference<>(IMStrangerCardMsgActivity.this),
                                receiverId, 2, new ChatSendDialog.FriendRequestListener() {
                            @Override
                            public void sendSuccess() {
                                CommonUtils.showToast("");
                            }
                        });
                        xuqianDialog.show();
                    } else if (response.getResult() == 20) {
                        //发信息需要认证
                        final CommonDialog dlg = new CommonDialog(IMStrangerCardMsgActivity.this);
                        dlg.addTextContent("为保护账户安全，你需完成芝麻认证/实名认证/视频认证中的任意一项后，才可发送消息。");
                        // The negative button takes the user to VerifyActivity, and the positive
                        // one only closes the dialog.
                        dlg.setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                                Intent intent = new Intent(IMStrangerCardMsgActivity.this, VerifyActivity.class);
                                startActivity(intent);
                            }
                        });
                        dlg.setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });
                        dlg.show();
                    } else if (response.getResult() == -10013) {
                        final CommonDialog dlg = new CommonDialog(IMStrangerCardMsgActivity.this);
                        dlg.addTextContent(response.getMsg());
                        dlg.setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });
                        dlg.show();
                    } else {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            });
            // Must run after the listener is set above, because the check reports its result only
            // to the listener registered at that moment.
            rechargeHelper.imCheck(loadingDialog, receiverId, null, message, null);
        } else {
            disablePush(message);
            sendMessageInternal(message);
        }
        // Returns true in both branches even though the server check may still reject the message
        // later; false is returned only when energyBean is missing.
        return true;
    }

    /**
     * Replaces the message's config with a new one that has push turned off.
     */
    public void disablePush(IMMessage message) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false; // 不推送
        message.setConfig(config);
    }

    /**
     * Clears the input, adds the bubble taken from energyBean, and sends through NIM without the
     * resend flag. After a successful send it reports the message to the server and closes the
     * sheet.
     */
    public void sendMessageInternal(final IMMessage message) {
        //成功发出消息，清空发送输入框
        inputPanel.clearInputText();

        //加气泡
        MessageContentHelper.addBubble(energyBean, message);
        NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Replaces whatever listener sendMessage set, so the sendMessageKF call
                        // below reports its result here.
                        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                            @Override
                            public void result(HttpBaseResponse response) {
                                if (response == null) {
                                    CommonUtils.showToast(getString(R.string.fail_to_net));
                                } else {
                                    if (energyBean == null) {
                                        CommonUtils.showToast(TipsText.get(4));
                                        return;
                                    }

                                    RechargeSuccessResponse response1 = (RechargeSuccessResponse) response;
                                    if (response1.getData() == null) {
                                        return;
                                    }
                                    // The coin value is passed on before the result code is
                                    // checked, so a non-1 result still forwards its coin value
                                    // before its message is shown.
                                    updateEnergyQMDBeanCoin(response1.getData().get_mycoin());
                                    if (response.getResult() != 1) {
                                        CommonUtils.showToast(response.getMsg());
                                    }
                                }
                            }
                        });

                        // The category comes from the message's custom type value, and the report
                        // carries the NIM uuid of the message.
                        rechargeHelper.sendMessageKF(receiverId, rechargeHelper.getCatergory(CustomMessageType.typeOf(message).getValue()), message.getUuid(), message, null);
                        // Called right after the report request starts rather than when it
                        // answers, so the activity finishes before the listener above runs.
                        sendMsgSuccess(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Code 7101 gets its own text, and every other failure code shows the same
                        // unstable-network toast as an exception.
                        if (code == 7101) {
                            CommonUtils.showToast("你已被对方拉黑, 不能聊天");
                        } else {
                            CommonUtils.showToast("您的网络不稳定哟");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        CommonUtils.showToast("您的网络不稳定哟");
                    }
                });
    }

    @Override
    public boolean isSendMany() {
        return false;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks are turned off while the panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void sendGiftMessage(final String gift_id, final int gift_num, final int price, final String name, final boolean videoGame) {
        if (energyBean == null) {
            CommonUtils.showToast(TipsText.get(4));
            return;
        }

        // The confirm check receives the total cost; for example, 3 gifts at price 20 pass 60.
        GiftSendHelper.GiftSendResult bag = GiftSendHelper.checkConfirm(this, true, gift_num * price);
        if (bag.needConfirm()) {
            final IMStrangerCardMsgActivity activity = this;
            GiftConfirmDialog dialog = new GiftConfirmDialog(this, bag.getTip(), name, gift_num, new GiftConfirmDialog.GiftConfirmListener() {
                @Override
                public void GiftOkClick(boolean daoju) {
                    // When the dialog's flag comes back true, confirmations are turned off for
                    // later gifts before this one is sent.
                    if (daoju) {
                        GiftSendHelper.setShowConfirm(activity, false);
                    }
                    sendGift(gift_id, gift_num, price, name, videoGame);
                }
            });
            dialog.show();
        } else {
            sendGift(gift_id, gift_num, price, name, videoGame);
        }
    }

    //发送礼物
    private void sendGift(String gift_id, int gift_num, final int price, final String name, final boolean videoGame) {
        Map<String, String> para = CommonUtils.getAuthParams();
        para.put("touid", receiverId);
        para.put("giftId", gift_id);
        para.put("giftNum", gift_num + "");
        // Gifts sent in video-game mode are marked as taken from the bag.
        if (videoGame) {
            para.put("from", "bag");
        }
        final LoadingDialog loading = LoadingDialog.show(IMStrangerCardMsgActivity.this,
                "", false);
        // postWithDialog also receives the loading dialog, and both callbacks dismiss it
        // themselves.
        ApiClient.postWithDialog(loading, UrlConfig.getApiUrl("/social/gift/send"), new RequestParams(para), new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                loading.dismiss();
                if (response.getResult() == 1) {
                    IMSendGiftNewResponse imSendGiftNewResponse = (IMSendGiftNewResponse) response;
                    if (energyBean == null) {
                        CommonUtils.showToast(TipsText.get(4));
                        return;
                    }
                    if (videoGame) {
                        // When isim is 1, the video call starts and this method returns without
                        // updating coins, because startAudioVideoCall closes the sheet. Otherwise
                        // the backpack count for the returned gift id is updated.
                        if (imSendGiftNewResponse.getData().getIsim() == 1) {
                            startAudioVideoCall(CallType.VIDEO);
                            return;
                        } else {
                            if (inputPanel != null) {
                                inputPanel.updateBackpack(imSendGiftNewResponse.getData().getId(), imSendGiftNewResponse.getData().get_num());
                            }
                        }
                    }

                    updateEnergyQMDBeanCoin(imSendGiftNewResponse.getData().get_mycoin());
                    if (imSendGiftNewResponse.getData().get_price() != null) {
                        coinOrBeanTips(imSendGiftNewResponse.getData().get_price().getCoin(), imSendGiftNewResponse.getData().get_price().getBean());
                    }
                    sendMsgSuccess(true);
                } else if (response.getResult() == -5) {
                    JumpRouter.showPayDialog();
                } else if (response.getResult() == -21) {
                    // Any tip dialog already showing is dismissed and replaced, and the new one
                    // cannot be cancelled by back or an outside touch. Its positive button opens
                    // the H5 page, passing the URL under the key "hall_master_data".
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                    tipDialog = null;
                    tipDialog = new CommonDialog(IMStrangerCardMsgActivity.this);
                    tipDialog.setCancelable(false);
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.addTextContent(response.getMsg());
                    tipDialog.setNegativeButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            Intent intent = new Intent(IMStrangerCardMsgActivity.this, H5WebViewActivity.class);
                            intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
                            intent.putExtra("title", "");
                            IMStrangerCardMsgActivity.this.startActivity(intent);
                        }
                    });
                    tipDialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                loading.dismiss();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void startAudioVideoCall(CallType type) {
        if (energyBean == null) {
            CommonUtils.showToast(TipsText.get(4));
            return;
        }
        ChatLauncher.startCall(IMStrangerCardMsgActivity.this, receiverId, null, nickname, type);
        // Passing false closes the sheet with RESULT_OK and skips the success toast.
        sendMsgSuccess(false);
    }

    @Override
    public void coinOrBeanTips(int coin, int bean) {
    }

    @Override
    public void updateEnergyQMDBeanCoin(int coin) {
    }

    @Override
    public EnergyQMDBean getIMEnergyQMDBean() {
        return energyBean;
    }

    @Override
    public void setAudioPlayMode() {
    }

    @Override
    public void barOnClick() {
        if (inputPanel != null) {
            inputPanel.onBarClick();
        }
    }

    @Override
    public void showQuweiLayout() {
        if (inputPanel != null) {
            inputPanel.showQuweiLayout();
        }
    }

    /**
     * Every successful send path ends here; it always sets RESULT_OK and finishes, and it shows
     * the toast only when tip is true.
     */
    @Override
    public void sendMsgSuccess(boolean tip) {
        if (tip) {
            CommonUtils.showToast("");
        }

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

}
