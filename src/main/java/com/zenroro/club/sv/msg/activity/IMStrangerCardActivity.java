package com.zenroro.club.sv.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.RippleBackground;
import com.zenroro.club.sv.base.ui.view.card.StackCardsView;
import com.zenroro.club.sv.base.ui.view.card.adapter.CardAdapter;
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
import com.zenroro.club.sv.utils.DisplayUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.mi.xiong.R;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class IMStrangerCardActivity extends BaseActivity implements View.OnClickListener, StackCardsView.OnCardSwipeListener {
    private TextView countText;
    private View emptyView, emptyButton;
    private StackCardsView cardStack;
    private ImageButton noLikeButton, likeButton;
    private GreetCardAdapter greetAdapter;
    private int cardCounter = 1;
    private HashMap<String, RecentContact> recentContacts = new HashMap<>();
    private int pageNumber = 1;
    private boolean noMoreData = false;
    private boolean firstPageLoaded = false;

    private ViewGroup rippleLayout;
    private RippleBackground rippleView;
    private View tipsView, buttonLayout;
    private PrefsStore matchUidsCache, versionCache;
    private Handler handler;
    private MoreDialog moreMenuDialog;

    private MediaPlayer mediaPlayer;
    private Chronometer voiceTimer;
    private long voiceDuration;

    private CommonDialog antiInfestDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_stranger_card);
        matchUidsCache = PrefsStore.open(NimSessionHolder.getContext(), "match_uids");
        versionCache = PrefsStore.open(NimSessionHolder.getContext(), "version_sp");
        initViews();
        loadUnreadContacts();
    }

    private void initViews() {
        View backButton = findViewById(R.id.top_back);
        ImageView moreButton = (ImageView) findViewById(R.id.top_right_menu);
        ImageView historyButton = (ImageView) findViewById(R.id.top_right_history);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.card_list_count);
        emptyView = findViewById(R.id.card_list_empty);
        emptyButton = findViewById(R.id.card_list_empty_btn);

        cardStack = (StackCardsView) findViewById(R.id.card_list);
        cardStack.addOnCardSwipeListener(this);
        greetAdapter = new GreetCardAdapter(this);
        cardStack.setAdapter(greetAdapter);
        int cardWidth = (int) (DisplayUtils.screenWidth - ScreenUtil.dip2px(18) * 2);
        int maxCardWidth = (int) (DisplayUtils.screenHeight - ScreenUtil.dip2px(320));
        cardWidth = Math.min(cardWidth, maxCardWidth);
        int cardHeight = cardWidth + ScreenUtil.dip2px(108);
        cardStack.setItemWidth(cardWidth);
        cardStack.setItemHeight(cardHeight);

        noLikeButton = (ImageButton) findViewById(R.id.card_no_like);
        likeButton = (ImageButton) findViewById(R.id.card_like);
        noLikeButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        emptyButton.setOnClickListener(this);

        handler = new Handler();
        rippleLayout = (ViewGroup) findViewById(R.id.card_ripple_layout);
        rippleLayout.setVisibility(View.GONE);
        rippleView = (RippleBackground) findViewById(R.id.card_ripple_view);
        tipsView = findViewById(R.id.card_tips);

        buttonLayout = findViewById(R.id.card_btn_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) buttonLayout.getLayoutParams();
        params.height = (int) (DisplayUtils.screenHeight * 0.86f);
        params.topMargin = (int) (DisplayUtils.screenHeight * 0.025f);
    }

    // state 0: searching animation, 1: show cards, 2: empty page
    private void updateViewState(int state) {
        if (state == 0) {
            rippleLayout.setVisibility(View.VISIBLE);
            rippleView.startRippleAnimation();
            handler.postDelayed(hideRippleTask, 3000);
        } else if (state == 1) {
            if (rippleLayout.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.GONE);
                noLikeButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                cardStack.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf("1/" + recentContacts.size()));
                if ((boolean) versionCache.get("greet_card_tips", true)) {
                    tipsView.setVisibility(View.VISIBLE);
                }
                checkAntiInfestTips();
            }
        } else if (state == 2) {
            if (rippleLayout.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
                noLikeButton.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                cardStack.setVisibility(View.GONE);
            }
        }
    }

    private void loadUnreadContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (code != 200 || recents == null) {
                    return;
                }
                for (RecentContact recent : recents) {
                    String account = recent.getContactId();
                    if (SystemMessageConfig.isOfficialId(account)) {
                        continue;
                    }
                    String mId = String.valueOf(matchUidsCache.get(account, ""));
                    if (!TextUtils.isEmpty(mId)) {
                        continue;
                    }
                    if (recent.getUnreadCount() > 0) {
                        recentContacts.put(account, recent);
                    }
                    if (recentContacts.size() > 200) {
                        break;
                    }
                }
                if (recentContacts.size() > 0) {
                    recentContacts = sortByTime(recentContacts);
                    updateViewState(0);
                    requestReplyGirls();
                } else {
                    updateViewState(2);
                }
            }
        });
    }

    private HashMap<String, RecentContact> sortByTime(HashMap<String, RecentContact> recentContacts) {
        Set<Map.Entry<String, RecentContact>> allSet = recentContacts.entrySet();
        List<Map.Entry<String, RecentContact>> list = new ArrayList<>(allSet);
        Collections.sort(list, (o1, o2) -> {
            RecentContact r1 = (RecentContact)o1.getValue();
            RecentContact r2 = (RecentContact)o2.getValue();
            long value = r1.getTime() - r2.getTime();
            return value == 0 ? 0 : (value > 0 ? -1 : 1);
        });

        LinkedHashMap<String, RecentContact> linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry<String, RecentContact> e : list) {
            linkedHashMap.put(e.getKey(), e.getValue());
        }
        return linkedHashMap;
    }

    private String buildUidsParam() {
        StringBuilder builder = new StringBuilder();
        for (String uid : recentContacts.keySet()) {
            builder.append(uid);
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }

    private void requestReplyGirls() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        if (pageNumber == 1) {
            params.put("uids", buildUidsParam());
        }
        params.put("page", pageNumber + "");
        ApiClient.post(UrlConfig.getApiUrl("/social/match/replygirls"), new RequestParams(params), new JsonResponseHandler(GreetGirlListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                GreetGirlListResponse glResponse = (GreetGirlListResponse)response;
                if (response.getResult() == 1 && glResponse.getData() != null && glResponse.getData().size() > 0) {
                    greetAdapter.addGreets(glResponse.getData());
                } else {
                    noMoreData = true;
                }
                if (pageNumber == 1) {
                    firstPageLoaded = true;
                    updateViewState(greetAdapter.getCount() > 0 ? 1 : 2);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (pageNumber == 1) {
                    firstPageLoaded = true;
                    updateViewState(2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_menu:
                if (moreMenuDialog == null) {
                    moreMenuDialog = new MoreDialog(this, 1);
                    moreMenuDialog.setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreMenuDialog.dismiss();
                            if (recentContacts != null && recentContacts.size() > 0) {
                                if (v.getId() == R.id.dialog_clear_unread_btn) {
                                    for (RecentContact recentContact : recentContacts.values()) {
                                        if (!recentContact.getContactId().equals(SystemMessageConfig.getCustomUid()) && !recentContact.getContactId().equals(SystemMessageConfig.getSystemMessageUid())) {
                                            NIMClient.getService(MsgService.class).clearUnreadCount(recentContact.getContactId(), SessionTypeEnum.P2P);
                                        }
                                    }
                                    updateViewState(2);
                                }
                            }
                        }
                    });
                }
                try {
                    moreMenuDialog.show();
                } catch (Exception e) {
                    AppLogger.getInstance().report(e);
                }
                break;
            case R.id.top_right_history:
                startActivity(new Intent(this, IMStrangerListActivity.class));
                break;
            case R.id.card_like:
                if (tipsView.getVisibility() == View.VISIBLE) {
                    versionCache.put("greet_card_tips", false);
                    tipsView.setVisibility(View.GONE);
                }
                GreetBean greet = greetAdapter.getFirstGreet();
                if (greet != null) {
                    Intent intent = new Intent(this, IMStrangerCardMsgActivity.class);
                    intent.putExtra("receiverId", greet.getUid());
                    intent.putExtra("nickname", greet.getNickname());
                    startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
                break;
            case R.id.card_no_like:
                cardStack.swipeTopCard(1);
                break;
            case R.id.card_list_empty_btn:
                MissionDispatcher.requestMission(new WeakReference<>(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && requestCode == 100) {
            cardStack.swipeTopCard(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(hideRippleTask);
        }
    }

    private Runnable hideRippleTask = new Runnable() {
        @Override
        public void run() {
            if (firstPageLoaded && rippleLayout.getVisibility() == View.VISIBLE) {
                rippleView.stopRippleAnimation();
                rippleLayout.setVisibility(View.GONE);
                updateViewState(greetAdapter.getCount() > 0 ? 1 : 2);
            }
        }
    };

    @Override
    public void onCardSwiped(int orientation) {
        releasePlayer();
        greetAdapter.removeGreetAt(0);
        int surplus = greetAdapter.getCount();
        if (surplus > 0) {
            cardCounter += 1;
            countText.setText(String.valueOf(cardCounter + "/" + recentContacts.size()));
            if (!noMoreData && surplus < 5) {
                pageNumber += 1;
                requestReplyGirls();
            }
        } else {
            if (tipsView.getVisibility() == View.VISIBLE) {
                tipsView.setVisibility(View.GONE);
            }
            updateViewState(2);
        }
    }

    @Override
    public void onCardScrolled(View selectedView, float progress, int orientation) {
        Object tag = selectedView.getTag();
        if (tag instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) tag;
            if (progress > 0) {
                switch (orientation) {
                    case 1:
                    case 2:
                        holder.cardNoLikeView.setAlpha(progress);
                        break;
                    default:
                        break;
                }
            } else {
                holder.cardNoLikeView.setAlpha(0f);
            }
        }
    }

    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (voiceTimer != null) {
                        voiceTimer.setBase(SystemClock.elapsedRealtime());
                        voiceTimer.start();
                    }
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    CommonUtils.showToast("播放失败");
                    releasePlayer();
                    return false;
                }
            });
        }
    }

    private void playAudio(String url) {
        if (stopIfPlaying()) return;
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }
        } catch (Exception ex) {
            CommonUtils.showToast("播放错误：" + ex.getMessage());
            AppLogger.getInstance().report(ex);
        }
    }

    private boolean stopIfPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            releasePlayer();
            return true;
        }
        return false;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (voiceTimer != null) {
            voiceTimer.stop();
            voiceTimer.setBase(SystemClock.elapsedRealtime() - voiceDuration);
            voiceTimer = null;
        }
    }

    private void checkAntiInfestTips() {
        if (UserState.getInstance().getSex() == 2) {
            return;
        }
        if (recentContacts == null || recentContacts.size() < 10) {
            return;
        }
        boolean tips = (boolean) UserState.getInstance().getSettings().get("boy_anti_infest", false);
        if (tips) {
            return;
        }
        if (antiInfestDialog != null) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/pushsetting/strange_tips"), new RequestParams(params), new JsonResponseHandler(GirlStrangeTipsResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    return;
                }
                GirlStrangeTipsResponse sResponse = (GirlStrangeTipsResponse)response;
                if (sResponse.getData() != null) {
                    if (sResponse.getData().getCostlevel() < 3) {
                        return;
                    }
                    if (antiInfestDialog != null) {
                        return;
                    }
                    antiInfestDialog = new CommonDialog(IMStrangerCardActivity.this);
                    antiInfestDialog.setTopTitle("防骚扰设置");
                    antiInfestDialog.addTextContent("陌生女生骚扰到你？\n可开启防骚扰设置。");
                    antiInfestDialog.setNegativeButton("不了", v -> antiInfestDialog.dismiss())
                            .setPositiveButton("去设置", v -> {
                                Intent settings = new Intent(IMStrangerCardActivity.this, ConversationActivity.class);
                                startActivity(settings);
                                antiInfestDialog.dismiss();
                            });
                    antiInfestDialog.show();
                    UserState.getInstance().getSettings().put("boy_anti_infest", true);
                }
            }
        });
    }

    public class GreetCardAdapter extends CardAdapter {
        private Context context;
        private List<GreetBean> greetList;

        public GreetCardAdapter(Context context) {
            this.context = context;
        }

        public GreetBean getFirstGreet() {
            GreetBean greet = null;
            if (greetList != null && greetList.size() > 0) {
                greet = greetList.get(0);
            }
            return greet;
        }

        public void addGreets(List<GreetBean> greets) {
            int count = greets == null ? 0 : greets.size();
            if (count == 0) return;
            if (greetList == null) {
                greetList = new ArrayList<>(count);
            }
            greetList.addAll(greets);
            notifyDataSetChanged();
        }

        public void removeGreetAt(int index) {
            final String account = greetList.get(index).getUid();
            NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
            greetList.remove(index);
            notifyItemRemoved(index);
        }

        @Override
        public int getCount() {
            return greetList == null ? 0 : greetList.size();
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                v = View.inflate(context, R.layout.greet_card_item, null);
                holder = new ViewHolder();
                holder.infoLayout = v.findViewById(R.id.greet_card_item_info_layout);
                holder.contentLayout = v.findViewById(R.id.greet_card_item_content_layout);
                holder.appFace = (SimpleDraweeView) v.findViewById(R.id.greet_card_item_appface);
                holder.nickname = (TextView) v.findViewById(R.id.greet_card_item_nickname);
                holder.intro = (TextView) v.findViewById(R.id.greet_card_item_intro);
                holder.onlineBadge = v.findViewById(R.id.greet_card_item_online);
                holder.authBadge = v.findViewById(R.id.greet_card_item_auth);
                holder.playButton = v.findViewById(R.id.greet_card_item_play);
                holder.cardNoLikeView = (ImageView) v.findViewById(R.id.card_no_like);
                holder.title = (TextView) v.findViewById(R.id.greet_card_item_title);
                holder.contentText = (TextView) v.findViewById(R.id.greet_card_item_content_text);
                holder.contentImage = (SimpleDraweeView) v.findViewById(R.id.greet_card_item_content_img);
                holder.giftImage = (ImageView) v.findViewById(R.id.greet_card_item_content_gift);
                holder.voiceLayout = (ViewGroup) v.findViewById(R.id.greet_card_item_content_voice);
                holder.voiceTime = (Chronometer) v.findViewById(R.id.greet_card_item_content_voice_time);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final GreetBean greet = greetList.get(position);
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.openUserInfo(IMStrangerCardActivity.this, Integer.valueOf(greet.getUid()), greet.getAppface());
                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatLauncher.startChat(IMStrangerCardActivity.this, greet.getUid(), null, greet.getNickname());
                }
            });

            CommonUtils.loadFrescoImage(holder.appFace, greet.getAppface());
            holder.nickname.setText(greet.getNickname());
            if (greet.getOnline_flg() == 1) {
                holder.onlineBadge.setVisibility(View.VISIBLE);
            } else {
                holder.onlineBadge.setVisibility(View.GONE);
            }
            if (greet.getIsVerfy() == 1) {
                holder.authBadge.setVisibility(View.VISIBLE);
            } else {
                holder.authBadge.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(greet.getVerfy_video())) {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpRouter.openVideoPlay(IMStrangerCardActivity.this, greet.getVerfy_video());
                    }
                });
            } else {
                holder.playButton.setVisibility(View.GONE);
            }
            String info = greet.getAge() + "岁";

            String distance = CommonUtils.formatDistance(greet.getDistance(), greet.getLocation());
            if (!distance.equals("未知星球")) {
                info += ("·" + distance);
            }
            if (!TextUtils.isEmpty(greet.getSkill())) {
                info += "·" + greet.getSkill();
            }
            holder.intro.setText(info);

            holder.title.setText("Ta向你打招呼：");
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.giftImage.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            final RecentContact recent = recentContacts.get(greet.getUid());
            if (recent != null) {
                if (recent.getMsgType() == MsgTypeEnum.text) {
                    holder.title.setText("Ta向你打招呼：");
                    holder.contentText.setVisibility(View.VISIBLE);
                    String tipText = MessageFormatter.formatText(recent.getContent(), recent.getExtension());
                    if (!UserState.getInstance().matchesUidText(recent.getFromAccount())) {
                        tipText = MessageFormatter.formatForAccount(tipText, recent.getFromAccount());
                    }
                    holder.contentText.setText(tipText);
                    holder.contentImage.setVisibility(View.GONE);
                    holder.giftImage.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.GONE);
                } else if (recent.getMsgType() == MsgTypeEnum.audio) {
                    holder.title.setText("Ta向你打招呼：");
                    holder.contentText.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.GONE);
                    holder.giftImage.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.VISIBLE);
                    final AudioAttachment audio = (AudioAttachment) recent.getAttachment();
                    AppLogger.getInstance().log(audio.getUrl());
                    holder.voiceTime.setBase(SystemClock.elapsedRealtime() - audio.getDuration());
                    final ViewHolder holderRef = holder;
                    holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DoubleUtils.isFastDoubleClick()) {
                                voiceTimer = holderRef.voiceTime;
                                voiceDuration = audio.getDuration();
                                playAudio(audio.getUrl());
                            }
                        }
                    });
                    AppLogger.getInstance().log(audio.getUrl());
                } else if (recent.getMsgType() == MsgTypeEnum.custom) {
                    MsgAttachment attachment = recent.getAttachment();
                    if (attachment instanceof BqmmFeedAttachment) {
                        BqmmFeedAttachment scAttach = (BqmmFeedAttachment) attachment;
                        SweetCircleDynamic scDynamic = scAttach.getFeed();
                        holder.title.setText("Ta评论了你的动态：");
                        holder.contentText.setVisibility(View.VISIBLE);
                        String comment = "";
                        BQMMContent content = scAttach.getContent();
                        if (content.getType() == 1) {
                            try {
                                JSONArray ja = new JSONArray(content.getContentArray());
                                comment = BQMMMessageHelper.getMsgCodeString(ja);
                            } catch (JSONException je) {
                                AppLogger.getInstance().report(je);
                            }
                        } else {
                            comment = MessageFormatter.formatForAccount(content.getContentArray(), recent.getFromAccount());
                        }
                        MoonUtil.identifyFaceExpression(NimSessionHolder.getContext(), holder.contentText, comment, 0);
                        holder.contentImage.setVisibility(View.VISIBLE);
                        holder.giftImage.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.GONE);
                        String url = null;
                        if (scDynamic.getType().equals("pic") && scDynamic.getImgs() != null && scDynamic.getImgs().size() > 0) {
                            url = ((SweetCircleImg) scDynamic.getImgs().get(0)).getUrl();
                        } else if (scDynamic.getVideo() != null) {
                            url = scDynamic.getVideo().getPost();
                        }
                        CommonUtils.loadFrescoImage(holder.contentImage, url);
                    } else if (attachment instanceof GiftAttachment) {
                        GiftAttachment giftAttach = (GiftAttachment) attachment;
                        holder.title.setText("Ta送了你礼物：");
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.contentImage.setVisibility(View.VISIBLE);
                        holder.giftImage.setVisibility(View.VISIBLE);
                        holder.voiceLayout.setVisibility(View.GONE);
                        if (attachment instanceof SweetCircleFeedAttachment) {
                            SweetCircleFeedAttachment scgAttach = (SweetCircleFeedAttachment) giftAttach;
                            SweetCircleDynamic scDynamic = scgAttach.getFeed();
                            String url = null;
                            if (scDynamic.getType().equals("pic") && scDynamic.getImgs() != null && scDynamic.getImgs().size() > 0) {
                                url = ((SweetCircleImg) scDynamic.getImgs().get(0)).getUrl();
                            } else if (scDynamic.getVideo() != null) {
                                url = scDynamic.getVideo().getPost();
                            }
                            CommonUtils.loadFrescoImage(holder.contentImage, url);
                            holder.contentImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.contentImage.setVisibility(View.GONE);
                        }
                        String giftUrl = null;
                        if (!TextUtils.isEmpty(giftAttach.getPic()) && !TextUtils.isEmpty(giftAttach.getGiftName())) {
                            giftUrl = giftAttach.getPic();
                        } else {
                            IMGiftBean.IMGift mGift = null;
                            for (int i = 0; i < GiftCache.getInstance().getGiftList().size(); i++) {
                                if (giftAttach.getGiftId().equals(((IMGiftBean.IMGift) GiftCache.getInstance().getGiftList().get(i)).getGiftid())) {
                                    mGift = (IMGiftBean.IMGift) GiftCache.getInstance().getGiftList().get(i);
                                    break;
                                }
                            }
                            if (mGift == null && GiftCache.getInstance().getOffGiftList() != null) {
                                for (int j = 0; j < GiftCache.getInstance().getOffGiftList().size(); j++) {
                                    if (giftAttach.getGiftId().equals(((IMGiftBean.IMGift) GiftCache.getInstance().getOffGiftList().get(j)).getGiftid())) {
                                        mGift = (IMGiftBean.IMGift) GiftCache.getInstance().getOffGiftList().get(j);
                                        break;
                                    }
                                }
                            }

                            if (mGift != null) {
                                giftUrl = UrlConfig.getImGiftImageUrl(mGift.getGiftid());
                            }
                        }

                        if (!TextUtils.isEmpty(giftUrl)) {
                            CommonUtils.loadImageWithPlaceholderOnly(holder.giftImage.getContext(), giftUrl, 0, holder.giftImage);
                        }
                        holder.contentText.setText(String.valueOf("×" + giftAttach.getGiftNum()));
                    }
                }
            }
            return v;
        }
    }

    public static class ViewHolder {
        View infoLayout;
        View contentLayout;
        SimpleDraweeView appFace;
        TextView nickname;
        TextView intro;
        View onlineBadge;
        View authBadge;
        View playButton;
        ImageView cardNoLikeView;
        TextView title;
        TextView contentText;
        SimpleDraweeView contentImage;
        ImageView giftImage;
        ViewGroup voiceLayout;
        Chronometer voiceTime;
    }
}
