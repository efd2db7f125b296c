/*
 * Runs an ordinary video live room as a three-page vertical pager: the centre page plays the
 * current room and the two side pages are placeholders that a swipe can land on. Landing on a side
 * page asks the server for the next or previous room, loads it into the shared RoomStateManager,
 * and the pager is then snapped back to the centre, which restarts playback there. Room details
 * come from the launching intent, from new intents, from swipes and from name-card lookups; each
 * route ends in the private enterRoom, which leaves the old room, resets the shared state and
 * starts video. The fromWindow flag marks a return from the floating player window: the chat room
 * is then not entered again, and the messages buffered while floating are replayed instead.
 */
package com.zenroro.club.sv.room.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.chatroom.ChatRoomHelper;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.ksyfloat.FloatWindowManager;
import com.zenroro.club.sv.room.ksyfloat.KSYFloatingWindowView;
import com.zenroro.club.sv.room.fragment.RoomMainFragment;
import com.zenroro.club.sv.room.manager.RoomMsgType;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.room.view.RoomEnterDialog;
import com.zenroro.club.sv.room.view.WaitingDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiAction;
import com.zenroro.club.sv.room.view.lianmai.LianMaiRefuseDialog;
import com.zenroro.club.sv.room.view.main.RoomPlayerCacheLayout;
import com.zenroro.club.sv.room.view.main.RoomPlayerLayout;
import com.zenroro.club.sv.room.view.main.RoomVerticalViewPager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.zenroro.club.sv.utils.statistics.PageStatistics;
import com.mi.xiong.R;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 普通视频直播间
 */
public class RoomPlayerActivity extends RoomBaseActivity {

