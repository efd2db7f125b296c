/*
 * Runs a one-to-one chat screen. setSession binds a peer account to MessageListPanel and
 * InputPanel, then fetches balances and intimacy from /social/im/chat_room and banner and
 * week-star data from /social/im/event. Incoming messages pass through messageObserver: gift
 * messages become animations, and system tips from session "911" become balance deltas, dialogs
 * and banners, before the whole batch goes to the list panel. Text, gift and call requests come in
 * through the ModuleProxy callbacks, run a server check through RechargeHelper or ApiClient, and
 * then send and refresh balances. imEnergyBean is the shared balance state; it is null until
 * chat_room succeeds, and the send, gift and call paths refuse to run without it.
 */
package com.zenroro.club.sv.msg.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.view.banner.BannerView;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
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
import com.zenroro.club.sv.bqmm.BqmmHelper;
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
import com.zenroro.club.sv.msg.activity.EasyChatActivity;
import com.zenroro.club.sv.msg.attachment.GiftAttachment;
import com.zenroro.club.sv.msg.attachment.SystemTipsAttachment;
import com.zenroro.club.sv.msg.type.CustomMessageType;
import com.zenroro.club.sv.msg.dialog.GiftTipsDialog;
import com.zenroro.club.sv.msg.dialog.VerifyDialog;
import com.zenroro.club.sv.msg.dialog.UpgradeTipsDialog;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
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
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.bean.EnergyQMDResponse;
import com.netease.nim.uikit.bean.IMGiftBeanResponse;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanel;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.GiftCache;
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
 * Each Container is given this fragment as its ModuleProxy, so the panels call back here to send
 * messages, gifts and calls. setSession depends on rootView and on the views found in initViews,
 * so it must not run before onCreateView. The send and call paths use rechargeHelper, which is
 * only created in onActivityCreated.
 */
public class  EasyChatMessageFragment extends Fragment implements ModuleProxy {

    /**
     * Most dialogs below are created lazily on first need and then reused. royalDialog is the
     * exception: sendGift dismisses it and builds a new one on each -21 result.
     */
    private GiftTipsDialog rechargeDialog;
    private CommonDialog verifyDialog;
    private CommonDialog royalDialog;
    private NoticeDialog noticeDialog;
    private VerifyDialog needVerifyDialog;
    /**
     * Peer account of the open chat. It stays null until setSession receives a non-empty id. The
     * network, call and send paths return early while it is empty.
     */
    protected String sessionId;
    /**
     * Always set to P2P by setSession.
     */
    protected SessionTypeEnum sessionType;
    protected InputPanel inputPanel;
    protected MessageListPanel messageListPanel;
    private View rootView;
    private SessionCustomization sessionCustomization;
    private TextView energyText;
    private TextView animEnergyText;
    private TextView animGoldText;
    private TextView intimacyText;
    private TextView goldText;
    private ViewGroup topTipsLayout;
    private ImageView topTipsIcon;
    private TextView topTipsContent;
    /**
     * Snapshot of coin, bean, gold and intimacy level for the open session, returned by
     * /social/im/chat_room. setSession resets it to null, and each successful load replaces it. A
     * stored coin, bean or gold of -1 stops the matching delta animation but is still overwritten
     * with the new value.
     */
    private EnergyQMDBean imEnergyBean;
    private IntimacyDialog intimacyDialog;

    private BigGiftPanel bigGiftPanel;

    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout giftLayout3;
    /**
     * Queues incoming gift banners across the three GiftFrameLayouts set up in initGiftViews.
     */
    private GiftAnimQueue giftFrameController;

    private GiftWinFrameLayout giftWinLayout;
    /**
     * Shows gift win banners built by buildGiftRichMessage. It is fed only through postGiftWin on
     * the handler.
     */
    private GiftWinManager giftWinPresenter;

    private BannerView bannerView;
    private LinearLayout weekStarLayout;
    private ImageView weekStarGiftIcon;
    private TextView weekStarText;

    /**
     * Shared by tips types 208 and 209. Whichever arrives last sets the content of the single
     * dialog.
     */
    private UpgradeTipsDialog callInviteDialog;

