/*
 * Builds and drives the overlay shown on top of a live room: the anchor header, the top-user
 * strip, chat and barrage, gift, entrance and car animations, red-bag and wheel bonus countdowns,
 * PK panels, link-mic requests and hold-to-talk voice input. The host must hand in a
 * RoomViewCallback through setRoomPresenter before the view is created, because onViewCreated
 * finishes the activity without one and most buttons call back into it. Room events arrive through
 * the RoomDataListener methods, which mostly turn data into RoomMsgBean entries for
 * RoomMessageManager or into visibility, text and timer changes on the views found in initViews. A
 * single Handler runs the gift resend countdown, the top-user refresh and deferred posts.
 * onDestroy removes its callbacks, sets it to null and cancels the five CountDownTimers, and every
 * later post checks for the null Handler first.
 */
package com.zenroro.club.sv.room.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flashanimation.view.FlashView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.zenroro.club.sv.bean.CarInfo;
import com.zenroro.club.sv.bean.Event;
import com.zenroro.club.sv.bean.RedBagMsg;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.RoomLevelUpTips;
import com.zenroro.club.sv.bean.RoomPKBao;
import com.zenroro.club.sv.bean.RoomPKInfo;
import com.zenroro.club.sv.bean.RoomPKResult;
import com.zenroro.club.sv.bean.WeekStar;
import com.zenroro.club.sv.bean.http.CoinResponse;
import com.zenroro.club.sv.bean.http.GetGiftListResponse;
import com.zenroro.club.sv.bean.http.LianMaiListResponse;
import com.zenroro.club.sv.bean.http.LianMaiSweetTipsResponse;
import com.zenroro.club.sv.bean.http.RoomPKStartResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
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
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.live.activity.RoomRankActivity;
import com.zenroro.club.sv.live.adapter.RoomUserAdapter;
import com.zenroro.club.sv.live.view.RoundProgressBar;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;
import com.zenroro.club.sv.my.view.UPMarqueeView;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.zenroro.club.sv.room.bean.RichMessage;
import com.zenroro.club.sv.room.bean.RoomMsgBean;
import com.zenroro.club.sv.room.bean.RoomUserInfo;
import com.zenroro.club.sv.room.ksyfloat.FloatWindowManager;
import com.zenroro.club.sv.room.listener.RoomDataListener;
import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.room.manager.RideEffectUrls;
import com.zenroro.club.sv.room.manager.RoomCacheManager;
import com.zenroro.club.sv.room.manager.RoomMsgType;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.room.message.FlashAnimController;
import com.zenroro.club.sv.room.message.RoomMessageManager;
import com.zenroro.club.sv.room.view.MessageInputPopup;
import com.zenroro.club.sv.room.view.GiftDialogWindow;
import com.zenroro.club.sv.room.view.RoomBarrageLayout;
import com.zenroro.club.sv.room.view.RoomHeartLayout;
import com.zenroro.club.sv.room.view.RoomMenuDialog;
import com.zenroro.club.sv.room.view.ShareDialog;
import com.zenroro.club.sv.room.view.UserTipsDialog;
import com.zenroro.club.sv.room.view.gift.BigGiftPanel;
import com.zenroro.club.sv.room.view.info.RoomInfoDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiListView;
import com.zenroro.club.sv.room.view.lianmai.LianMaiAction;
import com.zenroro.club.sv.room.view.lianmai.LianMaiDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiInviteDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiNeedLevelDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiRefuseDialog;
import com.zenroro.club.sv.room.view.pk.RoomPKLayout;
import com.zenroro.club.sv.room.view.pk.RoomPkSelectWindow;
import com.zenroro.club.sv.room.view.pk.RoomPkMenuWindow;
import com.zenroro.club.sv.room.view.pk.PkIntroDialog;
import com.zenroro.club.sv.room.view.redbag.RedBagDialog;
import com.zenroro.club.sv.room.view.roomin.RoomInLevelLayout;
import com.zenroro.club.sv.room.view.roomin.RoomInRankLayout;
import com.zenroro.club.sv.room.view.wheelsurf.WheelSurfPopup;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.zenroro.club.sv.utils.StringUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomLayerFragment extends Fragment implements View.OnClickListener, OnClickableSpanListener, RoomDataListener {
    /**
     * Created on the thread that constructs the fragment and used for every deferred UI post here;
     * onDestroy sets it to null, so each use checks for null before posting.
     */
    private Handler handler = new Handler();

    /**
     * Filled in onViewCreated; every dialog, popup, intent and network callback gets its Context
     * from activityRef.get().
     */
    private WeakReference<Activity> activityRef;

    /**
     * Shared ordering for roomUsers, built in onViewCreated before any sort can run.
     */
    private RoomUserComparator userComparator;

    /**
     * Supplied by setRoomPresenter before the view exists; onViewCreated finishes the activity
     * when it is still null, so later code uses it mostly without checks.
     */
    private RoomViewCallback roomPresenter;

    private View bottomLayout;
    private View msgInputView;
    private View switchCameraButton;
    private View sendGiftButton;
    private View exitButton;
    private View menuButton;
    private View beautyButton;
    private View lianMaiButton;
    private View wheelSurfButton;
    private View wheelSurfPointView;
    private View pkButton;

    private View voiceLayout;
    private Button voiceInputButton;
    private View voiceTipsView;
    private RelativeLayout voiceInputLayout;
    private ImageView voiceInputIcon;
    private ImageView voiceInputUnread;
    private ImageView voiceInputCancel;
    /**
     * Created lazily inside the permission callback of startVoiceInput; while it is null every
     * voice method only resets the panel to the idle state.
     */
    private SpeechRecognizer speechRecognizer;

    private RoomMenuDialog menuDialog;
    private ShareDialog shareDialog;

    private GiftDialogWindow giftPopup;
    private WheelSurfPopup wheelSurfPopup;
    private RoomPkSelectWindow pkSelectPopup;
    private MessageInputPopup messageInputPopup;
    private View redBagLayout;
    private TextView redBagNum;
    private TextView redBagCountdownText;
    /**
     * Counts down to the red-bag opening; replaced on each onRedBagReceived and cancelled in
     * onDestroy.
     */
    private CountDownTimer redBagTimer;

    private View wheelSurfBaoLayout;
    private ImageView wheelSurfBaoIcon;
    private TextView wheelSurfBaoCountdownText;
    /**
     * Counts down the wheel bonus; replaced on each onWheelSurfBaoReceived and cancelled in
     * onDestroy.
     */
    private CountDownTimer wheelSurfBaoTimer;

    private LinearLayout eventLayout;
    private ImageView eventTopImage;
    private TextView eventText;
    private RelativeLayout pkBannerLayout;
    private ImageView pkBannerBg;
    private LinearLayout pkContentLayout;
    private TextView pkTeamTitle1;
    private TextView pkTeamTitle2;
    private TextView pkTeamScore1;
    private TextView pkTeamScore2;
    private TextView pkTipsText;

    private View firstPayIcon;

    private LinearLayout weekStarLayout;
    private ImageView weekStarGiftIcon;
    private TextView weekStarText;

    private LinearLayout carCountDownLayout;
    private TextView carCountDownText;

    private RelativeLayout giftConnProgressLayout;
    private RoundProgressBar giftSendProgress;
    private SimpleDraweeView giftSendConnImage;
    private TextView giftConnNum;
    /**
     * Drains the round progress ring after a gift is sent; it exists only when the gift progress
     * layout was found in the inflated view.
     */
    private GiftSendProgressTask giftProgressTask;

    /**
     * Kept across view rebuilds, so a second initViews reuses the same manager and only reloads
     * its history.
     */
    private RoomMessageManager roomMsgController;

    private LinearLayout roomInLayout;
    private TextView roomInLevelText;
    private TextView roomInNicknameText;

    private RoomInLevelLayout roomInLevelLayout;
    private RoomInRankLayout roomInRankLayout;

    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout giftLayout3;
    private GiftAnimQueue giftFrameManager;

    private GiftWinFrameLayout giftWinLayout1;
    private GiftWinFrameLayout giftWinLayout2;
    private GiftWinManager giftWinManager;
    private BigGiftPanel bigGiftPanel;

    private FlashAnimController rideEffectManager;
    private FlashView rideFlashView;
    private SVGAImageView carSvgaImage;
    /**
     * True from the moment an SVGA car parse starts until it finishes or fails, so a car that
     * arrives while the file is still downloading is queued instead of started.
     */
    private boolean carPlaying;

    private RoomBarrageLayout barrageLayout;
    private RoomHeartLayout heartLayout;
    private CountDownTimer carCountDownTimer;

    private RelativeLayout shareTipsMenu;
    private RelativeLayout shareTipsClose;
    private CountDownTimer shareTipsTimer;

    private TextView watermarkText;

    private LianMaiListView lianMaiListView;
    private LianMaiRefuseDialog lianMaiWaitDialog;

    private RoomPKLayout pkLayout;
    private View pkIntroButton;

    private RelativeLayout masterLayout;
    private FrameLayout touchLayout;

    private ImageView masterPhoto;
    private SimpleDraweeView userHeadEffect;
    private TextView masterNickname;

    private TextView onlineNumText;

    private ImageView followTipsImage;
    private CountDownTimer followTipsTimer;


    private UPMarqueeView topMasterRank;

    private View followButton;

    private LinearLayout jqLayout;
    private TextView jqNumberText;

    private RecyclerView topUserRecycler;
    private RoomUserAdapter topUserAdapter;
    /**
     * Last value given to showOnlineCount; updateOverflowEntry reads it to decide whether the
     * strip gets a "-10001" entry holding the users beyond 15.
     */
    private int onlineCount;
    /**
     * The same Vector instance is handed to RoomUserAdapter, so every change here shows only after
     * the adapter is notified through userRefreshTask or a direct notifyDataSetChanged.
     */
    private Vector<RoomUserInfo> roomUsers = new Vector<>();
    /**
     * Time of the last adapter refresh, compared against the clock in scheduleUserRefresh.
     */
    private long lastRefreshTime = 0L;

    private UserTipsDialog userInfoDialog;

    /**
     * True between a successful startListening and stopVoiceInput; updateVoiceMoving ignores
     * finger moves while it is false.
     */
    private boolean listening = false;
    /**
     * Whether the finger was outside the voice button at the last move, so the panel only switches
     * when the finger crosses the edge.
     */
    private boolean fingerOutside = false;
    /**
     * Set on ACTION_DOWN and cleared by move, up and cancel; beginListening refuses to start when
     * it is already false.
     */
    private boolean touchHeld = false;
    /**
     * Partial recognition texts keyed by the "sn" field of each result; the LinkedHashMap keeps
     * insertion order, so joining its values rebuilds the sentence in arrival order.
     */
    private HashMap<String, String> recognizedTexts = new LinkedHashMap<>();
    private boolean barrageEnabled = true;
    private boolean micMuted = false;
    /**
     * Cars waiting for the current SVGA or flash animation to end; playNextCar takes them from the
     * front.
     */
    private Deque<CarInfo> carQueue = new LinkedList<>();
    /**
     * Blocks repeated link-mic taps while the permission check and the check request are running;
     * cleared on denial and in both callbacks of requestLianMai.
     */
    private boolean lianMaiPending = false;

    private RoomUserAdapter.ItemClickListener userItemListener = new RoomUserAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // pos is an adapter position, which maps straight into roomUsers because the adapter
            // was built on the same Vector; the click opens the user dialog with the user's
            // mystery flag.
            RoomUserInfo info = roomUsers.get(pos);
            onMuteStateChanged(false, info.getUid(), info.getNickname(), info.getMystery());
        }
    };

    private Runnable roomInHideTask = new Runnable() {
        @Override
        public void run() {
            // Posted three seconds after the plain entrance banner appears; INVISIBLE keeps the
            // banner's space in the layout.
            roomInLayout.setVisibility(View.INVISIBLE);
        }
    };

    private Runnable followTipsHideTask = new Runnable() {
        @Override
        public void run() {
            // Posted sixty seconds after the follow hint appears in showFollowTipsBriefly.
            followTipsImage.setVisibility(View.GONE);
        }
    };

    private InitListener speechInitListener = new InitListener() {
        @Override
        public void onInit(int state) {
            // Any state other than 0 is shown to the user as a toast with the numeric code.
            if (state != 0) {
                CommonUtils.showToast("初始化失败，错误码：" + state);
            }
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onError(SpeechError error) {
            // Errors and end of speech both return the panel to idle; the listening flag is
            // cleared only by stopVoiceInput.
            setVoiceState(0);
        }

        @Override
        public void onEndOfSpeech() {
            setVoiceState(0);
        }

        @Override
        public void onResult(RecognizerResult result, boolean last) {
            // Every partial result is stored first, so the final result is included in the text
            // joined below.
            handleRecognizeResult(result);
            if (last) {
                // On the last result the stored pieces are joined in insertion order; an empty
                // join shows nothing, otherwise the presenter receives the text through
                // showToastMessage with type 0.
                StringBuffer buf = new StringBuffer();
                for (String key : recognizedTexts.keySet()) {
                    buf.append(recognizedTexts.get(key));
                }
                if (!TextUtils.isEmpty(buf.toString())) {
                    roomPresenter.showToastMessage(0, buf.toString());
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle data) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }
    };

    private Runnable userRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Records the time before notifying, so scheduleUserRefresh measures from the latest
            // redraw.
            lastRefreshTime = System.currentTimeMillis();
            topUserAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_room_layer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must already be set here; without it the activity closes and no view is
        // wired, which lets the rest of the class use roomPresenter directly.
        this.activityRef = new WeakReference<>(getActivity());
        if (this.roomPresenter == null) {
            this.activityRef.get().finish();
            return;
        }
        this.userComparator = new RoomUserComparator();
        // Sets the JDK system property that selects the legacy merge sort for object sorts, before
        // the first sort of roomUsers with userComparator; those sorts are also wrapped in
        // try/catch.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        this.initViews(view);
        this.sendGiftButton.setVisibility(View.VISIBLE);
        // Hands this fragment to the presenter so room events start arriving through the
        // RoomDataListener methods.
        this.roomPresenter.showRoomEvent(this);
        // The setting defaults to true and the share timer writes it back as false when it fires,
        // so the delayed share hint appears only once per install.
        if ((Boolean) UserState.getInstance().getSettings().get("room_share_show", true)) {
            this.startShareTipsTimer();
        }
        // The red dot on the wheel button stays until clearRoomData first opens the wheel popup
        // and stores false.
        if ((Boolean) UserState.getInstance().getSettings().get("wheel_surf_tips_point", true)) {
            this.wheelSurfPointView.setVisibility(View.VISIBLE);
        } else {
            this.wheelSurfPointView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up and wires all overlay views and chooses the bottom bar by the presenter's mic
     * count; it also creates the gift, win, car and message managers, then starts the link-mic
     * list fetch and the wallet request.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        this.masterLayout = (RelativeLayout) view.findViewById(R.id.live_master_layout);
        this.touchLayout = (FrameLayout) view.findViewById(R.id.room_touch_layout);
        this.touchLayout.setOnClickListener(this);
        this.masterPhoto = (ImageView) view.findViewById(R.id.live_master_photo);
        this.userHeadEffect = (SimpleDraweeView) view.findViewById(R.id.user_head_effect);
        this.masterNickname = (TextView) view.findViewById(R.id.live_master_nickname);
        this.onlineNumText = (TextView) view.findViewById(R.id.live_online_num);
        this.followButton = view.findViewById(R.id.livefollow);
        // The follow button is hidden when the presenter reports a mic count of 2; other counts
        // leave it as inflated.
        if (!(this.roomPresenter == null || this.roomPresenter.getMicCount() != 2)) {
            this.followButton.setVisibility(View.GONE);
        }
        this.topMasterRank = (UPMarqueeView) view.findViewById(R.id.live_top_master_rank);
        // The anchor rank marquee flips every 10000 ms, that is every ten seconds.
        this.topMasterRank.setFlipInterval(10000);
        this.topMasterRank.setOnClickListener(this);
        this.followTipsImage = (ImageView) view.findViewById(R.id.live_follow_master_tips);
        this.jqLayout = (LinearLayout) view.findViewById(R.id.live_jq_layout);
        this.jqNumberText = (TextView) view.findViewById(R.id.master_jqnumber);
        this.masterPhoto.setOnClickListener(this);
        this.followButton.setOnClickListener(this);
        this.jqLayout.setOnClickListener(this);
        this.topUserRecycler = (RecyclerView) view.findViewById(R.id.live_top_user_layout);
        SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(this.activityRef.get());
        layoutManager.setOrientation(SmoothLinearLayoutManager.HORIZONTAL);
        this.topUserRecycler.setLayoutManager(layoutManager);
        this.topUserAdapter = new RoomUserAdapter(this.activityRef.get(), this.roomUsers);
        // Negative offsets make the avatars overlap: neighbours share -20 dp on each facing side,
        // 40 dp in total, the first item starts 15 dp left of the strip and every item is pulled
        // up 12 dp.
        this.topUserRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = ScreenUtil.dip2px(-15.0f);
                    outRect.right = ScreenUtil.dip2px(-20.0f);
                } else {
                    outRect.left = ScreenUtil.dip2px(-20.0f);
                    outRect.right = ScreenUtil.dip2px(-20.0f);
                }
                outRect.top = ScreenUtil.dip2px(-12.0f);
            }
        });
        this.topUserRecycler.setAdapter(this.topUserAdapter);
        this.topUserAdapter.setOnItemClickListener(this.userItemListener);
        this.bottomLayout = view.findViewById(R.id.live_bottom_layout);
        this.msgInputView = view.findViewById(R.id.live_bottom_msg_input);
        this.switchCameraButton = view.findViewById(R.id.live_bottom_switch_camera);
        this.sendGiftButton = view.findViewById(R.id.live_bottom_send_gift);
        this.exitButton = view.findViewById(R.id.live_bottom_exit);
        this.menuButton = view.findViewById(R.id.live_bottom_menu);
        this.beautyButton = view.findViewById(R.id.live_bottom_beauty);
        this.lianMaiButton = view.findViewById(R.id.live_bottom_lianmai);
        this.wheelSurfButton = view.findViewById(R.id.live_bottom_wheel_surf);
        this.wheelSurfPointView = view.findViewById(R.id.live_bottom_wheel_surf_point);
        this.pkButton = view.findViewById(R.id.live_bottom_pk);
        this.voiceLayout = view.findViewById(R.id.live_bottom_voice_layout);
        this.voiceInputButton = (Button) view.findViewById(R.id.live_bottom_voice_input);
        this.voiceTipsView = view.findViewById(R.id.room_voice_tips_view);
        this.bottomLayout.setOnClickListener(this);
        this.msgInputView.setOnClickListener(this);
        this.switchCameraButton.setOnClickListener(this);
        this.sendGiftButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.beautyButton.setOnClickListener(this);
        this.lianMaiButton.setOnClickListener(this);
        this.wheelSurfButton.setOnClickListener(this);
        this.pkButton.setOnClickListener(this);
        this.shareTipsMenu = (RelativeLayout) view.findViewById(R.id.room_share_tips_menu);
        this.shareTipsClose = (RelativeLayout) view.findViewById(R.id.room_share_tips_close);
        this.shareTipsClose.setOnClickListener(this);
        this.giftConnProgressLayout = (RelativeLayout) view.findViewById(R.id.gift_conn_progress_layout);
        this.giftSendProgress = (RoundProgressBar) view.findViewById(R.id.gift_send_progress);
        this.giftSendConnImage = (SimpleDraweeView) view.findViewById(R.id.gift_send_conn_img);
        this.giftConnNum = (TextView) view.findViewById(R.id.gift_conn_num);
        // The progress task is built only when its layout exists, and it must be built after
        // giftSendProgress is found because its field reads that bar's maximum.
        if (this.giftConnProgressLayout != null) {
            this.giftProgressTask = new GiftSendProgressTask();
        }
        RecyclerView roomMsgListLayout = (RecyclerView) view.findViewById(R.id.room_msg_list_view);
        // Created once per fragment instance with this fragment as both listeners; loadHistory
        // runs on every view build to refill the chat list.
        if (this.roomMsgController == null) {
            this.roomMsgController = new RoomMessageManager(this.activityRef, roomMsgListLayout, this, this);
        }
        this.roomMsgController.loadHistory();
        this.barrageLayout = (RoomBarrageLayout) view.findViewById(R.id.room_barrage_layout);
        this.roomInLayout = (LinearLayout) view.findViewById(R.id.room_in_layout);
        this.roomInLevelText = (TextView) view.findViewById(R.id.room_in_level);
        this.roomInNicknameText = (TextView) view.findViewById(R.id.room_in_nickname);
        this.roomInLayout.setVisibility(View.INVISIBLE);

        this.roomInLevelLayout = (RoomInLevelLayout) view.findViewById(R.id.room_in_level_layout);
        this.roomInRankLayout = (RoomInRankLayout) view.findViewById(R.id.room_in_rank_layout);

        this.giftLayout1 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout1);
        this.giftLayout2 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout2);
        this.giftLayout3 = (GiftFrameLayout) view.findViewById(R.id.im_gift_layout3);
        // The three gift rows are handed to one queue that spreads incoming GiftMessage objects
        // over them.
        this.giftFrameManager = new GiftAnimQueue(getActivity());
        this.giftFrameManager.setGiftLayouts(this.giftLayout1, this.giftLayout2, this.giftLayout3);

        this.giftWinLayout1 = (GiftWinFrameLayout) view.findViewById(R.id.im_gift_win_layout1);
        this.giftWinLayout1.setGiftBg(1);
        this.giftWinLayout2 = (GiftWinFrameLayout) view.findViewById(R.id.im_gift_win_layout2);
        this.giftWinLayout2.setGiftBg(2);
        // Two win-banner rows share one manager, fed by onRichMessageReceived.
        this.giftWinManager = new GiftWinManager(getActivity());
        this.giftWinManager.setGiftLayouts(this.giftWinLayout1, this.giftWinLayout2);

        this.heartLayout = (RoomHeartLayout) view.findViewById(R.id.room_heart_layout);
        this.bigGiftPanel = (BigGiftPanel) view.findViewById(R.id.big_gift_panel);
        this.rideFlashView = (FlashView) view.findViewById(R.id.room_ride_flashview);
        // When a flash ride animation ends, the next queued car starts, so flash and SVGA cars
        // share the single carQueue.
        this.rideEffectManager = new FlashAnimController(this.rideFlashView, new FlashAnimController.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                playNextCar();
            }
        });
        this.rideEffectManager.start();

        this.carSvgaImage = (SVGAImageView) view.findViewById(R.id.room_car_svga_image);
        // The SVGA car fills the screen width at an 889 by 500 aspect ratio; on a 1080 px wide
        // screen the height is (1080 * 889) / 500 = 1920.24, cast to 1920 px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.carSvgaImage.getLayoutParams();
        layoutParams.width = (int) DisplayUtils.screenWidth;
        layoutParams.height = (int) ((DisplayUtils.screenWidth * 889.0f) / 500.0f);
        // The last frame is cleared when the animation stops, so a finished car leaves nothing on
        // screen.
        this.carSvgaImage.setClearsAfterStop(true);
        this.carSvgaImage.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onFinished() {
                // Clearing the flag before playNextCar lets the next car pass the busy check in
                // playCarEffect.
                carPlaying = false;
                playNextCar();
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {
            }
        });

        this.redBagLayout = view.findViewById(R.id.room_red_bag_layout);
        this.redBagLayout.setOnClickListener(this);
        this.redBagNum = (TextView) view.findViewById(R.id.room_red_bag_num);
        this.redBagCountdownText = (TextView) view.findViewById(R.id.room_red_bag_countdown);

        this.wheelSurfBaoLayout = view.findViewById(R.id.room_wheel_surf_bao_gift_layout);
        this.wheelSurfBaoLayout.setOnClickListener(this);
        this.wheelSurfBaoIcon = (ImageView) view.findViewById(R.id.room_wheel_surf_bao_gift);
        this.wheelSurfBaoCountdownText = (TextView) view.findViewById(R.id.room_wheel_surf_bao_gift_countdown);

        this.eventLayout = (LinearLayout) view.findViewById(R.id.room_event_layout);
        this.eventTopImage = (ImageView) view.findViewById(R.id.room_event_top_img);
        this.eventText = (TextView) view.findViewById(R.id.room_event_text);
        this.pkBannerLayout = (RelativeLayout) view.findViewById(R.id.live_pk_layout);
        this.pkBannerBg = (ImageView) view.findViewById(R.id.live_pk_bg);
        this.pkContentLayout = (LinearLayout) view.findViewById(R.id.live_pk_content_layout);
        this.pkTeamTitle1 = (TextView) view.findViewById(R.id.live_pk_team_title1);
        this.pkTeamTitle2 = (TextView) view.findViewById(R.id.live_pk_team_title2);
        this.pkTeamScore1 = (TextView) view.findViewById(R.id.live_pk_team_score1);
        this.pkTeamScore2 = (TextView) view.findViewById(R.id.live_pk_team_score2);
        this.pkTipsText = (TextView) view.findViewById(R.id.live_pk_tips);
        // With any mic count other than 1 the bar shows the wheel and PK buttons and hides
        // link-mic and voice; with a count of 1 the voice controls are looked up and wired
        // instead, so the voice panel views stay null in the other case.
        if (this.roomPresenter != null && this.roomPresenter.getMicCount() != 1) {
            this.wheelSurfButton.setVisibility(View.VISIBLE);
            this.lianMaiButton.setVisibility(View.GONE);
            this.voiceLayout.setVisibility(View.GONE);
            this.pkButton.setVisibility(View.VISIBLE);
        } else {
            this.voiceInputLayout = (RelativeLayout) view.findViewById(R.id.live_voice_input_layout);
            this.voiceInputIcon = (ImageView) view.findViewById(R.id.live_voice_input_icon);
            this.voiceInputUnread = (ImageView) view.findViewById(R.id.live_voice_input_unread);
            this.voiceInputCancel = (ImageView) view.findViewById(R.id.live_voice_input_cancel);
            // Hold-to-talk: press hides the one-time tip and starts recording, moving switches
            // between the listening and release-to-cancel panels, and release or cancel stops,
            // dropping the audio when the finger ended outside the button.
            this.voiceInputButton.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (voiceTipsView.getVisibility() == View.VISIBLE) {
                        voiceTipsView.setVisibility(View.GONE);
                        UserState.getInstance().getSettings().put("live_user_voice_tips", Boolean.valueOf(false));
                    }
                    touchHeld = true;
                    startVoiceInput();
                    beginListening();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    touchHeld = false;
                    stopVoiceInput(isTouchOutside(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchHeld = false;
                    updateVoiceMoving(isTouchOutside(v, event));
                }
                // Returning false lets the button keep its normal touch handling.
                return false;
            });
            // The voice tip shows until the first press on the voice button stores false under the
            // same key.
            if ((Boolean) UserState.getInstance().getSettings().get("live_user_voice_tips", true)) {
                this.voiceTipsView.setVisibility(View.VISIBLE);
            } else {
                this.voiceTipsView.setVisibility(View.GONE);
            }
        }
        this.firstPayIcon = view.findViewById(R.id.room_first_pay_icon);
        this.firstPayIcon.setOnClickListener(this);

        this.weekStarLayout = (LinearLayout) view.findViewById(R.id.room_week_star);
        this.weekStarGiftIcon = (ImageView) view.findViewById(R.id.room_week_star_gift_icon);
        this.weekStarText = (TextView) view.findViewById(R.id.room_week_star_text);
        this.weekStarLayout.setOnClickListener(this);

        this.carCountDownLayout = (LinearLayout) view.findViewById(R.id.room_car_count_down_layout);
        this.carCountDownText = (TextView) view.findViewById(R.id.room_car_count_down_text);

        this.watermarkText = (TextView) view.findViewById(R.id.live_watermark);
        this.lianMaiListView = (LianMaiListView) view.findViewById(R.id.room_lianmai_list_layout);
        // This fragment receives the list's room-info callbacks, and getList starts the first
        // fetch of link-mic entries.
        this.lianMaiListView.setOnUpdateRoomInfoListener(this);
        this.lianMaiListView.getList();

        this.pkLayout = (RoomPKLayout) view.findViewById(R.id.room_pk_layout);
        this.pkIntroButton = view.findViewById(R.id.room_pk_intro_btn);
        this.pkIntroButton.setOnClickListener(this);

        // The wallet request runs once per view build and stores the coin balance in
        // RoomStateManager.
        loadWallet();
    }

    /**
     * Checks a touch against the view's screen rectangle; the left, right and top edges count,
     * with 40 px of extra room above the top, and there is no bottom limit. Example: a view at x
     * 100, width 200, top 1500 treats rawX 250 and rawY 1470 as inside, and rawY 1450 as outside.
     */
    private static boolean isTouchOutside(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (event.getRawX() >= ((float) location[0]) && event.getRawX() <= ((float) (location[0] + v.getWidth())) && event.getRawY() >= ((float) (location[1] - 40))) {
            return false;
        }
        return true;
    }

    /**
     * Builds the gift popup once; on every dismiss it re-enables the mic, slides the bottom bar
     * back and, unless the mic count is 2 or no gift was sent, starts the resend ring for the last
     * gift and amount.
     */
    private void ensureGiftPopup() {
        if (this.giftPopup == null) {
            this.giftPopup = new GiftDialogWindow(this.activityRef.get(), this.masterLayout);
            this.giftPopup.setRoomController(this.roomPresenter);
            this.giftPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    roomPresenter.setMicEnabled(true);
                    animateShowView(bottomLayout);
                    if (!(roomPresenter.getMicCount() == 2 || giftPopup.getLastGift() == null)) {
                        showGiftSendProgress(giftPopup.getLastGift(), giftPopup.getSelectedNum());
                    }
                }
            });
        }
    }

    /**
     * Builds the wheel popup once; the instance is reused and isSpeaking reports whether it is
     * showing.
     */
    private void ensureWheelSurfPopup() {
        if (this.wheelSurfPopup == null) {
            this.wheelSurfPopup = new WheelSurfPopup(this.activityRef.get());
        }
    }

    private void handleRecognizeResult(RecognizerResult result) {
        // The text comes from the StringUtils parser while the sequence key comes from the raw
        // JSON; if the JSON cannot be parsed the key stays null, and a repeated key replaces its
        // earlier text in place.
        String text = StringUtils.parseRecognizerResult(result.getResultString());
        String sn = null;
        try {
            sn = new JSONObject(result.getResultString()).optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.recognizedTexts.put(sn, text);
    }

    public void configureRecognizer() {
        // Passing null for "params" resets earlier settings before the cloud engine, JSON results,
        // Mandarin Chinese and the silence limits are set; the recording is also written as a WAV
        // file under the app cache directory.
        this.speechRecognizer.setParameter("params", null);
        this.speechRecognizer.setParameter("engine_type", "cloud");
        this.speechRecognizer.setParameter("result_type", "json");
        this.speechRecognizer.setParameter("language", "zh_cn");
        this.speechRecognizer.setParameter("accent", "mandarin");
        // vad_bos and vad_eos are the silence limits in milliseconds before and after speech: 6 s
        // of leading silence and 10 s of trailing silence end the session.
        this.speechRecognizer.setParameter("vad_bos", "6000");
        this.speechRecognizer.setParameter("vad_eos", "10000");
        this.speechRecognizer.setParameter("asr_ptt", "1");
        this.speechRecognizer.setParameter("audio_format", "wav");
        this.speechRecognizer.setParameter("asr_audio_path", this.activityRef.get().getCacheDir() + "/msc/room_iat.wav");
    }

    /**
     * Runs the permission check for storage and audio; the recognizer is created and configured
     * only in the granted callback, and a denial opens the system settings dialog and resets the
     * panel. The stored texts are cleared for the new utterance.
     */
    private void startVoiceInput() {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                if (speechRecognizer == null) {
                    speechRecognizer = SpeechRecognizer.createRecognizer((Context) activityRef.get(), speechInitListener);
                    configureRecognizer();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(), requestCode).show();
                setVoiceState(0);
            }
        }).checkPermission(getActivity(), 100, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        this.recognizedTexts.clear();
    }

    /**
     * Starts recognition only when a recognizer exists and the finger is still down; a non-zero
     * return code is shown as a toast and the panel goes idle, while success sets listening and
     * shows the listening panel.
     */
    private void beginListening() {
        if (this.speechRecognizer == null) {
            setVoiceState(0);
            return;
        }
        this.fingerOutside = false;
        if (!this.touchHeld) {
            return;
        }
        int ret = this.speechRecognizer.startListening(this.recognizerListener);
        if (ret != 0) {
            CommonUtils.showToast("听写失败,错误码：" + ret);
            setVoiceState(0);
            return;
        }
        this.listening = true;
        setVoiceState(1);
    }

    /**
     * cancel drops the recorded audio, while stopListening ends the recording so the recognizer
     * can still deliver its final result to recognizerListener; both paths hide the panel first
     * and clear listening.
     */
    private void stopVoiceInput(boolean cancel) {
        if (this.speechRecognizer == null) {
            setVoiceState(0);
            return;
        }
        setVoiceState(0);
        if (cancel) {
            this.speechRecognizer.cancel();
        } else {
            this.speechRecognizer.stopListening();
        }
        this.listening = false;
    }

    /**
     * The argument is the isTouchOutside result, true when the finger is outside; the panel
     * changes only when that value differs from the last move, showing release-to-cancel outside
     * and listening inside.
     */
    private void updateVoiceMoving(boolean moveInside) {
        if (this.speechRecognizer == null) {
            setVoiceState(0);
        } else if (!this.listening) {
        } else {
            if (this.fingerOutside != moveInside) {
                this.fingerOutside = moveInside;
                if (moveInside) {
                    setVoiceState(3);
                } else {
                    setVoiceState(1);
                }
            }
        }
    }

    // 0: idle, 1: listening, 2: unread, 3: release to cancel
    private void setVoiceState(int state) {
        // States 0 and 1 also switch the floating window's voice flag off and on, states 2 and 3
        // leave it unchanged, and any other value changes nothing.
        if (state == 0) {
            this.voiceInputLayout.setVisibility(View.GONE);
            this.voiceInputButton.setBackgroundResource(R.drawable.live_menu_voice_normal);
            FloatWindowManager.getInstance().setVoiceActive(false);
        } else if (state == 1) {
            this.voiceInputLayout.setVisibility(View.VISIBLE);
            this.voiceInputIcon.setVisibility(View.VISIBLE);
            this.voiceInputUnread.setVisibility(View.GONE);
            this.voiceInputCancel.setVisibility(View.GONE);
            FloatWindowManager.getInstance().setVoiceActive(true);
        } else if (state == 2) {
            this.voiceInputLayout.setVisibility(View.VISIBLE);
            this.voiceInputIcon.setVisibility(View.GONE);
            this.voiceInputUnread.setVisibility(View.VISIBLE);
            this.voiceInputCancel.setVisibility(View.GONE);
        } else if (state == 3) {
            this.voiceInputLayout.setVisibility(View.VISIBLE);
            this.voiceInputIcon.setVisibility(View.GONE);
            this.voiceInputUnread.setVisibility(View.GONE);
            this.voiceInputCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the tap-to-resend ring for the last gift and amount, or hides it. A null gift or a
     * count of zero or less hides the ring only when it has already drained to 0, so a running
     * countdown is left to finish.
     */
    private void showGiftSendProgress(GetGiftListResponse.Gift gift, int selectNum) {
        if (gift == null || selectNum <= 0) {
            if (this.giftSendProgress.getProgress() == 0) {
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.giftProgressTask);
                }
                this.giftConnProgressLayout.setVisibility(View.INVISIBLE);
                this.giftPopup.setLastGift((GetGiftListResponse.Gift) null);
            }
        } else {
            // Icon and "x" count first, then the ring is filled to its maximum and the task is
            // restarted from the top; removing the pending callback first keeps a single countdown
            // running.
            CommonUtils.loadFrescoImage(this.giftSendConnImage, gift.getGiftUrl());
            this.giftConnNum.setText("x" + selectNum);
            this.giftConnProgressLayout.setVisibility(View.VISIBLE);
            if (this.handler != null) {
                this.handler.removeCallbacks(this.giftProgressTask);
            }
            this.giftProgressTask.setRemaining(this.giftSendProgress.getMax());
            this.giftSendProgress.setProgress(this.giftSendProgress.getMax());
            if (this.handler != null) {
                this.handler.post(this.giftProgressTask);
            }
            // Each tap refills the ring and resends the last gift, so repeated taps keep the
            // resend window open.
            this.giftConnProgressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giftProgressTask.setRemaining(giftSendProgress.getMax());
                    giftSendProgress.setProgress(giftSendProgress.getMax());
                    giftPopup.sendLastGift();
                }
            });
        }
    }

    @Override
    public void onClick(TextView tv, String sid) {
    }

    @Override
    public void onNicknameTagClick(TextView tv) {
        // The nickname tag is set on the chat line's text view; a non-empty nickname opens the
        // message input prefilled with it.
        String nickname = (String) tv.getTag(R.id.room_msg_tag_nickname);
        if (!TextUtils.isEmpty(nickname)) {
            onUserKicked(nickname);
        }
    }

    @Override
    public void onMsgTagClick(TextView view) {
        // The uid tag holds either one of the action keys below or a user id; anything that
        // matches no action key is treated as a user id.
        String type = (String) view.getTag(R.id.room_msg_tag_uid);
        if (!TextUtils.isEmpty(type)) {
            RoomUserInfo info;
            int key = 0;
            switch (type) {
                case "unit_wheel_surf_award":
                    this.clearRoomData();
                    break;
                case "unit_wheel_surf_bao":
                    this.clearRoomData();
                    break;
                case "unit_red_bag_get":
                    this.showRedBagDialog();
                    break;
                case "unit_share":
                    this.shareTipsMenu.setVisibility(View.GONE);
                    if (this.menuDialog != null && this.menuDialog.isShowing()) {
                        this.menuDialog.dismiss();
                    }
                    if (this.shareDialog == null) {
                        this.shareDialog = new ShareDialog(this.activityRef.get(), this.roomPresenter, null);
                    }
                    this.shareDialog.showShare(this.menuButton);
                    break;
                case "unit_pk_intro":
                    new PkIntroDialog(activityRef.get()).show();
                    break;
                default:
                    // A missing mystery tag or one that is not an Integer throws here and is
                    // swallowed, leaving key at 0.
                    try {
                        key = ((Integer) view.getTag(R.id.room_msg_tag_mystery)).intValue();
                    } catch (Exception e) {
                    }
                    // A user found in the top-user strip supplies its nickname; otherwise the
                    // dialog opens with an empty nickname.
                    info = this.findUser(type);
                    if (info != null) {
                        this.onMuteStateChanged(false, type, info.getNickname(), key);
                        break;
                    }
                    this.onMuteStateChanged(false, type, "", key);
                    break;
            }
        }
    }

    @Override
    public void onMuteStateChanged(boolean mute, String uid, String nickname, int mystery) {
        // Only one user dialog exists at a time: the old one is dismissed and dropped before a new
        // one is bound to the uid, nickname, mute and mystery values.
        if (this.userInfoDialog != null) {
            if (this.userInfoDialog.isShowing()) {
                this.userInfoDialog.dismiss();
            }
            this.userInfoDialog = null;
        }
        this.userInfoDialog = new UserTipsDialog(this.activityRef.get());
        this.userInfoDialog.setCancelable(true);
        this.userInfoDialog.setCanceledOnTouchOutside(true);
        this.userInfoDialog.setListener(this.roomPresenter);
        this.userInfoDialog.bindUser(mute, uid, nickname, mystery);
        this.userInfoDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initViews; most cases forward to the presenter or
        // open a dialog, popup or activity.
        switch (v.getId()) {
            case R.id.room_share_tips_close: {
                // Closing the share hint also cancels its five-minute timer, so the hint cannot
                // come back in this session.
                if (this.shareTipsTimer != null) {
                    this.shareTipsTimer.cancel();
                    this.shareTipsTimer = null;
                }
                this.shareTipsMenu.setVisibility(View.GONE);
                break;
            }
            case R.id.live_bottom_beauty:
                this.roomPresenter.setViewVisible(true, this.masterLayout);
                break;
            case R.id.live_bottom_exit: {
                this.roomPresenter.quitRoom();
                break;
            }
            case R.id.live_bottom_lianmai: {
                // While lianMaiPending is true a tap does nothing; the flag is set before the
                // permission check and cleared by the request callbacks or the denial.
                if (!this.lianMaiPending) {
                    this.lianMaiPending = true;
                    new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                            requestLianMai(RoomStateManager.getInstance().getRoomId());
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            lianMaiPending = false;
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog((Activity) activityRef.get(), requestCode).show();
                        }
                    }).checkPermission(this.activityRef.get(), 100, "android.permission.RECORD_AUDIO");
                    break;
                }
                return;
            }
            case R.id.live_bottom_menu: {
                // The menu dialog is created once; each callback below dismisses it before acting.
                if (this.menuDialog == null) {
                    this.menuDialog = new RoomMenuDialog(this.activityRef.get(), this.roomPresenter, new RoomMenuDialog.RoomMenuListener() {
                        @Override
                        public void onShareClick() {
                            shareTipsMenu.setVisibility(View.GONE);
                            menuDialog.dismiss();
                            refreshRank();
                        }

                        @Override
                        public void onBarrageToggle() {
                            menuDialog.dismiss();
                            if (barrageEnabled) {
                                CommonUtils.showToast("关闭弹幕");
                                barrageLayout.setVisibility(View.INVISIBLE);
                            } else {
                                CommonUtils.showToast("打开弹幕");
                                barrageLayout.setVisibility(View.VISIBLE);
                            }
                            barrageEnabled = !barrageEnabled;
                        }

                        @Override
                        public void onFloatingWindowClick() {
                            menuDialog.dismiss();
                            // Floating window mode is refused with a toast while the presenter
                            // reports a live session started.
                            if (roomPresenter.isLiveStarted()) {
                                CommonUtils.showToast("连麦中不支持小窗化");
                                return;
                            }
                            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    // With overlay permission granted, the shared RoomStateManager
                                    // message list is emptied and refilled with the current chat
                                    // messages before the chat input is hidden.
                                    RoomStateManager.getInstance().clearRoomMessages();
                                    RoomStateManager.getInstance().getRoomMessages().addAll(roomMsgController.getMessages());
                                    roomPresenter.hideChatInput();
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog((Context) activityRef.get()).setTitle("友好提醒").setMessage("请在设置->权限管理->悬浮窗，开启悬浮窗权限才可以使用该功能").setPositiveButton("好，去设置").show();
                                }
                            }).checkSystemAlertWindowPermission((Context) activityRef.get(), 100);
                        }

                        @Override
                        public void onFullScreenClick() {
                            menuDialog.dismiss();
                            roomPresenter.enterFullScreen();
                        }

                        @Override
                        public void onExitFullScreenClick() {
                            menuDialog.dismiss();
                            roomPresenter.exitFullScreen();
                        }

                        @Override
                        public void onBeautyClick() {
                            menuDialog.dismiss();
                            roomPresenter.setViewVisible(true, masterLayout);
                        }

                        @Override
                        public void onRoomInfoClick() {
                            menuDialog.dismiss();
                            // The room info and link-mic dialogs open only when
                            // roomPresenter.isFullScreen() returns true; otherwise a toast asks
                            // the user to wait for the chat to reconnect.
                            if (roomPresenter.isFullScreen()) {
                                showRoomInfoDialog();
                            } else {
                                CommonUtils.showToast("聊天未连接，请等待重连");
                            }
                        }

                        @Override
                        public void onLianMaiClick() {
                            menuDialog.dismiss();
                            if (roomPresenter.isFullScreen()) {
                                showLianMaiDialog();
                            } else {
                                CommonUtils.showToast("聊天未连接，请等待重连");
                            }
                        }
                    });
                }
                // The stored link-mic setting defaults to true and is passed with the current
                // barrage and mic states each time the menu opens.
                boolean hideSweetTips = ((Boolean) UserState.getInstance().getSettings().get("setting_link_mis", Boolean.valueOf(true))).booleanValue();
                this.menuDialog.showMenu(v, this.barrageEnabled, this.micMuted, this.roomPresenter.isMicOpen(), hideSweetTips);
                break;
            }
            case R.id.live_bottom_msg_input: {
                // A null nickname opens the message input with nothing prefilled.
                onUserKicked((String) null);
                break;
            }
            case R.id.live_bottom_pk: {
                this.showPkSelectPanel();
                break;
            }
            case R.id.live_bottom_send_gift: {
                // The gift button opens the gift popup with no PK target selected.
                this.onPkUserChanged(false, null);
                break;
            }
            case R.id.live_bottom_switch_camera: {
                // The camera button calls enterFullScreen on the presenter.
                this.roomPresenter.enterFullScreen();
                break;
            }
            case R.id.live_bottom_wheel_surf: {
                this.clearRoomData();
                break;
            }
            case R.id.live_jq_layout: {
                // The rank screen receives the current room id under "roomid".
                Intent intent = new Intent(this.activityRef.get(), RoomRankActivity.class);
                intent.putExtra("roomid", RoomStateManager.getInstance().getRoomId());
                this.startActivity(intent);
                break;
            }
            case R.id.live_master_photo: {
                // The anchor's card uses the room id as uid and mystery 0; nothing opens while no
                // room id is set.
                if (!TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())) {
                    this.onMuteStateChanged(false, RoomStateManager.getInstance().getRoomId(), RoomStateManager.getInstance().getAnchorNickname(), 0);
                    break;
                }
                break;
            }
            case R.id.live_top_master_rank: {
                Intent intent = new Intent(this.activityRef.get(), NewRankingListActivity.class);
                // The rank page opened matches whichever list, hourly or daily, the marquee is
                // currently showing.
                if (this.topMasterRank.isHourRank()) {
                    intent.putExtra("page", "rank_rcost_hour");
                } else {
                    intent.putExtra("page", "rank_rcost_day");
                }
                this.startActivity(intent);
                break;
            }
            case R.id.livefollow: {
                this.followMaster();
                break;
            }
            case R.id.room_first_pay_icon: {
                Intent intent = new Intent(this.activityRef.get(), PayActivity.class);
                // The pay screen opens on tab 1.
                intent.putExtra("tab", 1);
                this.activityRef.get().startActivity(intent);
                break;
            }
            case R.id.room_pk_intro_btn: {
                new PkIntroDialog(this.activityRef.get()).show();
                break;
            }
            case R.id.room_red_bag_layout: {
                this.showRedBagDialog();
                break;
            }
            // A tap on the bare video area adds a floating heart and likes the anchor.
            case R.id.room_touch_layout: {
                this.onKickedOutFinish();
                this.roomPresenter.likeAnchor();
                break;
            }
            case R.id.room_week_star: {
                // The tag holds the link stored by onWeekStarReceived; with no link the tap does
                // nothing.
                String url = (String) this.weekStarLayout.getTag();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this.getActivity(), H5WebViewActivity.class);
                    intent.putExtra("hall_master_data", url);
                    intent.putExtra("title", "恋爱周星榜");
                    this.startActivity(intent);
                    break;
                }
                break;
            }
            case R.id.room_wheel_surf_bao_gift_layout: {
                this.clearRoomData();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void clearRoomData() {
        // Opens the wheel popup at the bottom of the screen (gravity 80) when
        // roomPresenter.isFullScreen() is true, and on the first opening hides the red dot and
        // stores false so it stays hidden; otherwise a reconnect toast is shown.
        if (this.roomPresenter.isFullScreen()) {
            if (this.wheelSurfPointView.getVisibility() == View.VISIBLE) {
                this.wheelSurfPointView.setVisibility(View.GONE);
                UserState.getInstance().getSettings().put("wheel_surf_tips_point", Boolean.valueOf(false));
            }
            this.ensureWheelSurfPopup();
            this.wheelSurfPopup.showAtLocation(this.masterLayout, 80, 0, 0);
            return;
        }
        CommonUtils.showToast("聊天未连接，请等待重连");
    }

    @Override
    public void refreshRank() {
        // Opens the share dialog, built once with a null third argument, anchored on the menu
        // button.
        if (this.shareDialog == null) {
            this.shareDialog = new ShareDialog(this.activityRef.get(), this.roomPresenter, null);
        }
        this.shareDialog.showShare(this.menuButton);
    }

    @Override
    public void clearMessages() {
        // Opens the PK selection window at the bottom of the screen, built once and reused.
        if (this.pkSelectPopup == null) {
            this.pkSelectPopup = new RoomPkSelectWindow(this.activityRef.get());
        }
        this.pkSelectPopup.showAtLocation(this.masterLayout, 80, 0, 0);
    }

    @Override
    public void onReconnect() {
        // After a reconnect an open PK list is reloaded and a visible PK panel refreshes its again
        // button.
        if (this.pkSelectPopup != null && this.pkSelectPopup.isShowing()) {
            this.pkSelectPopup.loadPkList();
        }
        if (this.pkLayout != null && this.pkLayout.getVisibility() == View.VISIBLE) {
            this.pkLayout.refreshAgainButton();
        }
    }

    @Override
    public void startPk(RoomPKStartResponse.RoomPKStartData data) {
        // The PK panel starts with the presenter and this listener, and the start text, when
        // present, goes into chat as a PKStart notice.
        if (this.pkLayout != null) {
            this.pkLayout.startPk(data, this.roomPresenter, this);
            if (!TextUtils.isEmpty(data.getContent())) {
                onSystemNotice(RoomMsgType.PKStart, "", "", data.getContent());
            }
        }
        // With no presenter or a mic count of 1, the link-mic button gives way to the PK intro
        // button for the length of the PK; onRoomReady swaps them back.
        if (this.roomPresenter == null || this.roomPresenter.getMicCount() == 1) {
            this.lianMaiButton.setVisibility(View.GONE);
            this.pkIntroButton.setVisibility(View.VISIBLE);
        }
        if (this.roomMsgController != null) {
            // The chat list is told to use its PK arrangement; onRoomReady turns it off again.
            this.roomMsgController.setPkLayout(true);
        }
    }

    @Override
    public void updatePkScore(int scoreA, int scoreB) {
        // Scores reach the panel only while it is visible.
        if (this.pkLayout != null && this.pkLayout.getVisibility() == View.VISIBLE) {
            this.pkLayout.updateScore(scoreA, scoreB);
        }
    }

    @Override
    public void onRoomReady() {
        // Ends any PK and restores the non-PK layout; resetRoomViews also calls it last.
        if (this.pkLayout != null) {
            this.pkLayout.endPk();
        }
        if (this.roomPresenter == null || this.roomPresenter.getMicCount() == 1) {
            this.lianMaiButton.setVisibility(View.VISIBLE);
            this.pkIntroButton.setVisibility(View.GONE);
        }
        if (this.roomMsgController != null) {
            this.roomMsgController.setPkLayout(false);
        }
    }

    @Override
    public void onPkBaoReceived(RoomPKBao data) {
        // Starts a bonus round on the PK panel and posts its text as a PKMsg notice when present;
        // null data is ignored.
        if (this.pkLayout != null && data != null) {
            this.pkLayout.startBao(data);
            if (!TextUtils.isEmpty(data.getContent())) {
                onSystemNotice(RoomMsgType.PKMsg, "", "", data.getContent());
            }
        }
    }

    @Override
    public void onPkBaoUpdated(RoomPKBao data) {
        // Refreshes the bonus countdown of a running PK; null data is ignored.
        if (this.pkLayout != null && data != null) {
            this.pkLayout.startCountdown(data);
        }
    }

    @Override
    public void onPkResultReceived(RoomPKResult data) {
        // Shows the PK result and posts its text as a PKMsg notice when present.
        if (this.pkLayout != null && data != null) {
            this.pkLayout.showResult(data);
            if (!TextUtils.isEmpty(data.getContent())) {
                onSystemNotice(RoomMsgType.PKMsg, "", "", data.getContent());
            }
        }
    }

    @Override
    public void updatePkInfo(RoomPKInfo data) {
        // Brings the PK panel up to the given state, used for a PK already in progress.
        if (this.pkLayout != null && data != null) {
            this.pkLayout.syncState(data);
        }
    }

    @Override
    public void showPkLayout() {
        if (this.pkLayout != null) {
            this.pkLayout.show();
        }
    }

    @Override
    public void onPkBaoCompleted(RoomPKBao data) {
        // Shows the bonus completion toast on the PK panel and posts its text to chat.
        if (this.pkLayout != null && data != null) {
            this.pkLayout.showToast(data);
            if (!TextUtils.isEmpty(data.getContent())) {
                onSystemNotice(RoomMsgType.PKMsg, "", "", data.getContent());
            }
        }
    }

    @Override
    public void onPkBaoExpired(RoomPKBao data) {
        // Hides the panel's first-gift display when a bonus expires and posts its text to chat.
        if (this.pkLayout != null && data != null) {
            this.pkLayout.hideFirstGift(data);
            if (!TextUtils.isEmpty(data.getContent())) {
                onSystemNotice(RoomMsgType.PKMsg, "", "", data.getContent());
            }
        }
    }

    @Override
    public void showGiftTimer(int nextRank1, int nextRank2, int nextRank3) {
        if (this.pkLayout != null) {
            // Passes the three values to the PK panel's addGift.
            this.pkLayout.addGift(nextRank1, nextRank2, nextRank3);
        }
    }

    private void showPkSelectPanel() {
        // The PK menu window gets this fragment as its listener and opens at the bottom of the
        // screen.
        new RoomPkMenuWindow(this.activityRef.get(), this).showAtLocation(this.masterLayout, 80, 0, 0);
    }

    private void showRedBagDialog() {
        // The red-bag icon's visibility decides the outcome: a hidden or missing icon gives an
        // "all taken" toast, a visible one opens the red-bag dialog.
        if (this.redBagLayout == null || this.redBagLayout.getVisibility() != View.VISIBLE) {
            CommonUtils.showToast("已抢完");
        } else {
            new RedBagDialog(this.activityRef.get(), this).show();
        }
    }

    @Override
    public void resetRoomViews() {
        // Returns the overlay to its empty state between rooms by feeding null or zero into the
        // regular handlers, which hide their views; the car queue, flash view and chat list are
        // cleared directly, and onRoomReady closes any PK last.
        this.masterPhoto.setImageResource(R.drawable.default_appface_circle_bg);
        this.userHeadEffect.setVisibility(View.GONE);
        this.masterNickname.setText("加载中");
        this.followButton.setVisibility(View.GONE);
        this.followTipsImage.setVisibility(View.GONE);
        // An online count of 1 is also stored in onlineCount, so the next sort adds no overflow
        // entry.
        this.showOnlineCount(1);
        this.onSeatClosed(0);
        this.onUsersRemoved((List) null);
        this.setRocketTime(0);
        this.onNoticeReceived((String) null);
        this.onEventsReceived((List) null);
        this.onWeekStarReceived((WeekStar) null);
        this.barrageLayout.clear();
        this.lianMaiListView.clear();
        this.giftConnProgressLayout.setVisibility(View.INVISIBLE);
        this.clearRoomUsers();
        if (this.bigGiftPanel != null) {
            this.bigGiftPanel.stopAnimations();
        }
        this.carQueue.clear();
        this.rideFlashView.stop();
        this.roomMsgController.clearMessages();
        this.onRedBagReceived((RedBagMsg) null);
        this.onWheelSurfBaoReceived((ChatRoomUserInfoResponse.WheelSurfBao) null);
        this.onRoomReady();
    }

    @Override
    public void onLevelUpTips(RoomLevelUpTips tips) {
        if (this.bigGiftPanel != null) {
            this.bigGiftPanel.showLevelUpTips(tips);
        }
    }

    @Override
    public void setFirstPay(boolean connected) {
        if (connected) {
            // 8 is View.GONE and 0 is View.VISIBLE; the first-pay icon is shown for true and
            // hidden for false, and the gift popup is built either way.
            if (this.firstPayIcon.getVisibility() == 8) {
                this.firstPayIcon.setVisibility(View.VISIBLE);
            }
        } else if (this.firstPayIcon.getVisibility() == 0) {
            this.firstPayIcon.setVisibility(View.GONE);
        }
        this.ensureGiftPopup();
    }

    @Override
    public void onWeekStarReceived(WeekStar data) {
        // The week-star strip needs both a gift icon and a link; missing either hides it.
        if (data == null || data.getGiftUrl() == null ||
                data.getUrl() == null) {
            this.weekStarLayout.setVisibility(View.GONE);
        } else {
            if (weekStarLayout.getVisibility() != View.VISIBLE) {
                this.weekStarLayout.setVisibility(View.VISIBLE);
            }
            // The icon loads through the application context, so the Glide request is not tied to
            // this fragment's lifecycle; placeholder 0 means no placeholder image.
            Glide.with(this.activityRef.get().getApplicationContext()).load(data.getGiftUrl()).apply(new RequestOptions().placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.weekStarGiftIcon);
            this.weekStarText.setText(data.getMsg());
            // The link rides on the view's tag and is read back by the click handler.
            this.weekStarLayout.setTag(data.getUrl());
        }
    }

    @Override
    public void onPkUserChanged(boolean myself, RoomPKStartResponse.RoomPKUser user) {
        if (this.giftPopup == null) {
            this.ensureGiftPopup();
        }
        // Opens the gift popup when roomPresenter.isFullScreen() is true: the last gift is
        // cleared, the PK target and wallet are set, the bottom bar slides out, and the resend
        // ring is stopped at 0 and hidden.
        if (this.roomPresenter.isFullScreen()) {
            this.giftPopup.setLastGift((GetGiftListResponse.Gift) null);
            this.giftPopup.setPkUser(myself, user);
            this.giftPopup.loadWalletCoin();
            this.animateHideView(this.bottomLayout);
            this.giftPopup.showAtLocation(this.masterLayout, 80, 0, 0);
            if (this.handler != null) {
                this.handler.removeCallbacks(this.giftProgressTask);
            }
            this.giftSendProgress.setProgress(0);
            this.giftConnProgressLayout.setVisibility(View.INVISIBLE);
            return;
        }
        CommonUtils.showToast("聊天未连接，请等待重连");
    }

    @Override
    public void onPkProgressUpdated(int coinNum, int scoreNum, int backpackNum, int gid, boolean isShowBackpack) {
        // Wallet numbers reach the gift popup only while it is showing; the backpack count of a
        // gift changes only when isShowBackpack is true.
        if (this.giftPopup != null && this.giftPopup.isShowing()) {
            this.giftPopup.setGoldNum(coinNum);
            this.giftPopup.setScoreNum(scoreNum);
            if (isShowBackpack) {
                this.giftPopup.updateBackpackNum(gid, backpackNum);
            }
        }
    }

    @Override
    public void setRocketTime(int remaining) {
        // Any earlier countdown is cancelled first, so each call restarts from the new value; zero
        // or a negative value only hides the countdown.
        if (this.carCountDownTimer != null) {
            this.carCountDownTimer.cancel();
            this.carCountDownTimer = null;
        }
        if (remaining <= 0) {
            this.carCountDownLayout.setVisibility(View.GONE);
        } else {
            this.carCountDownLayout.setVisibility(View.VISIBLE);
            // remaining is in seconds; 90 becomes a 90000 ms timer that ticks once a second.
            this.carCountDownText.setText(TimeUtil.formatTime((long) (remaining * 1000)));
            this.carCountDownTimer = new CountDownTimer((long) (remaining * 1000), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick shows the remaining milliseconds plus one second, and onFinish
                    // shows the one-second value before hiding the countdown.
                    carCountDownText.setText(TimeUtil.formatTime(1000 + millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    carCountDownText.setText(TimeUtil.formatTime(1000));
                    carCountDownLayout.setVisibility(View.GONE);
                }
            };
            this.carCountDownTimer.start();
        }
    }

    @Override
    public void onNoticeReceived(String content) {
        // A non-empty value is shown as "ID：" plus the text in the watermark and also starts a new
        // fetch of the link-mic list; empty or null hides the watermark.
        if (TextUtils.isEmpty(content)) {
            this.watermarkText.setVisibility(View.GONE);
        } else {
            this.watermarkText.setText("ID：" + content);
            this.watermarkText.setVisibility(View.VISIBLE);
            this.lianMaiListView.getList();
        }
    }

    private void playCarEffect(int id, String url) {
        // Three paths: while a flash or SVGA car is playing, or an SVGA file is still loading, the
        // car is queued; a non-empty URL is parsed and played as SVGA; otherwise the id is looked
        // up in RideEffectUrls and played on the flash view, or skipped.
        if ((this.rideFlashView != null && this.rideFlashView.isPlaying()) || (this.carSvgaImage != null && (this.carPlaying || this.carSvgaImage.isAnimating()))) {
            CarInfo carInfo = new CarInfo();
            carInfo.setId(id);
            carInfo.setCar_svg(url);
            this.carQueue.add(carInfo);
        } else if (!TextUtils.isEmpty(url)) {
            // Set before the parse starts so a car arriving during the download is queued.
            this.carPlaying = true;
            com.opensource.svgaplayer.SVGAParser parser = new com.opensource.svgaplayer.SVGAParser(NimSessionHolder.getContext());
            try {
                parser.parse(new URL(url), new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                        carSvgaImage.setImageDrawable(drawable);
                        carSvgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // A failed download or a malformed URL clears the flag and moves on to the
                        // next queued car, so one bad entry does not block the queue.
                        carPlaying = false;
                        playNextCar();
                    }
                });
            } catch (MalformedURLException e) {
                this.carPlaying = false;
                this.playNextCar();
            }
        } else if (this.rideFlashView != null) {
            // An id with no URL in RideEffectUrls is skipped by going straight to the next car.
            url = RideEffectUrls.getUrl(id);
            if (!TextUtils.isEmpty(url)) {
                this.playRideEffect(url);
            } else {
                this.playNextCar();
            }
        }
    }

    private void playNextCar() {
        // Cars play in arrival order: each one is taken from the front and sent back through
        // playCarEffect, which can queue it again if a car is still playing.
        if (this.carQueue.size() != 0) {
            CarInfo carInfo = this.carQueue.pollFirst();
            this.playCarEffect(carInfo.getId(), carInfo.getCar_svg());
        }
    }

    private void playRideEffect(String url) {
        if (this.rideFlashView != null) {
            // The flash controller plays the pending URL and calls playNextCar through its end
            // listener.
            this.rideEffectManager.setPendingAnim(url);
        }
    }

    private void showRoomInfoDialog() {
        RoomInfoDialog dialog = new RoomInfoDialog(this.activityRef.get(), false);
        dialog.setRoomId(RoomStateManager.getInstance().getRoomId());
        // Gravity 80 is Gravity.BOTTOM, so the dialog sits at the bottom of the screen and closes
        // on outside touch.
        dialog.getWindow().setGravity(80);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showLianMaiDialog() {
        // The stored link-mic setting, default true, is passed to the dialog with the current room
        // id.
        boolean notHidden = ((Boolean) UserState.getInstance().getSettings().get("setting_link_mis", Boolean.valueOf(true))).booleanValue();
        LianMaiDialog dialog = new LianMaiDialog(this.activityRef.get(), notHidden);
        dialog.setRoomId(RoomStateManager.getInstance().getRoomId());
        dialog.getWindow().setGravity(80);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void followMaster() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The room id serves as both the followed user and the room; on result 1 a success toast
        // shows and onTimerTick(1) hides the follow button and hint, any other result shows the
        // server message.
        params.put("follow_uid", RoomStateManager.getInstance().getRoomId());
        params.put("roomid", RoomStateManager.getInstance().getRoomId());
        ApiClient.post(UrlConfig.getApiUrl("/live/fans/follow"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CommonUtils.showToast(RoomLayerFragment.this.getString(R.string.follow_success));
                    onTimerTick(1);
                    return;
                }
                CommonUtils.showToast(response.getMsg());
            }
        });
    }

    public void setRoomPresenter(RoomViewCallback presenter) {
        // Must run before the view is created, because onViewCreated closes the activity when no
        // presenter is set.
        this.roomPresenter = presenter;
    }

    public boolean isChatEnabled() {
        return true;
    }

    private void animateShowView(final View view) {
        try {
            // The view is made visible when the slide-in starts so it is drawn during the
            // animation; a missing animation resource is logged and the view is left unchanged.
            Animation anim = AnimationUtils.loadAnimation(this.activityRef.get(), R.anim.push_down_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
        } catch (Resources.NotFoundException e) {
            AppLogger.getInstance().log(e);
        }
    }

    private void animateHideView(final View view) {
        try {
            // The view stays visible during the slide-out and becomes INVISIBLE at the end, which
            // keeps its space in the layout.
            Animation anim = AnimationUtils.loadAnimation(this.activityRef.get(), R.anim.push_down_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
        } catch (Resources.NotFoundException e) {
            AppLogger.getInstance().log(e);
        }
    }

    private void loadWallet() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/user/wallet"), new RequestParams(params), new JsonResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 with data present stores the coin balance, through
                // RoomStateManager.setGuestCount; failures are ignored.
                if (response.getResult() == 1) {
                    CoinResponse responseData = (CoinResponse) response;
                    if (responseData.getData() != null) {
                        RoomStateManager.getInstance().setGuestCount(responseData.getData().getCoin());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Chat auto-scroll resumes here and pauses in onStop, so the list does not scroll while
        // the screen is hidden.
        if (this.roomMsgController != null) {
            this.roomMsgController.resumeAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        if (this.roomMsgController != null) {
            this.roomMsgController.pauseAutoScroll();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Shared managers are released first, then every view controller, so no animation keeps
        // running against the fragment.
        RoomCacheManager.getInstance().clear();
        RoomCacheManager.getInstance().release();
        if (this.roomInLevelLayout != null) {
            this.roomInLevelLayout.release();
        }
        if (this.roomInRankLayout != null) {
            this.roomInRankLayout.release();
        }
        if (this.roomMsgController != null) {
            this.roomMsgController.release();
        }
        if (this.rideEffectManager != null) {
            this.rideEffectManager.release();
        }
        if (this.bigGiftPanel != null) {
            this.bigGiftPanel.reset();
        }
        super.onDestroy();
        // Removing both Handler tasks and nulling the Handler makes every later post in this class
        // skip itself through its null check.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.userRefreshTask);
            if (this.giftProgressTask != null) {
                this.handler.removeCallbacks(this.giftProgressTask);
            }
            this.handler = null;
        }
        if (this.giftFrameManager != null) {
            this.giftFrameManager.release();
        }
        if (this.giftWinManager != null) {
            this.giftWinManager.release();
        }
        if (this.followTipsTimer != null) {
            this.followTipsTimer.cancel();
            this.followTipsTimer = null;
        }
        if (this.shareTipsTimer != null) {
            this.shareTipsTimer.cancel();
            this.shareTipsTimer = null;
        }
        if (this.carCountDownTimer != null) {
            this.carCountDownTimer.cancel();
            this.carCountDownTimer = null;
        }
        if (this.redBagTimer != null) {
            this.redBagTimer.cancel();
            this.redBagTimer = null;
        }
        if (this.wheelSurfBaoTimer != null) {
            this.wheelSurfBaoTimer.cancel();
            this.wheelSurfBaoTimer = null;
        }
        // The recognizer exists only if voice input was used; it is cancelled before it is
        // destroyed.
        if (this.speechRecognizer != null) {
            this.speechRecognizer.cancel();
            this.speechRecognizer.destroy();
        }
    }

    @Override
    public void onSeatClosed(final int num) {
        if (this.handler != null) {
            // The count is written through the Handler and shown as plain text in the count field
            // of the rank link area.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    jqNumberText.setText("" + num);
                }
            });
        }
    }

    @Override
    public void showOnlineCount(int num) {
        // The count is stored for the overflow entry and shown through
        // CommonUtils.formatPeopleCount with true as the second argument.
        onlineCount = num;
        onlineNumText.setText(CommonUtils.formatPeopleCount(num, true));
    }

    @Override
    public void onTimerTick(int type) {
        // Type 1 hides the follow hint and button and cancels the hint timer; any other type shows
        // the button and, when the mic count is 1, starts the three-minute hint timer.
        if (type == 1) {
            this.followTipsImage.setVisibility(View.GONE);
            if (this.followTipsTimer != null) {
                this.followTipsTimer.cancel();
                this.followTipsTimer = null;
            }
            if (this.followButton.getVisibility() == View.GONE) {
                return;
            }
            this.followButton.setVisibility(View.GONE);
            return;
        }
        if (this.roomPresenter.getMicCount() == 1) {
            this.startFollowTipsTimer();
        }
        this.followButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnlineTops(List<RoomUserInfo> users, boolean refresh) {
        // Replaces the whole list, then sorts, removes duplicates and trims to 15, and appends the
        // overflow entry; a sort exception is swallowed and the list is used in its current order.
        this.roomUsers.clear();
        this.roomUsers.addAll(users);
        try {
            Collections.sort(this.roomUsers, this.userComparator);
        } catch (Exception e) {
        }
        this.trimRoomUsers();
        this.updateOverflowEntry();
        // With refresh the adapter is notified at once and any pending refresh is removed; without
        // it the refresh goes through scheduleUserRefresh.
        if (refresh) {
            if (this.handler != null) {
                this.handler.removeCallbacks(this.userRefreshTask);
            }
            this.lastRefreshTime = System.currentTimeMillis();
            this.topUserAdapter.notifyDataSetChanged();
            return;
        }
        this.scheduleUserRefresh();
    }

    public void clearRoomUsers() {
        // The emptied list is drawn through the normal refresh path.
        this.roomUsers.clear();
        this.scheduleUserRefresh();
    }

    @Override
    public void addUser(RoomUserInfo newUser, boolean refresh) {
        // Without refresh the user is only appended, unsorted and not drawn, until a later call
        // sorts and refreshes.
        this.roomUsers.add(newUser);
        if (refresh) {
            try {
                Collections.sort(this.roomUsers, this.userComparator);
            } catch (Exception e) {
            }
            this.trimRoomUsers();
            this.updateOverflowEntry();
            this.scheduleUserRefresh();
        }
    }

    @Override
    public void removeUser(RoomUserInfo user, boolean refresh) {
        // The removal uses Vector.remove, so the match follows RoomUserInfo's equals.
        this.roomUsers.remove(user);
        if (refresh) {
            try {
                Collections.sort(this.roomUsers, this.userComparator);
            } catch (Exception e) {
            }
            this.trimRoomUsers();
            this.updateOverflowEntry();
            this.scheduleUserRefresh();
        }
    }

    private void scheduleUserRefresh() {
        // The delayed branch runs only when the clock reads earlier than lastRefreshTime, for
        // example after the clock is set back; otherwise any pending refresh is replaced by one
        // posted at once.
        if (System.currentTimeMillis() - this.lastRefreshTime >= 0) {
            if (this.handler != null) {
                this.handler.removeCallbacks(this.userRefreshTask);
                this.handler.post(this.userRefreshTask);
            }
        } else if (this.handler != null) {
            this.handler.removeCallbacks(this.userRefreshTask);
            this.handler.postDelayed(this.userRefreshTask, 500);
        }
    }

    // Removes duplicate uids and keeps at most 15 users plus the "-10001" overflow entry.
    private void trimRoomUsers() {
        int i;
        // Scanning from the end, the first copy of a uid kept is the one lowest in the order and
        // earlier copies are listed for removal; for [A uid1, B uid2, C uid1], C adds uid1, B adds
        // uid2 and A is listed. Any exception is logged and the list is left as it is.
        try {
            HashSet<String> uids = new HashSet<>();
            List<RoomUserInfo> toRemove = new ArrayList<>();
            for (i = this.roomUsers.size() - 1; i >= 0; i--) {
                if (!uids.add(this.roomUsers.get(i).getUid())) {
                    toRemove.add(this.roomUsers.get(i));
                }
            }
            this.roomUsers.removeAll(toRemove);
            uids.clear();
            toRemove.clear();
            // Entries at index 15 and beyond are listed for removal except the "-10001" entry;
            // with 20 entries, indices 15 to 19 are checked.
            if (this.roomUsers.size() > 15) {
                for (i = this.roomUsers.size() - 1; i >= 15; i--) {
                    if (!this.roomUsers.get(i).getUid().equals("-10001")) {
                        toRemove.add(this.roomUsers.get(i));
                    }
                }
                this.roomUsers.removeAll(toRemove);
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(e);
        }
    }

    private void updateOverflowEntry() {
        // Runs after sorting and trimming, and only when more than 15 people are online. The
        // "-10001" entry is reused or created, taken out of the list, given score onlineCount - 15
        // and sort -1, and appended last; with 40 online its score is 25.
        if (this.onlineCount > 15) {
            RoomUserInfo entry = this.findUser("-10001");
            if (entry == null) {
                entry = new RoomUserInfo();
                entry.setUid("-10001");
            } else {
                this.removeUser(entry, false);
            }
            entry.setScore(this.onlineCount - 15);
            entry.setSort(-1);
            this.roomUsers.add(entry);
        }
    }

    @Override
    public RoomUserInfo findUser(String uid) {
        // Linear search by uid; an exception during the search, such as a null uid in the list,
        // returns null like a miss.
        if (this.roomUsers != null) {
            try {
                for (RoomUserInfo info : this.roomUsers) {
                    if (info.getUid().equals(uid)) {
                        return info;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void setLiveStatus(boolean micMuted) {
        // The state is pushed into an open menu and kept so the next showMenu gets it.
        if (this.menuDialog != null && this.menuDialog.isShowing()) {
            this.menuDialog.setMicMuted(micMuted);
        }
        this.micMuted = micMuted;
    }

    @Override
    public void onPkStatusChanged(String nickname, int score, int pos) {
        // Shows the PK win tip with the given name, score and position on the big-gift panel.
        if (this.bigGiftPanel != null) {
            this.bigGiftPanel.showWinTips(nickname, score, pos);
        }
    }

    @Override
    public void onUserEnterRoom(String uid, int costLevel, int visitLevel, String appface, String area, int roomRank, String avatar, int nobleId, RoomHonor honor, int giftId, String giftUrl, int isVisitor, String nickname) {
        // Entrances with the room id as uid are skipped entirely, including their car effect.
        if (uid.equals(RoomStateManager.getInstance().getRoomId())) {
            return;
        }
        // Chooses one banner: avatar, room rank and noble id all set give the rank banner in style
        // 0; otherwise room honor gives style 1; otherwise an area gives the level banner;
        // otherwise the plain banner, only when neither other banner is showing. appface is the
        // name shown on the plain banner.
        if (TextUtils.isEmpty(avatar) || roomRank <= 0 || nobleId <= 0) {
            if (honor == null || honor.getRoom() == null) {
                if (TextUtils.isEmpty(area)) {
                    if (this.roomInLevelLayout.getVisibility() == View.VISIBLE || this.roomInRankLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    this.roomInLevelText.setVisibility(View.GONE);
                    this.roomInLayout.setVisibility(View.VISIBLE);
                    this.roomInNicknameText.setText(appface);
                    this.roomInLayout.removeCallbacks(this.roomInHideTask);
                    // The plain banner hides after 3000 ms; removing the old callback first
                    // restarts the delay for each new entrance.
                    this.roomInLayout.postDelayed(this.roomInHideTask, 3000);
                } else {
                    this.roomInLevelLayout.showEnter(costLevel, visitLevel, appface, area);
                    this.roomInLayout.removeCallbacks(this.roomInHideTask);
                    this.roomInLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                this.roomInRankLayout.showEnter(1, uid, roomRank, avatar, appface, nobleId, honor);
                this.roomInLayout.removeCallbacks(this.roomInHideTask);
                this.roomInLayout.setVisibility(View.INVISIBLE);
                this.roomInLevelLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            this.roomInRankLayout.showEnter(0, uid, roomRank, avatar, appface, nobleId, honor);
            this.roomInLayout.removeCallbacks(this.roomInHideTask);
            this.roomInLayout.setVisibility(View.INVISIBLE);
            this.roomInLevelLayout.setVisibility(View.INVISIBLE);
        }
        // A car plays when a gift id above 0 or any gift URL is present and the entrant is a
        // visitor (isVisitor 1) or the current user; a non-empty nickname also adds an honor line
        // to chat.
        if ((giftId > 0 || giftUrl != null) && (isVisitor == 1 || uid.equals("" + UserState.getInstance().getUid()))) {
            this.playCarEffect(giftId, giftUrl);
            if (!TextUtils.isEmpty(nickname)) {
                this.addHonorMessage(RoomMsgType.SystemNoble, uid, appface, nickname, honor);
            }
        }
    }

    @Override
    public void onRichMessageReceived(final int type, final List<RichMessage> message, final String avatar, final String giftId, final String uid) {
        if (this.handler != null) {
            // Built on the Handler thread with the gift image URL for the id, where an empty id
            // maps to 0, and the current time; nothing is shown once the Handler has been cleared.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    GiftWinMessage winMessage = new GiftWinMessage(type, "" + giftId, "", UrlConfig.getGiftImageUrl(TextUtils.isEmpty(giftId) ? 0 : Integer.valueOf(giftId).intValue()), avatar, Long.valueOf(System.currentTimeMillis()), uid, message);
                    giftWinManager.addGift(winMessage);
                }
            });
        }
    }

    @Override
    public void onKickedOutFinish() {
        // Adds one floating heart; a tap on the video area calls this.
        this.heartLayout.addHeart();
    }

    @Override
    public void onHonorUpdated(String startPlayerAvatar, String startPlayerAppface, RoomHonor my_honor) {
        // Each value updates the header only when it is non-empty; the head frame is shown only
        // when the honor has a head image URL and hidden otherwise.
        if (!TextUtils.isEmpty(startPlayerAvatar)) {
            CommonUtils.loadImageWithPlaceholder(this.activityRef.get().getApplicationContext(), startPlayerAvatar, R.drawable.default_appface_circle_bg, this.masterPhoto);
        }
        if (!TextUtils.isEmpty(startPlayerAppface)) {
            this.masterNickname.setText(startPlayerAppface);
        }
        if (my_honor == null || my_honor.getHead() == null || TextUtils.isEmpty(my_honor.getHead().getImg())) {
            this.userHeadEffect.setVisibility(View.GONE);
            return;
        }
        this.userHeadEffect.setVisibility(View.VISIBLE);
        String url = my_honor.getHead().getImg();
        CommonUtils.loadFrescoImage(this.userHeadEffect, url);
    }

    @Override
    public void onKickedOut() {
    }

    /**
     * True while an entrance banner (rank or honor) is on screen.
     */
    @Override
    public boolean isEnterNoticeShown() {
        // Only the rank banner is checked here.
        return this.roomInRankLayout != null && this.roomInRankLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void addChatMessage(final RoomMsgType type, final String uid, final String appface, String nickname, int rcostLevel, int costLevel, int visitLevel, int nobleId, String area, final RoomHonor honor, final int extend, int msgCount) {
        // The setters take the arguments in this mapping: appface to nickname, nickname to
        // appface, area to msg, rcostLevel to level, costLevel to costlevel, visitLevel to
        // rcostlevel, nobleId to sex and extend to mystery.
        RoomMsgBean bean = new RoomMsgBean();
        bean.setType(type);
        bean.setUid(uid);
        bean.setNickname(appface);
        bean.setAppface(nickname);
        bean.setMsg(area);
        bean.setLevel(rcostLevel);
        bean.setCostlevel(costLevel);
        bean.setRcostlevel(visitLevel);
        bean.setMystery(extend);
        if (honor != null) {
            if (honor.getU() != null) {
                bean.setHonor(honor.getU());
            }
            bean.setNicknameColor(honor.getColor());
        }
        bean.setSex(nobleId);
        this.roomMsgController.addMessage(bean);
        // Danmu messages also go to the barrage while it is on; other types and a switched-off
        // barrage only add the chat line.
        if (type == RoomMsgType.Danmu && this.barrageEnabled) {
            this.barrageLayout.addBarrage(extend, msgCount, honor, nobleId, rcostLevel, costLevel, visitLevel, appface, area, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uid.equals(RoomStateManager.getInstance().getRoomId());
                    // Tapping a barrage opens the sender's user dialog, with the nickname from the
                    // top-user strip when the sender is there.
                    RoomUserInfo info = findUser(uid);
                    if (info != null) {
                        onMuteStateChanged(false, uid, info.getNickname(), extend);
                    } else {
                        onMuteStateChanged(false, uid, "", extend);
                    }
                }
            });
        }
    }

    @Override
    public void onSystemNotice(RoomMsgType type, @NonNull String uid, String nickname, String content) {
        // System lines carry only type, uid, nickname and content; no levels or honor are set.
        RoomMsgBean bean = new RoomMsgBean();
        bean.setType(type);
        bean.setUid(uid);
        bean.setNickname(nickname);
        bean.setMsg(content);
        this.roomMsgController.addMessage(bean);
    }

    public void addHonorMessage(RoomMsgType type, String uid, String avatar, String appface, RoomHonor honor) {
        RoomMsgBean bean = new RoomMsgBean();
        bean.setType(type);
        bean.setUid(uid);
        bean.setNickname(avatar);
        // Nothing is added unless the honor has a color and a room with a title; the line carries
        // the honor's room and color, with appface as the message text.
        if (honor == null || honor.getColor() == null || honor.getRoom() == null || honor.getRoom().getTitle() == null) {
            return;
        }
        bean.setNicknameColor(honor.getColor());
        bean.setRoom(honor.getRoom());
        bean.setMsg(appface);
        this.roomMsgController.addMessage(bean);
    }

    @Override
    public void addGiftMessage(RoomMsgType type, final String uid, final String nickname, final String appface, int level, int costLevel, int rcostLevel, int sex, String msg, final int giftId, final int giftNum, final int giftCombo, final String giftName, int winCoin, int showMsg, RoomHonor honor, int mystery, int effectType, String effectRes, int effectFlag) {
        // One gift can produce up to four outputs: a chat line when showMsg is 1, a win line and
        // win banner when winCoin is above 0, a gift row animation through the Handler, and a
        // big-gift panel effect.
        if (showMsg == 1) {
            RoomMsgBean bean = new RoomMsgBean();
            bean.setType(type);
            bean.setUid(uid);
            bean.setNickname(nickname);
            bean.setAppface(appface);
            bean.setMsg(msg);
            bean.setLevel(level);
            bean.setCostlevel(costLevel);
            bean.setRcostlevel(rcostLevel);
            bean.setSex(sex);
            bean.setGiftId(giftId);
            bean.setMystery(mystery);
            if (honor != null) {
                if (honor.getU() != null) {
                    bean.setHonor(honor.getU());
                }
                bean.setNicknameColor(honor.getColor());
            }
            this.roomMsgController.addMessage(bean);
        }
        if (winCoin > 0) {
            RoomMsgBean bean = new RoomMsgBean();
            bean.setType(RoomMsgType.Win);
            bean.setUid(uid);
            bean.setNickname(nickname);
            bean.setAppface(appface);
            bean.setWinCoin(winCoin);
            bean.setMsg(msg);
            bean.setLevel(level);
            bean.setCostlevel(costLevel);
            bean.setRcostlevel(rcostLevel);
            bean.setSex(sex);
            bean.setGiftId(giftId);
            bean.setMystery(mystery);
            if (honor != null) {
                if (honor.getU() != null) {
                    bean.setHonor(honor.getU());
                }
                bean.setNicknameColor(honor.getColor());
            }
            this.roomMsgController.addMessage(bean);
            List<RichMessage> contents = new ArrayList<>();
            // The win banner is three colored pieces: the sender's name, the count and gift name,
            // and the formatted win amount; it goes to the win rows as type 1.
            RichMessage message1 = new RichMessage();
            message1.setType("text");
            message1.setContent(nickname);
            message1.setColor("#f2ff1f");
            contents.add(message1);
            RichMessage message2 = new RichMessage();
            message2.setType("text");
            message2.setContent(" 送的" + giftNum + "个\"" + giftName + "\"");
            message2.setColor("#ffffff");
            contents.add(message2);
            RichMessage message3 = new RichMessage();
            message3.setType("text");
            message3.setContent("喜中" + CommonUtils.formatCount(winCoin) + "能量！");
            message3.setColor("#19ffc1");
            contents.add(message3);
            this.onRichMessageReceived(1, contents, appface, "" + giftId, uid);
        }
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The row animation keys on the gift id as text and uses giftCombo for the
                    // combo count, timestamped when the post runs.
                    GiftMessage giftMessage = new GiftMessage("" + giftId, "送了" + giftNum + "个" + giftName, giftNum, giftCombo,
                            UrlConfig.getGiftImageUrl(giftId), uid, nickname, appface, Long.valueOf(System.currentTimeMillis()));
                    giftFrameManager.addGift(giftMessage);
                }
            });
        }
        if (this.bigGiftPanel != null) {
            // The big-gift panel gets the anchor's appface from RoomStateManager next to the
            // sender's.
            this.bigGiftPanel.addGift(giftId, effectType, giftNum, appface,
                    RoomStateManager.getInstance().getAnchorAppface(), effectRes, effectFlag);
        }
    }

    @Override
    public void onRedBagReceived(RedBagMsg data) {
        // Any earlier red-bag timer is cancelled, so each message restarts the countdown; null
        // data or data without redbaginfo hides the red-bag icon.
        if (this.redBagTimer != null) {
            this.redBagTimer.cancel();
            this.redBagTimer = null;
        }
        if (data != null) {
            if (!TextUtils.isEmpty(data.getMsg())) {
                this.onSystemNotice(RoomMsgType.RedBagSended, "0", null, data.getMsg());
            }
            if (data.getRedbaginfo() != null) {
                this.redBagLayout.setVisibility(View.VISIBLE);
                // The number badge shows only for more than one red bag.
                if (data.getRedbaginfo().getCount() > 1) {
                    this.redBagNum.setVisibility(View.VISIBLE);
                    this.redBagNum.setText(String.valueOf(data.getRedbaginfo().getCount()));
                } else {
                    this.redBagNum.setVisibility(View.GONE);
                }
                int countdown = data.getRedbaginfo().getCountdown();
                // A countdown of zero or less marks the bag as open at once and posts the opening
                // notice to chat; a positive one posts the same notice when the timer finishes.
                if (countdown <= 0) {
                    this.redBagCountdownText.setText("开抢");
                    this.onSystemNotice(RoomMsgType.RedBagSended, "0", null, "人气红包开抢了！点我>>");
                } else {
                    this.redBagTimer = new CountDownTimer((long) (countdown * 1000), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            redBagCountdownText.setText(TimeUtil.formatTime(1000 + millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            redBagCountdownText.setText(TimeUtil.formatTime(1000));
                            redBagCountdownText.setText("开抢");
                            onSystemNotice(RoomMsgType.RedBagSended, "0", null, "人气红包开抢了！点我>>");
                        }
                    };
                    this.redBagTimer.start();
                }
                return;
            }
        }
        this.redBagLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWheelSurfBaoReceived(ChatRoomUserInfoResponse.WheelSurfBao data) {
        // Any earlier wheel bonus timer is cancelled, and null data hides the bonus icon.
        if (this.wheelSurfBaoTimer != null) {
            this.wheelSurfBaoTimer.cancel();
            this.wheelSurfBaoTimer = null;
        }
        if (data != null) {
            // An open wheel popup is told the bonus started; the gift icon is loaded with no
            // placeholder and the icon shown.
            if (this.wheelSurfPopup != null && this.wheelSurfPopup.isShowing()) {
                this.wheelSurfPopup.onBaoStarted();
            }
            if (!TextUtils.isEmpty(data.getMsg())) {
                this.onSystemNotice(RoomMsgType.WheelSurfBao, "0", null, data.getMsg());
            }
            CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), UrlConfig.getGiftImageUrl(data.getGiftid()), 0, this.wheelSurfBaoIcon);
            this.wheelSurfBaoLayout.setVisibility(View.VISIBLE);
            int countdown = data.getCountdown();
            // A positive countdown runs to onFinish, which tells the popup the bonus ended and
            // hides the icon; zero or less leaves the icon shown with no timer.
            if (countdown > 0) {
                this.wheelSurfBaoTimer = new CountDownTimer((long) (countdown * 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        wheelSurfBaoCountdownText.setText(TimeUtil.formatTime(1000 + millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        if (wheelSurfPopup != null && wheelSurfPopup.isShowing()) {
                            wheelSurfPopup.onBaoEnded();
                        }
                        wheelSurfBaoCountdownText.setText(TimeUtil.formatTime(1000));
                        wheelSurfBaoLayout.setVisibility(View.GONE);
                    }
                };
                this.wheelSurfBaoTimer.start();
                return;
            }
            return;
        }
        this.wheelSurfBaoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEventsReceived(List<Event> events) {
        // A null or empty list hides both the top banner and the PK banner.
        if (events == null || events.size() == 0) {
            this.pkBannerLayout.setVisibility(View.GONE);
            this.eventLayout.setVisibility(View.GONE);
            return;
        }
        Event topEvent = null;
        Event pkEvent = null;
        // Position 1 is the top banner and position 2 the PK banner; a later event of the same
        // position replaces an earlier one until both are found, and the scan stops there. For
        // [T1, T2, P1] the top is T2.
        for (Event event : events) {
            if (event.getPosition() == 1) {
                topEvent = event;
            } else if (event.getPosition() == 2) {
                pkEvent = event;
            }
            if (topEvent != null && pkEvent != null) {
                break;
            }
        }
        this.showTopEvent(topEvent);
        this.showPkEvent(pkEvent);
    }

    private void showTopEvent(final Event topEvent) {
        // A null event hides the top banner; otherwise its icon, text and web link are shown, and
        // a tap opens the link with the event title.
        if (topEvent != null) {
            this.eventLayout.setVisibility(View.VISIBLE);
            Glide.with(this.activityRef.get().getApplicationContext()).load(topEvent.getIcon()).apply(new RequestOptions().placeholder(0).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.eventTopImage);
            this.eventText.setText(topEvent.getFont());
            final String url = topEvent.getLink();
            final String title = topEvent.getTitle();
            this.eventLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                    intent.putExtra("hall_master_data", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
            return;
        }
        this.eventLayout.setVisibility(View.GONE);
    }

    private void showPkEvent(final Event pkEvent) {
        // A null event hides the PK banner. The tips line shows only when non-empty, and the score
        // row only when both teams exist, red on the left and blue on the right.
        if (pkEvent != null) {
            this.pkBannerLayout.setVisibility(View.VISIBLE);
            Glide.with(this.activityRef.get().getApplicationContext()).load(pkEvent.getIcon()).apply(new RequestOptions().placeholder(0).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.pkBannerBg);
            if (!TextUtils.isEmpty(pkEvent.getTips())) {
                this.pkTipsText.setText(pkEvent.getTips());
                this.pkTipsText.setVisibility(View.VISIBLE);
            } else {
                this.pkTipsText.setVisibility(View.GONE);
            }
            if (pkEvent.getExtend() == null || pkEvent.getExtend().getTeamBlue() == null || pkEvent.getExtend().getTeamRed() == null) {
                this.pkContentLayout.setVisibility(View.GONE);
            } else {
                this.pkContentLayout.setVisibility(View.VISIBLE);
                this.pkTeamTitle1.setText(pkEvent.getExtend().getTeamRed().getTeamName());
                this.pkTeamTitle2.setText(pkEvent.getExtend().getTeamBlue().getTeamName());
                this.pkTeamScore1.setText(String.valueOf(pkEvent.getExtend().getTeamRed().getTeamNum()));
                this.pkTeamScore2.setText(String.valueOf(pkEvent.getExtend().getTeamBlue().getTeamNum()));
            }
            final String url = pkEvent.getLink();
            final String title = pkEvent.getTitle();
            this.pkBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                    intent.putExtra("hall_master_data", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
            return;
        }
        this.pkBannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEventReceived(Event event) {
        // Updates a single banner by position; null and other positions are ignored and the
        // banners are left as they are.
        if (event != null) {
            if (event.getPosition() == 1) {
                this.showTopEvent(event);
            } else if (event.getPosition() == 2) {
                this.showPkEvent(event);
            }
        }
    }

    @Override
    public void onUsersRemoved(List<String> rankUsers) {
        // Names for the anchor rank marquee; an empty or null list hides it and stops the
        // flipping.
        if (rankUsers == null || rankUsers.size() <= 0) {
            this.topMasterRank.setVisibility(View.GONE);
            this.topMasterRank.stopFlipping();
            return;
        }
        this.topMasterRank.setVisibility(View.VISIBLE);
        this.topMasterRank.setInfos(rankUsers);
    }

    private void showFollowTipsBriefly() {
        // The hint appears only while the follow button is visible (0 is View.VISIBLE) and hides
        // sixty seconds later.
        if (this.followButton.getVisibility() == 0) {
            this.followTipsImage.setVisibility(View.VISIBLE);
            this.followTipsImage.removeCallbacks(this.followTipsHideTask);
            this.followTipsImage.postDelayed(this.followTipsHideTask, 60000);
        }
    }

    private void startFollowTipsTimer() {
        if (this.followTipsTimer != null) {
            this.followTipsTimer.cancel();
            this.followTipsTimer = null;
        }
        // 180000 ms is three minutes with no tick work; only onFinish shows the follow hint.
        this.followTipsTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showFollowTipsBriefly();
            }
        };
        this.followTipsTimer.start();
    }

    private void startShareTipsTimer() {
        // 300000 ms is five minutes. The timer is built only when absent and then started; when it
        // fires, the share hint shows and the setting is stored as false.
        if (this.shareTipsTimer == null) {
            this.shareTipsTimer = new CountDownTimer(300000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    shareTipsMenu.setVisibility(View.VISIBLE);
                    UserState.getInstance().getSettings().put("room_share_show", Boolean.valueOf(false));
                }
            };
        }
        this.shareTipsTimer.start();
    }

    private void requestLianMai(final String roomId) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", roomId);
        ApiClient.post(UrlConfig.getApiUrl("/live/linkmic/check"), new RequestParams(params), new JsonResponseHandler(LianMaiSweetTipsResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The pending flag is cleared first so the button works again whatever the answer.
                // Result 1 offers an apply dialog leading to askLianMai, 4 shows the wait dialog,
                // 12 shows the required level, 6 offers continue or stop, and any other result
                // shows the server message.
                lianMaiPending = false;
                if (response.getResult() == 1) {
                    final LianMaiRefuseDialog dialog = new LianMaiRefuseDialog((Context) activityRef.get(), LianMaiAction.Apply);
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            askLianMai(RoomStateManager.getInstance().getRoomId());
                        }
                    });
                    dialog.show();
                } else if (response.getResult() == 4) {
                    // The wait dialog is kept in a field so onMessageFlush can close it; its
                    // confirm button posts to /live/linkmic/level through onUserBanned.
                    lianMaiWaitDialog = new LianMaiRefuseDialog((Context) activityRef.get(), LianMaiAction.Wait);
                    lianMaiWaitDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lianMaiWaitDialog.dismiss();
                            onUserBanned(roomId);
                        }
                    });
                    lianMaiWaitDialog.show();
                } else if (response.getResult() == 12) {
                    LianMaiSweetTipsResponse data = (LianMaiSweetTipsResponse) response;
                    if (data.getData() != null) {
                        new LianMaiNeedLevelDialog((Context) activityRef.get(), data.getData().getNeed_level()).show();
                    }
                } else if (response.getResult() == 6) {
                    final LianMaiInviteDialog dialog = new LianMaiInviteDialog((Context) activityRef.get());
                    dialog.setButtons("当前正在连麦中...", "继续连麦", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, "停止连麦", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (roomPresenter != null) {
                                // The stop choice also stops the presenter's live timer before
                                // posting to /live/linkmic/level.
                                roomPresenter.stopLiveTimer();
                            }
                            onUserBanned(roomId);
                        }
                    });
                    dialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                lianMaiPending = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void askLianMai(final String roomId) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", roomId);
        ApiClient.post(UrlConfig.getApiUrl("/live/linkmic/ask"), new RequestParams(params), new JsonResponseHandler(LianMaiSweetTipsResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Results 1 and 4 both show the wait dialog; 12 and 6 are handled as in
                // requestLianMai, except that stopping does not touch the live timer.
                if (response.getResult() == 1 || response.getResult() == 4) {
                    lianMaiWaitDialog = new LianMaiRefuseDialog((Context) activityRef.get(), LianMaiAction.Wait);
                    lianMaiWaitDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lianMaiWaitDialog.dismiss();
                            onUserBanned(roomId);
                        }
                    });
                    lianMaiWaitDialog.show();
                } else if (response.getResult() == 12) {
                    LianMaiSweetTipsResponse data = (LianMaiSweetTipsResponse) response;
                    if (data.getData() != null) {
                        new LianMaiNeedLevelDialog((Context) activityRef.get(), data.getData().getNeed_level()).show();
                    }
                } else if (response.getResult() == 6) {
                    final LianMaiInviteDialog dialog = new LianMaiInviteDialog((Context) activityRef.get());
                    dialog.setButtons("当前正在连麦中...", "继续连麦", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, "停止连麦", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            onUserBanned(roomId);
                        }
                    });
                    dialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onMessageFlush() {
        // Closes the link-mic wait dialog if it is showing.
        if (this.lianMaiWaitDialog != null && this.lianMaiWaitDialog.isShowing()) {
            this.lianMaiWaitDialog.dismiss();
        }
    }

    /**
     * Passes the link-mic list data to its view.
     */
    @Override
    public void onLianMaiListReceived(LianMaiListResponse.LianMaiListData data) {
        if (this.lianMaiListView != null) {
            this.lianMaiListView.setData(data);
        }
    }

    @Override
    public void onUserKicked(String nickname) {
        // Opens the message input at the bottom, built once with the presenter and activity
        // reference; when it is already showing the call does nothing, so a second nickname is not
        // applied.
        if (this.messageInputPopup == null) {
            this.messageInputPopup = new MessageInputPopup(this.activityRef.get(), this.roomPresenter, this.activityRef);
        }
        if (!this.messageInputPopup.isShowing()) {
            this.messageInputPopup.showInput(this.masterLayout, 80, 0, 0, nickname);
        }
    }

    @Override
    public boolean isSpeaking() {
        // True only while the wheel popup exists and is showing.
        return this.wheelSurfPopup != null && this.wheelSurfPopup.isShowing();
    }

    @Override
    public void onUserBanned(String roomId) {
        // Posts the room id to /live/linkmic/level; success stays silent, and any other result or
        // a network failure shows a toast.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", roomId);
        ApiClient.post(UrlConfig.getApiUrl("/live/linkmic/level"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Drains the resend ring by 30 units every 30 ms; with a maximum of 3000 that is about 100
     * steps, roughly three seconds. At zero it hides the ring and clears the popup's last gift, so
     * closing the gift popup does not restart it.
     */
    class GiftSendProgressTask implements Runnable {
        /**
         * Read when the task is built, so giftSendProgress must already be found; initViews builds
         * the task after looking up the bar.
         */
        private int remaining = giftSendProgress.getMax();

        @Override
        public void run() {
            if (this.remaining > 0) {
                giftSendProgress.setProgress(this.remaining);
                this.remaining -= 30;
                if (handler != null) {
                    handler.postDelayed(giftProgressTask, 30);
                    return;
                }
                return;
            }
            if (handler != null) {
                handler.removeCallbacks(giftProgressTask);
            }
            giftSendProgress.setProgress(0);
            giftConnProgressLayout.setVisibility(View.INVISIBLE);
            giftPopup.setLastGift((GetGiftListResponse.Gift) null);
        }

        public void setRemaining(int value) {
            // Called before each restart so the next run begins from the given value.
            this.remaining = value;
        }
    }

    /**
     * Orders users by sort value, highest first, then by score, highest first; a null user goes
     * after a non-null one. Example: sort 2 comes before sort 0, and at equal sort a score of 500
     * comes before 300.
     */
    public class RoomUserComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareUsers((RoomUserInfo) o1, (RoomUserInfo) o2);
        }

        public int compareUsers(RoomUserInfo userInfo1, RoomUserInfo userInfo2) {
            if (userInfo1 == null) {
                return 1;
            } else if (userInfo2 == null) {
                return -1;
            } else {
                int level1 = userInfo1.getSort();
                int level2 = userInfo2.getSort();
                if (level1 < level2) {
                    return 1;
                }
                if (level1 > level2) {
                    return -1;
                }
                int score1 = userInfo1.getScore();
                int score2 = userInfo2.getScore();
                if (score1 < score2) {
                    return 1;
                }
                if (score1 > score2) {
                    return -1;
                }
                return 0;
            }
        }
    }
}