    /**
     * Created on the first acceptPk call that has a room id and reused after that, so it keeps the
     * room it was built for.
     */
    private RoomEnterDialog enterDialog;
    /**
     * Built once on the first kick message and then reused; only its message text changes.
     */
    private WaitingDialog waitingDialog;
    private View speedChatGuideView;//疾聊引导视图
    /**
     * Tag under which the main fragment is added, so removeMainFragment can find it again.
     */
    private final String mainFragmentTag = "roomMainFragment";//主播fragment标识
    protected RoomVerticalViewPager pager;
    /**
     * Always holds exactly three views after initViews: left placeholder, centre player and right
     * placeholder, at indexes 0, 1 and 2.
     */
    protected ArrayList<View> playerViews = new ArrayList<>();
    /**
     * Cached on the first call to getWindowManager.
     */
    private WindowManager windowManager;
    /**
     * Last page the transformer acted on; -1 means no page has settled yet, which triggers the
     * first-time setup.
     */
    protected int lastPosition = -1;
    /**
     * Page the pager last selected; it starts at 1 because the pager opens on the centre page.
     */
    protected int currentPosition = 1;
    /**
     * True when the room is being resumed from the floating window, so the chat room must not be
     * entered again.
     */
    private boolean fromWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base setup runs.
        roomType = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The centre view only exists once initViews has filled playerViews; the catch keeps an
        // early call from crashing the resume.
        try {
            refreshUserList().onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PageStatistics.onPageStart("live_player");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!RoomStateManager.getInstance().isInRoom()) {
            // Unless the room went on in the floating window, the player pauses with this screen.
            refreshUserList().onPause();
        }
        PageStatistics.onPageEnd("live_player");
    }

    @Override
    protected void onDestroy() {
        // The player is torn down and the fragment removed before the base class is destroyed.
        removeMainFragment();
        super.onDestroy();
    }

    /**
     * Fills the shared room state from the launching intent; it does not start playback, that
     * happens when the centre page first settles.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle b = intent.getBundleExtra("hall_master_bundle");
        if (b == null) {
            return;
        }
        // A bundle without room data closes the screen, while a missing intent or bundle only
        // skips setup.
        HallMasterData m = (HallMasterData) b.getSerializable("hall_master_data");
        if (m == null) {
            finish();
            return;
        }
        // Any floating window is removed first; if it was showing the same room, the room is
        // treated as resumed even without the intent flag.
        fromWindow = intent.getBooleanExtra("fromWindow", false);
        if (RoomStateManager.getInstance().isInRoom()) {
            if (RoomStateManager.getInstance().getFloatingWindow() != null) {
                RoomStateManager.getInstance().removeFloatingWindow(this);
            }
            if (("" + m.getRoomid()).equals(RoomStateManager.getInstance().getRoomId())) {
                fromWindow = true;
            }
        }
        // Only a fresh entry resets the singleton state, so a resumed room keeps its buffered
        // messages and status.
        if (!fromWindow) {
            ChatRoomHelper.getInstance().attach(this);
            RoomStateManager.getInstance().reset();
            RoomStateManager.getInstance().setAnchorAppface(m.getAppface());
            RoomStateManager.getInstance().setAnchorNickname(m.getNickname());
            RoomStateManager.getInstance().setRoomBg(m.getRoombg());
            RoomStateManager.getInstance().setRoomId(m.getRoomid() + "");
            RoomStateManager.getInstance().setChatRoomId(m.getChatRoomid());
            RoomStateManager.getInstance().setPullStream(m.getPull_stream());
        }
    }

    /**
     * A new intent for this running screen switches straight to the room in its data via
     * applyHallMaster.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getBundleExtra("hall_master_bundle");
        if (b == null) {
            return;
        }
        HallMasterData m = (HallMasterData) b.getSerializable("hall_master_data");
        if (m == null) {
            return;
        }
        applyHallMaster(m);
    }

    /**
     * Back goes through quitRoom instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        quitRoom();
    }

    /**
     * Returns the centre player page; it casts index 1, so it throws if called before initViews
     * has built the views.
     */
    public RoomPlayerLayout refreshUserList() {
        return (RoomPlayerLayout) playerViews.get(1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_room_player_layout_new;
    }

    @Override
    protected void initViews() {
        pager = (RoomVerticalViewPager) findViewById(R.id.room_player_view_pager);
        // A limit of 2 keeps both side pages attached alongside the centre one.
        pager.setOffscreenPageLimit(2);
        // Acts only when the selected page sits fully in place (offset 0) and differs from the
        // last handled page, so each settle is handled once.
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                // Page views carry their position as id, set in instantiateItem, which is how the
                // selected page is recognised here.
                if (((ViewGroup) view).getId() == currentPosition && position == 0) {
                    if (currentPosition != lastPosition) {
                        if (lastPosition >= 0 && lastPosition < playerViews.size()) {
                            if (currentPosition == 1) {//回到主界面，重新走播放
                                pager.setForbiddenHand(false);
                                refreshUserList().initPlayerView(fromWindow);
                            } else {
                                pager.setForbiddenHand(true);
                                // Moving one page forward counts as next, and so does the 2→0
                                // wrap; e.g. last 1, current 2 gives 2-1=1, so next; last 1,
                                // current 0 gives previous. Touch is locked while the new room
                                // loads.
                                observeMessages((currentPosition - lastPosition) == 1 || (lastPosition == 2 && currentPosition == 0));
                            }
                        } else {
                            // First settle (lastPosition still -1): add the main fragment and
                            // start the player once.
                            addMainFragment();
                            refreshUserList().initPlayerView(fromWindow);
                        }
                        lastPosition = currentPosition;
                    }
                }
            }
        });
        //初始化
        RoomPlayerCacheLayout leftView = new RoomPlayerCacheLayout(this);
        playerViews.add(leftView);
        RoomPlayerLayout mainView = new RoomPlayerLayout(this);
        mainView.setOnProxyListener(this);
        playerViews.add(mainView);
        RoomPlayerCacheLayout rightView = new RoomPlayerCacheLayout(this);
        playerViews.add(rightView);
        // The adapter's constructor attaches itself to the pager as both adapter and page
        // listener, so no further call is needed.
        PlayerPagerAdapter adapter = new PlayerPagerAdapter(playerViews);
        // Starts on the centre page without animation.
        pager.setCurrentItem(1, false);

        speedChatGuideView = findViewById(R.id.new_speed_chat_view_guide);

        speedChatGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedChatGuideView.setVisibility(View.GONE);
            }
        });
        // The guide shows only the first time, while the setting still has its default true; it is
        // then stored as false, and a tap hides it.
        if ((Boolean) UserState.getInstance().getSettings().getBoolean("live_chat_tips", true)) {
            speedChatGuideView.setVisibility(View.VISIBLE);
            UserState.getInstance().getSettings().put("live_chat_tips", false);
        } else {
            speedChatGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the exit as manual after the base finish has run.
     */
    @Override
    public void finish() {
        super.finish();
        refreshUserList().setManualExit(true);
    }

    /**
     * Serves the three fixed views and, as page listener, records the selected page and pulls the
     * pager back to the centre whenever scrolling stops.
     */
    private class PlayerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private int currentPage = 0;
        protected ArrayList<View> pageViews = new ArrayList<>();

        public PlayerPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews.addAll(pageViews);
            pager.setOnPageChangeListener(this);
            pager.setAdapter(this);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = pageViews.get(position);
            if (v.getParent() != null) {//避免重复add导致报错
                ((ViewGroup) (v.getParent())).removeView(v);
            }
            // Sets the view id to its page index, which the page transformer compares with
            // currentPosition.
            v.setId(position);
            container.addView(v);
            return v;
        }

        /**
         * Views are left in place, since the same three instances are reused for the whole screen.
         */
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * currentPosition is written here, and the transformer then reacts once the page is fully
         * settled.
         */
        @Override
        public void onPageSelected(int position) {
            this.currentPage = position;
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Snapping back to page 1 makes the next swipe possible in either direction and sends
            // the transformer down its centre branch, which restarts playback.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                pager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * When a floating player exists, it builds an overlay window at the top left with x set to the
     * screen width and records it in RoomStateManager, so a later handleIntent can remove it.
     */
    @Override
    public void hideChatInput() {
        if (FloatWindowManager.getInstance().getPlayerView() != null) {
            FloatWindowManager.getInstance().getPlayerView().setVideoScalingMode(2);
            WindowManager wm = getWindowManager(NimSessionHolder.getContext());
            KSYFloatingWindowView mFloatView = new KSYFloatingWindowView((NimSessionHolder.getContext()));
            WindowManager.LayoutParams mLayoutParam = new WindowManager.LayoutParams();
            // Overlay type by platform level: 26 and up use TYPE_APPLICATION_OVERLAY, exactly 25
            // uses TYPE_PHONE, lower levels TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= 26) {
                mLayoutParam.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                if (Build.VERSION.SDK_INT == 25) {
                    mLayoutParam.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    mLayoutParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
            }

            mLayoutParam.format = PixelFormat.RGBA_8888;
//            FLAG_NOT_FOCUSABLE 非焦点模式
//            FLAG_NOT_TOUCH_MODAL 非模态模式，即不阻截事件传递到后面的窗口
            mLayoutParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            mLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
            mLayoutParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParam.x = (int) DisplayUtils.screenWidth;
            mLayoutParam.y = 0;
            mFloatView.setLayoutParams(mLayoutParam);
            try {
                wm.addView(mFloatView, mLayoutParam);
                // The window is recorded only if adding it succeeded; a failed add is logged, and
                // the dialogs are dismissed either way.
                RoomStateManager.getInstance().setFloatingWindow(mFloatView);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e);
            }
            dismissDialogs();
        }
    }

    private WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Tears down the current player, shows the system notice, then asks the server for the next or
     * previous room relative to the current room id and enters it.
     */
    private void observeMessages(final boolean next) {
        refreshUserList().destroyPlayerView();
        if (roomView != null) {
            roomView.resetRoomViews();
            roomView.onSystemNotice(RoomMsgType.System, "", getString(R.string.room_system_title), getString(R.string.room_system_msg));
        }
        String url;
        // next picks the next-room endpoint, otherwise the previous-room endpoint; both are posted
        // with the auth params plus the current roomid.
        if (next) {
            url = UrlConfig.getApiUrl("/live/room/get_next_chatroom_info");
        } else {
            url = UrlConfig.getApiUrl("/live/room/get_last_chatroom_info");
        }
        HashMap<String, String> map = CommonUtils.getAuthParams();
        map.put("roomid", RoomStateManager.getInstance().getRoomId());
        ApiClient.post(url, new RequestParams(map), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse g) {
                // Only a result of 1 with data switches rooms; on any successful reply the
                // response is still passed to handleUserInfoResponse, and a network failure only
                // shows a toast.
                if (g.getResult() == 1) {
                    ChatRoomUserInfoResponse res = (ChatRoomUserInfoResponse) g;
                    if (res.getData() != null) {
                        ChatRoomUserInfoResponse.ChatRoomUserInfo o = res.getData();
                        enterRoom(o.getMasterIcon(), o.getMasterName(), o.getRoombg(), o.getRoomid() + "", o.getChatRoomid(), o.getPushStream());
                        loadOnlineList();
                        roomView.onHonorUpdated(RoomStateManager.getInstance().getAnchorAppface(), RoomStateManager.getInstance().getAnchorNickname(), o.getRoom_honor());
                    }
                }
                handleUserInfoResponse(g);
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void addMainFragment() {
        RoomMainFragment roomMainFragment = new RoomMainFragment();
        roomMainFragment.setRoomAction(this);
        getSupportFragmentManager().beginTransaction().add(R.id.room_main_parent, roomMainFragment, mainFragmentTag)
                .commit();
    }

    /**
     * Player teardown runs first; the removal commits while allowing state loss because it runs
     * from onDestroy, possibly after the state has been saved.
     */
    private void removeMainFragment() {
        refreshUserList().destroyPlayerView();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(mainFragmentTag);
        if (fragment != null) {
            FragmentTransaction trx = fm.beginTransaction();
            trx.remove(fragment);
            trx.commitAllowingStateLoss();
        }
    }

    /**
     * Common switch step for every new room. exitRoom leaves the old room before reset clears the
     * shared state, and the new values are stored before playback starts, so the player reads the
     * new stream.
     */
    private void enterRoom(String anchorAppface, String anchorNickname, String roomBg, String roomId, String chatRoomId, String pullStream) {
        exitRoom();
        // A switched-to room is always a fresh entry, even if the screen was opened from the
        // floating window.
        fromWindow = false;
        ChatRoomHelper.getInstance().attach(this);
        RoomStateManager.getInstance().reset();
        RoomStateManager.getInstance().setAnchorAppface(anchorAppface);
        RoomStateManager.getInstance().setAnchorNickname(anchorNickname);
        RoomStateManager.getInstance().setRoomBg(roomBg);
        RoomStateManager.getInstance().setRoomId(roomId);
        RoomStateManager.getInstance().setChatRoomId(chatRoomId);
        RoomStateManager.getInstance().setPullStream(pullStream);
        refreshUserList().startVideoPlayback();
    }

    /**
     * Shows the anchor's honour from the shared state, then loads the chat-room info.
     */
    @Override
    protected void initRoomView() {
        roomView.onHonorUpdated(RoomStateManager.getInstance().getAnchorAppface(), RoomStateManager.getInstance().getAnchorNickname(), RoomStateManager.getInstance().getHonor());
        loadChatRoomUserInfo();
    }

    /**
     * The online list is requested before the base class loads its data.
     */
    @Override
    protected void loadChatRoomUserInfo() {
        loadOnlineList();
        super.loadChatRoomUserInfo();
    }

    /**
     * Effects stay off while resuming from the floating window.
     */
    @Override
    public boolean isEffectsDisabled() {
        return fromWindow;
    }

    /**
     * Fresh entry joins the chat room either by polling at intervalTime (when above 0) or by
     * entering at once; a resumed room skips joining and reports success straight away with null
     * data.
     */
    @Override
    protected void enterRoom(int intervalTime, String chatRoomId, String notice, int onlinePeople, RoomHonor roomHonor, int totalMasterIncomes, int totalAdminCount) {
        super.enterRoom(intervalTime, chatRoomId, notice, onlinePeople, roomHonor, totalMasterIncomes, totalAdminCount);
        if (!fromWindow) {
            if (intervalTime > 0) {
                ChatRoomHelper.getInstance().startPolling(intervalTime);
            } else {
                ChatRoomHelper.getInstance().enterRoom();
            }
        } else {
            onEnterSuccess((EnterChatRoomResultData) null);
        }
    }

    @Override
    public void onEnterSuccess(EnterChatRoomResultData data) {
        super.onEnterSuccess(data);
        if (fromWindow) {
            chatLoggedIn = true;
            // Messages gathered while floating are replayed and then cleared, so they are shown
            // once; order matters, since clearing first would drop them.
            ChatRoomHelper.getInstance().onIncomingMessages(RoomStateManager.getInstance().getNimMessages());
            RoomStateManager.getInstance().clearNimMessages();
        }
    }

    /**
     * Runs on the UI thread and leads, via finishWithMessage, to acceptPk, which ignores the
     * message text.
     */
    @Override
    public void onRoomRefresh() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                finishWithMessage("主播下麦");
            }
        });
    }

    /**
     * Besides stopping the base timer, releases the centre player's room.
     */
    @Override
    public void stopLiveTimer() {
        super.stopLiveTimer();
        if (refreshUserList() != null) {
            refreshUserList().releaseRoom();
        }
    }

    /**
     * The notice and the playback restart are posted to the UI thread because they touch views.
     */
    @Override
    public void onLikeReceived(final String masterIcon, final String content) {
        AppLogger.getInstance().log("onReceiveMasterInCome");
        postToUi(new Runnable() {
            @Override
            public void run() {
                roomView.onSystemNotice(RoomMsgType.Master, masterIcon, getString(R.string.room_system_title), content);
                refreshUserList().startVideoPlayback();
            }
        });
    }

    /**
     * An empty param only shows a toast and returns before the message flush; otherwise the accept
     * dialog opens and playback starts with param.
     */
    @Override
    protected void onInviteReceived(String param) {
        if (TextUtils.isEmpty(param)) {
            String msg = "获取连麦信息失败:" + param;
            CommonUtils.showToast(msg);
            return;
        } else {
            new LianMaiRefuseDialog(this, LianMaiAction.Accept).show();
            if (refreshUserList() != null) {
                refreshUserList().startPlayback(param);
            }
        }
        if (roomView != null) {
            roomView.onMessageFlush();
        }
    }

    /**
     * Mutes chat in the shared state before showing the layout.
     */
    @Override
    public void showLoading() {
        RoomStateManager.getInstance().setChatMuted(true);
        if (roomView != null) {
            roomView.showPkLayout();
        }
    }

    /**
     * Delegates to the centre player's conference state.
     */
    @Override
    public boolean isLiveStarted() {
        if (refreshUserList() != null) {
            return refreshUserList().isConferenceStarted();
        }
        return false;
    }

    @Override
    protected void showKickedMessage(String msg) {
        // The dialog is non-cancelable, so it can only be closed through the room action it is
        // given.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
            waitingDialog.setCancelable(false);
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setRoomAction(this);
        }
        waitingDialog.setMessage(msg);
        waitingDialog.show();
        refreshUserList().stopPlayback();
    }

    /**
     * Every call opens the room-enter dialog and leaves the room, whatever the message.
     */
    @Override
    protected void finishWithMessage(String message) {
        acceptPk();
    }

    /**
     * While a conference is running, a confirmation dialog asks first; otherwise playback stops
     * and the room is left at once.
     */
    @Override
    protected void leaveRoomView() {
        if (isLiveStarted()) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.addTextContent("你正在连麦中，确定退出吗？");
            // The confirm path notifies the room view with the room id, stops the live timer and
            // playback, then leaves and finishes.
            dialog.setNegativeButton("确定", view -> {
                dialog.dismiss();
                if (roomView != null) {
                    roomView.onUserBanned(RoomStateManager.getInstance().getRoomId());
                }
                stopLiveTimer();
                refreshUserList().stopPlayback();
                exitRoom();
                finish();
            });
            dialog.setPositiveButton("取消", view -> dialog.dismiss());
            dialog.show();
        } else {
            refreshUserList().stopPlayback();
            exitRoom();
            finish();
        }
    }

    /**
     * Status 0 stops playback and 1 clears the floating player view; any other value does nothing.
     */
    @Override
    protected void updatePhoneState(Integer status) {
        if (status.intValue() == 0) {
            refreshUserList().stopPlayback();
        } else if (status.intValue() == 1) {
            FloatWindowManager.getInstance().setPlayerView(null);
        }
    }

    /**
     * Fetches room info for uid and enters that room, then resets the views and reloads the online
     * list.
     */
    @Override
    public void showNameCard(String uid) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", uid);
        ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), new RequestParams(params), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse g) {
                // switchingRoom is cleared on both success and failure, so a failed lookup does
                // not block later switches.
                switchingRoom = false;
                if (g.getResult() == 1) {
                    ChatRoomUserInfoResponse res = (ChatRoomUserInfoResponse) g;
                    if (res.getData() != null) {
                        ChatRoomUserInfoResponse.ChatRoomUserInfo o = res.getData();
                        enterRoom(o.getMasterIcon(), o.getMasterName(), o.getRoombg(), o.getRoomid() + "", o.getChatRoomid(), o.getPushStream());
                        if (roomView != null) {
                            roomView.resetRoomViews();
                            roomView.onSystemNotice(RoomMsgType.System, "", getString(R.string.room_system_title), getString(R.string.room_system_msg));
                            roomView.onHonorUpdated(RoomStateManager.getInstance().getAnchorAppface(), RoomStateManager.getInstance().getAnchorNickname(), RoomStateManager.getInstance().getHonor());
                        }
                        loadOnlineList();
                        // Unlike observeMessages, the response is passed on only when a room was
                        // actually entered.
                        handleUserInfoResponse(g);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                switchingRoom = false;
            }
        });
    }

    /**
     * Enters the room in m and shows honour taken from m itself rather than from the shared state.
     */
    public void applyHallMaster(HallMasterData m) {
        enterRoom(m.getAppface(), m.getNickname(), m.getRoombg(), "" + m.getRoomid(), m.getChatRoomid(), m.getPull_stream());
        if (roomView != null) {
            roomView.resetRoomViews();
            roomView.onSystemNotice(RoomMsgType.System, "", getString(R.string.room_system_title), getString(R.string.room_system_msg));
            roomView.onHonorUpdated(m.getAppface(), m.getNickname(), m.getHonor());
        }
        loadChatRoomUserInfo();
    }

    private void acceptPk() {
        // The dialog is built only once, and only when a room id exists; the id must parse as an
        // integer or Integer.valueOf throws.
        if (enterDialog == null && !TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())) {
            enterDialog = new RoomEnterDialog(this, Integer.valueOf(RoomStateManager.getInstance().getRoomId()), RoomStateManager.getInstance().getAnchorAppface(), RoomStateManager.getInstance().getAnchorNickname());
            enterDialog.setCancelable(false);
            enterDialog.setCanceledOnTouchOutside(false);
            enterDialog.setRoomAction(this);
        }
        // Any exception from show, including one raised when no dialog could be built, is logged
        // instead of thrown, so the steps below still run.
        try {
            enterDialog.show();
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
        // Playback stops and the room is left whether or not the dialog appeared.
        refreshUserList().stopPlayback();
        exitRoom();
    }

    /**
     * Gives room callbacks this screen as their Activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
