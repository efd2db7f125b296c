package com.zenroro.club.sv.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mi.xiong.R;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.bean.http.GetSignedCfgResponse;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.home.dialog.SignCfgDialog;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.live.fragment.LiveHomeFragment;
import com.zenroro.club.sv.msg.MsgFragment;
import com.zenroro.club.sv.msg.attachment.SystemTipsAttachment;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.my.fragment.MyFragment;
import com.zenroro.club.sv.newlike.fragment.CommunityFragment;
import com.zenroro.club.sv.newlike.fragment.NewLikeFragment;
import com.zenroro.club.sv.push.PushMessageDispatcher;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;
import com.zenroro.club.sv.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The home screen: the tabs of discover, community, live, messages and "me", switched by the bar
 * at the bottom or by the "tab" extra; it also carries out a jump or a notification that the
 * start hands it.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String[] TABS = {"recommend", "video_show", "live", "msg", "my"};
    private static final int[] TAB_VIEWS = {R.id.home_tab_recommend, R.id.home_tab_video_show, R.id.home_tab_live, R.id.home_tab_msg, R.id.home_tab_my};
    private final BaseFragment[] fragments = new BaseFragment[TABS.length];
    private int current = -1;
    private TextView unreadView;
    /** A call tip (234) from the server starts the incoming call screen wherever the user is. */
    private final Observer<List<IMMessage>> incomingCallObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (message.getAttachment() instanceof SystemTipsAttachment
                        && ((SystemTipsAttachment) message.getAttachment()).getTipsType() == 234
                        && !AgoraAVChatManager.getInstance().isInCall()) {
                    receiveCall((SystemTipsAttachment) message.getAttachment());
                } else if (message.getAttachment() instanceof SystemTipsAttachment
                        && ActivityStack.getTopActivity() instanceof BaseActivity) {
                    // 218 offers a mission (id), 219 ends it: the screen on top shows or drops the offer.
                    SystemTipsAttachment tips = (SystemTipsAttachment) message.getAttachment();
                    if (tips.getTipsType() == 218 || tips.getTipsType() == 219) {
                        ((BaseActivity) ActivityStack.getTopActivity()).getOrCancelMissionInfo(tips.getId(), tips.getTipsType() == 218);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int id : TAB_VIEWS) {
            findViewById(id).setOnClickListener(this);
        }
        unreadView = (TextView) findViewById(R.id.home_tab_msg_unread);
        fragments[0] = NewLikeFragment.newInstance();
        fragments[1] = CommunityFragment.newInstance();
        fragments[2] = new LiveHomeFragment();
        fragments[3] = new MsgFragment();
        fragments[4] = new MyFragment();
        showTab(0);
        handleIntent(getIntent());
        UserState.getInstance().getLocationHelper().requestLocation(true, this);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingCallObserver, true);
        PushMessageDispatcher.registerOppoPush(this);
        loadSignConfig();
    }

    /**
     * Offers the daily sign-in when the server sends its config, which it does while today's is
     * not done.
     */
    private void loadSignConfig() {
        ApiClient.post(UrlConfig.getApiUrl("/task/sign_cfg"), new RequestParams(CommonUtils.getAuthParams()), new JsonResponseHandler(GetSignedCfgResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                GetSignedCfgResponse.GetSignedCfg config = ((GetSignedCfgResponse) response).getData();
                if (response.getResult() != 1 || config == null || isFinishing()) {
                    return;
                }
                SignCfgDialog dialog = new SignCfgDialog(HomeActivity.this);
                dialog.bind(config);
                dialog.setOnSignClickListener(new SignCfgDialog.OnSignClickListener() {
                    @Override
                    public void onSignClick() {
                        ApiClient.post(UrlConfig.getApiUrl("/task/sign"), new RequestParams(CommonUtils.getAuthParams()), new JsonResponseHandler(HttpBaseResponse.class) {
                            @Override
                            public void onSuccess(HttpBaseResponse response) {
                                CommonUtils.showToast(response.getMsg());
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingCallObserver, false);
        super.onDestroy();
    }

    private void receiveCall(final SystemTipsAttachment tips) {
        RechargeHelper helper = new RechargeHelper();
        helper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(HttpBaseResponse response) {
                if (response != null && response.getResult() == 1) {
                    AvChatLauncher.launchChatPage(tips.getUid(), tips.getAvChatType(), 0, ((ImCheckResponse) response).getData(), true, tips.getFrom_type(), tips.getRt_id());
                }
            }
        });
        helper.agoraAVChatReceiveCheck(null, tips.getRt_id());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    private void handleIntent(Intent intent) {
        String tab = intent.getStringExtra("tab");
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tab)) {
                showTab(i);
            }
        }
        if ("video_show".equals(tab)) {
            ((CommunityFragment) fragments[1]).selectPage(1);
        }
        String jumpKey = intent.getStringExtra("jump_key");
        if (!TextUtils.isEmpty(jumpKey)) {
            JumpRouter.handleRoute(new WeakReference<android.content.Context>(this), jumpKey, intent.getStringExtra("jump_value"));
        }
        Bundle notification = intent.getBundleExtra("notification_extra_bundle");
        if (notification != null) {
            openNotification(notification);
        }
    }

    /**
     * Opens what a notification that started the app points at, as the push dispatcher packed it.
     */
    private void openNotification(Bundle bundle) {
        switch (bundle.getInt("notification_type")) {
            case 2:
                if (bundle.getBoolean("notification_show_home_msg")) {
                    showTab(3);
                } else {
                    startActivity(ChatLauncher.createChatIntent(this, bundle.getString("notification_target"), null, bundle.getString("notification_im_nickname")));
                }
                break;
            case 3:
                Intent room = new Intent(this, RoomPlayerActivity.class);
                room.putExtra("hall_master_bundle", bundle.getBundle("hall_master_bundle"));
                startActivity(room);
                break;
            case 4:
                Intent web = new Intent(this, H5WebViewActivity.class);
                web.putExtra("hall_master_data", bundle.getString("notification_target"));
                web.putExtra("title", bundle.getString("notification_webview_title"));
                startActivity(web);
                break;
            default:
                showTab(3);
                break;
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            fragments[current].setUserVisibleHint(false);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.home_content, fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        fragments[index].setUserVisibleHint(true);
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            findViewById(TAB_VIEWS[i]).setSelected(i == index);
        }
        current = index;
        if (index == 1) {
            ((CommunityFragment) fragments[1]).onSelectedFromHome();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            if (TAB_VIEWS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /**
     * Shows the unread message count on the messages tab, less the system tips (911), which no list shows.
     */
    public void refreshUnreadCount() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        RecentContact tips = msgService.queryRecentContact(SystemMessageConfig.SYSTEM_TIPS, SessionTypeEnum.P2P);
        int unread = msgService.getTotalUnreadCount() - (tips == null ? 0 : tips.getUnreadCount());
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The community tab starts the moment publisher for 102; the new moment comes back here.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            ((CommunityFragment) fragments[1]).addDynamic((SweetCircleDynamic) data.getSerializableExtra("new_dynamic"));
        }
        // A comment sent from a moment of the sweet-circle tab (101) shows under that moment.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            ((CommunityFragment) fragments[1]).updateDynamic(data.getIntExtra("position", -1), data.getStringExtra("msg"));
        }
    }
}
