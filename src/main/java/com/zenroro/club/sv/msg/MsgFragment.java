package com.zenroro.club.sv.msg;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.zenroro.club.sv.bean.PageJumpModel;
import com.zenroro.club.sv.bean.http.CommunityTopResponse;
import com.zenroro.club.sv.bean.http.MyMatchFriendsResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.activity.EasyChatActivity;
import com.zenroro.club.sv.msg.activity.FollowAndFansListActivity;
import com.zenroro.club.sv.msg.activity.IMStrangerListActivity;
import com.zenroro.club.sv.msg.activity.OfficialMsgActivity;
import com.zenroro.club.sv.msg.adapter.MsgTopAdapter;
import com.zenroro.club.sv.msg.dialog.MoreDialog;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.msg.unread.UnreadCountEvent;
import com.zenroro.club.sv.msg.unread.UnreadCountHolder;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleMsgActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nim.uikit.business.recent.viewholder.CommonRecentViewHolder;
import com.netease.nim.uikit.business.recent.viewholder.RecentContactAdapter;
import com.netease.nim.uikit.business.recent.viewholder.RecentViewHolder;
import com.netease.nim.uikit.business.recent.viewholder.TeamRecentViewHolder;
import com.netease.nim.uikit.business.session.helper.SystemMessageUnreadManager;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.listview.ListViewUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.db.KitDBHelper;
import com.netease.nim.uikit.popuwindow.RecentConstactsItemLongClickPopuWindow;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener, UnreadCountHolder.Listener, TAdapterDelegate {
    private WeakReference<Activity> activityRef;
    private ListView messageListView;
    private View emptyView;

    private List<RecentContact> recentContacts;
    private Map<String, RecentContact> contactMap;
    private RecentContactAdapter recentContactAdapter;

    private boolean loggedIn;
    private boolean initialized;

    private KitDBHelper dbHelper;
    private RecentConstactsItemLongClickPopuWindow longClickPopup;
    private UserInfoObserver userInfoObserver;

    private View topHeaderView;
    private RecyclerView topRecyclerView;
    private View topDividerLine;
    private MsgTopAdapter topAdapter;

    private View fastChatView;
    private View contactView, moreView;
    private ImageView fastChatTipsView;
    private MoreDialog moreDialog;

    private PrefsStore matchUidsCache;
    private PrefsStore noPushUidsCache;
    private PrefsStore remarkNameCache;
    private PrefsStore upFileCache;

    private static Comparator<RecentContact> recentContactComparator = new Comparator() {
        public int compare(Object lhs, Object rhs) {
            return this.compareContacts((RecentContact) lhs, (RecentContact) rhs);
        }

        public int compareContacts(RecentContact lhs, RecentContact rhs) {
            if (lhs.getContactId().equals("123460")) {
                return -1;
            } else if (rhs.getContactId().equals("123460")) {
                return 1;
            } else {
                long tagDiff = ((long) 1 & lhs.getTag()) - ((long) 1 & rhs.getTag());
                if (tagDiff != 0L) {
                    return tagDiff > 0L ? -1 : 1;
                } else {
                    long timeDiff = lhs.getTime() - rhs.getTime();
                    return timeDiff == 0L ? 0 : (timeDiff > 0L ? -1 : 1);
                }
            }
        }
    };
    private List<RecentContact> pendingContacts;

    public static MsgFragment newInstance() {
        Bundle bundle = new Bundle();
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public MsgFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        matchUidsCache = PrefsStore.open(getActivity(), "match_uids");
        noPushUidsCache = PrefsStore.open(getActivity(), "no_push_uids");
        remarkNameCache = PrefsStore.open(getActivity(), "remark_name_file");
        upFileCache = PrefsStore.open(getActivity(), "up_file");

        this.setupView(view);
        findViews();
        setupListView();
        viewCreated = true;
        visible = true;
        lazyLoad();
    }

    private void observeOnlineStatus2(boolean observe) {
        ((AuthServiceObserver) NIMClient.getService(AuthServiceObserver.class)).observeOnlineStatus(onlineStatusObserver, observe);
    }

    // One observer, so the one that onStop removes is the one that onResume registered.
    private Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        public void onEvent(StatusCode status) {
            AppLogger.getInstance().log("netease_im", "User status changed to: " + status);
            if (!loggedIn) {
                if (NetworkUtils.getNetworkType(getActivity()) == -1) {
                    loadRecentContacts(false);
                    return;
                }

                if (status == StatusCode.LOGINED) {
                    requestFriendList();
                    loggedIn = true;
                } else {
                    if (status.wontAutoLogin()) {
                        LoginManager.getInstance().reportNeteaseFailDaily();
                    }
                    loadRecentContacts(false);
                }
            }

        }
    };

    private void setupView(View view) {
        activityRef = new WeakReference<>(this.getActivity());
        initTopEntries(view);
    }

    private void initTopEntries(View rootView) {
        moreView = rootView.findViewById(R.id.home_msg_top_more);
        contactView = rootView.findViewById(R.id.home_msg_top_contact);
        moreView.setOnClickListener(this);
        contactView.setOnClickListener(this);

        fastChatView = rootView.findViewById(R.id.home_msg_top_fast_chat);
        int coins = UserState.getInstance().getSex();
        if (coins == 2) {
            fastChatView.setVisibility(View.VISIBLE);
            fastChatView.setOnClickListener(this);
            boolean showFastChatRedPoint =
                    (Boolean) UserState.getInstance().getSettings().get("girl_fast_chat_tips", false);
            if (!showFastChatRedPoint) {
                fastChatTipsView = (ImageView) rootView.findViewById(R.id.im_fast_chat_tips);
                fastChatTipsView.setVisibility(View.VISIBLE);
            }
        } else {
            fastChatView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_msg_top_more:
                if (moreDialog == null) {
                    moreDialog = new MoreDialog(activityRef.get());
                    moreDialog.setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreDialog.dismiss();
                            if (recentContacts != null && recentContacts.size() > 0) {
                                switch (v.getId()) {
                                    case R.id.dialog_clear_unread_btn:
                                        for (RecentContact temp : recentContacts) {
                                            if (!temp.getContactId().equals(SystemMessageConfig.getCustomUid())
                                                    && !temp.getContactId()
                                                    .equals(SystemMessageConfig.getSystemMessageUid())) {
                                                NIMClient
                                                        .getService(MsgService.class)
                                                        .clearUnreadCount(temp.getContactId(), SessionTypeEnum.P2P);
                                            }
                                        }
                                        refreshHomeActivity();
                                        break;
                                    case R.id.dialog_clear_list_btn:
                                        final CommonDialog dialog = new CommonDialog((Context) activityRef.get());
                                        dialog.addTextContent("确定清空聊天列表吗？清空后，你与密友的聊天记录将不可恢复");
                                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                for (int i = recentContacts.size() - 1; i >= 0; i--) {
                                                    if (!SystemMessageConfig.isOfficialIdShow(recentContacts.get(i)
                                                            .getContactId())) {
                                                        NIMClient.getService(MsgService.class)
                                                                .deleteRecentContact(recentContacts.get(i));
                                                        NIMClient.getService(MsgService.class)
                                                                .clearChattingHistory(recentContacts.get(i)
                                                                        .getContactId(), recentContacts
                                                                        .get(i).getSessionType());
                                                        recentContacts.remove(i);
                                                    }
                                                }
                                                refreshRecentList(true);
                                            }
                                        });
                                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                        break;
                                }
                            }
                        }
                    });
                }
                moreDialog.show();
                break;
            case R.id.home_msg_top_contact:
                Intent contactIntent = new Intent(getActivity(), FollowAndFansListActivity.class);
                startActivity(contactIntent);
                break;
            case R.id.home_msg_top_fast_chat:
                if (fastChatTipsView != null && fastChatTipsView.getVisibility() == View.VISIBLE) {
                    UserState.getInstance().getSettings().put("girl_fast_chat_tips", true);
                    fastChatTipsView.setVisibility(View.GONE);
                }

                Intent i = new Intent(activityRef.get(), EasyChatActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;
        }
    }

    @Override
    public void lazyLoad() {
        if (viewCreated && visible) {
            if (!initialized) {
                initialized = true;
                observeMsgEvents(true);
                registerDropListener(true);
                refreshHomeActivity();
            }
            requestTopList();
        }
    }

    private void registerUnreadListener(boolean register) {
        if (register) {
            UnreadCountHolder.getInstance().register(this);
        } else {
            UnreadCountHolder.getInstance().unregister(this);
        }
    }

    private void refreshHomeActivity() {
        if (activityRef != null && activityRef.get() != null) {
            ((HomeActivity) activityRef.get()).refreshUnreadCount();
        }
    }

    @Override
    protected void onInvisible() {
        if (topAdapter != null) {
            topAdapter.setStopAnimation(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        observeOnlineStatus2(true);
        if (recentContactAdapter != null) {
            refreshList();
        }
        if (loggedIn) {
            requestFriendList();
        }
        // The IM may have logged in before this tab was made; its status then is the first one heard.
        onlineStatusObserver.onEvent(NIMClient.getStatus());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        observeOnlineStatus2(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        observeMsgEvents(false);
        registerDropListener(false);
        registerUnreadListener(false);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            visible = false;
            onInvisible();
        } else {
            visible = true;
            onVisible();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dbHelper = new KitDBHelper(getActivity());
    }

    private void loadRecentContacts(boolean needSortAndRefreshList) {
        ((MsgService) NIMClient.getService(MsgService.class)).queryRecentContacts().setCallback(new RequestCallbackWrapper() {
            public void onResult(int code, Object result, Throwable exception) {
                onRecentContactsLoaded(code, (List) result, exception);
            }

            public void onRecentContactsLoaded(int code, List<RecentContact> recents, Throwable exception) {
                if (code == 200 && recents != null) {
                    pendingContacts = recents;
                    friendListLoaded = true;
                    rebuildRecentList();
                } else {
                    AppLogger.getInstance().error("获取最近联系人失败，code:" + code + ", recents:" + recents);
                    rebuildRecentList();
                }

            }
        });
    }

    private void registerDropListener(boolean register) {
        if (DropManager.getInstance().getDropCover() == null) {
            return;
        }

        if (register) {
            DropManager.getInstance().getDropCover().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().getDropCover().removeDropCompletedListener(dropCompletedListener);
        }
    }

    DropCover.IDropCompletedListener dropCompletedListener = new DropCover.IDropCompletedListener() {
        public void onCompleted(Object id, boolean explosive) {
        }
    };

    private void findViews() {
        messageListView = (ListView) this.getView().findViewById(R.id.lvMessages);
        emptyView = this.getView().findViewById(R.id.emptyBg);
    }

    private void addTopHeader() {
        if (topHeaderView == null) {
            if (messageListView.getHeaderViewsCount() == 0) {
                topHeaderView = LayoutInflater.from(activityRef.get()).inflate(R.layout.my_list_layout, null);
                topRecyclerView = (RecyclerView) topHeaderView.findViewById(R.id.msg_top_my_list);
                topDividerLine = topHeaderView.findViewById(R.id.msg_top_my_list_line);
                topRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        if (parent.getChildLayoutPosition(view) == 0) {
                            outRect.left = ScreenUtil.dip2px(2.0f);
                        } else {
                            outRect.left = 0;
                        }

                        outRect.right = ScreenUtil.dip2px(1.5f);
                    }
                });
                topRecyclerView.setFocusableInTouchMode(false);
                SmoothLinearLayoutManager smoothLinearLayoutManager =
                        new SmoothLinearLayoutManager(activityRef.get());
                smoothLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                topRecyclerView.setLayoutManager(smoothLinearLayoutManager);
                topRecyclerView.setHasFixedSize(true);

                topAdapter = new MsgTopAdapter(topHeaderView.getContext());
                topRecyclerView.setAdapter(topAdapter);

                messageListView.addHeaderView(topHeaderView);
            }
        }
    }

    private void removeTopHeader() {
        if (messageListView != null && messageListView.getHeaderViewsCount() > 0 && topHeaderView != null) {
            messageListView.removeHeaderView(topHeaderView);
        }
        topHeaderView = null;
    }

    private void requestFriendList() {
        HashMap<String, String> temp = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/social/friend/friendlist/v2"), new RequestParams(temp),
                new JsonResponseHandler(MyMatchFriendsResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response != null && response.getResult() == 1) {
                            MyMatchFriendsResponse myMatchFriendsResponse = (MyMatchFriendsResponse) response;
                            if (myMatchFriendsResponse.getData() == null) {
                                return;
                            }
                            if (!((String) matchUidsCache.get("match_uids_md5", "")).equals(myMatchFriendsResponse.getData().getMd5()) ||
                                    !friendListLoaded) {
                                matchUidsCache.clear();
                                matchUidsCache.put("match_uids_md5", myMatchFriendsResponse.getData().getMd5());
                                for (int uid : myMatchFriendsResponse.getData().getList()) {
                                    matchUidsCache.put(uid + "", uid + "");
                                }
                            }

                            // 无需推送的
                            int[] nopush = myMatchFriendsResponse.getData().getNopush();
                            if (nopush != null) {
                                noPushUidsCache.clear();
                                for (int uid : nopush) {
                                    noPushUidsCache.put(uid + "", uid + "");
                                }
                            }

                            // 备注
                            List<MyMatchFriendsResponse.RemarkNameBean> remarkNameBeans =
                                    myMatchFriendsResponse.getData().getRemarkname();
                            if (remarkNameBeans != null) {
                                remarkNameCache.clear();
                                for (MyMatchFriendsResponse.RemarkNameBean b : remarkNameBeans) {
                                    remarkNameCache.put(b.getUid(), b.getName());
                                }
                            }

                            // 置顶的
                            int[] ups = myMatchFriendsResponse.getData().getUp();
                            if (ups != null) {
                                upFileCache.clear();
                                for (int uid : ups) {
                                    upFileCache.put(uid + "", uid + "");
                                }
                            }

                            loadRecentContacts(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (!friendListLoaded) {
                            loadRecentContacts(false);
                        }
                    }
                });
    }


    private void setupListView() {
        refreshHomeActivity();
        recentContacts = new ArrayList<>();
        contactMap = new HashMap<>(3);

        recentContactAdapter = new RecentContactAdapter(getContext(), recentContacts, this);
        messageListView.setAdapter(recentContactAdapter);
        messageListView.setItemsCanFocus(true);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RecentContact r = (RecentContact) adapterView.getAdapter().getItem(position);

                if (r != null) {
                    switch (r.getSessionType()) {
                        case P2P:
                            if (r.getContactId().equals(SystemMessageConfig.getSystemMessageUid())) {
                                Intent it = new Intent(getActivity(), OfficialMsgActivity.class);
                                startActivity(it);
                                int sysUnReadLength =
                                        SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount()
                                                - r.getUnreadCount();
                                SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(sysUnReadLength);
                                NIMClient.getService(MsgService.class)
                                        .clearUnreadCount(SystemMessageConfig.getSystemMessageUid(),
                                                SessionTypeEnum.P2P);
                                UnreadCountHolder.getInstance().updateUnreadCount(sysUnReadLength);
                                refreshList();
                            } else if (r.getContactId().equals("123460")) {
                                Intent it = new Intent(getActivity(), IMStrangerListActivity.class);
                                startActivityForResult(it, strangerRequestCode);
                                refreshList();
                            } else if (r.getContactId().equals("10011")) {
                                Intent it = new Intent(getActivity(), SweetCircleMsgActivity.class);
                                startActivityForResult(it, strangerRequestCode);
                                refreshList();
                            } else {
                                String nickName = "";
                                try {
                                    nickName = r.getFromNick();
                                } catch (Exception e) {
                                    AppLogger.getInstance().logException(e);
                                }

                                ChatLauncher.startChat(getActivity(), r.getContactId(),
                                        null, nickName);
                                NIMClient.getService(MsgService.class).clearUnreadCount(r.getContactId(),
                                        SessionTypeEnum.P2P);
                                refreshList();
                            }
                            break;
                    }
                }
            }
        });
        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position < messageListView.getHeaderViewsCount()) {
                    return false;
                }

                RecentContact recentContact = (RecentContact) adapterView.getAdapter().getItem(position);
                showLongClickMenu(recentContact);
                return true;
            }
        });

        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                recentContactAdapter.onMutable(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void showLongClickMenu(final RecentContact r) {
        if (r.getContactId().equals("123460")) {
            return;
        }
        if (longClickPopup == null) {
            longClickPopup = new RecentConstactsItemLongClickPopuWindow(getActivity(), 101, -1);
        }
        longClickPopup.setOnPopuItemclickListener(new RecentConstactsItemLongClickPopuWindow.OnPopuItemclickListener() {
            @Override
            public void click(int position) {
                if (position == 0) {
                    if (r.getContactId().equals(SystemMessageConfig.getSystemMessageUid())) {
                        dbHelper.deleteOfficialAll();
                        recentContacts.remove(r);
                        NIMClient.getService(MsgService.class).deleteRecentContact(r);
                        refreshRecentList(true);
                    } else {
                        NIMClient.getService(MsgService.class).deleteRecentContact(r);
                        NIMClient.getService(MsgService.class)
                                .clearChattingHistory(r.getContactId(), r.getSessionType());
                        recentContacts.remove(r);
                        if (r.getUnreadCount() > 0) {
                            refreshRecentList(true);
                        } else {
                            refreshList();
                        }
                        longClickPopup.dismiss();
                    }
                }
            }
        });
        // 最近联系人 item长按 PopuWindow
        longClickPopup.showAtLocation((View) getView().findViewById(R.id.fragment_msg_root), Gravity.CENTER,
                0, 0);
    }

    private void rebuildRecentList() {
        recentContacts.clear();
        if (this.pendingContacts != null) {
            boolean exitNims = false;
            for (RecentContact recentContact : pendingContacts) {
                // 只保留匹配好友和官方会话
                if (!TextUtils.isEmpty(String.valueOf(matchUidsCache.get(recentContact.getContactId(), "")))
                        || SystemMessageConfig.isOfficialIdShow(recentContact.getContactId())) {
                    recentContacts.add(recentContact);
                }
                if (recentContact.getContactId().equals("123460")) {
                    exitNims = true;
                }

                // 置顶的，标记最上面
                if (!TextUtils.isEmpty(String.valueOf(upFileCache.get(recentContact.getContactId(), "")))) {
                    if (!hasTagFlag(recentContact, 1L)) {
                        setTagFlag(recentContact, 1L);
                    }
                } else {
                    if (hasTagFlag(recentContact, 1L)) {
                        clearTagFlag(recentContact, 1L);
                    }
                }
            }

            if (!exitNims) {
                recentContacts.add(strangerEntry);
            }

            pendingContacts = null;
        } else {
            recentContacts.add(strangerEntry);
        }
        refreshRecentList(true);
    }

    public void refreshList() {
        this.recentContactAdapter.notifyDataSetChanged();
        boolean empty = this.recentContacts.isEmpty() && friendListLoaded;
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void refreshRecentList(boolean needSort) {
        if (recentContacts != null && recentContacts.size() > 0) {
            sortContacts(recentContacts);
        }
        refreshList();
        if (needSort) {
            refreshHomeActivity();
        }
    }

    private void setTagFlag(RecentContact recentContact, long flag) {
        recentContact.setTag(recentContact.getTag() | flag);
    }

    private void clearTagFlag(RecentContact recentContact, long flag) {
        recentContact.setTag(recentContact.getTag() & ~flag);
    }

    private boolean hasTagFlag(RecentContact recentContact, long flag) {
        return (recentContact.getTag() & flag) == flag;
    }

    private void sortContacts(List<RecentContact> contacts) {
        if (contacts.size() != 0) {
            Collections.sort(contacts, recentContactComparator);
        }
    }

    /**
     * **************************************** 监听器 *******************************************
     */

    private void observeMsgEvents(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeRecentContactDeleted(recentContactDeletedObserver, register);

        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    public static void wakeUpScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl =
                pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wl.acquire();
        wl.release();
    }

    /**
     * 注册/注销最近联系人的消息变化
     */
    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        public void onEvent(List<RecentContact> messages) {
            if (messages == null) {
                return;
            } else {
                // 唤醒屏幕
                if (!isScreenOn()) {
                    wakeUpScreen(getActivity());
                }

                mergeContacts(messages);
            }

        }
    };

    Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        public void onEvent(IMMessage message) {
            int index = indexOfMessage(message.getUuid());
            if (index >= 0 && index < recentContacts.size()) {
                RecentContact r = recentContacts.get(index);
                r.setMsgStatus(message.getStatus());
                refreshItemAt(index);
            }
        }
    };

    Observer<RecentContact> recentContactDeletedObserver = new Observer<RecentContact>() {
        public void onEvent(RecentContact contact) {
            if (contact != null) {
                for (RecentContact item : recentContacts) {
                    if (TextUtils.equals(item.getContactId(), contact.getContactId())
                            && item.getSessionType() == contact.getSessionType()) {
                        recentContacts.remove(item);
                        refreshRecentList(true);
                        break;
                    }
                }
            } else {
                recentContacts.clear();
                refreshRecentList(true);
            }

        }
    };

    // 合并更新数据的办法
    private void mergeContacts(List<RecentContact> messages) {
        for (RecentContact message : messages) {
            int index = -1;
            for (int i = 0; i < recentContacts.size(); i++) {
                RecentContact item = recentContacts.get(i);
                if (message.getContactId().equals(item.getContactId()) && message.getSessionType() == item.getSessionType()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                recentContacts.remove(index);
            }

            if (!TextUtils.isEmpty(String.valueOf(matchUidsCache.get(message.getContactId(), "")))
                    || SystemMessageConfig.isOfficialIdShow(message.getContactId())) {
                // 置顶的，标记最上面
                if (!TextUtils.isEmpty(String.valueOf(upFileCache.get(message.getContactId(), "")))) {
                    if (!hasTagFlag(message, 1L)) {
                        setTagFlag(message, 1L);
                    }
                } else {
                    if (hasTagFlag(message, 1L)) {
                        clearTagFlag(message, 1L);
                    }
                }
                recentContacts.add(message);
            }
        }
        refreshRecentList(true);
    }

    private int strangerRequestCode = 10001;
    private RecentContact strangerEntry = new SimpleRecentContact() {
        @Override
        public String getContactId() {
            return "123460";
        }

        @Override
        public String getFromAccount() {
            return "陌生人";
        }

        @Override
        public String getFromNick() {
            return "陌生人";
        }
    };

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    refreshRecentList(false);
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    private int indexOfMessage(String uuid) {
        for (int i = 0; i < recentContacts.size(); i++) {
            RecentContact recent = recentContacts.get(i);
            if (TextUtils.equals(recent.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    protected void refreshItemAt(final int i) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Object holder = ListViewUtil.getViewHolderByIndex(messageListView, i);
                if (holder instanceof RecentViewHolder) {
                    ((RecentViewHolder) holder).refreshCurrentItem();
                }
            }
        });
    }

    /**
     * **************************** TAdapterDelegate ***********************************
     */

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        if (recentContacts.get(position).getSessionType() == SessionTypeEnum.Team) {
            return TeamRecentViewHolder.class;
        } else {
            return CommonRecentViewHolder.class;
        }
    }

    @Override
    public void onUnreadCountChanged(UnreadCountEvent countEvent) {
    }

    private void updateTopList(List<PageJumpModel> models) {
        if (models != null && models.size() > 0) {
            addTopHeader();
        } else {
            removeTopHeader();
        }
        if (topAdapter != null) {
            topAdapter.setData(models);
        }
    }

    public void requestTopList() {
        HashMap<String, String> temp = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/my_list_v2"), new RequestParams(temp),
                new JsonResponseHandler(CommunityTopResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            CommunityTopResponse myMatchResponse = (CommunityTopResponse) response;
                            if (myMatchResponse.getData() != null) {
                                updateTopList(myMatchResponse.getData());
                            } else {
                                updateTopList(null);
                            }
                        } else {
                            updateTopList(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        updateTopList(null);
                    }
                });
    }

    private boolean friendListLoaded = false;
}
