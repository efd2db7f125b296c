/*
 * Lists strangers who have sent the user a direct message, pairing each conversation from the
 * NetEase IM client with profile data fetched from the app server. It first queries recent
 * contacts and drops official accounts and IDs already stored in the "match_uids" preferences. It
 * clears their unread counts, sorts them newest first and posts their IDs to the server. The
 * server's paged answer fills greetList, and each row is drawn from that profile plus the matching
 * RecentContact's last message: text, voice, a feed comment or a gift. A ripple animation covers
 * the first load for at least three seconds. One shared MediaPlayer plays voice greetings, with a
 * Chronometer in the playing row tracking progress.
 */
package com.zenroro.club.sv.msg.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.RippleBackground;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.GreetBean;
import com.zenroro.club.sv.bean.http.GirlStrangeTipsResponse;
import com.zenroro.club.sv.bean.http.GreetGirlListResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.bqmm.BQMMContent;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.text.MessageFormatter;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.mission.stream.MissionDispatcher;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.dialog.MoreDialog;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.msg.attachment.GiftAttachment;
import com.zenroro.club.sv.msg.attachment.BqmmFeedAttachment;
import com.zenroro.club.sv.msg.attachment.SweetCircleFeedAttachment;
import com.zenroro.club.sv.my.activity.ConversationActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.mi.xiong.R;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nim.uikit.popuwindow.RecentConstactsItemLongClickPopuWindow;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Two collections drive the screen: recentContacts, keyed by contact ID and supplying last-message
 * previews, and greetList, the server rows the adapter displays; rows are matched to contacts
 * through GreetBean.getUid().
 */
public class IMStrangerListActivity extends BaseActivity implements View.OnClickListener {
    private View emptyView;
    private View emptyButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GreetAdapter adapter;
    /**
     * Backing list owned by the adapter; it is only appended to by server pages and shrunk by the
     * long-press delete, each followed by an adapter notification.
     */
    private List<GreetBean> greetList = new ArrayList<>();
    /**
     * After loading, this holds a LinkedHashMap in newest-first order, so iterating its keys (as
     * joinContactIds does) yields IDs in that order.
     */
    private HashMap<String, RecentContact> recentContacts = new HashMap<>();
    /**
     * One-based page of the server list; only page 1 carries the contact IDs, and only page 1 ends
     * the ripple phase.
     */
    private int page = 1;
    private Handler handler;
    private ViewGroup rippleLayout;
    private RippleBackground rippleView;
    /**
     * Set once the first page has answered, successfully or not; rippleTimeout reads it to decide
     * whether it may hide the ripple.
     */
    private boolean dataLoaded = false;
    /**
     * Set when the three-second minimum ripple time has passed, so the first page's answer knows
     * to hide the ripple itself.
     */
    private boolean rippleTimedOut = false;
    private MoreDialog optionsDialog;
    /**
     * Preferences store whose keys are contact IDs to leave out of this list; any non-empty stored
     * value excludes the contact.
     */
    private PrefsStore cacheStore;
    private RecentConstactsItemLongClickPopuWindow longClickPopup;
    private MediaPlayer mediaPlayer;
    private Chronometer chronometer;
    /**
     * audioDuration is the attachment duration used to reset the chronometer after playback;
     * playStartTime is the elapsedRealtime value when play was requested, used to resume the
     * chronometer on a rebound row.
     */
    private long audioDuration, playStartTime;
    /**
     * Adapter layout position of the row whose voice is playing, or -1 when none is.
     */
    private int playingPosition = -1;
    /**
     * Kept so the anti-harassment tip is built at most once per activity instance, even if several
     * checks race.
     */
    private CommonDialog tipsDialog;