    private ImageView chatBackground;
    /**
     * Last value returned by ChatBackground.loadBackground. loadChatRoomInfo compares the server's
     * user_bg against it, so the background is reloaded only when it changes.
     */
    private String userBgUrl;
    /**
     * Created in onActivityCreated. Each user of it installs a fresh result listener immediately
     * before it issues its request.
     */
    private RechargeHelper rechargeHelper;
    /**
     * True between onResume and onStop. Big-gift animations and call invite dialogs are shown only
     * while it is set.
     */
    private boolean resumed = false;
    /**
     * Counts immediate retries of loadGiftList. It is capped at 5 and never reset, so the cap
     * applies to the whole life of the fragment.
     */
    private int giftListRetryCount = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BqmmHelper.init(getActivity());
        BQMM.getInstance().setUnicodeEmojiProvider(new IBQMMUnicodeEmojiProvider() {
            @Override
            public Drawable getDrawableFromCodePoint(int codePoint) {
                return BqmmHelper.UnicodeEmojiDrawableProvider.getDrawable(codePoint);
            }
        });
        // A null list and an empty list are treated alike: both trigger a load.
        if (GiftCache.getInstance().getGiftList() == null || GiftCache.getInstance().getGiftList().size() <= 0) {
            loadGiftList();
        }
        registerObservers(true);
        rechargeHelper = new RechargeHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Looks up every view the fragment updates later and wires the click handlers. Only
     * topTipsLayout is hidden here; the counters are hidden in setSession until chat_room data
     * arrives.
     */
    private void initViews(View view) {
        chatBackground = (ImageView) view.findViewById(R.id.message_chat_bg);
        topTipsLayout = (ViewGroup) view.findViewById(R.id.message_top_tips);
        topTipsIcon = (ImageView) view.findViewById(R.id.message_top_tips_icon);
        topTipsContent = (TextView) view.findViewById(R.id.message_top_tips_content);
        topTipsLayout.setVisibility(View.GONE);

        energyText = (TextView) view.findViewById(R.id.p2p_chat_energy);
        goldText = (TextView) view.findViewById(R.id.p2p_chat_gold);
        intimacyText = (TextView) view.findViewById(R.id.p2p_chat_qinmidu);
        animEnergyText = view.findViewById(R.id.tv_anim_energy);
        animGoldText = view.findViewById(R.id.tv_anim_gold);

        // When getSex() returns 2, the energy counter gets the beans drawable and both counters
        // open a web page. For any other value it gets the money drawable and both counters open
        // PayActivity.
        if (UserState.getInstance().getSex() == 2) {
            energyText.setBackground(getActivity().getResources().getDrawable(R.drawable.im_session_beans));
            energyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the make_url entry from the user settings. When that entry is empty, it
                    // falls back to the /event/make API path.
                    String url = (String) UserState.getInstance().getSettings().get("make_url", "");
                    if (TextUtils.isEmpty(url)) {
                        url = UrlConfig.getApiUrl("/event/make");
                    }
                    JumpRouter.openWebPage(getActivity(), "", url, false, false);
                }
            });
            goldText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) UserState.getInstance().getSettings().get("make_url", "");
                    if (TextUtils.isEmpty(url)) {
                        url = UrlConfig.getApiUrl("/event/make");
                    }
                    JumpRouter.openWebPage(getActivity(), "", url, false, false);
                }
            });
        } else {
            energyText.setBackground(getActivity().getResources().getDrawable(R.drawable.im_session_money));
            energyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), PayActivity.class);
                    startActivity(i);
                }
            });
            goldText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), PayActivity.class);
                    startActivity(i);
                }
            });
        }

        // Tapping the intimacy counter re-requests the level from the server before opening the
        // dialog.
        intimacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntimacyDialog();
            }
        });
        initGiftViews(view);
        initBanner(view);
        weekStarLayout = (LinearLayout) view.findViewById(R.id.p2p_week_star);
        weekStarGiftIcon = (ImageView) view.findViewById(R.id.p2p_week_star_gift_icon);
        weekStarText = (TextView) view.findViewById(R.id.p2p_week_star_text);
        // The tag holds the URL that showWeekStar stores. Clicks do nothing until a non-empty URL
        // has been set.
        weekStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) weekStarLayout.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    Intent weekIntent = new Intent(getActivity(), H5WebViewActivity.class);
                    weekIntent.putExtra("hall_master_data", tag);
                    weekIntent.putExtra("title", "");
                    startActivity(weekIntent);
                }
            }
        });
        bigGiftPanel = (BigGiftPanel) view.findViewById(R.id.big_gift_panel);

    }

    //显示等级升级的信息
    private void showLevelUpTips(RoomLevelUpTips tips) {
        if (tips == null || tips.getUid() == null || sessionId == null || !(tips.getUid().equals(sessionId) || tips.getUid().equals("" + UserState.getInstance().getUid())))
            return;
        if (bigGiftPanel != null) {
            bigGiftPanel.showLevelUpTips(tips);
        }
    }

    /**
     * The isAdded check keeps getActivity non-null for the dialog constructor. An already open
     * dialog is dismissed and reshown with the new title, content and URL, so only the latest
     * notice is visible.
     */
    private void showNoticeDialog(String title, String content, String url) {
        if (isAdded()) {
            if (noticeDialog == null) {
                noticeDialog = new NoticeDialog(getActivity());
            }
            if (noticeDialog.isShowing()) noticeDialog.dismiss();
            noticeDialog.setData(title, content, url);
            noticeDialog.show();
        }
    }

    /**
     * Needs a gift image URL, a link URL, a tuid and an open session. It uses the same ownership
     * test as showLevelUpTips: the tuid must equal sessionId or the user's own uid.
     */
    private void showWeekStar(WeekStar weekStar) {
        AppLogger.getInstance().log("showWeekStarInfo");
        if (weekStar == null || weekStar.getGiftUrl() == null || weekStar.getUrl() == null || sessionId == null || weekStar.getTuid() == null
                || !(weekStar.getTuid().equals(sessionId) || weekStar.getTuid().equals("" + UserState.getInstance().getUid()))) {
            return;
        }
        if (weekStarLayout.getVisibility() != View.VISIBLE)
            weekStarLayout.setVisibility(View.VISIBLE);
        // getActivity is null once the fragment is detached. In that case the icon load is
        // skipped, but the text and link are still set. The load uses the application context, so
        // it is not tied to the fragment's lifecycle.
        Context context = getActivity();
        if (context != null) {
            Glide.with(context.getApplicationContext()).load(weekStar.getGiftUrl())
                    .apply(new RequestOptions()
                            .error(0)
                            .dontAnimate()
                            .placeholder(R.drawable.default_im_gift_icon).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(weekStarGiftIcon);
        }
        weekStarText.setText(weekStar.getMsg());
        // Stores the link for the weekStarLayout click handler.
        weekStarLayout.setTag(weekStar.getUrl());
    }

    /**
     * The three gift layouts form the slots that GiftAnimQueue rotates through. The single win
     * layout is passed to GiftWinManager for both of its slots.
     */
    private void initGiftViews(View view) {
        giftLayout1 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout1);
        giftLayout2 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout2);
        giftLayout3 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout3);
        giftFrameController = new GiftAnimQueue(getActivity());
        giftFrameController.setGiftLayouts(giftLayout1, giftLayout2, giftLayout3);
        giftWinLayout = (GiftWinFrameLayout) view.findViewById(R.id.im_gift_win_layout);
        giftWinLayout.setGiftBg(1);
        giftWinPresenter = new GiftWinManager(getActivity());
        giftWinPresenter.setGiftLayouts(giftWinLayout, giftWinLayout);
    }

    // IM聊天界面礼物横幅显示
    private void showGiftMessage(String account, String nick, int giftNum, String giftName, int winCoin, String headIcon, String giftId) {
        if (account.equals(String.valueOf(UserState.getInstance().getUid()))) {
            showGiftAnim(giftName, giftNum, winCoin);
        } else {
            buildGiftRichMessage(account, nick, giftNum, giftName, winCoin, headIcon, giftId);
        }
    }

    // IM聊天界面自己送出礼物显示
    private void showGiftAnim(String giftName, int giftNum, int winCoin) {
        if (bigGiftPanel != null) {
            bigGiftPanel.showWinTips(giftName, giftNum, winCoin);
        }
    }

    /**
     * Builds three text segments in order: the sender's nick, the gift count followed by the name,
     * and the win amount formatted by CommonUtils.formatCount. They are then posted as a type 1
     * win banner.
     */
    private void buildGiftRichMessage(String account, String nick, int giftNum, String giftName, int winCoin, String headIcon, String giftId) {
        List<RichMessage> richMessage = new ArrayList<>();

        RichMessage message = new RichMessage();
        message.setType("text");
        message.setContent(nick);
        message.setColor("");
        richMessage.add(message);

        message = new RichMessage();
        message.setType("text");
        message.setContent("" + giftNum + "" + giftName + "\"");
        message.setColor("");
        richMessage.add(message);

        message = new RichMessage();
        message.setType("text");
        message.setContent("" + CommonUtils.formatCount(winCoin) + "");
        message.setColor("");
        richMessage.add(message);
        postGiftWin(1, richMessage, headIcon, "" + giftId, account);
    }

    /**
     * Posting goes through handler, which onDestroy sets to null, so banners requested after
     * destruction are dropped. An empty gift id maps to image id 0. A non-numeric id makes
     * Integer.valueOf throw inside the posted runnable.
     */
    private void postGiftWin(final int type, final List<RichMessage> message, final String headIcon, final String gift_id, final String account) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    giftWinPresenter.addGift(new GiftWinMessage(type, "" + gift_id, "", UrlConfig.getGiftImageUrl(TextUtils.isEmpty(gift_id) ? 0 : Integer.valueOf(gift_id)), headIcon, System.currentTimeMillis(), account, message));
                }
            });
        }
    }

    private void initBanner(View view) {
        bannerView = (BannerView) view.findViewById(R.id.message_banner);
    }

    /**
     * Keeps only events at position 1 or 2, and stops scanning once one of each has been
     * collected. Example: positions [1, 1, 2, 1] keep the first three and skip the last. If any pk
     * (position 2) event is kept, the pager is 100x67 dp; otherwise it is 68x60 dp. A null or
     * empty list, or a list with no position 1 or 2 events, hides the banner.
     */
    private void showBannerEvents(List<Event> events) {
        if (events != null && events.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            List<Event> eventList = new ArrayList<>();
            boolean isPk = false;
            boolean isNormal = false;
            for (Event e : events) {
                if (e.getPosition() == 1) {
                    eventList.add(e);
                    isNormal = true;
                } else if (e.getPosition() == 2) {
                    eventList.add(e);
                    isPk = true;
                }
                if (isPk && isNormal) break;
            }
            if (eventList.size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                int w, h;
                if (isPk) {
                    w = ScreenUtil.dip2px(100);
                    h = ScreenUtil.dip2px(67);
                } else {
                    w = ScreenUtil.dip2px(68);
                    h = ScreenUtil.dip2px(60);
                }
                bannerView.setViewPagerLayoutParams(w, h);
                bannerView.setViewFactory(new EventBannerFactory());
                bannerView.setDataList(eventList);
                bannerView.start();
            } else {
                bannerView.setVisibility(View.GONE);
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * On result 1, stores both gift lists in GiftCache, but only when im_giftlist is present. A
     * failure retries at once, with no delay, until giftListRetryCount reaches 5.
     */
    private void loadGiftList() {
        // 构建请求参数
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // 构建Http请求
        ApiClient.post(UrlConfig.getApiUrl("/social/gift/giftlist"), new RequestParams(params), new JsonResponseHandler(IMGiftBeanResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response != null && response.getResult() == 1) {
                    IMGiftBeanResponse imGiftBeanResponse = (IMGiftBeanResponse) response;
                    if (imGiftBeanResponse.getData() != null && imGiftBeanResponse.getData().getIm_giftlist() != null) {
                        GiftCache.getInstance().setGiftList(imGiftBeanResponse.getData().getIm_giftlist(), imGiftBeanResponse.getData().getOff_giftlist());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (giftListRetryCount < 5) {
                    giftListRetryCount++;
                    loadGiftList();
                }
            }
        });
    }

    /**
     * Re-selecting the current peer returns early and keeps all state. For any other id, the top
     * tips are hidden and imEnergyBean is cleared first. An empty id stops there and leaves
     * sessionId and the panels pointing at the previous peer. The first real session builds the
     * panels; later sessions reload them with a new Container. The counters stay hidden until
     * loadChatRoomInfo shows them.
     */
    public void setSession(String id) {
        if (id != null && this.sessionId != null && id.equals(this.sessionId)) {
            // 相同会话
            return;
        }

        topTipsLayout.setVisibility(View.GONE);
        imEnergyBean = null;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        this.sessionId = id;
        this.sessionType = SessionTypeEnum.P2P;

        // 定制化UI
        sessionCustomization = ChatLauncher.getSessionCustomization();

        // Every panel is bound to this Container, so a new Container is what points them at the
        // new peer.
        Container container = new Container(getActivity(), sessionId, sessionType, this);

        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(container, rootView, null, false, false);
        } else {
            messageListPanel.reload(container, null);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, getActions(), getActivity());
            inputPanel.setCustomization(sessionCustomization);
        } else {
            inputPanel.reload(container, sessionCustomization);
        }

        // 设置背景
        if (sessionCustomization != null) {
            messageListPanel.setChattingBackground(sessionCustomization.backgroundUri,
                    sessionCustomization.backgroundColor);
        }

        // Hidden here because the values belong to the previous peer. The chat_room response
        // decides again which counters to show.
        weekStarLayout.setVisibility(View.GONE);
        energyText.setVisibility(View.GONE);
        intimacyText.setVisibility(View.GONE);
        goldText.setVisibility(View.GONE);
        loadChatRoomInfo(sessionId);
        loadEventInfo(sessionId);
    }

    /**
     * Tells MsgService that no conversation is being viewed while the fragment is paused. onResume
     * sets the account back to sessionId.
     */
    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.resumed = false;
    }

    /**
     * Each resume re-fetches chat room and event data for the open session. Balances therefore
     * reflect anything that changed elsewhere, such as a recharge made in PayActivity. Nothing is
     * restored before the first setSession.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
        if (!TextUtils.isEmpty(sessionId)) {
            NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            RTSManager.getInstance().setSpeaker(sessionId, true);
            loadChatRoomInfo(sessionId);
            loadEventInfo(sessionId);
        }
        this.resumed = true;
    }

    /**
     * Setting handler to null stops queued gift win posts and chat_room retries. It also makes
     * late chat_room responses return before touching any views. Observer unregistration and queue
     * release follow, so no more gift animations arrive.
     */
    @Override
    public void onDestroy() {
        if (inputPanel != null) {
            inputPanel.releaseBQMM();
        }
        if (handler != null) {
            handler = null;
        }
        if (bigGiftPanel != null) {
            bigGiftPanel.reset();
        }
        super.onDestroy();
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }

        registerObservers(false);
        if (giftFrameController != null) {
            giftFrameController.release();
        }
        if (giftWinPresenter != null) {
            giftWinPresenter.release();
        }
    }

    /**
     * **************************** 消息收发 ***********************************
     */
    // 注册消息接收与已读回执观察者
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        service.observeMessageReceipt(receiptObserver, register);
    }

    /**
     * IM消息接收观察者
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            handleMessages(messages);
        }

        // Messages that belong to the open session are only checked for gift types. Other messages
        // matter only when they are system tips from session "911". The whole batch, whatever its
        // types, is then handed to onIncomingMessage.
        public void handleMessages(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // Before the first setSession the panels do not exist, so messages arriving then are
            // neither animated nor forwarded.
            if (messageListPanel == null || inputPanel == null) {
                return;
            }
            for (IMMessage msg : messages) {
                if (messageListPanel.isMyMessage(msg)) {
                    if (CustomMessageType.typeOf(msg) == CustomMessageType.custom_gift ||
                            CustomMessageType.typeOf(msg) == CustomMessageType.custom_sweet_circle_gift) {
                        // Both gift types are read as GiftAttachment.
                        GiftAttachment attachment = (GiftAttachment) msg.getAttachment();
                        boolean isAnimEffect = false;
                        UserInfo fromUserInfo = NimUIKit.getUserInfoProvider().getUserInfo(msg.getFromAccount());
                        UserInfo toUserInfo;
                        // The recipient is the peer when the current user sent the gift, and the
                        // current user otherwise.
                        if (msg.getFromAccount().equals("" + UserState.getInstance().getUid())) {
                            toUserInfo = NimUIKit.getUserInfoProvider().getUserInfo(msg.getSessionId());
                        } else {
                            toUserInfo = NimUIKit.getUserInfoProvider().getUserInfo("" + UserState.getInstance().getUid());
                        }
                        // Animation requires a non-empty sender avatar, recipient user info and a
                        // non-null gift id. Missing any of them skips every gift effect for that
                        // message.
                        if (fromUserInfo != null && !TextUtils.isEmpty(fromUserInfo.getAvatar())) {
                            isAnimEffect = true;
                        }
                        if (toUserInfo == null) {
                            isAnimEffect = false;
                        }
                        if (isAnimEffect && attachment.getGiftId() != null) {
                            giftFrameController.addGift(new GiftMessage(attachment.getGiftId(), "" + attachment.getGiftNum() + "" + attachment.getGiftName(), attachment.getGiftNum(), 0, UrlConfig.getImGiftImageUrl(attachment.getGiftId()), sessionId, fromUserInfo.getName(), fromUserInfo.getAvatar(), System.currentTimeMillis()));
                            // The win banner appears only for a positive win amount. Example:
                            // winCoin 0 shows the gift animation with no banner.
                            if (attachment.getWinCoin() > 0)
                                showGiftMessage(msg.getFromAccount(), fromUserInfo.getName(), attachment.getGiftNum(), attachment.getGiftName(), attachment.getWinCoin(), fromUserInfo.getAvatar(), attachment.getGiftId());
                            // The big gift effect runs only while the fragment is resumed. The
                            // gift id must parse as an int here.
                            if (resumed && bigGiftPanel != null) {
                                bigGiftPanel.addGift(Integer.valueOf(attachment.getGiftId()), attachment.getSuperGift(), attachment.getGiftNum(), fromUserInfo.getAvatar(), toUserInfo.getAvatar(), attachment.getSvgaUrl(), attachment.getEffect());
                            }
                        }
                    }
                } else {
                    // 系统会话"911"下发的系统提示
                    if (msg.getSessionId()!= null && msg.getSessionId().equals("911") && CustomMessageType.typeOf(msg) == CustomMessageType.custom_system_tips) {
                        SystemTipsAttachment attachment = (SystemTipsAttachment) msg.getAttachment();
                        // Type 202 opens the intimacy dialog, but only when its tuid equals the
                        // open session.
                        if (attachment.getTipsType() == 202 && !TextUtils.isEmpty(sessionId) && (attachment.getTuid() + "").equals(sessionId)) {
                            showIntimacyDialog();
                        } else if (attachment.getTipsType() == 201) {
                            // Type 201 first syncs the stored sex. It then diffs the new balance
                            // against imEnergyBean to animate the change. Example: stored coin 500
                            // and get_mycoin 450 shows "-50" and stores 450. Nothing happens while
                            // imEnergyBean is null.
                            if (UserState.getInstance().getSex() != attachment.get_mysex()) {
                                LoginManager.getInstance().updateSex(attachment.get_mysex());
                            }
                            if (imEnergyBean != null) {
                                // Users with getSex() 1 track coin in the energy counter, and
                                // users with 2 track bean. Gold is tracked for both.
                                if (UserState.getInstance().getSex() == 1) {
                                    int energy = attachment.get_mycoin() - imEnergyBean.getCoin();
                                    if (energy != 0 && imEnergyBean.getCoin() != -1) {
                                        animateEnergyDelta(energy);
                                    }
                                    imEnergyBean.setCoin(attachment.get_mycoin());
                                    energyText.setText("" + attachment.get_mycoin());
                                } else if (UserState.getInstance().getSex() == 2) {
                                    int energy = attachment.get_mybean() - imEnergyBean.getBean();
                                    if (energy != 0 && imEnergyBean.getBean() != -1) {
                                        animateEnergyDelta(energy);
                                    }
                                    imEnergyBean.setBean(attachment.get_mybean());
                                    energyText.setText("" + attachment.get_mybean());
                                }
                                int gold = attachment.get_mygold() - imEnergyBean.getGold();
                                if (gold != 0 && imEnergyBean.getGold() != -1) {
                                    animateGoldDelta(gold);
                                }
                                imEnergyBean.setGold(attachment.get_mygold());
                                goldText.setText("" + attachment.get_mygold());
                            }
                        } else if (attachment.getTipsType() == 206) {
                            // Types 206, 207, 216 and 232 each insert a warn tips message for the
                            // tuid, passing 1, 2, 3 and 4 respectively. Types 216 and 232 also
                            // pass the tip text, and 232 adds the uri type and param.
                            MessageContentHelper.createWarnTipsMessage("" + attachment.getTuid(), 1, true, "");
                        } else if (attachment.getTipsType() == 207) {
                            MessageContentHelper.createWarnTipsMessage("" + attachment.getTuid(), 2, true, "");
                        } else if (attachment.getTipsType() == 216) {
                            MessageContentHelper.createWarnTipsMessage("" + attachment.getTuid(), 3, true, attachment.getMsg());
                        } else if (attachment.getTipsType() == 232) {
                            MessageContentHelper.createWarnTipsMessage("" + attachment.getTuid(), 4, true, attachment.getMsg(), attachment.getUri_type(), attachment.getUri_param());
                        } else if (attachment.getTipsType() == 208 || attachment.getTipsType() == 209) {
                            showCallInvite(attachment);
                        } else if (attachment.getTipsType() == 213) {
                            showWeekStar(attachment.getWeekStar());
                        } else if(attachment.getTipsType() == 212){
                            showLevelUpTips(attachment.getLevelUpTips());
                        } else if (attachment.getTipsType() == 217) {
                            showNoticeDialog(attachment.getTitle(), attachment.getContent(), attachment.getUrl());
                        }

                    }
                }
            }
            messageListPanel.onIncomingMessage(messages);
        }
    };

    /**
     * Any receipt batch triggers a list-wide receipt refresh. The receipts themselves are not
     * inspected.
     */
    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            handleReceipts(messageReceipts);
        }

        public void handleReceipts(List<MessageReceipt> messageReceipts) {
            refreshReceipts();
        }
    };


    /**
     * Ignored unless resumed. Type 208 applies only to users whose getSex() returns 1, and type
     * 209 only to those returning 2, with a non-null get_ufunction. The content is set on every
     * call; show is called only when the dialog is not already open, so an open dialog simply gets
     * the new content.
     */
    private void showCallInvite(SystemTipsAttachment systemTip) {
        if (!resumed) return;
        if (systemTip.getTipsType() == 208) {
            if (UserState.getInstance().getSex() != 1)
                return;
            if (callInviteDialog == null) {
                callInviteDialog = new UpgradeTipsDialog(getContext());
                callInviteDialog.setCancelable(true);
                callInviteDialog.setCanceledOnTouchOutside(true);
            }
            callInviteDialog.showBoyUpgrade(systemTip.getLevel(), systemTip.getMask(), systemTip.getSucc(), systemTip.getUrl());

            if (!callInviteDialog.isShowing()) {
                callInviteDialog.show();
            }
        } else if (systemTip.getTipsType() == 209) {
            if (UserState.getInstance().getSex() != 2)
                return;
            if (systemTip.get_ufunction() == null)
                return;
            if (callInviteDialog == null) {
                callInviteDialog = new UpgradeTipsDialog(getContext());
                callInviteDialog.setCancelable(true);
                callInviteDialog.setCanceledOnTouchOutside(true);
            }
            callInviteDialog.showGirlUpgrade(systemTip.getLevel(), systemTip.get_ufunction(), systemTip.getUrl());
            if (!callInviteDialog.isShowing()) {
                callInviteDialog.show();
            }
        }
    }

    /**
     * ********************* implements ModuleProxy *********************
     */
    private void showIntimacyDialog() {
        if (TextUtils.isEmpty(sessionId))
            return;
        // 更新对方亲密度等级
        // 构建请求参数
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", sessionId);
        // 构建Http请求
        ApiClient.post(UrlConfig.getApiUrl("/social/friend/level"), new RequestParams(params), new JsonResponseHandler(IntimacyResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    IntimacyResponse intimacyResponse = (IntimacyResponse) response;
                    if (intimacyResponse.getData() != null) {
                        if(imEnergyBean == null) return;
                        imEnergyBean.setSweetLevel(intimacyResponse.getData().getLevel());
                        showSweetLevel(intimacyResponse.getData().getLevel());
                        // Dismisses the previous dialog before building a new one, so two intimacy
                        // dialogs are never stacked.
                        if (intimacyDialog != null && intimacyDialog.isShowing()) {
                            intimacyDialog.dismiss();
                            intimacyDialog = null;
                        }
                        intimacyDialog = new IntimacyDialog(getActivity(), intimacyResponse.getData());

                        intimacyDialog.setAudioClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetworkUtil.isNetAvailable(getActivity())) {
                                    startAudioVideoCall(CallType.AUDIO);
                                } else {
                                    CommonUtils.showToast(getActivity().getString(R.string.network_is_not_available));
                                }

                            }
                        });

                        intimacyDialog.setVideoClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetworkUtil.isNetAvailable(getActivity())) {
                                    startAudioVideoCall(CallType.VIDEO);
                                } else {
                                    CommonUtils.showToast(getActivity().getString(R.string.network_is_not_available));
                                }
                            }
                        });

                        intimacyDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getContext().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Skips when no session is open or the peer is the current user. On success, the response's
     * data replaces imEnergyBean and fills the counters, verify dialog, top tips and background.
     * The success path resets the retry counter. If handler is already null the fragment is
     * destroyed, and the response is ignored.
     */
    private void loadChatRoomInfo(final String toAccount) {
        if (TextUtils.isEmpty(sessionId) || toAccount.equals("" +UserState.getInstance().getUid()))
            return;
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", toAccount);
        ApiClient.post(UrlConfig.getApiUrl("/social/im/chat_room"), new RequestParams(params), new JsonResponseHandler(EnergyQMDResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                chatRetryCount = 0;
                if(handler == null) return;
                if (response.getResult() == 1) {
                    EnergyQMDResponse energyResponse = (EnergyQMDResponse) response;
                    if (energyResponse.getData() != null) {
                        imEnergyBean = energyResponse.getData();
                        // The energy counter shows coin for getSex() 1 and bean for getSex() 2.
                        // For any other value it keeps its previous text.
                        if (UserState.getInstance().getSex() == 1) {
                            energyText.setText(String.valueOf(imEnergyBean.getCoin()));
                        } else if (UserState.getInstance().getSex() == 2) {
                            energyText.setText(String.valueOf(imEnergyBean.getBean()));
                        }
                        goldText.setText(String.valueOf(imEnergyBean.getGold()));
                        showSweetLevel(energyResponse.getData().getSweetLevel());
                        intimacyText.setVisibility(View.VISIBLE);
                        // A hideTopIcon of 0 shows the energy and gold counters. Any other value
                        // hides them. The intimacy counter is shown either way.
                        if (imEnergyBean.getHideTopIcon() == 0) {
                            energyText.setVisibility(View.VISIBLE);
                            goldText.setVisibility(View.VISIBLE);
                        } else {
                            energyText.setVisibility(View.GONE);
                            goldText.setVisibility(View.GONE);
                        }
                        inputPanel.updateGiftCoin();
                        // A non-empty need_verify shows a VerifyDialog. Its confirm button
                        // dismisses the dialog and finishes the host activity, closing the chat.
                        if (!TextUtils.isEmpty(energyResponse.getData().getNeed_verify())) {
                            if (needVerifyDialog == null) {
                                needVerifyDialog = new VerifyDialog(getActivity());
                                needVerifyDialog.setConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (needVerifyDialog != null)
                                            needVerifyDialog.dismiss();
                                        if(getActivity() != null)
                                            getActivity().finish();
                                    }
                                });
                            }
                            needVerifyDialog.setVerifyContent(energyResponse.getData().getNeed_verify());
                            if (needVerifyDialog.isShowing())
                                needVerifyDialog.dismiss();
                            needVerifyDialog.show();
                        }


                        // The tips bar is shown whenever tips exist. Its text and icon are set
                        // only when non-empty, so an empty value keeps what the previous session
                        // displayed. A tap routes through JumpRouter only when uri_type is set;
                        // otherwise the old listener is cleared.
                        if (energyResponse.getData().getTips() != null) {
                            topTipsLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(energyResponse.getData().getTips().getContent())) {
                                topTipsContent.setText(energyResponse.getData().getTips().getContent());
                            }
                            if (!TextUtils.isEmpty(energyResponse.getData().getTips().getIcon()))
                                CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), energyResponse.getData().getTips().getIcon(), 0, topTipsIcon);
                            if (!TextUtils.isEmpty(energyResponse.getData().getTips().getUri_type())) {
                                topTipsLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        JumpRouter.handleRoute(new WeakReference<Context>(getActivity()), energyResponse.getData().getTips().getUri_type(), energyResponse.getData().getTips().getUri_value());
                                    }
                                });
                            } else {
                                topTipsLayout.setOnClickListener(null);
                            }
                        } else {
                            topTipsLayout.setVisibility(View.GONE);
                        }

                        final String userBg = energyResponse.getData().getUser_bg();
                        // 背景未变化时直接返回
                        if ((userBgUrl != null && userBg != null && userBgUrl.equals(userBg)) || (userBgUrl == null && userBg == null)) {
                            return;
                        }
                        // Called first with true and a download callback, and called again with
                        // false when the download ends. The value returned by each call is stored
                        // in userBgUrl.
                        userBgUrl = ChatBackground.loadBackground(chatBackground, sessionId, userBg, true, new ChatBackground.DownloadCallback() {
                            @Override
                            public void onDownloadEnd(boolean success) {
                                userBgUrl = ChatBackground.loadBackground(chatBackground, sessionId, userBg, false, null);
                            }
                        });
                    }
                } else {
                    energyText.setVisibility(View.GONE);
                    intimacyText.setVisibility(View.GONE);
                    goldText.setVisibility(View.GONE);
                }
                messageListPanel.scrollToBottom();
            }

            @Override
            public void onFailure(Throwable error) {
                energyText.setVisibility(View.GONE);
                intimacyText.setVisibility(View.GONE);
                goldText.setVisibility(View.GONE);
                if (chatRetryCount < 5 && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatRetryCount++;
                            loadChatRoomInfo(sessionId);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Skips the request when no session is open or the peer is the current user. A result other
     * than 1 shows the server message; a network failure shows a toast only while the fragment is
     * added.
     */
    private void loadEventInfo(final String toAccount) {
        if (TextUtils.isEmpty(sessionId) || toAccount.equals("" +UserState.getInstance().getUid()))
            return;
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", toAccount);
        ApiClient.post(UrlConfig.getApiUrl("/social/im/event"), new RequestParams(params), new JsonResponseHandler(IMEventResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    IMEventResponse eventResponse = (IMEventResponse) response;
                    if (eventResponse.getData() != null) {
                        if (eventResponse.getData().getEvent() != null) {
                            // A null event list leaves the banner exactly as it was.
                            showBannerEvents(eventResponse.getData().getEvent());
                        }
                        WeekStar weekStar = eventResponse.getData().getWeekstar();
                        if (weekStar != null) {
                            // Sets the week star's tuid to the user's own uid, so showWeekStar's
                            // ownership check always passes for data from this endpoint.
                            weekStar.setTuid("" + UserState.getInstance().getUid());
                            showWeekStar(weekStar);
                        }
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (isAdded()) {
                    CommonUtils.showToast(getActivity().getString(R.string.fail_to_net));
                }
            }
        });
    }

    private void showSweetLevel(int level) {
        intimacyText.setText(String.valueOf("" + level + ""));
    }

    @Override
    public void startAudioVideoCall(final CallType callType) {
        if (TextUtils.isEmpty(sessionId))
            return;
        if (NetworkUtil.isNetAvailable(getActivity())) {
            if(imEnergyBean == null){
                CommonUtils.showToast(TipsText.get(4));
                return;
            }
            rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                @Override
                public void result(HttpBaseResponse response) {
                    if(response == null){
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                        return;
                    }
                    if (response.getResult() == 1) {
                        if (RoomStateManager.getInstance().isInRoom()) {
                            RoomStateManager.getInstance().releaseRoom(getContext());
                        }
                        ImCheckResponse checkResponse = (ImCheckResponse) response;
                        if (checkResponse.getData() != null) {
                            if (checkResponse.getData().get_mycoin() >= 0) {
                                imEnergyBean.setCoin(checkResponse.getData().get_mycoin());
                            }
                            AvChatLauncher.startChatPage(sessionId, callType.getValue(), 1, checkResponse.getData(), null);
                        }
                    } else if (response.getResult() == -5) {
                        JumpRouter.showPayDialog();
                    } else if (response.getResult() == 12) {
                        // The recharge dialog type is 4 for audio and 3 for video. The dialog is
                        // built only once, so it keeps the type of the first call that needed it.
                        int type = 0;
                        if (callType == CallType.AUDIO) {
                            type = 4;
                        } else if (callType == CallType.VIDEO) {
                            type = 3;
                        }
                        if (rechargeDialog == null) {
                            rechargeDialog = new GiftTipsDialog(null, getActivity(), type);
                            rechargeDialog.setCancelable(true);
                            rechargeDialog.setCanceledOnTouchOutside(true);
                        }
                        rechargeDialog.show();
                    } else if (response.getResult() == -10008) {
                        if (verifyDialog == null) {
                            verifyDialog = new CommonDialog(getContext());
                            verifyDialog.setCanceledOnTouchOutside(true);
                        }
                        verifyDialog.addTextContent(response.getMsg());
                        verifyDialog.setPositiveButton("", v -> {
                            verifyDialog.dismiss();
                            JumpRouter.showPayDialog();
                        });
                        verifyDialog.setNegativeButton("", v -> verifyDialog.dismiss());
                        verifyDialog.show();
                    } else if (response.getResult() == -10009) {
                        new RealnameAuthDialog(getContext()).show();
                    } else {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            });
            LoadingDialog dialog = LoadingDialog.show(getActivity(), "", false);
            rechargeHelper.aVChatCheck(getActivity(), dialog, sessionId, callType, null);
            // Closes the intimacy dialog once the check has started. This is how a call started
            // from that dialog replaces it.
            if (intimacyDialog != null && intimacyDialog.isShowing()) {
                intimacyDialog.dismiss();
            }
        } else {
            CommonUtils.showToast(getString(R.string.fail_to_net));
        }
    }

    @Override
    public EnergyQMDBean getIMEnergyQMDBean() {
        return imEnergyBean;
    }

    @Override
    public void updateEnergyQMDBeanCoin(int coin) {
        if (messageListPanel == null || inputPanel == null)
            return;
        if (imEnergyBean != null) {
            imEnergyBean.setCoin(coin);
            inputPanel.updateGiftCoin();
            if (UserState.getInstance().getSex() != 2) {
                energyText.setText("" + coin);
            }
        }
    }

    /**
     * Computes each delta against the stored values before overwriting them, so the animation
     * shows the change. Example: for a getSex() 1 user, stored coin 300 and new coin 280 animates
     * "-20" and shows 280. The stored coin, bean and gold are replaced for both sexes.
     */
    private void updateBalances(int coin, int bean, int gold) {
        if (imEnergyBean != null) {
            if (UserState.getInstance().getSex() == 1) {
                int energy = coin - imEnergyBean.getCoin();
                if (energy != 0 && imEnergyBean.getCoin() != -1) {
                    animateEnergyDelta(energy);
                }
                energyText.setText("" + coin);
            } else if (UserState.getInstance().getSex() == 2) {
                int energy = bean - imEnergyBean.getBean();
                if (energy != 0 && imEnergyBean.getBean() != -1) {
                    animateEnergyDelta(energy);
                }
                energyText.setText("" + bean);
            }
            int dGold = gold - imEnergyBean.getGold();
            if (dGold != 0 && imEnergyBean.getGold() != -1) {
                animateGoldDelta(dGold);
            }
            goldText.setText("" + gold);
            imEnergyBean.setCoin(coin);
            imEnergyBean.setBean(bean);
            imEnergyBean.setGold(gold);
        }
    }

    @Override
    public void coinOrBeanTips(int coin, int bean) {
        if (UserState.getInstance().getSex() == 2) {
            animateEnergyDelta(bean);
        } else {
            animateEnergyDelta(coin);
        }
    }

    @Override
    public void barOnClick() {
        if (inputPanel != null) {
            inputPanel.onBarClick();
        }
    }

    @Override
    public void setAudioPlayMode() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ((EasyChatActivity) fragmentActivity).switchAudioPlayMode();
        }
    }

    @Override
    public void showQuweiLayout() {
        if (inputPanel != null) {
            inputPanel.showQuweiLayout();
        }
    }

    @Override
    public boolean sendMessage(IMMessage msg, final File file) {
        if (NetworkUtils.getNetworkType(getActivity()) == -1) {
            CommonUtils.showToast("没有网络连接,请检查你的网络环境");
            return false;
        }
        if (imEnergyBean != null && !TextUtils.isEmpty(sessionId)) {
            // Example: coin 1200 with sweet level 0 fails this test, so the message goes through
            // imCheck.
            if (imEnergyBean.getCoin() >= 1000 && imEnergyBean.getSweetLevel() >= 1 && imEnergyBean.getPrivateMsg() == 1) {
                disableMessagePush(msg);
                sendIMMessage(msg);
            } else {
                LoadingDialog dialog = LoadingDialog.show(getActivity(), "", true);
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse response) {
                        if(response == null){
                            inputPanel.clearInputText();
                            CommonUtils.showToast("您的网络不稳定哟");
                            return;
                        }
                        // Result 1 stores the coin value reported by the check when it is not
                        // negative, then sends the message exactly as on the fast path.
                        if (response.getResult() == 1) {
                            ImCheckResponse checkResponse = (ImCheckResponse) response;
                            if (checkResponse.getData() != null) {
                                if (checkResponse.getData().get_mycoin() >= 0) {
                                    imEnergyBean.setCoin(checkResponse.getData().get_mycoin());
                                }
                            }
                            disableMessagePush(msg);
                            sendIMMessage(msg);
                        } else if (response.getResult() == -5) {
                            JumpRouter.showPayDialog();
                        } else if (response.getResult() == 12) {
                            new ChatSendDialog(new WeakReference<Context>(getActivity()), sessionId, 2, new ChatSendDialog.FriendRequestListener() {
                                @Override
                                public void sendSuccess() {
                                    CommonUtils.showToast("");
                                }
                            }).show();
                        } else if (response.getResult() == -10013) {
                            final CommonDialog dialog = new CommonDialog(getContext());
                            dialog.addTextContent(response.getMsg());
                            dialog.setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (response.getResult() == 20) {   //未实名认证不可发送消息
                            final CommonDialog dialog = new CommonDialog(getContext());
                            dialog.addTextContent("为保护账户安全，你需完成芝麻认证/实名认证/视频认证中的任意一项后，才可发送消息。");
                            dialog.setPositiveButton("", v -> {
                                dialog.dismiss();
                                Intent intent = new Intent(getContext(), VerifyActivity.class);
                                startActivity(intent);
                            });
                            dialog.setNegativeButton("", v -> dialog.dismiss());
                            dialog.show();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
                rechargeHelper.imCheck(dialog, sessionId, null, msg, null);
            }
            return true;
        } else {
            CommonUtils.showToast(TipsText.get(4));
        }
        return false;
    }

    /**
     * Gives the message a new CustomMessageConfig with enablePush set to false. Any config the
     * message already had is replaced.
     */
    public void disableMessagePush(IMMessage msg) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        msg.setConfig(config);
    }

    /**
     * A positive delta gets a "+" prefix; a negative one already carries its "-". Example: 15
     * shows "+15" and -8 shows "-8". The text becomes visible when the fade starts, fades from
     * alpha 1 to 0 over 1200 ms, and is hidden at the end. Zero is ignored.
     */
    private void animateEnergyDelta(int delta) {
        if (delta == 0) {
            return;
        }
        if (delta > 0) {
            animEnergyText.setText("+" + delta);
        } else {
            animEnergyText.setText("" + delta);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(animEnergyText, "alpha", 1.0f, 0.0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animEnergyText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animEnergyText.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });
        animator.setDuration(1200);
        animator.start();
    }

    /**
     * Same fade as animateEnergyDelta, applied to the gold delta label.
     */
    private void animateGoldDelta(int delta) {
        if (delta == 0) {
            return;
        }
        if (delta > 0) {
            animGoldText.setText("+" + delta);
        } else {
            animGoldText.setText("" + delta);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(animGoldText, "alpha", 1.0f, 0.0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animGoldText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animGoldText.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });
        animator.setDuration(1200);
        animator.start();
    }

    /**
     * Attaches the bubble from imEnergyBean, then sends through MsgService without the resend
     * flag. On SDK success it reports the message to the server with sendMessageKF, using a
     * category taken from the message's custom type and its uuid. The reply's balances are applied
     * even when its result is not 1. The message is added to the list right away, before the send
     * callback runs.
     */
    public void sendIMMessage(final IMMessage message) {
        inputPanel.clearInputText();
        if (messageListPanel == null || inputPanel == null)
            return;

        if (TextUtils.isEmpty(sessionId))
            return;

        MessageContentHelper.addBubble(imEnergyBean, message);

        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse response) {
                        if(response == null) return;
                        if (imEnergyBean == null) {
                            CommonUtils.showToast(TipsText.get(4));
                            return;
                        }
                        RechargeSuccessResponse rechargeSuccessResponse = (RechargeSuccessResponse) response;
                        if (rechargeSuccessResponse.getData() == null)
                            return;
                        // updateBalances animates and stores all three values.
                        // updateEnergyQMDBeanCoin then writes the same coin again and refreshes
                        // the gift panel's coin display.
                        updateBalances(rechargeSuccessResponse.getData().get_mycoin(), rechargeSuccessResponse.getData().get_mybean(), rechargeSuccessResponse.getData().get_mygold());
                        updateEnergyQMDBeanCoin(rechargeSuccessResponse.getData().get_mycoin());
                        if (response.getResult() != 1) {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });

                rechargeHelper.sendMessageKF(sessionId, rechargeHelper.getCatergory(CustomMessageType.typeOf(message).getValue()), message.getUuid(), message, null);
            }

            @Override
            public void onFailed(int code) {
                // Code 7101 gets its own toast. Every other failure code, and any exception, gets
                // the generic unstable-network toast.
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
        messageListPanel.onMsgSend(message);
    }

    @Override
    public void onInputPanelExpand() {
        if (messageListPanel == null)
            return;
        messageListPanel.jumpReload();
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        if (messageListPanel == null || inputPanel == null)
            return;
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        if (messageListPanel == null || inputPanel == null)
            return false;
        return !inputPanel.isRecording();
    }

    @Override
    public boolean isSendMany() {
        return false;
    }

    @Override
    public void sendGiftMessage(final String id, final int num, final int price, final String name, final boolean isIm) {
        final Context context = getActivity();
        if (imEnergyBean == null) {
            CommonUtils.showToast(TipsText.get(4));
            return;
        }
        GiftSendHelper.GiftSendResult result = GiftSendHelper.checkConfirm(context, true, num * price);
        if (result.needConfirm()) {
            new GiftConfirmDialog(context, result.getTip(), name, num, new GiftConfirmDialog.GiftConfirmListener() {
                @Override
                public void GiftOkClick(boolean isAgree) {
                    if (isAgree) {
                        GiftSendHelper.setShowConfirm(context, false);
                    }
                    sendGift(id, num, price, name, isIm);
                }
            }).show();
        } else {
            sendGift(id, num, price, name, isIm);
        }
    }

    /**
     * Posts touid, giftId and giftNum, with from=bag for gifts sent from the bag. Result 1 updates
     * sweet level, coin and counters and animates the price. A bag gift whose response has isim 1
     * instead starts a video call and skips those updates. Result -5 opens the pay dialog, result
     * -21 shows the royal dialog, and any other result shows the server message.
     */
    private void sendGift(final String id, final int num, final int price, final String name, final boolean isIm) {
        if (TextUtils.isEmpty(sessionId))
            return;
        // 构建请求参数
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("touid", sessionId);
        params.put("giftId", id);
        params.put("giftNum", "" + num);
        if (isIm) {
            params.put("from", "bag");
        }

        final LoadingDialog dialog = LoadingDialog.show(getActivity(), "", false);
        // 构建Http请求
        ApiClient.postWithDialog(dialog, UrlConfig.getApiUrl("/social/gift/send"), new RequestParams(params), new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dialog.dismiss();
                if (response.getResult() == 1) {
                    IMSendGiftNewResponse sendResponse = (IMSendGiftNewResponse) response;
                    if (imEnergyBean == null) {
                        CommonUtils.showToast(TipsText.get(4));
                        return;
                    }
                    if (isIm) {   // 更新背包礼物
                        if(sendResponse.getData().getIsim() == 1){
                            startAudioVideoCall(CallType.VIDEO);
                            return;
                        }else {
                            // Updates the bag count with the id and remaining number returned by
                            // the server.
                            if (inputPanel != null) inputPanel.updateBackpack(sendResponse.getData().getId(), sendResponse.getData().get_num());
                        }
                    }
                    imEnergyBean.setSweetLevel(sendResponse.getData().getSweetLevel());
                    if(UserState.getInstance().getSex() != 2){
                        energyText.setText("" + sendResponse.getData().get_mycoin());
                    }
                    showSweetLevel(sendResponse.getData().getSweetLevel());
                    energyText.setVisibility(View.VISIBLE);
                    intimacyText.setVisibility(View.VISIBLE);
                    updateEnergyQMDBeanCoin(sendResponse.getData().get_mycoin());
                    if (sendResponse.getData().get_price() != null) {
                        // The price's coin and bean are animated as a negative-or-positive delta,
                        // not as a balance.
                        coinOrBeanTips(sendResponse.getData().get_price().getCoin(), sendResponse.getData().get_price().getBean());
                    }
                } else if (response.getResult() == -5) {
                    JumpRouter.showPayDialog();
                } else if (response.getResult() == -21) {
                    if (royalDialog != null && royalDialog.isShowing()) {
                        royalDialog.dismiss();
                    }
                    // Builds a new royal dialog on each -21 result, after dismissing any open one,
                    // so the text always matches the latest response. Its negative button opens
                    // the /event/royal page.
                    royalDialog = null;
                    royalDialog = new CommonDialog(rootView.getContext());
                    royalDialog.setCancelable(false);
                    royalDialog.setCanceledOnTouchOutside(false);
                    royalDialog.addTextContent(response.getMsg());
                    royalDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            royalDialog.dismiss();
                        }
                    });
                    royalDialog.setNegativeButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            royalDialog.dismiss();
                            Intent intent = new Intent(rootView.getContext(), H5WebViewActivity.class);
                            intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        }
                    });
                    royalDialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dialog.dismiss();
                CommonUtils.showToast(getActivity().getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageListPanel == null || inputPanel == null)
            return;
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Read only when InputPanel is first built in setSession, after sessionCustomization has been
     * assigned. A missing customization gives an empty list.
     */
    protected List<BaseAction> getActions() {
        List<BaseAction> actions = new ArrayList<>();
        if (sessionCustomization != null && sessionCustomization.actions != null) {
            actions.addAll(sessionCustomization.actions);
        }
        return actions;
    }

    /**
     * Asks the list panel to refresh read receipts once the panels exist.
     */
    public void refreshReceipts() {
        if (messageListPanel == null || inputPanel == null) {
            return;
        }
        messageListPanel.receiveReceipt();
    }

    /**
     * Counts delayed chat_room retries. A successful response resets it to 0, and retries stop
     * once it reaches 5.
     */
    private int chatRetryCount = 0;

    /**
     * Set to null in onDestroy. Async callbacks treat a null handler as a sign that the fragment
     * is gone.
     */
    private Handler handler = new Handler();

    public String getSessionId() {
        return sessionId;
    }

    public void hideKeyboard() {
        if (inputPanel != null) {
            inputPanel.hideInputKeyBord();
        }
    }

    /**
     * Builds one banner page per event. Position 1 uses the normal layout, with an icon and an
     * optional caption. Position 2 uses the pk layout, with a background, optional tips and team
     * scores. Any tap opens H5WebViewActivity with the event's link and title.
     */
    public class EventBannerFactory implements BannerView.ViewFactory<Event> {

        @Override
        public View create(Event item, int position, ViewGroup container) {
            return createBannerView(item, position, container);
        }

        public View createBannerView(Event item, final int position, final ViewGroup container) {
            // Inflated without a parent, so the banner's pager sets the final size.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.event_banner_item_layout, null);
            View normalLayout = view.findViewById(R.id.event_normal_layout);
            View pkLayout = view.findViewById(R.id.event_pk_layout);

            if (item.getPosition() == 1) {
                pkLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                ImageView topImg = (ImageView) view.findViewById(R.id.event_normal_top_img);

                TextView bottomText = (TextView) view.findViewById(R.id.event_normal_text);
                if (TextUtils.isEmpty(item.getFont())) {
                    bottomText.setVisibility(View.GONE);
                } else {
                    bottomText.setVisibility(View.VISIBLE);
                    bottomText.setText(item.getFont());
                }
                Glide.with(NimSessionHolder.getContext()).load(item.getIcon()).apply(new RequestOptions().placeholder(0).diskCacheStrategy(DiskCacheStrategy.ALL)).transition(DrawableTransitionOptions.withCrossFade()).into(topImg);
            } else if (item.getPosition() == 2) {
                normalLayout.setVisibility(View.GONE);
                pkLayout.setVisibility(View.VISIBLE);
                ImageView pkImg = (ImageView) view.findViewById(R.id.event_pk_bg);
                Glide.with(NimSessionHolder.getContext()).load(item.getIcon()).apply(new RequestOptions().placeholder(0).diskCacheStrategy(DiskCacheStrategy.ALL)).transition(DrawableTransitionOptions.withCrossFade()).into(pkImg);
                TextView pkText = (TextView) view.findViewById(R.id.event_pk_tips);
                if (!TextUtils.isEmpty(item.getTips())) {
                    pkText.setText(item.getTips());
                    pkText.setVisibility(View.VISIBLE);
                } else {
                    pkText.setVisibility(View.GONE);
                }
                LinearLayout pkTeamLayout = (LinearLayout) view.findViewById(R.id.event_pk_content_layout);
                // Team names and scores are shown only when both teams are present. Red always
                // fills slot 1 and blue slot 2.
                if (item.getExtend() == null || item.getExtend().getTeamBlue() == null || item.getExtend().getTeamRed() == null) {
                    pkTeamLayout.setVisibility(View.GONE);
                } else {
                    pkTeamLayout.setVisibility(View.VISIBLE);
                    TextView team1Title = (TextView) view.findViewById(R.id.event_pk_team_title1);
                    TextView team2Title = (TextView) view.findViewById(R.id.event_pk_team_title2);
                    TextView team1Score = (TextView) view.findViewById(R.id.event_pk_team_score1);
                    TextView team2Score = (TextView) view.findViewById(R.id.event_pk_team_score2);
                    team1Title.setText(item.getExtend().getTeamRed().getTeamName());
                    team2Title.setText(item.getExtend().getTeamBlue().getTeamName());
                    team1Score.setText(String.valueOf(item.getExtend().getTeamRed().getTeamNum()));
                    team2Score.setText(String.valueOf(item.getExtend().getTeamBlue().getTeamNum()));
                }
            }
            final String link = item.getLink();
            final String title = item.getTitle();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                    intent.putExtra("hall_master_data", link);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
