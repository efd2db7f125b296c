/*
 * Runs a one-to-one chat screen on top of a message list panel and an input panel, both built in
 * parseIntent around a shared Container and calling back into this fragment through the
 * ModuleProxy methods. Each onResume fetches the peer's balance and intimacy data into
 * mEnergyQMDBean and loads the event banners. That bean gates sending text, gifts and calls, which
 * first pass a server check through RechargeHelper before anything is sent with MsgService. An
 * observer registered in parseIntent and removed in onDestroy receives messages: gift messages
 * start animations, and system tips from session "911" update balances, dialogs and banners. A
 * Handler carries delayed retries and posted animation work, and it is set to null in onDestroy so
 * that late network callbacks can see the fragment is gone.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.base.ui.view.banner.BannerView;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.IntimacyDialog;
import com.zenroro.club.sv.base.ui.view.dialog.RealnameAuthDialog;
import com.zenroro.club.sv.bean.Event;
import com.zenroro.club.sv.bean.RoomLevelUpTips;
import com.zenroro.club.sv.bean.WeekStar;
import com.zenroro.club.sv.bean.http.IMEventResponse;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.http.IntimacyResponse;
import com.zenroro.club.sv.bean.http.RechargeSuccessResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.ChatBackground;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.gift.widget.GiftAnimQueue;
import com.zenroro.club.sv.gift.widget.GiftFrameLayout;
import com.zenroro.club.sv.gift.widget.GiftMessage;
import com.zenroro.club.sv.gift.widget.giftwin.GiftWinFrameLayout;
import com.zenroro.club.sv.gift.widget.giftwin.GiftWinManager;
import com.zenroro.club.sv.gift.widget.giftwin.GiftWinMessage;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.attachment.GiftAttachment;
import com.zenroro.club.sv.msg.attachment.SystemTipsAttachment;
import com.zenroro.club.sv.msg.type.CustomMessageType;
import com.zenroro.club.sv.msg.dialog.GiftTipsDialog;
import com.zenroro.club.sv.msg.dialog.GuideBoyDialog;
import com.zenroro.club.sv.msg.dialog.UpgradeTipsDialog;
import com.zenroro.club.sv.msg.dialog.VerifyDialog;
import com.zenroro.club.sv.my.view.ChatSendDialog;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.zenroro.club.sv.room.bean.RichMessage;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.room.view.NoticeDialog;
import com.zenroro.club.sv.room.view.gift.BigGiftPanel;
import com.zenroro.club.sv.room.view.gift.GiftConfirmDialog;
import com.zenroro.club.sv.room.view.gift.GiftSendHelper;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.TipsText;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.bean.EnergyQMDResponse;
import com.netease.nim.uikit.bean.IMGiftBeanResponse;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanel;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面基类
 */
public class MessageFragment extends Fragment implements ModuleProxy {
    /**
     * Log tag shared by subclasses; its text does not match the class name.
     */
    protected static final String TAG = "MessageActivity";
    // p2p对应Tyep=P2p，SessionID=帐号。
    protected String sessionId; // 可以是帐号，也可以是群id
    /**
     * Always set to P2P in parseIntent, whatever the arguments hold.
     */
    protected SessionTypeEnum sessionType;

    private ImageView chatBgView; //聊天背景
    /**
     * Holds the value returned by the last ChatBackground.loadBackground call. getEnergyAndQMD
     * compares it with the server's user_bg so the same background is not reloaded.
     */
    private String chatBgUrl;

    private ViewGroup mTopTipsLayout;
    private ImageView mTopTipsImg;
    private TextView mTopTipsContent;

    // modules
    protected InputPanel inputPanel;
    /**
     * Created on the first parseIntent; later calls reload it with the new Container instead of
     * building a new one.
     */
    protected MessageListPanel messageListPanel;

    // fragment从stack恢复时不会回调onCreate函数，因此没法从getArguments拿到intent数据。因此另存一份。
    private SessionCustomization customization;

    /**
     * Shows the coin balance or the bean balance, depending on the user's sex value; see
     * getEnergyAndQMD and calculateBeanCoinGold.
     */
    private TextView tvEnergy;//能量
    private TextView tvSweet; //亲密度
    private TextView tvGold;  //娃币
    /**
     * Floating "+n" labels animated by energyAnim and goldAnim when a balance goes up.
     */
    private TextView energyAnim; //能量动画
    private TextView goldAnim;//金币动画

    private View rootView;

    /**
     * Queues incoming gift animations across the three gift frame layouts below.
     */
    private GiftAnimQueue giftControl;
    private GiftFrameLayout giftFrameLayout1;
    private GiftFrameLayout giftFrameLayout2;
    private GiftFrameLayout giftFrameLayout3;

    /**
     * Queues win animations; it is given the single win layout for both of its slots.
     */
    private GiftWinManager mGiftWinControl;
    private GiftWinFrameLayout mGiftWinFrameLayout;

    private GiftTipsDialog newBarTipsDialog;
    private CommonDialog mGifTipsDialog;

    private IntimacyDialog intimacyDialog;

    private RechargeHelper rechargeHelper;

    private VerifyDialog mVerifyDialog;//实名认证弹框
    /**
     * Null until the first successful chat_room response. Sending text, gifts and calls is refused
     * with TipsText.get(4) while it is null, and later responses update its coin, bean, gold and
     * sweet level in place.
     */
    private EnergyQMDBean mEnergyQMDBean;
    private BannerView mBannerView;
    private UpgradeTipsDialog mUserUpgradeTipsDialog;//用户升级弹窗
    private GuideBoyDialog mGuideBoyDialog;
    private NoticeDialog mWeekTop1Dialog;

    private LinearLayout mWeekStarLayout;
    private ImageView mWeekStarIcon;
    private TextView mWeekStarContent;
    private BigGiftPanel mBigGiftPanel;

    /**
     * True from the end of onResume until onStop. It gates the big gift panel and the upgrade
     * dialogs, so a paused but still visible screen still counts as resumed.
     */
    private boolean isResume = false;

    /**
     * Read from the arguments (0 when absent). It is acted on once after the first successful
     * balance fetch and then reset to 0, so later resumes do not start the call again.
     */
    protected int toStartType;//到底是哪个类型   1.语音   2.视屏   0.没有进行跳转