    /**
     * Views are set up before the contact query because the query callback calls updateState, and
     * cacheStore is opened first because that callback reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_stranger_list);
        cacheStore = PrefsStore.open(NimSessionHolder.getContext(), "match_uids");
        initViews();
        loadRecentContacts();
    }

    /**
     * Pull-to-refresh is disabled, so the list only grows by load-more; rows are bound through
     * GreetAdapter and long presses open the delete popup.
     */
    private void initViews() {
        View topBack = findViewById(R.id.top_back);
        ImageView topRight = (ImageView) findViewById(R.id.top_right_menu);
        topBack.setOnClickListener(this);
        topRight.setOnClickListener(this);

        emptyView = findViewById(R.id.card_list_empty);
        emptyButton = findViewById(R.id.card_list_empty_btn);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request, so requestGreetList sends the next
                // page and does not include the uids parameter.
                page++;
                requestGreetList();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.card_list);
        adapter = new GreetAdapter(R.layout.greet_list_item, greetList);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showLongClickMenu(position);
                // Returning true consumes the long press so the row click does not also fire.
                return true;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        emptyButton.setOnClickListener(this);

        handler = new Handler();
        rippleLayout = (ViewGroup) findViewById(R.id.card_ripple_layout);
        rippleLayout.setVisibility(View.GONE);
        rippleView = (RippleBackground) findViewById(R.id.card_ripple_view);
    }

    /**
     * State 0 starts the ripple phase and hides the list; states 1 and 2 have no effect while the
     * ripple is visible, which is why rippleTimeout calls this again after hiding it.
     */
    private void updateState(int state) {
        if (state == 0) { // show ripple first time
            rippleLayout.setVisibility(View.VISIBLE);
            rippleView.startRippleAnimation();
            // The ripple stays up for at least 3 seconds. The timeout hides it if the first page has
            // already answered; otherwise the first page's answer hides it.
            handler.postDelayed(rippleTimeout, 3000);
            refreshLayout.setVisibility(View.GONE);
        } else if (state == 1) { // update list
            if (rippleLayout.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // Each list update while the ripple is hidden re-runs the tip check; its own
                // guards keep the dialog from appearing twice.
                checkAntiHarassTips();
            }
        } else if (state == 2) { // show empty view
            if (rippleLayout.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs once, three seconds after state 0, and is also called directly from the first page's
     * answer when the time has already passed; hiding happens only when both conditions hold and
     * the ripple is still visible.
     */
    private Runnable rippleTimeout = new Runnable() {
        @Override
        public void run() {
            rippleTimedOut = true;
            if (dataLoaded && rippleLayout.getVisibility() == View.VISIBLE) {
                rippleView.stopRippleAnimation();
                rippleLayout.setVisibility(View.GONE);
                updateState(greetList.size() > 0 ? 1 : 2);
            }
        }
    };

    /**
     * 请求最近联系人
     */
    private void loadRecentContacts() {
        // Asks the IM SDK for recent contacts asynchronously; on a non-success code or null result
        // nothing happens and the screen keeps its initial layout.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            return;
                        }

                        // The loop keeps only P2P strangers: official IDs and stored match IDs are
                        // skipped before anything is cleared or stored.
                        for (RecentContact recentContact : result) {
                            String contactId = recentContact.getContactId();
                            if (SystemMessageConfig.isOfficialId(contactId)) {
                                continue;
                            }
                            String contact = String.valueOf(cacheStore.get(contactId, ""));
                            // 过滤 match_uids 中记录的联系人
                            if (!TextUtils.isEmpty(contact)) {
                                continue;
                            }
                            // clean unread
                            if (recentContact.getUnreadCount() > 0) {
                                // Unread counts are cleared for each kept contact, so opening this
                                // screen marks these conversations as read.
                                NIMClient.getService(MsgService.class)
                                        .clearUnreadCount(recentContact.getContactId(), SessionTypeEnum.P2P);
                            }
                            recentContacts.put(contactId, recentContact);
                            // The size check comes after the put, so the map stops at 201 entries;
                            // contacts beyond that are not requested from the server.
                            if (recentContacts.size() > 200) {
                                break;
                            }
                        }
                        // sort message by time, cost O(nlogn)
                        if (recentContacts.size() > 0) {
                            // The ripple and the first request start only when at least one
                            // contact remains, which also guarantees joinContactIds has an ID to
                            // join.
                            recentContacts = sortContactsByTime(recentContacts);
                            updateState(0);
                            requestGreetList();
                        } else {
                            updateState(2);
                        }
                    }
                });
    }

    /**
     * 按照时间倒序排序
     */
    private HashMap<String, RecentContact> sortContactsByTime(HashMap<String, RecentContact> recentContacts) {
        // Copies the entries into a list, sorts them by message time and rebuilds them into a
        // LinkedHashMap so the map iterates in that order.
        Set<Map.Entry<String, RecentContact>> entries = recentContacts.entrySet();
        List<Map.Entry<String, RecentContact>> list = new ArrayList<>(entries);
        // Larger times sort first: for times 5 and 3, diff is 2, the comparator returns -1 and the
        // 5 entry comes first. Equal times keep their relative order because the sort is stable.
        Collections.sort(list, (o1, o2) -> {
            long diff = o1.getValue().getTime() - o2.getValue().getTime();
            if (diff == 0) {
                return 0;
            } else {
                return diff > 0 ? -1 : 1;
            }
        });
        LinkedHashMap<String, RecentContact> result = new LinkedHashMap<>();
        for (Map.Entry<String, RecentContact> newEntry : list) {
            result.put(newEntry.getKey(), newEntry.getValue());
        }
        return result;
    }

    /**
     * 构造联系人列表
     */
    private String joinContactIds() {
        // Joins the contact IDs in map order with commas, e.g. keys a, b, c give "a,b,c".
        StringBuilder b = new StringBuilder();
        Iterator<String> iterator = recentContacts.keySet().iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            b.append(id);
            b.append(",");
        }
        // Dropping the last character removes the trailing comma; this needs at least one key,
        // which loadRecentContacts ensures before the first request.
        return b.substring(0, b.length() - 1);
    }

    /**
     * 请求打招呼过的美女列表
     */
    private void requestGreetList() {
        // Builds on the shared auth parameters and adds the page number; the contact ID list is
        // sent only for page 1.
        HashMap params = CommonUtils.getAuthParams();
        if (page == 1) {
            params.put("uids", joinContactIds());
        }
        params.put("page", "" + page);
        // Both the success and failure callbacks decide the first-page outcome, so the ripple
        // phase always ends whichever way the request goes.
        ApiClient.post(UrlConfig.getApiUrl("/social/match/replygirls"), new RequestParams(params), new JsonResponseHandler(GreetGirlListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                refreshLayout.finishLoadMore();
                GreetGirlListResponse response = (GreetGirlListResponse) baseResponse;
                // A page counts only if result is 1 and data is non-empty; anything else marks the
                // list as having no more data.
                if (response.getResult() == 1 && response.getData() != null && response.getData().size() > 0) {
                    greetList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    // Loading stops once the server has returned as many rows as there are
                    // contacts. For example, with 25 contacts, page 1 giving 20 rows keeps
                    // load-more on, and page 2 giving 5 more reaches 25 and ends it.
                    if (greetList.size() >= recentContacts.size()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Later pages skip this block, so only the first answer moves the screen out of
                // the ripple or loading state.
                if (page == 1) {
                    dataLoaded = true;
                    // If the first page answers at one second, this calls updateState while the
                    // ripple is still visible, which does nothing, and rippleTimeout shows the
                    // list at three seconds; if it answers at five seconds, rippleTimeout.run()
                    // hides the ripple right away.
                    if (rippleTimedOut) rippleTimeout.run();
                    else updateState(greetList.size() > 0 ? 1 : 2);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed first page is shown as the empty view once the ripple phase ends.
                if (page == 1) {
                    dataLoaded = true;
                    if (rippleTimedOut) rippleTimeout.run();
                    else updateState(2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the back button, the top-right menu and the empty-view button, all
        // registered in initViews.
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.top_right_menu) {
            // The menu dialog and its item listener are built on first use and reused afterwards.
            if (optionsDialog == null) {
                optionsDialog = new MoreDialog(this, 2);
                optionsDialog.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsDialog.dismiss();
                        int id = v.getId();
                        if (id == R.id.dialog_clear_list_btn) {
                            CommonDialog commonDialog = new CommonDialog(IMStrangerListActivity.this);
                            commonDialog.addTextContent("确定清空聊天列表吗？清空后，你与陌生人的聊天记录将不可恢复");
                            commonDialog.setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    commonDialog.dismiss();
                                    // Clearing asks the user to confirm, then deletes every loaded
                                    // recent contact through ChatLauncher and switches to the
                                    // empty view.
                                    for (RecentContact contact : recentContacts.values()) {
                                        ChatLauncher.deleteRecentContact(contact);
                                    }
                                    updateState(2);
                                }
                            });
                            commonDialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    commonDialog.dismiss();
                                }
                            });
                            commonDialog.show();
                        }
                    }
                });
            }

            // A failure while showing the dialog is reported to AppLogger rather than propagated
            // out of the click handler.
            try {
                optionsDialog.show();
            } catch (Exception e) {
                AppLogger.getInstance().report(e);
            }
        } else if (id == R.id.card_list_empty_btn) {
            // A weak reference does not by itself keep this activity from being garbage-collected.
            MissionDispatcher.requestMission(new WeakReference(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped and the player released whenever the activity leaves the screen.
        stopAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes a pending ripple timeout so it cannot run against this activity's views
            // after destruction.
            handler.removeCallbacks(rippleTimeout);
        }
    }

    private void showLongClickMenu(int position) {
        // The popup is created once, but its listener is replaced on every long press so that it
        // captures the current row position.
        if (longClickPopup == null) {
            longClickPopup = new RecentConstactsItemLongClickPopuWindow(this, 101, -1);
        }

        longClickPopup.setOnPopuItemclickListener(new RecentConstactsItemLongClickPopuWindow.OnPopuItemclickListener() {
            @Override
            public void click(int position1) {
                if (position1 == 0) { // 删除消息
                    // Deletes the recent contact matched by the row's uid, then removes the row.
                    // The range notification rebinds the rows after it so their positions match
                    // greetList again.
                    ChatLauncher.deleteRecentContact(recentContacts.get(greetList.get(position).getUid()));
                    greetList.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, greetList.size());
                    if (greetList.size() == 0) {
                        updateState(2);
                    }
                    longClickPopup.dismiss();
                    // Playback is stopped only when the deleted row was the one playing; playback
                    // in another row continues.
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && position == playingPosition)
                        stopAudio();
                }
            }
        });
        longClickPopup.showAtLocation((View) findViewById(R.id.smart_refresh_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * Adapter for the greet rows; all binding is done in bindGreetItem, which reads activity state
     * such as recentContacts and the player fields.
     */
    private class GreetAdapter extends BaseQuickAdapter<GreetBean, ViewHolder> {

        public GreetAdapter(int layoutResId, @Nullable List<GreetBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ViewHolder helper, GreetBean item) {
            bindGreetItem(helper, item);
        }

        /**
         * Fills one row from the server profile and the contact's last message. Every content view
         * is reset first, because holders are reused between rows.
         */
        protected void bindGreetItem(final ViewHolder holder, final GreetBean bean) {
            CommonUtils.loadFrescoImage(holder.avatar, bean.getAppface());
            holder.nickname.setText(bean.getNickname());
            // Builds the intro line from age, distance and skill joined with dots, e.g. age 23, a
            // distance text and a skill give "23岁·<distance>·<skill>". The distance part is left
            // out when the formatter returns the fixed fallback text compared here.
            String intro = bean.getAge() + "岁";
            String distance = CommonUtils.formatDistance(bean.getDistance(), bean.getLocation());
            if (!distance.equals("未知星球")) {
                intro += "·" + distance;
            }
            if (!TextUtils.isEmpty(bean.getSkill())) {
                intro += "·" + bean.getSkill();
            }
            holder.intro.setText(intro);

            if (bean.getOnline_flg() == 1) {
                holder.onlineIcon.setVisibility(View.VISIBLE);
            } else {
                holder.onlineIcon.setVisibility(View.GONE);
            }
            // An unverified user's badge is made INVISIBLE instead of GONE, so it keeps its space;
            // the online icon uses GONE.
            if (bean.getIsVerfy() == 1) {
                holder.authIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authIcon.setVisibility(View.INVISIBLE);
            }

            // Avatar and nickname open the user's profile, the row opens the chat, and the hi
            // button opens IMStrangerCardMsgActivity with the receiver ID and nickname.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.valueOf throws NumberFormatException if the uid is not a decimal
                    // integer.
                    JumpRouter.openUserInfo(IMStrangerListActivity.this, Integer.valueOf(bean.getUid()), bean.getAppface());
                }
            };

            holder.avatar.setOnClickListener(clickListener);
            holder.nickname.setOnClickListener(clickListener);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatLauncher.startChat(IMStrangerListActivity.this, bean.getUid(), null, bean.getNickname());
                }
            });
            holder.hiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IMStrangerListActivity.this, IMStrangerCardMsgActivity.class);
                    intent.putExtra("receiverId", bean.getUid());
                    intent.putExtra("nickname", bean.getNickname());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            });
            // Reset before the message switch so a recycled holder does not keep images, gift
            // views or the voice block from a previous row.
            holder.contentImage.setVisibility(View.GONE);
            holder.contentGift.setVisibility(View.GONE);
            holder.contentGiftNum.setVisibility(View.GONE);
            holder.contentVoice.setVisibility(View.GONE);

            // Rows without a matching recent contact show only the profile part, with no time or
            // message preview.
            RecentContact lastMessage = recentContacts.get(bean.getUid());
            if (lastMessage != null) {
                // While anything is playing, every rebound row's chronometer is stopped first; the
                // playing row's chronometer is restarted in the audio branch below.
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    holder.contentVoiceTime.stop();
                holder.time.setText(TimeUtil.getTimeShowString(lastMessage.getTime(), false));
                if (lastMessage.getMsgType() == MsgTypeEnum.text) {
                    String str = MessageFormatter.formatText(lastMessage.getContent(), lastMessage.getExtension());
                    // When the sender does not match the current user's own text check, the text
                    // goes through formatForAccount with the sender's account before the greeting
                    // prefix is added.
                    if (!UserState.getInstance().matchesUidText(lastMessage.getFromAccount())) {
                        str = MessageFormatter.formatForAccount(str, lastMessage.getFromAccount());
                    }
                    String content = "Ta向你打招呼：" + str;
                    holder.contentText.setText(content);
                } else if (lastMessage.getMsgType() == MsgTypeEnum.audio) {
                    holder.contentText.setText("Ta向你打招呼：");
                    holder.contentVoice.setVisibility(View.VISIBLE);
                    // A message of type audio is assumed to carry an AudioAttachment, so the cast
                    // has no type check.
                    AudioAttachment audioAttachment = (AudioAttachment) lastMessage.getAttachment();
                    // The row being played resumes its count from playStartTime (the two
                    // elapsedRealtime calls cancel out), so after scrolling back it still shows
                    // time since play began; this branch sets no new click listener.
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && holder.getLayoutPosition() == playingPosition) {
                        holder.contentVoiceTime.setBase(SystemClock.elapsedRealtime() - (SystemClock.elapsedRealtime() - playStartTime));
                        holder.contentVoiceTime.start();
                    } else {
                        // The chronometer counts up from its base, so a base of now minus the
                        // duration makes it show the duration, e.g. 5000 shows 00:05, until
                        // playback starts it.
                        holder.contentVoiceTime.setBase(SystemClock.elapsedRealtime() - audioAttachment.getDuration());
                        holder.contentVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    // needPlay is computed before stopAudio because stopAudio
                                    // resets playingPosition to -1. Tapping the playing row
                                    // therefore just stops it, and tapping another row stops the
                                    // current clip and starts the new one.
                                    boolean needPlay = holder.getLayoutPosition() != playingPosition;
                                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                        stopAudio();
                                    }
                                    if (needPlay) {
                                        // These fields are set before playAudio because the
                                        // prepared callback starts this chronometer and stopAudio
                                        // later resets it with audioDuration.
                                        chronometer = holder.contentVoiceTime;
                                        audioDuration = audioAttachment.getDuration();
                                        playingPosition = holder.getLayoutPosition();
                                        playStartTime = SystemClock.elapsedRealtime();
                                        playAudio(audioAttachment.getUrl());
                                    }
                                }
                            }
                        });
                    }
                    AppLogger.getInstance().logMessage(audioAttachment.getUrl());
                } else if (lastMessage.getMsgType() == MsgTypeEnum.custom) {
                    MsgAttachment attachment = lastMessage.getAttachment();
                    // A feed comment shows the comment text with emoji rendered by MoonUtil, plus
                    // a thumbnail of the commented feed.
                    if (attachment instanceof BqmmFeedAttachment) {
                        BqmmFeedAttachment sweetCircleAttachment = (BqmmFeedAttachment) attachment;
                        SweetCircleDynamic dynamic = sweetCircleAttachment.getFeed();
                        BQMMContent bqmmContent = sweetCircleAttachment.getContent();
                        String str = "";
                        // Type 1 content is parsed as a JSON array and turned into a code string
                        // by the BQMM helper. If parsing fails, the error is reported and the
                        // preview shows only the prefix; other types are formatted as account
                        // text.
                        if (bqmmContent.getType() == 1) {
                            try {
                                JSONArray jsonArray = new JSONArray(bqmmContent.getContentArray());
                                str = BQMMMessageHelper.getMsgCodeString(jsonArray);
                            } catch (JSONException e) {
                                AppLogger.getInstance().report(e);
                            }
                        } else {
                            str = MessageFormatter.formatForAccount(bqmmContent.getContentArray(), lastMessage.getFromAccount());
                        }
                        MoonUtil.identifyFaceExpression(NimSessionHolder.getContext(), holder.contentText, "Ta评论了你的动态：" + str, 0);
                        holder.contentImage.setVisibility(View.VISIBLE);
                        String url = null;
                        // The thumbnail is the first image of a "pic" feed, otherwise the video's
                        // poster; if neither applies the URL stays null.
                        if (dynamic.getType().equals("pic") && dynamic.getImgs() != null && dynamic.getImgs().size() > 0) {
                            url = dynamic.getImgs().get(0).getUrl();
                        } else if (dynamic.getVideo() != null) {
                            url = dynamic.getVideo().getPost();
                        }
                        CommonUtils.loadFrescoImage(holder.contentImage, url);
                    } else if (attachment instanceof GiftAttachment) {
                        // Gift messages show the gift image and count, and the feed image is shown
                        // only when the attachment is also a SweetCircleFeedAttachment.
                        GiftAttachment attachment1 = (GiftAttachment) attachment;
                        holder.contentText.setText("Ta送了你礼物：");
                        holder.contentImage.setVisibility(View.VISIBLE);
                        holder.contentGift.setVisibility(View.VISIBLE);
                        holder.contentVoice.setVisibility(View.GONE);

                        // 显示动态图片
                        if (attachment instanceof SweetCircleFeedAttachment) {
                            // The feed image is picked the same way as for feed comments: the
                            // first picture, else the video poster.
                            SweetCircleDynamic dynamic = ((SweetCircleFeedAttachment) attachment1).getFeed();
                            String url = null;
                            if (dynamic.getType().equals("pic") && dynamic.getImgs() != null && dynamic.getImgs().size() > 0) {
                                url = dynamic.getImgs().get(0).getUrl();
                            } else if (dynamic.getVideo() != null) {
                                url = dynamic.getVideo().getPost();
                            }
                            CommonUtils.loadFrescoImage(holder.contentImage, url);
                            holder.contentImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.contentImage.setVisibility(View.GONE);
                        }

                        // 显示礼物
                        String giftUrl = null;
                        // The attachment's own picture is used only when both picture and gift
                        // name are present; otherwise the gift is looked up by ID in the cached
                        // gift list.
                        if (!TextUtils.isEmpty(attachment1.getPic()) && !TextUtils.isEmpty(attachment1.getGiftName())) {
                            giftUrl = attachment1.getPic();
                        } else {
                            IMGiftBean.IMGift imGift = null;
                            for (int i = 0; i < GiftCache.getInstance().getGiftList().size(); i++) {
                                if (attachment1.getGiftId().equals(GiftCache.getInstance().getGiftList().get(i).getGiftid())) {
                                    imGift = GiftCache.getInstance().getGiftList().get(i);
                                    break;
                                }
                            }
                            // Gifts not found in the main list are searched in the off list, if it
                            // exists; a match builds the image URL from the gift ID.
                            if (imGift == null && GiftCache.getInstance().getOffGiftList() != null) {
                                for (int i = 0; i < GiftCache.getInstance().getOffGiftList().size(); i++) {
                                    if (attachment1.getGiftId().equals(GiftCache.getInstance().getOffGiftList().get(i).getGiftid())) {
                                        imGift = GiftCache.getInstance().getOffGiftList().get(i);
                                        break;
                                    }
                                }
                            }
                            // When no gift matches, giftUrl stays null and no gift image is
                            // loaded.
                            if (imGift != null) {
                                giftUrl = UrlConfig.getImGiftImageUrl(imGift.getGiftid());
                            }
                        }
                        if (!TextUtils.isEmpty(giftUrl)) {
                            CommonUtils.loadImageWithPlaceholderOnly(holder.contentGift.getContext(), giftUrl, 0, holder.contentGift);
                        }
                        holder.contentGiftNum.setVisibility(View.VISIBLE);
                        // Shows the count with a multiplication sign, e.g. a gift number of 3
                        // shows "×3".
                        holder.contentGiftNum.setText(String.valueOf("×" + attachment1.getGiftNum()));
                    }
                }
            }
        }
    }

    /**
     * Looks up every row view once by ID when the holder is created, so binding only sets values
     * on these fields.
     */
    public static class ViewHolder extends BaseViewHolder {
        SimpleDraweeView avatar, contentImage;
        TextView nickname, intro, time, hiButton, contentText, contentGiftNum;
        ImageView contentGift, noLikeIcon;
        View onlineIcon, authIcon;
        ViewGroup contentVoice;
        Chronometer contentVoiceTime;

        public ViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.greet_card_item_appface);
            nickname = (TextView) view.findViewById(R.id.greet_card_item_nickname);
            intro = (TextView) view.findViewById(R.id.greet_card_item_intro);
            time = (TextView) view.findViewById(R.id.greet_card_item_time);
            onlineIcon = view.findViewById(R.id.greet_card_item_online);
            authIcon = view.findViewById(R.id.greet_card_item_auth);
            noLikeIcon = (ImageView) view.findViewById(R.id.card_no_like);
            hiButton = (TextView) view.findViewById(R.id.greet_card_item_hi);
            contentText = (TextView) view.findViewById(R.id.greet_card_item_content_text);
            contentImage = (SimpleDraweeView) view.findViewById(R.id.greet_card_item_content_img);
            contentGift = (ImageView) view.findViewById(R.id.greet_card_item_content_gift);
            contentGiftNum = (TextView) view.findViewById(R.id.greet_card_item_content_gift_num);
            contentVoice = (ViewGroup) view.findViewById(R.id.greet_card_item_content_voice);
            contentVoiceTime = (Chronometer) view.findViewById(R.id.greet_card_item_content_voice_time);
        }
    }

    /**
     * Creates the player and its listeners only when none exists. Because stopAudio releases and
     * clears it, each playback gets a fresh player.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (chronometer != null) {
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                    }
                    // Playback and the chronometer begin only after asynchronous preparation, with
                    // the chronometer base set to the moment playback actually starts.
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    CommonUtils.showToast("播放失败");
                    stopAudio();
                    // The error handler shows a toast and releases the player through stopAudio
                    // before returning false.
                    return false;
                }
            });
        }
    }

    /**
     * Sets the source and starts asynchronous preparation; playback then begins in the prepared
     * listener. Exceptions from setDataSource are shown in a toast and reported.
     */
    private void playAudio(String audioUrl) {
        try {
            initMediaPlayer();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            CommonUtils.showToast("播放错误：" + e.getMessage());
            AppLogger.getInstance().report(e);
        }
    }

    private void stopAudio() {
        // Releasing and clearing the player lets any later call start from a new instance; the
        // field is cleared even when it was already null.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        // The chronometer is reset to show the full clip duration again; playingPosition is
        // cleared only when a chronometer was playing.
        if (chronometer != null) {
            chronometer.stop();
            chronometer.setBase(SystemClock.elapsedRealtime() - audioDuration);
            chronometer = null;
            playingPosition = -1;
        }
    }

    /**
     * 防骚扰设置提示
     */
    private void checkAntiHarassTips() {
        // The tip is skipped when the user's sex value is 2 or there are fewer than 10 stranger
        // contacts, so with 9 contacts no request is made.
        if (UserState.getInstance().getSex() == 2) {
            return;
        }
        // 陌生人消息数量不少于10
        if (recentContacts == null || recentContacts.size() < 10) {
            return;
        }
        // 检查防骚扰提示是否展现过
        boolean displayed = (Boolean) UserState.getInstance().getSettings().get("boy_anti_infest", false);
        // The "boy_anti_infest" setting records that the tip has been shown, so it appears at most
        // once for the user.
        if (displayed) {
            return;
        }
        if (tipsDialog != null) {
            return;
        }
        // The server decides whether to show the tip, which appears only when the returned cost
        // level is 3 or more.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/pushsetting/strange_tips"), new RequestParams(params), new JsonResponseHandler(GirlStrangeTipsResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    GirlStrangeTipsResponse response = (GirlStrangeTipsResponse) baseResponse;
                    if (response.getData() != null) {
                        if (response.getData().getCostlevel() < 3)
                            return;
                        // Checked again inside the callback because several list updates can start
                        // requests before the first dialog exists.
                        if (tipsDialog != null)
                            return;
                        tipsDialog = new CommonDialog(IMStrangerListActivity.this);
                        tipsDialog.setTopTitle("防骚扰设置");
                        tipsDialog.addTextContent("陌生女生骚扰到你？\n可开启防骚扰设置。");
                        tipsDialog.setNegativeButton("不了", v -> tipsDialog.dismiss())
                                .setPositiveButton("去设置", v -> {
                                    Intent intent = new Intent(IMStrangerListActivity.this, ConversationActivity.class);
                                    startActivity(intent);
                                    tipsDialog.dismiss();
                                });
                        tipsDialog.show();
                        // The shown flag is saved only after the dialog is shown, so a skipped or
                        // failed check lets a later list update try again.
                        UserState.getInstance().getSettings().put("boy_anti_infest", true);
                    }
                }
            }
        });
    }
}