    // 已读回执
    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> receipts) {
            receiveReceipt();
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment. Retry and animation code
     * checks it for null, because onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseIntent();
        if (GiftCache.getInstance().getGiftList() == null || GiftCache.getInstance().getGiftList().size() <= 0) {
            getGiftConfig();
        }
    }

    /**
     * Binds every view from the inflated layout and wires click handlers. It must run before
     * parseIntent, because later callbacks write to these fields without null checks.
     */
    private void init(View root) {
        // 聊天背景
        chatBgView = (ImageView) root.findViewById(R.id.message_chat_bg);
        //顶部tips
        mTopTipsLayout = (ViewGroup) root.findViewById(R.id.message_top_tips);
        mTopTipsImg = (ImageView) root.findViewById(R.id.message_top_tips_icon);
        mTopTipsContent = (TextView) root.findViewById(R.id.message_top_tips_content);
        mTopTipsLayout.setVisibility(View.GONE);

        //bean or coin
        tvEnergy = (TextView) root.findViewById(R.id.p2p_chat_energy);
        tvGold = (TextView) root.findViewById(R.id.p2p_chat_gold);
        tvSweet = (TextView) root.findViewById(R.id.p2p_chat_qinmidu);
        energyAnim = (TextView) root.findViewById(R.id.tv_anim_energy);
        goldAnim = (TextView) root.findViewById(R.id.tv_anim_gold);

        // With sex value 2 the energy counter shows the beans drawable, and both counters open a
        // web page. With any other value both counters open PayActivity.
        if (UserState.getInstance().getSex() == 2) {
            tvEnergy.setBackground(getResources().getDrawable(R.drawable.im_session_beans));
            tvEnergy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing or empty "make_url" setting falls back to the /event/make API
                    // page.
                    String url = (String) UserState.getInstance().getSettings().get("make_url", "");
                    String targetUrl = TextUtils.isEmpty(url) ? UrlConfig.getApiUrl("/event/make") : url;
                    JumpRouter.openWebPage(getActivity(),"", targetUrl, false, false);
                }
            });
            tvGold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) UserState.getInstance().getSettings().get("make_url", "");
                    String targetUrl = TextUtils.isEmpty(url) ? UrlConfig.getApiUrl("/event/make") : url;
                    JumpRouter.openWebPage(getActivity(),"", targetUrl, false, false);
                }
            });
        } else {
            tvEnergy.setBackground(getActivity().getResources().getDrawable(R.drawable.im_session_money));
            tvEnergy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PayActivity.class);
                    startActivity(intent);
                }
            });
            tvGold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PayActivity.class);
                    startActivity(intent);
                }
            });
        }

        // The intimacy dialog is requested only when a session listener has been registered with
        // NimUIKitImpl.
        tvSweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NimUIKitImpl.getSessionListener() != null) {
                    showIntimacyDialog();
                }
            }
        });

        initGiftView(root);
        initEventView(root);

        mWeekStarLayout = (LinearLayout) root.findViewById(R.id.p2p_week_star);
        mWeekStarIcon = (ImageView) root.findViewById(R.id.p2p_week_star_gift_icon);
        mWeekStarContent = (TextView) root.findViewById(R.id.p2p_week_star_text);
        // The link comes from the view tag that showWeekStarInfo sets. Until that happens the tag
        // is null and a click does nothing.
        mWeekStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) mWeekStarLayout.getTag();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                    intent.putExtra("hall_master_data", url);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });

        // Shows large gift effects, level-up tips and the user's own win tips.
        mBigGiftPanel = (BigGiftPanel) root.findViewById(R.id.big_gift_panel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        init(rootView);
        showGirlGuide();
        return rootView;
    }

    /**
     * The dialog is created lazily and then reused for every later tips-type-214 message.
     */
    private void showGuideBoyDialog() {
        if (mGuideBoyDialog == null) {
            mGuideBoyDialog = new GuideBoyDialog(getActivity());
        }
        mGuideBoyDialog.show();
    }

    /**
     * Shows the tip only when its uid matches either the chat peer or the current user. For
     * example, with sessionId "123" and own uid 456, a tip for "456" or "123" is shown and a tip
     * for "789" is ignored.
     */
    private void showLevelUpTips(RoomLevelUpTips tips) {
        if (tips != null && tips.getUid() != null && sessionId != null) {
            if (tips.getUid().equals(sessionId) || tips.getUid().equals("" + UserState.getInstance().getUid())) {
                if(mBigGiftPanel != null) {
                    mBigGiftPanel.showLevelUpTips(tips);
                }
            }
        }
    }

    /**
     * Needs a gift icon URL, a link URL and a tuid, and the tuid must match the peer or the
     * current user. getIMEvent overwrites tuid with the user's own uid, so week stars from the
     * event endpoint always pass this check.
     */
    private void showWeekStarInfo(WeekStar weekstar) {
        AppLogger.getInstance().log("showWeekStarInfo");
        if (weekstar != null) {
            if (weekstar.getGiftUrl() != null && weekstar.getUrl() != null) {
                if (sessionId != null && weekstar.getTuid() != null) {
                    if (weekstar.getTuid().equals(sessionId) || weekstar.getTuid().equals("" + UserState.getInstance().getUid())) {
                        if (mWeekStarLayout.getVisibility() != View.VISIBLE) {
                            mWeekStarLayout.setVisibility(View.VISIBLE);
                        }
                        // The icon is loaded with the application-level context from
                        // NimSessionHolder, but only while the fragment still has an activity.
                        if (getActivity() != null) {
                            Glide.with(NimSessionHolder.getContext())
                                    .load(weekstar.getGiftUrl())
                                    .apply(new RequestOptions().placeholder(R.drawable.default_im_gift_icon).dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                                    .into(mWeekStarIcon);
                        }
                        mWeekStarContent.setText(weekstar.getMsg());
                        // The click handler set in init opens this URL.
                        mWeekStarLayout.setTag(weekstar.getUrl());
                    }
                }
            }
        }
    }

    /**
     * The three gift layouts let the queue play up to three gift animations side by side. The win
     * manager receives the one win layout twice because it takes two slots.
     */
    private void initGiftView(View root) {
        giftFrameLayout1 = (GiftFrameLayout) root.findViewById(R.id.im_gift_layout1);
        giftFrameLayout2 = (GiftFrameLayout) root.findViewById(R.id.im_gift_layout2);
        giftFrameLayout3 = (GiftFrameLayout) root.findViewById(R.id.im_gift_layout3);
        giftControl = new GiftAnimQueue(getActivity());
        giftControl.setGiftLayouts(giftFrameLayout1, giftFrameLayout2, giftFrameLayout3);

        mGiftWinFrameLayout = (GiftWinFrameLayout) root.findViewById(R.id.im_gift_win_layout);
        mGiftWinFrameLayout.setGiftBg(1);
        mGiftWinControl = new GiftWinManager(getActivity());
        mGiftWinControl.setGiftLayouts(mGiftWinFrameLayout, mGiftWinFrameLayout);
    }

    /**
     * tuid is the gift sender's account. When it equals the current user's uid, the win is shown
     * on the local big gift panel; otherwise it becomes a rich-text win animation.
     */
    private void showGiftWinTips(String tuid, String userName, int giftNum, String giftName, int winCoin, String iconUrl, String giftId) {
        //判断tips是否是自己
        if (tuid.equals(String.valueOf(UserState.getInstance().getUid()))) {
            showLocalWinTips(giftName,giftNum,winCoin);
        } else {
            setGiftWinModel(tuid, userName, giftNum, giftName, winCoin, iconUrl, giftId);
        }
    }

    private void showLocalWinTips(String giftName,int giftNum,int winCoin) {
        if(mBigGiftPanel != null) {
            mBigGiftPanel.showWinTips(giftName, giftNum, winCoin);
        }
    }

    //设置中奖信息
    private void setGiftWinModel(String tuid, String userName, int giftNum, String giftName, int winCoin, String iconUrl, String giftId) {
        List<RichMessage> richText = new ArrayList<>();
        RichMessage richMessage = new RichMessage();
        richMessage.setType("text");
        richMessage.setContent(userName);
        richMessage.setColor("");// 默认颜色
        richText.add(richMessage);
        richMessage = new RichMessage();
        richMessage.setType("text");
        richMessage.setContent("" + giftNum + "" + giftName + "\"");
        richMessage.setColor("");
        richText.add(richMessage);
        richMessage = new RichMessage();
        richMessage.setType("text");
        richMessage.setContent("" + CommonUtils.formatCount(winCoin) + "");
        richMessage.setColor("");
        richText.add(richMessage);
        showGiftWinAnim(1, richText, iconUrl, "" + giftId, tuid);
    }

    //中奖特效
    private void showGiftWinAnim(final int type, final List<RichMessage> richText, final String appface, final String giftId, final String sendUid) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //礼物中奖
                    mGiftWinControl.addGift(new GiftWinMessage(type, "" + giftId, "", UrlConfig.getGiftImageUrl(TextUtils.isEmpty(giftId) ? 0 : Integer.valueOf(giftId)), appface, System.currentTimeMillis(), sendUid, richText));
                }
            });
        }
    }

    private void initEventView(View root) {
        mBannerView = (BannerView) root.findViewById(R.id.message_banner);
    }

    /**
     * Keeps only events at position 1 (normal) or position 2 (PK), and stops once both kinds have
     * been seen. For the positions [1, 1, 2, 1] it keeps the first three events and then breaks.
     * If no event is left, the banner is hidden.
     */
    private void showEventLayout(List<Event> event) {
        if (event != null && event.size() > 0) {
            mBannerView.setVisibility(View.VISIBLE);
            List<Event> eventList = new ArrayList<>();
            boolean isPk = false;
            boolean isNormal = false;
            for (Event model : event) {
                if (model.getPosition() == 1) {
                    eventList.add(model);
                    isNormal = true;
                } else if (model.getPosition() == 2) {
                    eventList.add(model);
                    isPk = true;
                }
                if (isPk && isNormal) {
                    break;
                }
            }
            if (eventList.size() > 0) {
                mBannerView.setVisibility(View.VISIBLE);
                int width, height;
                // If any PK event is present the pager is 100x67 dp; otherwise it is 68x60 dp.
                if (isPk) {
                    width = ScreenUtil.dip2px(100);
                    height = ScreenUtil.dip2px(67);
                } else {
                    width = ScreenUtil.dip2px(68);
                    height = ScreenUtil.dip2px(60);
                }
                mBannerView.setViewPagerLayoutParams(width, height);
                mBannerView.setViewFactory(new BannerViewFactory());
                mBannerView.setDataList(eventList);
                mBannerView.start();
            } else {
                mBannerView.setVisibility(View.GONE);
            }
        } else {
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts retries of the gift list request. It is never reset, so one fragment makes at most
     * six attempts.
     */
    private int getGiftConfigCount = 0;
    //apk内嵌礼物list
    private void getGiftConfig() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/social/gift/giftlist"), new RequestParams(params), new JsonResponseHandler(IMGiftBeanResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result code 1 with a non-null im_giftlist updates the cache; the
                // off_giftlist is passed along as it is, even when null.
                if (response != null && response.getResult() == 1) {
                    IMGiftBeanResponse giftResponse = (IMGiftBeanResponse) response;
                    if (giftResponse.getData() != null &&giftResponse.getData().getIm_giftlist()!=null) {
                        GiftCache.getInstance().setGiftList(giftResponse.getData().getIm_giftlist(),giftResponse.getData().getOff_giftlist());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Each failure sends the next request at once, with no delay, until five retries
                // have been used.
                if(getGiftConfigCount < 5){
                    getGiftConfigCount++;
                    getGiftConfig();
                }
            }
        });
    }

    /**
     * Requires fragment arguments that carry "account". It rebuilds the Container and
     * RechargeHelper on every call, and reloads panels that already exist instead of creating new
     * ones, because a fragment restored from the back stack keeps its fields.
     */
    private void parseIntent() {
        sessionId = getArguments().getString("account");
        toStartType = getArguments().getInt("toStartType");
        rechargeHelper = new RechargeHelper();

        // sesssion type
        sessionType = SessionTypeEnum.P2P;
        // The anchor message may be absent; the list panel receives whatever is stored under that
        // key.
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        customization = (SessionCustomization) getArguments().getSerializable("customization");

        container = new Container(getActivity(), sessionId, sessionType, this);

        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(container, rootView, anchor, false, false);
        } else {
            messageListPanel.reload(container, anchor);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, getActionList(), getActivity());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }

        // Each call registers the observers, and onDestroy removes them with the same flag.
        registerObservers(true);
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
        // The first background load passes no URL and no download callback. Its return value is
        // the baseline that getEnergyAndQMD compares against.
        chatBgUrl = ChatBackground.loadBackground(chatBgView,sessionId,null,false,null);
    }

    /**
     * 注册消息接收、已读回执监听
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        // 已读回执监听
        service.observeMessageReceipt(messageReceiptObserver, register);
    }

    // 收到的消息，包括本地发送的和远程接收到的消息
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Empty or null batches stop here and never reach the list panel.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (IMMessage message : messages) {
                // 本地发送的消息，播放礼物动画
                if (messageListPanel.isMyMessage(message)) {
                    if(CustomMessageType.typeOf(message)== CustomMessageType.custom_gift
                            || CustomMessageType.typeOf(message)== CustomMessageType.custom_sweet_circle_gift ) {
                        //礼物动画
                        GiftAttachment attachment = (GiftAttachment) message.getAttachment();

                        UserInfo fromUser = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
                        UserInfo toUser = null;
                        // Picks the other party of the gift. For example, with own uid 456, sender
                        // "456" and session "123", toUser is user 123; if the sender is "123",
                        // toUser is the current user.
                        if(message.getFromAccount().equals(""+UserState.getInstance().getUid())) {
                            toUser = NimUIKit.getUserInfoProvider().getUserInfo(message.getSessionId());
                        } else {
                            toUser = NimUIKit.getUserInfoProvider().getUserInfo(""+UserState.getInstance().getUid());
                        }
                        // Animations need both user records and a non-empty sender avatar; without
                        // them the gift plays no animation at all.
                        boolean isUserInfoValidate = fromUser == null || TextUtils.isEmpty(fromUser.getAvatar()) || toUser==null ? false : true;

                        if (isUserInfoValidate && attachment.getGiftId() != null) {
                            // The label joins count and name with no separator; for example, 3 and
                            // "Rose" give "3Rose".
                            GiftMessage giftMessage = new GiftMessage(attachment.getGiftId(), "" + attachment.getGiftNum() + "" + attachment.getGiftName(), attachment.getGiftNum(), 0, UrlConfig.getImGiftImageUrl(attachment.getGiftId()), sessionId, fromUser.getName(), fromUser.getAvatar(), System.currentTimeMillis());
                            giftControl.addGift(giftMessage);

                            // A positive winCoin also starts the win tips, keyed by the sender's
                            // account.
                            if (attachment.getWinCoin() > 0) {
                                showGiftWinTips(message.getFromAccount(), fromUser.getName(), attachment.getGiftNum(), attachment.getGiftName(), attachment.getWinCoin(), fromUser.getAvatar(), attachment.getGiftId());
                            }

                            // The large effect plays only while the screen counts as resumed. The
                            // gift id must parse as an integer here.
                            if (isResume && mBigGiftPanel != null) {
                                mBigGiftPanel.addGift(Integer.valueOf(attachment.getGiftId()), attachment.getSuperGift(), attachment.getGiftNum(), fromUser.getAvatar(), toUser.getAvatar(), attachment.getSvgaUrl(), attachment.getEffect());
                            }
                        }
                    }
                } else {
                    if (message.getSessionId() != null && message.getSessionId().equals("911")) {
                        if (CustomMessageType.typeOf(message) == CustomMessageType.custom_system_tips) {
                            SystemTipsAttachment attachment = (SystemTipsAttachment) message.getAttachment();
                            // Type 202 opens the intimacy dialog only when its tuid matches the
                            // current peer. ("" + tuid) turns a number or a null into a string
                            // before the comparison.
                            if(attachment.getTipsType() == 202 && ("" + attachment.getTuid()).equals(sessionId)) {
                                showIntimacyDialog();
                            } else if(attachment.getTipsType() == 201) {
                                // Type 201 syncs the stored sex value and then the balances. The
                                // balances are applied only after the first chat_room response has
                                // loaded the bean.
                                if(UserState.getInstance().getSex() != attachment.get_mysex()) {
                                    LoginManager.getInstance().updateSex(attachment.get_mysex());
                                }

                                if(mEnergyQMDBean != null) {
                                    calculateBeanCoinGold(attachment.get_mycoin(), attachment.get_mybean(), attachment.get_mygold());
                                }
                            }else if(attachment.getTipsType() == 206) {
                                // Types 206, 207, 216, 229 and 232 create warning tips of kinds 1,
                                // 2, 3, 4 and 4 for the tuid. Types 216 and 232 also pass the tip
                                // text, and 232 adds a route type and parameter.
                                MessageContentHelper.createWarnTipsMessage("" +attachment.getTuid(), 1, true, "");
                            } else if(attachment.getTipsType() == 207) {
                                MessageContentHelper.createWarnTipsMessage("" +attachment.getTuid(), 2, true, "");
                            }else if(attachment.getTipsType() == 216){
                                MessageContentHelper.createWarnTipsMessage("" +attachment.getTuid(), 3, true, attachment.getMsg());
                            }else if(attachment.getTipsType() == 229){
                                MessageContentHelper.createWarnTipsMessage("" +attachment.getTuid(), 4, true, "");
                            }else if(attachment.getTipsType() == 232){
                                MessageContentHelper.createWarnTipsMessage("" +attachment.getTuid(), 4, true, attachment.getMsg(),attachment.getUri_type(),attachment.getUri_param());
                            } else if(attachment.getTipsType() == 208 || attachment.getTipsType() == 209) {
                                // Both types go to showUserUpgradeDialog, which filters them by
                                // sex value and by isResume.
                                showUserUpgradeDialog(attachment);
                            }else if(attachment.getTipsType() == 213) {
                                showWeekStarInfo(attachment.getWeekStar());
                            }else if(attachment.getTipsType() == 212) {
                                showLevelUpTips(attachment.getLevelUpTips());
                            }else if(attachment.getTipsType() == 214) {//男生进来提示
                                showGuideBoyDialog();
                            }else if(attachment.getTipsType() == 215) {//女生进来提示
                                showGirlGuide();
                            }else if(attachment.getTipsType() == 217) {//周星1
                                showWeekTop1Dialog(attachment.getTitle(),attachment.getContent(),attachment.getUrl());
                            }

                        }
                    }
                }
            }
            // Runs after all side effects, for every non-empty batch, whichever branch each
            // message took.
            messageListPanel.onIncomingMessage(messages);
        }
    };

    /**
     * Works only while the fragment is attached. A dialog that is already showing is dismissed
     * first, so setData takes effect on the next show.
     */
    private void showWeekTop1Dialog(String title,String content,String url){
        if(isAdded()) {
            if(mWeekTop1Dialog == null) {
                mWeekTop1Dialog = new NoticeDialog(getActivity());
            }
            if(mWeekTop1Dialog.isShowing()) {
                mWeekTop1Dialog.dismiss();
            }
            mWeekTop1Dialog.setData(title,content,url);
            mWeekTop1Dialog.show();
        }
    }

    private void showGirlGuide(){
    }

    /**
     * Does nothing unless the screen counts as resumed. Type 208 applies only to sex value 1, and
     * type 209 only to sex value 2 with a non-null ufunction. Both share one lazily built,
     * cancelable dialog whose content is refreshed even when it is already showing.
     */
    private void showUserUpgradeDialog(SystemTipsAttachment attachment) {
        if(!isResume) {
            return;
        }
        if(attachment.getTipsType() == 208) {
            if(UserState.getInstance().getSex() != 1) {
                return;
            }
            if(mUserUpgradeTipsDialog == null) {
                mUserUpgradeTipsDialog = new UpgradeTipsDialog(getContext());
                mUserUpgradeTipsDialog.setCancelable(true);
                mUserUpgradeTipsDialog.setCanceledOnTouchOutside(true);
            }
            mUserUpgradeTipsDialog.showBoyUpgrade(attachment.getLevel(), attachment.getMask(), attachment.getSucc(), attachment.getUrl());
            if (!mUserUpgradeTipsDialog.isShowing()) {
                mUserUpgradeTipsDialog.show();
            }
        } else if(attachment.getTipsType() == 209) {
            if(UserState.getInstance().getSex() != 2) {
                return;
            }
            if(attachment.get_ufunction() == null) {
                return;
            }
            if(mUserUpgradeTipsDialog == null) {
                mUserUpgradeTipsDialog = new UpgradeTipsDialog(getContext());
                mUserUpgradeTipsDialog.setCancelable(true);
                mUserUpgradeTipsDialog.setCanceledOnTouchOutside(true);
            }
            mUserUpgradeTipsDialog.showGirlUpgrade(attachment.getLevel(), attachment.get_ufunction(), attachment.getUrl());
            if (!mUserUpgradeTipsDialog.isShowing()) {
                mUserUpgradeTipsDialog.show();
            }
        }
    }

    /**
     * Posts the peer id to /social/friend/level. On result 1 with data, it stores the new sweet
     * level in the bean and the counter, then builds a fresh dialog whose audio and video buttons
     * start calls only while the network is available.
     */
    private void showIntimacyDialog() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", sessionId);
        ApiClient.post(UrlConfig.getApiUrl("/social/friend/level"), new RequestParams(params), new JsonResponseHandler(IntimacyResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    IntimacyResponse intimacyResponse = (IntimacyResponse) response;
                    if (intimacyResponse.getData() != null) {
                        // The response is dropped if the balance bean has not loaded yet, so no
                        // dialog appears.
                        if(mEnergyQMDBean == null) {
                            return;
                        }
                        mEnergyQMDBean.setSweetLevel(intimacyResponse.getData().getLevel());

                        setSweetLevel(intimacyResponse.getData().getLevel());
                        // Any dialog still showing is dismissed and replaced, so only one intimacy
                        // dialog exists at a time.
                        if (intimacyDialog != null && intimacyDialog.isShowing()) {
                            intimacyDialog.dismiss();
                            intimacyDialog = null;
                        }
                        intimacyDialog = new IntimacyDialog(getActivity(), intimacyResponse.getData());
                        intimacyDialog.setAudioClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NetworkUtil.isNetAvailable(getActivity())) {
                                    startAudioVideoCall(CallType.AUDIO);
                                } else {
                                    CommonUtils.showToast(getString(R.string.fail_to_net));
                                }
                            }
                        });
                        intimacyDialog.setVideoClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NetworkUtil.isNetAvailable(getActivity())) {
                                    startAudioVideoCall(CallType.VIDEO);
                                } else {
                                    CommonUtils.showToast(getString(R.string.fail_to_net));
                                }
                            }
                        });
                        intimacyDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // getString needs an attached fragment, so the toast is skipped once it is
                // detached.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
            }
        });
    }

    //get能量和亲密度
    private int getEnergyCount = 0;
    /**
     * Skips the request when the sessionId field is empty or the peer is the current user. A
     * successful response refreshes the bean, counters, pending call, verification dialog, top
     * tips and chat background, in that order.
     */
    private void getEnergyAndQMD(final String sessionId) {
        if(TextUtils.isEmpty(this.sessionId) || sessionId.equals("" + UserState.getInstance().getUid())) {
            return;
        }

        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", sessionId);
        ApiClient.post(UrlConfig.getApiUrl("/social/im/chat_room"), new RequestParams(params), new JsonResponseHandler(EnergyQMDResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                getEnergyCount = 0;
                // A null handler means onDestroy has already run, so the response is ignored.
                if(handler == null) {
                    return;
                }
                if (response.getResult() == 1) {
                    EnergyQMDResponse re = (EnergyQMDResponse) response;
                    if (re.getData() != null) {
                        mEnergyQMDBean = re.getData();
                        // Sex value 1 shows coins and sex value 2 shows beans; any other value
                        // leaves the text as it was.
                        if (UserState.getInstance().getSex() == 1) {
                            tvEnergy.setText(String.valueOf(mEnergyQMDBean.getCoin()));
                        } else if (UserState.getInstance().getSex() == 2) {
                            tvEnergy.setText(String.valueOf(mEnergyQMDBean.getBean()));
                        }
                        tvGold.setText(String.valueOf(mEnergyQMDBean.getGold()));
                        setSweetLevel(re.getData().getSweetLevel());
                        tvSweet.setVisibility(View.VISIBLE);
                        // hideTopIcon 0 shows the energy and gold counters; any other value hides
                        // them.
                        if(mEnergyQMDBean.getHideTopIcon() == 0) {
                            tvEnergy.setVisibility(View.VISIBLE);
                            tvGold.setVisibility(View.VISIBLE);
                        } else {
                            tvEnergy.setVisibility(View.GONE);
                            tvGold.setVisibility(View.GONE);
                        }

                        // 通知让输入面板更新余额
                        inputPanel.updateGiftCoin();

                        // A call requested through the arguments starts only after the bean
                        // exists. Audio needs RECORD_AUDIO (request code 200) and video needs
                        // CAMERA plus RECORD_AUDIO (request code 100); a denial opens the
                        // permission settings dialog.
                        if (toStartType == 1) {
                            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    startAudioVideoCall(CallType.AUDIO);
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(), requestCode).show();
                                }
                            }).checkPermission(getActivity(), 200, "android.permission.RECORD_AUDIO");
                        } else if (toStartType == 2) {
                            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    startAudioVideoCall(CallType.VIDEO);
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    try {
                                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(), requestCode).show();
                                    } catch (Exception e) {
                                        CommonUtils.showToast("请手动开启权限");
                                    }

                                }
                            }).checkPermission(getActivity(), 100, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
                        }
                        // Reset even when neither branch ran, so the next resume never starts a
                        // call.
                        toStartType = 0;

                        // A non-empty need_verify text shows one reused dialog, and its confirm
                        // button closes the whole activity. It is dismissed before show so the new
                        // text is displayed.
                        if (!TextUtils.isEmpty(re.getData().getNeed_verify())) {
                            if (mVerifyDialog == null) {
                                mVerifyDialog = new VerifyDialog(getActivity());
                                mVerifyDialog.setConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(mVerifyDialog != null) {
                                            mVerifyDialog.dismiss();
                                        }
                                        if(getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                });
                            }
                            mVerifyDialog.setVerifyContent(re.getData().getNeed_verify());
                            if(mVerifyDialog.isShowing()) {
                                mVerifyDialog.dismiss();
                            }
                            mVerifyDialog.show();
                        }

                        // Content and icon are replaced only when non-empty, so earlier values
                        // stay otherwise. The bar is clickable only when uri_type is set; an empty
                        // uri_type clears any old listener.
                        if(re.getData().getTips() != null) {
                            mTopTipsLayout.setVisibility(View.VISIBLE);
                            if(!TextUtils.isEmpty(re.getData().getTips().getContent())) {
                                mTopTipsContent.setText(re.getData().getTips().getContent());
                            }
                            if(!TextUtils.isEmpty(re.getData().getTips().getIcon())) {
                                CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), re.getData().getTips().getIcon(), 0, mTopTipsImg);
                            }

                            if(TextUtils.isEmpty(re.getData().getTips().getUri_type())) {
                                mTopTipsLayout.setOnClickListener(null);
                            } else {
                                mTopTipsLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        JumpRouter.handleRoute(new WeakReference<Context>(getActivity()), re.getData().getTips().getUri_type(), re.getData().getTips().getUri_value());
                                    }
                                });
                            }
                        } else {
                            mTopTipsLayout.setVisibility(View.GONE);
                        }

                        //设置聊天背景
                        final String user_chat_bg = re.getData().getUser_bg();
                        // No reload when both URLs are equal or both are null. For example,
                        // "a.jpg" against "a.jpg" returns here; the return only ends this
                        // callback, because it is the last step.
                        if((chatBgUrl != null && user_chat_bg != null &&  chatBgUrl.equals(user_chat_bg)) || (chatBgUrl == null && user_chat_bg == null)){
                            return;
                        }
                        // The first call asks for a download. When the download ends, the callback
                        // loads the background again locally without downloading, and chatBgUrl
                        // takes the return value of each call.
                        chatBgUrl = ChatBackground.loadBackground(chatBgView,MessageFragment.this.sessionId,user_chat_bg,true,new ChatBackground.DownloadCallback() {
                            @Override
                            public void onDownloadEnd(boolean success) {
                                chatBgUrl = ChatBackground.loadBackground(chatBgView,MessageFragment.this.sessionId,user_chat_bg,false,null);
                            }
                        });
                    }
                } else {
                    // Any result other than 1 hides the counters until a later fetch succeeds.
                    tvEnergy.setVisibility(View.GONE);
                    tvSweet.setVisibility(View.GONE);
                    tvGold.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                tvEnergy.setVisibility(View.GONE);
                tvSweet.setVisibility(View.GONE);
                tvGold.setVisibility(View.GONE);
                // Retries every 2 s while fewer than five have been made and the handler exists.
                // The counter is raised inside the Runnable, and the retry reads the current
                // sessionId field.
                if (getEnergyCount < 5 && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getEnergyCount ++;
                            getEnergyAndQMD(MessageFragment.this.sessionId);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Uses the same self-chat guard as getEnergyAndQMD. The event list feeds the banner, and the
     * week star gets the user's own uid as tuid so showWeekStarInfo accepts it.
     */
    private void getIMEvent(final String sessionId) {
        if(TextUtils.isEmpty(this.sessionId) || sessionId.equals("" + UserState.getInstance().getUid())) {
            return;
        }
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", sessionId);
        ApiClient.post(UrlConfig.getApiUrl("/social/im/event"), new RequestParams(params), new JsonResponseHandler(IMEventResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    IMEventResponse eventResponse = (IMEventResponse) response;
                    if (eventResponse.getData() != null) {
                        if (eventResponse.getData().getEvent() != null) {
                            showEventLayout(eventResponse.getData().getEvent());
                        }

                        WeekStar weekstar = eventResponse.getData().getWeekstar();
                        if (weekstar != null) {
                            weekstar.setTuid("" + UserState.getInstance().getUid());
                            showWeekStarInfo(weekstar);
                        }
                    }
                } else {
                    // Other result codes show the server's message as a toast.
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isAdded()) {
                    CommonUtils.showToast(getActivity().getString(R.string.fail_to_net));
                }
            }
        });
    }

    /**
     * Writes the level as plain text, for example 3 becomes "3".
     */
    private void setSweetLevel(int level) {
        tvSweet.setText(String.valueOf("" + level + ""));
    }

    /**
     * Reused across call checks that return -10008, and created on first use.
     */
    private CommonDialog msDialog;
    @Override
    public void startAudioVideoCall(final CallType callType) {
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            CommonUtils.showToast(getActivity().getString(R.string.network_is_not_available));
            return;
        }
        if (mEnergyQMDBean == null) {
            CommonUtils.showToast(TipsText.get(4));
            return;
        }

        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(HttpBaseResponse response) {
                if(response == null) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                    return;
                }
                if (response.getResult() == 1) {
                    // Result 1 releases an active room before the call page opens.
                    if (RoomStateManager.getInstance().isInRoom()) {
                        RoomStateManager.getInstance().releaseRoom(getContext());
                    }

                    ImCheckResponse response1 = (ImCheckResponse) response;
                    if (response1.getData() != null) {
                        // Only non-negative coin values overwrite the stored balance.
                        if(response1.getData().get_mycoin() >= 0) {
                            mEnergyQMDBean.setCoin(response1.getData().get_mycoin());
                        }
                        AvChatLauncher.startChatPage(sessionId, callType.getValue(), 1, response1.getData(), null);
                    }
                } else if (response.getResult() == -5) {
                    JumpRouter.showPayDialog();
                } else if (response.getResult() == 12) {
                    // GiftTipsDialog mode 4 is used for audio and mode 3 for video; any other call
                    // type passes 0.
                    int mode = 0;
                    if (callType == CallType.AUDIO) {
                        mode = 4;
                    } else if (callType == CallType.VIDEO) {
                        mode = 3;
                    }
                    // Any earlier tips dialog is cancelled so only one stays open.
                    if (newBarTipsDialog != null) {
                        newBarTipsDialog.cancel();
                        newBarTipsDialog = null;
                    }
                    newBarTipsDialog = new GiftTipsDialog(container,getActivity(), mode);
                    newBarTipsDialog.setCancelable(true);
                    newBarTipsDialog.setCanceledOnTouchOutside(true);
                    newBarTipsDialog.show();
                } else if(response.getResult() == -10008){
                    if(msDialog == null){
                        msDialog = new CommonDialog(getContext());
                        msDialog.setCanceledOnTouchOutside(true);
                    }
                    msDialog.addTextContent(response.getMsg());
                    msDialog.setPositiveButton("", v -> {
                        msDialog.dismiss();
                        JumpRouter.showPayDialog();
                    });
                    msDialog.setNegativeButton("", v -> msDialog.dismiss());
                    msDialog.show();
                } else if(response.getResult() == -10009){
                    RealnameAuthDialog realnameAuthDialog = new RealnameAuthDialog(getContext());
                    realnameAuthDialog.show();
                } else if(response.getResult() == -10013){
                    CommonDialog commonDialog = new CommonDialog(getContext());
                    commonDialog.addTextContent(response.getMsg());
                    commonDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
        // The loading dialog is handed to RechargeHelper together with the check request.
        LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "", false);
        rechargeHelper.aVChatCheck(getActivity(), loadingDialog, sessionId, callType, null);
        if(intimacyDialog != null && intimacyDialog.isShowing()) {
            intimacyDialog.dismiss();
        }
    }

    @Override
    public EnergyQMDBean getIMEnergyQMDBean() {
        return mEnergyQMDBean;
    }

    @Override
    public void updateEnergyQMDBeanCoin(int coin) {
        if(mEnergyQMDBean != null) {
            mEnergyQMDBean.setCoin(coin);

            // 通知让输入面板更新余额
            inputPanel.updateGiftCoin();
            if(UserState.getInstance().getSex() != 2) {
                tvEnergy.setText("" + coin);
            }
        }
    }

    /**
     * Compares each new total with the stored one, animates the difference, writes the text, and
     * stores all three values. A stored value of -1 suppresses the animation. For example, coin
     * 100 to 130 shows "+30", while 100 to 80 only writes "-20" into the label.
     */
    private void calculateBeanCoinGold(int myCoin, int myBean, int myGold) {
        if(mEnergyQMDBean != null) {
            if(UserState.getInstance().getSex() == 1) {
                int value = myCoin - mEnergyQMDBean.getCoin();
                if(value != 0 && mEnergyQMDBean.getCoin() != -1) {
                    energyAnim(value);
                }
                tvEnergy.setText("" + myCoin);
            } else if(UserState.getInstance().getSex() == 2) {
                int value = myBean - mEnergyQMDBean.getBean();
                if(value !=  0 && mEnergyQMDBean.getBean() != -1) {
                    energyAnim(value);
                }
                tvEnergy.setText("" + myBean);
            }

            int goldValue = myGold - mEnergyQMDBean.getGold();
            if(goldValue != 0 && mEnergyQMDBean.getGold() != -1) {
                goldAnim(goldValue);
            }
            tvGold.setText("" + myGold);

            mEnergyQMDBean.setCoin(myCoin);
            mEnergyQMDBean.setBean(myBean);
            mEnergyQMDBean.setGold(myGold);
        }
    }

    @Override
    public void coinOrBeanTips(int coin, int bean) {
        if(UserState.getInstance().getSex() == 2) {
            energyAnim(bean);
        } else {
            energyAnim(coin);
        }
    }

    @Override
    public void barOnClick() {
        if (inputPanel != null) {
            inputPanel.onBarClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 不接收不属于当前聊天界面的消息通知
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);

        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // isResume is cleared in onStop rather than onPause, so dialogs and effects still run
        // while the screen is partly covered.
        isResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        messageListPanel.onResume(); // 消息页面激活

        // 接收当前聊天界面未读消息通知
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);

        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //RTS功能,设置扬声器模式
        RTSManager.getInstance().setSpeaker(sessionId, true);

        //获取能量和亲密度信息
        getEnergyAndQMD(sessionId);

        getIMEvent(sessionId);

        isResume = true;
    }

    @Override
    public void onDestroy() {
        if (inputPanel != null) {
            inputPanel.releaseBQMM();
        }
        if(handler != null) {
            handler = null;
        }
        if(mBigGiftPanel != null) {
            mBigGiftPanel.reset();
        }
        super.onDestroy();
        messageListPanel.onDestroy();
        registerObservers(false);
        if (giftControl != null) {
            giftControl.release();
        }
        if(mGiftWinControl != null) {
            mGiftWinControl.release();
        }
    }

    /**
     * The input panel may collapse first, then the list panel may handle the key. True means the
     * back press was consumed.
     */
    public boolean onBackPressed() {
        if (inputPanel.collapse(true)) {
            return true;
        }
        if (messageListPanel.onBackPressed()) {
            return true;
        }
        return false;
    }

    /**
     * Built in parseIntent and shared with both panels and with GiftTipsDialog.
     */
    protected Container container;

    @Override
    public boolean isSendMany() {
        return false;
    }

    @Override
    public boolean sendMessage(final IMMessage msg, File bqmm_sound_file) {
        // A network type of -1 is treated as no connection.
        if (NetworkUtils.getNetworkType(getActivity()) == -1) {
            CommonUtils.showToast("没有网络连接,请检查你的网络环境");
            return false;
        }

        if (mEnergyQMDBean == null) {
            CommonUtils.showToast(TipsText.get(4));
            return false;
        }

        if(mEnergyQMDBean.getCoin() >= 1000 && mEnergyQMDBean.getSweetLevel() >= 1
                && mEnergyQMDBean.getPrivateMsg() == 1) {
            // Push is turned off before every send, on both the direct path and the checked path.
            showSetPush(msg);
            sureSendMessage(msg);
        } else {
            LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "", true);
            rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                @Override
                public void result(HttpBaseResponse response) {
                    // A null check response also clears the typed text.
                    if(response == null) {
                        inputPanel.clearInputText();
                        CommonUtils.showToast("您的网络不稳定哟");
                        return;
                    }
                    if (response.getResult() == 1) {
                        ImCheckResponse response1 = (ImCheckResponse) response;
                        if (response1.getData() != null) {
                            if(response1.getData().get_mycoin() >= 0) {
                                mEnergyQMDBean.setCoin(response1.getData().get_mycoin());
                            }
                        }
                        showSetPush(msg);
                        sureSendMessage(msg);
                    } else if (response.getResult() == -5) { //币不足
                        JumpRouter.showPayDialog();
                    } else if (response.getResult() == 12) { //好友验证
                        // Result 12 opens a friend request dialog (type 2) for the peer instead of
                        // sending.
                        new ChatSendDialog(new WeakReference<>(getActivity()), sessionId, 2, new ChatSendDialog.FriendRequestListener() {
                            @Override
                            public void sendSuccess() {
                                CommonUtils.showToast("");
                            }
                        }).show();
                    }
                    else if (response.getResult() == 20) {
                        CommonDialog commonDialog = new CommonDialog(getContext());
                        commonDialog.addTextContent("为保护账户安全，你需完成芝麻认证/实名认证/视频认证中的任意一项后，才可发送消息。");
                        commonDialog.setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                commonDialog.dismiss();
                                Intent intent = new Intent(getContext(), VerifyActivity.class);
                                startActivity(intent);
                            }
                        });
                        commonDialog.setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                commonDialog.dismiss();
                            }
                        });
                        commonDialog.show();
                    }else if (response.getResult() == -10013) {
                        CommonDialog commonDialog = new CommonDialog(getContext());
                        commonDialog.addTextContent(response.getMsg());
                        commonDialog.setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                commonDialog.dismiss();
                            }
                        });
                        commonDialog.show();
                    }else {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            });
            rechargeHelper.imCheck(loadingDialog, sessionId, null, msg, null);
        }
        return true;
    }

    /**
     * Replaces the message config with a new one that only disables push, so any earlier config on
     * the message is dropped.
     */
    public void showSetPush(IMMessage msg) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        msg.setConfig(config);
    }

    //能量提示动画
    private void energyAnim(int value) {
        if(value == 0) {
            return;
        }

        if(value > 0) {
            energyAnim.setText("+" + value);
            ObjectAnimator animator = ObjectAnimator.ofFloat(energyAnim, "alpha", 1f, 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    energyAnim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    energyAnim.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
            animator.setDuration(1200);
            animator.start();
        } else {
            energyAnim.setText("" + value);
        }
    }

    //金币提示动画
    private void goldAnim(int value) {
        if(value == 0) {
            return;
        }

        if(value > 0) {
            goldAnim.setText("+" + value);
            ObjectAnimator animator = ObjectAnimator.ofFloat(goldAnim, "alpha", 1f, 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    goldAnim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    goldAnim.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
            animator.setDuration(1200);
            animator.start();
        } else {
            goldAnim.setText("" + value);
        }
    }

    /**
     * Clears the input, attaches bubble data from the bean, sends without the resend flag, and
     * adds the message to the list at once, whatever the outcome. After the SDK reports success,
     * the send is reported to the server, and that response updates the balances.
     */
    public void sureSendMessage(IMMessage msg) {
        inputPanel.clearInputText();

        MessageContentHelper.addBubble(mEnergyQMDBean, msg);

        NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // This listener replaces whatever listener the earlier check installed on the
                // shared helper.
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse response) {
                        if(response == null) {
                            if(isAdded()) {
                                CommonUtils.showToast(getString(R.string.fail_to_net));
                            }
                            return;
                        }
                        if(mEnergyQMDBean == null) {
                            if(isAdded()) {
                                CommonUtils.showToast(TipsText.get(4));
                            }
                            return;
                        }

                        RechargeSuccessResponse response1 = (RechargeSuccessResponse) response;
                        if(response1.getData() == null) {
                            return;
                        }
                        // Balances are applied even when the result is not 1; the server message
                        // is shown as a toast afterwards.
                        calculateBeanCoinGold(response1.getData().get_mycoin(), response1.getData().get_mybean(), response1.getData().get_mygold());
                        updateEnergyQMDBeanCoin(response1.getData().get_mycoin());

                        if (response.getResult() != 1 && isAdded()) {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
                // The category comes from the custom message type, and the message uuid identifies
                // it to the server.
                rechargeHelper.sendMessageKF(sessionId, rechargeHelper.getCatergory(CustomMessageType.typeOf(msg).getValue()), msg.getUuid(), msg, null);
            }

            @Override
            public void onFailed(int code) {
                // Code 7101 gets its own toast; every other failure code gets the generic network
                // toast.
                if (code == 7101) {
                    if(isAdded()) {
                        CommonUtils.showToast("你已被对方拉黑, 不能聊天");
                    }
                } else {
                    if(isAdded()) {
                        CommonUtils.showToast("您的网络不稳定哟");
                    }
                }
            }

            @Override
            public void onException(Throwable exception) {
                if(isAdded()) {
                    CommonUtils.showToast("您的网络不稳定哟");
                }
            }
        });

        // The list shows the message as soon as the send is requested, before any callback
        // returns.
        messageListPanel.onMsgSend(msg);
    }

    @Override
    public void onInputPanelExpand() {
        // Reloads the list and scrolls to the newest message so it stays visible above the
        // expanded panel.
        messageListPanel.jumpReload();
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks are disabled while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void sendGiftMessage(final String giftId, final int giftNum, final int giftCoin, final String giftName, final boolean isFromBackpack) {
        final Context context = getActivity();
        if(mEnergyQMDBean == null) {
            CommonUtils.showToast(TipsText.get(4));
            return;
        }

        GiftSendHelper.GiftSendResult result = GiftSendHelper.checkConfirm(context,true, giftNum * giftCoin);
            if (result.needConfirm()) {
                new GiftConfirmDialog(context, result.getTip(),giftName,giftNum, new GiftConfirmDialog.GiftConfirmListener() {
                    @Override
                    public void GiftOkClick(boolean remember) {
                        if (remember) {
                            GiftSendHelper.setShowConfirm(context,false);
                        }
                        requestGiftAPI(giftId,giftNum,giftCoin,giftName,isFromBackpack);
                    }
                }).show();
            } else {
                requestGiftAPI(giftId,giftNum,giftCoin,giftName,isFromBackpack);
            }
    }

    /**
     * Posts the peer, gift id and count, and adds from=bag for backpack gifts. Result 1 updates
     * the backpack count, sweet level, coin text and price tips. Result -5 offers payment, result
     * -21 shows a dialog linking to the /event/royal page, and any other code is shown as a toast.
     */
    private void requestGiftAPI(String giftId, int giftNum, int giftCoin, final String giftName, boolean isFromBackpack) {
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("touid", sessionId);
        params.put("giftId", giftId);
        params.put("giftNum", "" + giftNum);
        if (isFromBackpack) {
            params.put("from", "bag");
        }

        final LoadingDialog lodingDialog = LoadingDialog.show(getActivity(), "", false);
        ApiClient.postWithDialog(lodingDialog, UrlConfig.getApiUrl("/social/gift/send"), new RequestParams(params), new JsonResponseHandler(IMSendGiftNewResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The loading dialog is dismissed in both callbacks as well as being passed to
                // postWithDialog.
                lodingDialog.dismiss();
                if (response.getResult() == 1) {
                    IMSendGiftNewResponse giftNewResponse = (IMSendGiftNewResponse) response;
                    if(mEnergyQMDBean == null) {
                        CommonUtils.showToast(TipsText.get(4));
                        return;
                    }

                    //设置背包礼物数量
                    if (isFromBackpack) {
                        // A backpack gift with isim 1 starts a video call instead, and skips every
                        // balance update below.
                        if (giftNewResponse.getData().getIsim() == 1) {
                            startAudioVideoCall(CallType.VIDEO);
                            return;
                        }
                        if (inputPanel != null) {
                            inputPanel.updateBackpack(giftNewResponse.getData().getId(), giftNewResponse.getData().get_num());
                        }
                    }

                    mEnergyQMDBean.setSweetLevel(giftNewResponse.getData().getSweetLevel());
                    // Sex value 2 shows beans in that counter, so the coin text is written only
                    // for other values.
                    if(UserState.getInstance().getSex() != 2) {
                        tvEnergy.setText("" + giftNewResponse.getData().get_mycoin());
                    }
                    setSweetLevel(giftNewResponse.getData().getSweetLevel());
                    if(mEnergyQMDBean.getHideTopIcon() == 0) {
                        tvEnergy.setVisibility(View.VISIBLE);
                    }
                    tvSweet.setVisibility(View.VISIBLE);
                    updateEnergyQMDBeanCoin(giftNewResponse.getData().get_mycoin());
                    if(giftNewResponse.getData().get_price() != null) {
                        coinOrBeanTips(giftNewResponse.getData().get_price().getCoin(), giftNewResponse.getData().get_price().getBean());
                    }
                } else if (response.getResult() == -5) { //币不足
                    JumpRouter.showPayDialog();
                } else if (response.getResult() == -21) {
                    // Any earlier dialog is dismissed and replaced by a non-cancelable one.
                    if(mGifTipsDialog != null && mGifTipsDialog.isShowing()) {
                        mGifTipsDialog.dismiss();
                    }
                    mGifTipsDialog = null;
                    mGifTipsDialog = new CommonDialog(rootView.getContext());
                    mGifTipsDialog.setCancelable(false);
                    mGifTipsDialog.setCanceledOnTouchOutside(false);
                    mGifTipsDialog.addTextContent(response.getMsg());
                    mGifTipsDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mGifTipsDialog.dismiss();
                        }
                    });
                    mGifTipsDialog.setNegativeButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mGifTipsDialog.dismiss();
                            Intent intent = new Intent(rootView.getContext(), H5WebViewActivity.class);
                            intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        }
                    });
                    mGifTipsDialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                lodingDialog.dismiss();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to both panels, input first.
        super.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 操作面板集合
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    // 发送已读回执
    private void sendMsgReceipt() {
        messageListPanel.sendReceipt();
    }

    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }

    @Override
    public void setAudioPlayMode(){
        FragmentActivity activity = getActivity();
        if(activity != null) {
            ((P2PMessageActivity)activity).setEarIcon();
        }
    }

    @Override
    public void showQuweiLayout() {
        if(inputPanel != null) {
            inputPanel.showQuweiLayout();
        }
    }

    /**
     * Builds one banner page for each event. Position 1 fills the normal layout with an optional
     * title and an icon. Position 2 fills the PK layout with a background, optional tips, and team
     * names and scores, which appear only when both teams are present. Tapping any page opens the
     * event link, with its title, in the web activity.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<Event> {
        @Override
        public View create(Event model, int position, ViewGroup container) {
            // Inflated with no parent; the banner view attaches the page itself.
            final View root = LayoutInflater.from(getActivity()).inflate(R.layout.event_banner_item_layout, null);
            View normalLayout = root.findViewById(R.id.event_normal_layout);
            View pkLayout = root.findViewById(R.id.event_pk_layout);
            if (model.getPosition() == 1) {
                //中部普通活动
                pkLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                ImageView ivIcon = (ImageView) root.findViewById(R.id.event_normal_top_img);
                TextView tvTitle = (TextView) root.findViewById(R.id.event_normal_text);

                if (TextUtils.isEmpty(model.getFont())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(model.getFont());
                }
                Glide.with(NimSessionHolder.getContext())
                        .load(model.getIcon())
                        .apply(new RequestOptions().placeholder(0).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(ivIcon);
            } else if (model.getPosition() == 2) {
                //中部PK活动
                normalLayout.setVisibility(View.GONE);
                pkLayout.setVisibility(View.VISIBLE);

                ImageView ivIcon = (ImageView) root.findViewById(R.id.event_pk_bg);
                Glide.with(NimSessionHolder.getContext())
                        .load(model.getIcon())
                        .apply(new RequestOptions().placeholder(0).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(ivIcon);

                TextView tvPkTips = (TextView) root.findViewById(R.id.event_pk_tips);
                if (!TextUtils.isEmpty(model.getTips())) {
                    tvPkTips.setText(model.getTips());
                    tvPkTips.setVisibility(View.VISIBLE);
                }else {
                    tvPkTips.setVisibility(View.GONE);
                }

                //是否需要展示PK信息
                LinearLayout mRankInfoLayout = (LinearLayout)root.findViewById(R.id.event_pk_content_layout);
                // PK scores need the extend block and both teams; without them the score row is
                // hidden.
                if (model.getExtend() != null && model.getExtend().getTeamBlue() != null && model.getExtend().getTeamRed() != null) {
                    mRankInfoLayout.setVisibility(View.VISIBLE);

                    TextView tvTeamredTitle = (TextView) root.findViewById(R.id.event_pk_team_title1);
                    TextView tvTeamblueTitle = (TextView) root.findViewById(R.id.event_pk_team_title2);
                    TextView tvTeamredPk = (TextView) root.findViewById(R.id.event_pk_team_score1);
                    TextView tvTeamluePk = (TextView) root.findViewById(R.id.event_pk_team_score2);
                    tvTeamredTitle.setText(model.getExtend().getTeamRed().getTeamName());
                    tvTeamblueTitle.setText(model.getExtend().getTeamBlue().getTeamName());
                    tvTeamredPk.setText(String.valueOf(model.getExtend().getTeamRed().getTeamNum()));
                    tvTeamluePk.setText(String.valueOf(model.getExtend().getTeamBlue().getTeamNum()));

                } else {
                    mRankInfoLayout.setVisibility(View.GONE);
                }
            }

            // Link and title are captured per page, so each page opens its own event.
            final String url = model.getLink();
            final String title = model.getTitle();
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                    intent.putExtra("hall_master_data", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
            return root;
        }
    }
}
