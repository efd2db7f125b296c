/*
 * Shows a vertically paged feed of short videos and starts playback for a page once it has settled
 * on screen. Entries come from a list cached in user settings, from paged server requests, or
 * both, and dynamicIds keeps an entry from being appended twice. VideoPagerAdapter inflates or
 * recycles page views and sets each view's id to its adapter position, which is how the page
 * transformer, playItem and destroyItem find a page. One KSYMediaPlayer at a time is built in
 * playItem, fed a Surface from the page's TextureView, and released when the next page is chosen;
 * lifecycle callbacks pause, resume and release it. Each page also binds profile, chat, call,
 * share, record and delete actions for the item's uploader.
 */
package com.zenroro.club.sv.videoshow.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.HorizontalLoadingView;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.RealnameAuthDialog;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.ShareBean;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.http.RoomShareResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.share.ShareDispatcher;
import com.zenroro.club.sv.login.share.ShareTracker;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.msg.dialog.NoChatDialog;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.room.view.ShareDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.zenroro.club.sv.videoshow.dialog.VideoShowOptionsDialog;
import com.zenroro.club.sv.videoshow.publish.VideoShowLauncher;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoShowActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VideoShowActivity";

    private HorizontalLoadingView loadingView;
    private View guideView;
    private VerticalViewPager viewPager;
    /**
     * Feed entries in page order. The adapter count, the menu and the page transformer all index
     * into this list by position, and the shown code only appends to it, so existing positions
     * keep their entries.
     */
    private List<RecommendItem> items = new ArrayList<>();
    /**
     * Dynamic ids of every entry already in items. onLikeDataLoaded drops incoming entries whose
     * id is listed here, so an entry the server sends again is not shown as a second page.
     */
    private List<String> dynamicIds = new ArrayList<>();
    /**
     * Page last reported by onPageSelected; the menu, prefetch check and surface callbacks compare
     * against it.
     */
    private int currentPosition;
    /**
     * Position handed to playItem most recently, -1 before the first one. The transformer runs on
     * every scroll frame, and comparing against this keeps it from restarting a page that is
     * already playing.
     */
    private int playingPosition = -1;
    private VideoPagerAdapter adapter;
    /**
     * Last requested server page. loadVideoList increments it before sending, so the first request
     * asks for page 1, the next for page 2, and so on.
     */
    private int page = 0;
    /**
     * Set when a response carries no entries; while it is true loadVideoList returns without
     * sending anything.
     */
    private boolean noMoreData = false;
    /**
     * Page views removed by destroyItem, kept for reuse. instantiateItem takes them oldest first,
     * and each still carries its VideoHolder in the view tag.
     */
    private List<View> recycledViews = new ArrayList<>();
    private Map<Integer, VideoHolder> holderByPosition = new HashMap<>();

    /**
     * Null whenever no video is loaded. releasePlayer nulls it and playItem builds a fresh one for
     * each selected page, so every path that touches it checks for null first.
     */
    private KSYMediaPlayer player;
    /**
     * Holder of the page last handed to the player; reloading, pausing, resuming and the
     * rendering-start callback all act on this holder.
     */
    private VideoHolder currentHolder;

    private String targetUid;
    /**
     * Read from the more_flg extra. Only when it is 0 does the screen request server pages; any
     * other value limits the feed to the cached list.
     */
    private int sourceType;
    private ShareDispatcher shareHelper;

    private ShareDialog shareDialog;
    /**
     * Uid the share dialog reads through getUid. The dialog is created once, so this field is
     * updated on each showShareDialog call to point it at the current uploader.
     */
    private String shareUid;

    /**
     * True after the user taps to pause. resumePlayback leaves the player stopped while it is set,
     * and releasePlayer clears it so a pause does not carry over to the next page.
     */
    private boolean paused;
    /**
     * Set just before finish by the back button and the system back key. It makes
     * onSurfaceTextureDestroyed release the playing page's surface instead of keeping it for a
     * later resume.
     */
    private boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A value of -1 (extra absent) means the screen was not opened on an entry of the cached
        // home list, and the cache is then ignored.
        int userDataPosition = intent.getIntExtra("userDataPosition", -1);
        targetUid = intent.getStringExtra("toUid");
        sourceType = intent.getIntExtra("more_flg", 0);
        if (userDataPosition >= 0) {
            List<RecommendItem> list = new ArrayList<>();
            // The cached list is stored as JSON under this settings key. Its ids seed dynamicIds
            // so server pages loaded later cannot repeat those entries.
            String jsonData = (String) UserState.getInstance().getSettings().get("home_video_show_data_refresh", "");
            if (!TextUtils.isEmpty(jsonData)) {
                list = new Gson().fromJson(jsonData, new TypeToken<List<RecommendItem>>() {
                }.getType());
            }
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    dynamicIds.add(list.get(i).getDynamic_id());
                }
                items.addAll(list);
            }
        }

        // Keeps the screen on and lets the volume keys control the music stream while videos play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_new_speed_chat);
        initViews();
        // Server paging starts immediately for source type 0. With a start position, the cached
        // entries come first and server entries are appended after them.
        if (sourceType == 0) {
            loadVideoList();
        }
        // The jump is made only for a position inside the cached list; for example 7 with five
        // cached entries leaves the pager on page 0.
        if (userDataPosition >= 0 && userDataPosition < items.size()) {
            viewPager.setCurrentItem(userDataPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the current page's video unless the user had paused it; see resumePlayback.
        resumePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused when the activity is no longer visible, and the texture view is
        // hidden at the same time.
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        holderByPosition.clear();
        // Releasing the player here stops and frees its native resources when the activity is
        // destroyed without going through a page change.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initViews() {
        View backView = findViewById(R.id.new_speed_chat_view_back);
        View menuView = findViewById(R.id.new_speed_chat_view_menu);
        loadingView = findViewById(R.id.new_speed_chat_view_loading);
        guideView = findViewById(R.id.new_speed_chat_view_guide);
        backView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        guideView.setOnClickListener(this);

        viewPager = findViewById(R.id.new_speed_chat_view_pager);
        viewPager.setOffscreenPageLimit(0);
        adapter = new VideoPagerAdapter();
        // Selection only records the position. Playback is started by the transformer below, so it
        // begins once the scroll has settled and not partway through a swipe.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
            }
        });
        // Starts playback once the selected page has settled in place
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                ViewGroup group = (ViewGroup) page;
                // Page ids equal adapter positions, so the id check matches the selected page. A
                // position of 0 means the page sits exactly in place, and the playingPosition
                // check stops later frames from starting it again.
                if (group.getId() == currentPosition
                        && position == 0 && currentPosition != playingPosition) {
                    AppLogger.getInstance().log(TAG, "page.id == " + page.getId() + ", position == " + position);
                    // Prefetches the next server page when the user is within five pages of the
                    // end, for example at position 15 of 20 entries.
                    if (sourceType == 0 && currentPosition >= items.size() - 5) {
                        loadVideoList();
                    }
                    playItem(group, currentPosition);
                }
            }
        });
        viewPager.setAdapter(adapter);
        // The guide overlay appears on the first visit only; the flag is cleared right away so
        // later visits skip it, and tapping the overlay hides it.
        boolean showGuide = (boolean) UserState.getInstance().getSettings().get("new_speed_chat_tips", true);
        if (showGuide) {
            guideView.setVisibility(View.VISIBLE);
            UserState.getInstance().getSettings().put("new_speed_chat_tips", false);
        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down any previous player, then builds a new one for the page at currentItem and starts
     * asynchronous preparation; preparedListener starts playback when it finishes. playingPosition
     * is set before the lookup, so the transformer does not retry this position even if no view is
     * found.
     */
    private void playItem(ViewGroup group, int currentItem) {
        releasePlayer();
        playingPosition = currentItem;
        // group is the page itself and its id is currentItem, so this lookup returns the page view
        // whose tag holds its VideoHolder.
        View view = group.findViewById(currentItem);
        if (view == null) {
            return;
        }
        VideoHolder holder = (VideoHolder) view.getTag();
        RecommendItem item = items.get(playingPosition);
        AppLogger.getInstance().log("currentItem:" + currentItem);
        if (holder != null && item != null) {
            currentHolder = holder;
            // The loading indicator stays visible until the rendering-start info callback hides it
            // together with the cover image.
            loadingView.setVisibility(View.VISIBLE);

            currentHolder.playUrl = item.getVerfy_video();
            initPlayer();
            AppLogger.getInstance().log("mItemPlayUrl:" + currentHolder.playUrl);

            try {
                // An IOException here is printed and the steps below still run.
                player.setDataSource(currentHolder.playUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.prepareAsync();
            // If the page's texture is not ready yet, onSurfaceTextureAvailable attaches the
            // surface once it is, provided the page is still current and the player exists.
            if (currentHolder.surface != null) {
                player.setSurface(currentHolder.surface);
            }
        }
    }

    /**
     * Builds the player only when none exists. Because playItem releases first, each selected page
     * gets a fresh player with looping on, screen kept on while playing, software decoding and
     * this activity's listeners attached.
     */
    private void initPlayer() {
        if (player == null) {
            player = new KSYMediaPlayer.Builder(this).build();
            player.setLooping(true);
            player.setOnBufferingUpdateListener(bufferingListener);
            player.setOnCompletionListener(completionListener);
            player.setOnPreparedListener(preparedListener);
            player.setOnInfoListener(infoListener);
            player.setOnErrorListener(errorListener);
            player.setScreenOnWhilePlaying(true);
            player.setTimeout(5, 30);
            player.setBufferTimeMax(6000);
            player.setBufferSize(10000);
            player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
        }
    }

    /**
     * Reloads the current holder's URL on the existing player; the completion and error listeners
     * both call it to restart playback.
     */
    private void reloadVideo() {
        if (player != null) {
            player.reload(currentHolder.playUrl, false);
        }
    }

    /**
     * Pauses only a playing player, and hides the current page's texture view as well.
     */
    private void pausePlayback() {
        AppLogger.getInstance().log(TAG, "videoPlayPause");
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (currentHolder != null && currentHolder.textureView != null) {
            currentHolder.textureView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reattaches the kept SurfaceTexture when the TextureView lost it while hidden. This works
     * because onSurfaceTextureDestroyed returns false for the current page, which leaves that
     * texture alive.
     */
    private void resumePlayback() {
        AppLogger.getInstance().log(TAG, "videoPlayResume");
        if (currentHolder != null && currentHolder.textureView != null && !currentHolder.textureView.isAvailable()
                && currentHolder.surfaceTexture != null) {
            currentHolder.textureView.setSurfaceTexture(currentHolder.surfaceTexture);
        }
        if (currentHolder != null && currentHolder.textureView != null) {
            currentHolder.textureView.setVisibility(View.VISIBLE);
        }
        // A video the user paused by tapping stays paused; otherwise a stopped player is started
        // again.
        if (player != null && !paused && !player.isPlaying()) {
            player.setVideoScalingMode(1);
            player.start();
        }
    }

    /**
     * Stops and releases the player, shows the still-image cover and hides the pause icon on the
     * page that was playing, and clears paused so the next page starts normally. player is nulled
     * even when it was already null.
     */
    private void releasePlayer() {
        if (player != null) {
            AppLogger.getInstance().log("videoPlayRelease()");
            player.stop();
            player.release();
            if (currentHolder != null) {
                currentHolder.playIcon.setVisibility(View.GONE);
                currentHolder.screenshotLayout.setVisibility(View.VISIBLE);
            }
            paused = false;
        }
        player = null;
    }

    /**
     * Appends one server page. A null or empty list marks the end of the feed; otherwise entries
     * already in dynamicIds are dropped and the rest are added to items and to the id list.
     */
    private void onLikeDataLoaded(NewLikeResponse.NewLikeData data) {
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            noMoreData = false;
            List<RecommendItem> datas = data.getList();
            // Walking backwards keeps each removal from shifting entries not yet checked; for
            // example incoming ids a, b, c with b already known leaves a and c.
            for (int i = datas.size() - 1; i >= 0; i--) {
                if (dynamicIds.contains(datas.get(i).getDynamic_id())) {
                    datas.remove(i);
                }
            }
            for (int i = 0; i < datas.size(); i++) {
                dynamicIds.add(datas.get(i).getDynamic_id());
            }
            items.addAll(datas);
            // Chains another request while the user is still within five of the end, for example
            // currentPosition 8 with 10 entries. If every incoming entry was a duplicate, nothing
            // is added and this check can ask for the next page at once.
            if (sourceType == 0 && currentPosition >= items.size() - 5) {
                loadVideoList();
            }
        } else {
            noMoreData = true;
        }
        // Runs in both branches so the pager picks up the new item count.
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the next server page, advancing the page counter before sending whatever the
     * outcome. With a target uid it pages that user's videos and passes the uid as tuid; otherwise
     * it pages the general feed.
     */
    private void loadVideoList() {
        if (noMoreData) {
            return;
        }
        page++;
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("page", page + "");
        params.put("noads_flg", "1");
        String url;
        if (!TextUtils.isEmpty(targetUid)) {
            url = UrlConfig.getApiUrl("/feed/vshow/getuserlists");
            params.put("tuid", targetUid);
        } else {
            url = UrlConfig.getApiUrl("/v1-1/match/fast");
        }
        ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                NewLikeResponse mResponse = (NewLikeResponse) response;
                // Result 1 is success and feeds onLikeDataLoaded; any other result shows the
                // server's message, and a network failure shows the generic failure text.
                if (mResponse.getResult() == 1) {
                    onLikeDataLoaded(mResponse.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable resp) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Shows the share sheet anchored on the pager for the given uid. The dialog is built once, and
     * its listener reads shareUid so later calls share the current uploader.
     */
    private void showShareDialog(String toUid) {
        shareUid = toUid;
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, null, new ShareDialog.ShareListener() {
                @Override
                public void onShare(int channel, RoomShareResponse.RoomShare roomShare) {
                    // Shares only when the server returned both the share data and its config. The
                    // dispatcher is created on first share and kept for later ones.
                    if (roomShare != null && roomShare.getShareCfg() != null) {
                        ShareTracker.track(ShareTracker.Channel.VideoShow);
                        ShareBean bean = new ShareBean();
                        bean.setTargetUrl(roomShare.getShareUrl());
                        bean.setImageIconURL(roomShare.getShareCfg().getIcon());
                        bean.setShareContent(roomShare.getShareCfg().getContent());
                        bean.setShareTitle(roomShare.getShareCfg().getTitle());
                        bean.setImg(roomShare.getShareCfg().getImg());
                        if (shareHelper == null) {
                            shareHelper = new ShareDispatcher(VideoShowActivity.this);
                        }
                        shareHelper.share(bean, channel);
                    }
                }

                @Override
                public String getUid() {
                    return shareUid;
                }
            });
        }
        shareDialog.showShare(viewPager);
    }

    @Override
    public void onClick(View view) {
        // Back stops the player and sets exiting before finish, so the surface callback frees the
        // playing page's texture.
        switch (view.getId()) {
            case R.id.new_speed_chat_view_back:
                if (player != null) {
                    player.stop();
                }
                exiting = true;
                finish();
                break;
            case R.id.new_speed_chat_view_menu:
                // The menu does nothing while the feed is empty, since every action below reads
                // the entry at currentPosition.
                if (items == null || items.size() == 0) {
                    return;
                }
                final VideoShowOptionsDialog optionsDialog = new VideoShowOptionsDialog(this);
                optionsDialog.bindActions(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsDialog.dismiss();
                        // The report button leads to the delete confirmation for the current
                        // video; any other button in the options dialog opens sharing for the
                        // uploader.
                        if (v.getId() == R.id.dialog_video_show_options_report_btn) {
                            showDeleteDialog(items.get(currentPosition).getDynamic_id());
                        } else {
                            showShareDialog(items.get(currentPosition).getUid() + "");
                        }
                    }
                }, items.get(currentPosition).getUid() + "");
                optionsDialog.show();
                break;
            case R.id.new_speed_chat_view_guide:
                guideView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks for confirmation, then posts the delete request. On success it returns the deleted
     * dynamic_id to the caller with RESULT_OK and closes the screen; on a failed result it shows
     * the server message.
     */
    private void showDeleteDialog(final String dynamicId) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.addTextContent("\u786e\u8ba4\u5220\u9664\u8fd9\u4e2a\u5c0f\u89c6\u9891\u5417?");
        dialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, String> params = CommonUtils.getAuthParams();
                params.put("dynamic_id", dynamicId);
                ApiClient.post(UrlConfig.getApiUrl("/feed/vshow/delete"),
                        new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                            @Override
                            public void onSuccess(HttpBaseResponse response) {
                                if (response.getResult() == 1) {
                                    CommonUtils.showToast("");
                                    Intent intent = new Intent();
                                    intent.putExtra("dynamic_id", dynamicId);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    CommonUtils.showToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Throwable resp) {
                                CommonUtils.showToast(getString(R.string.fail_to_net));
                            }
                        });
            }
        });
        dialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same exit path as the back button: stop the player, mark exiting, finish.
     */
    @Override
    public void onBackPressed() {
        if (player != null) {
            player.stop();
        }
        exiting = true;
        finish();
    }

    /**
     * Pages are plain views. destroyItem stores them for reuse and instantiateItem rebinds them,
     * so bindItem has to reset any view state a previous item may have left behind.
     */
    class VideoPagerAdapter extends PagerAdapter {

        private CommonDialog confirmDialog;

        private RechargeHelper rechargeHelper = new RechargeHelper();

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Reuses a recycled page or inflates a new one, caching its child views in a VideoHolder
         * kept in the view tag. The view id is set to the position, which is what lets the
         * transformer, playItem and destroyItem find the page later.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            AppLogger.getInstance().log(TAG, "instantiateItem");
            View page = obtainRecycledView();
            final VideoHolder holder;
            if (page == null) {
                holder = new VideoHolder();
                page = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.new_speed_chat_item_layout, null);
                holder.textureView = page.findViewById(R.id.new_speed_chat_item_play_texture_view);
                holder.touchView = page.findViewById(R.id.new_speed_chat_item_touch);
                holder.screenshotLayout = page.findViewById(R.id.new_speed_chat_item_screenshot_layout);
                holder.screenshotView = page.findViewById(R.id.new_speed_chat_item_screenshot);
                holder.playIcon = page.findViewById(R.id.new_speed_chat_item_play_icon);
                holder.photoView = page.findViewById(R.id.new_speed_chat_item_photo);
                holder.nicknameView = page.findViewById(R.id.new_speed_chat_item_nickname);
                holder.onlineView = page.findViewById(R.id.new_speed_chat_item_online);
                holder.introView = page.findViewById(R.id.new_speed_chat_item_intro);
                holder.positionView = page.findViewById(R.id.new_speed_chat_item_pos);
                holder.toImView = page.findViewById(R.id.new_speed_chat_item_to_im);
                holder.toImTextView = page.findViewById(R.id.new_speed_chat_item_to_im_text);
                holder.avCallView = page.findViewById(R.id.new_speed_chat_item_to_im_av);
                holder.avIconView = page.findViewById(R.id.new_speed_chat_item_to_im_av_icon);
                holder.avTextView = page.findViewById(R.id.new_speed_chat_item_to_im_av_text);
                holder.toPublicView = page.findViewById(R.id.new_speed_chat_item_to_public);
                holder.interestViews[0] = page.findViewById(R.id.new_speed_chat_item_interest1);
                holder.interestViews[1] = page.findViewById(R.id.new_speed_chat_item_interest2);
                holder.interestViews[2] = page.findViewById(R.id.new_speed_chat_item_interest3);
                page.setTag(holder);
            } else {
                holder = (VideoHolder) page.getTag();
            }
            page.setId(position);
            holder.position = position;
            bindItem(holder, items.get(position), position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppLogger.getInstance().log(TAG, "destroyItem");
            // The page is found by its id, which instantiateItem set to this position, then stored
            // for reuse before it is removed from the pager.
            recycledViews.add(container.findViewById(position));
            container.removeView(container.findViewById(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        /**
         * Binds one entry to a page: texture callbacks, cover image, profile details, skill tags,
         * pause toggle and the chat, call or record buttons.
         */
        private void bindItem(final VideoHolder holder, final RecommendItem item, final int position) {
            if (item == null || holder == null) {
                return;
            }
            // The listener is replaced on every bind so that a recycled page's callbacks refer to
            // its current position.
            holder.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    AppLogger.getInstance().log(TAG, "onSurfaceTextureAvailable" + "--" + "holder.position：" + holder.position);
                    holder.surfaceTexture = surface;
                    // A Surface is made once per texture. It goes to the player only if this page
                    // is current and a player exists, which covers the case where playItem ran
                    // before the texture was ready.
                    if (holder.surface == null) {
                        holder.surface = new Surface(holder.surfaceTexture);
                        if (player != null && position == currentPosition) {
                            AppLogger.getInstance().log(TAG, "onSurfaceTextureAvailable" + "--" + "mCurrentItem:" + currentPosition);
                            player.setSurface(holder.surface);
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    AppLogger.getInstance().log(TAG, "onSurfaceTextureDestroyed" + "--" + exiting);
                    // Returning true lets the TextureView release the texture. Pages that are not
                    // current drop both Surface and texture, so their next bind creates new ones.
                    if (position != currentPosition) {
                        if (holder.surface != null) {
                            holder.surface.release();
                            holder.surface = null;
                        }
                        holder.surfaceTexture = null;
                        return true;
                    }
                    // The playing page keeps its texture unless the activity is exiting
                    if (exiting) {
                        if (holder.surface != null) {
                            holder.surface.release();
                            holder.surface = null;
                        }
                        holder.surfaceTexture = null;
                    }
                    // Returning false for the current page keeps its texture alive, so
                    // resumePlayback can reattach it after onStop; only while exiting is it
                    // released.
                    return exiting;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
            // The cover is shown and set back to full height before each load, because a recycled
            // page keeps the height computed for its previous image.
            holder.screenshotLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.screenshotView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.screenshotView.setLayoutParams(params);
            Glide.with(getApplicationContext())
                    .load(item.getScreenshot())
                    .apply(new RequestOptions().placeholder(R.drawable.video_pa_boy_bg)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (holder.screenshotView == null) {
                                return false;
                            }
                            // Scales the cover to the view's inner width and keeps the aspect
                            // ratio; for example a 540 by 960 image in a 1080-wide view with no
                            // padding gives scale 2.0 and height 1920. Returning false lets Glide
                            // still set the image.
                            if (holder.screenshotView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                holder.screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams vp = holder.screenshotView.getLayoutParams();
                            int width = holder.screenshotView.getWidth()
                                    - holder.screenshotView.getPaddingLeft()
                                    - holder.screenshotView.getPaddingRight();
                            float scale = (float) width / (float) resource.getIntrinsicWidth();
                            int height = Math.round(resource.getIntrinsicHeight() * scale);
                            vp.height = height
                                    + holder.screenshotView.getPaddingTop()
                                    + holder.screenshotView.getPaddingBottom();
                            holder.screenshotView.setLayoutParams(vp);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.screenshotView);
            CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), item.getAppface(), R.drawable.default_appface_circle_bg, holder.photoView);
            holder.nicknameView.setText(item.getNickname());
            // Online state only switches the text color here.
            if (item.getOnline() == 1) {
                holder.onlineView.setText("");
                holder.onlineView.setTextColor(VideoShowActivity.this.getResources().getColor(R.color.color_07da6d));
            } else {
                holder.onlineView.setText("");
                holder.onlineView.setTextColor(VideoShowActivity.this.getResources().getColor(R.color.white));
            }
            holder.introView.setText(item.getIntro());
            holder.positionView.setText(CommonUtils.formatDistance(item.getDistance(), item.getLocation()));

            // Tapping the page toggles the shared player, shows or hides the play icon, and
            // records the choice in paused so resumePlayback honours it.
            holder.touchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            holder.playIcon.setVisibility(View.VISIBLE);
                            paused = true;
                        } else {
                            player.setVideoScalingMode(1);
                            player.start();
                            holder.playIcon.setVisibility(View.GONE);
                            paused = false;
                        }
                    }
                }
            });

            holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(item);
                }
            });

            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(item);
                }
            });

            // All three tags are hidden first so a recycled page does not show the previous
            // entry's skills; then up to three skills are shown, for example two skills fill slots
            // 0 and 1 and leave slot 2 hidden.
            for (TextView textView : holder.interestViews) {
                textView.setVisibility(View.GONE);
            }
            if (item.getSkills() != null && item.getSkills().size() > 0) {
                for (int i = 0; i < holder.interestViews.length; i++) {
                    if (i < item.getSkills().size()) {
                        holder.interestViews[i].setText(((Skill) item.getSkills().get(i)).getName());
                        if (holder.interestViews[i].getVisibility() != View.VISIBLE) {
                            holder.interestViews[i].setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (holder.interestViews[i].getVisibility() != View.GONE) {
                            holder.interestViews[i].setVisibility(View.GONE);
                        }
                    }
                }
            }

            holder.toImView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatLauncher.startChat(VideoShowActivity.this, item.getUid() + "", null, item.getNickname());
                }
            });

            // The viewer's own video gets a record button instead of the chat and call buttons.
            if (item.getUid() == UserState.getInstance().getUid()) {
                holder.toPublicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoShowLauncher.checkPermissionsAndRecord(VideoShowActivity.this);
                    }
                });
                holder.toPublicView.setVisibility(View.VISIBLE);
                holder.avCallView.setVisibility(View.GONE);
                holder.toImView.setVisibility(View.GONE);
            } else {
                holder.toPublicView.setVisibility(View.GONE);
                holder.avCallView.setVisibility(View.VISIBLE);
                holder.toImView.setVisibility(View.VISIBLE);

                // When isSdkReady is true the call button is hidden and the chat button is widened
                // to the screen width minus 80 dp.
                if (UserState.getInstance().isSdkReady()) {
                    holder.avCallView.setVisibility(View.GONE);
                    holder.toImTextView.setText("");
                    holder.toImView.getLayoutParams().width = (int) (DisplayUtils.screenWidth - ScreenUtil.dip2px(80));
                } else {
                    holder.avCallView.setVisibility(View.VISIBLE);
                    // Button look follows a fixed order: offline uses the gray style with the
                    // video price, a live user gets the live icon, then video if fast_chat_video
                    // is 0, voice if fast_chat_voice is 0, else the gray style.
                    if (item.getOnline() == 0) {
                        holder.avTextView.setText(String.valueOf("" + item.getPrice_video() + ""));
                        holder.avIconView.setImageResource(R.drawable.userinfo_p2p_gray_icon);
                        holder.avCallView.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                    } else {
                        if (item.getIsLive() == 1) {
                            holder.avTextView.setText(String.valueOf(""));
                            holder.avIconView.setImageResource(R.drawable.userinfo_p2p_live_icon);
                            holder.avCallView.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                        } else {
                            if (item.getFast_chat_video() == 0) {
                                holder.avTextView.setText(String.valueOf("" + item.getPrice_video() + ""));
                                holder.avIconView.setImageResource(R.drawable.userinfo_p2p_video_icon);
                                holder.avCallView.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                            } else if (item.getFast_chat_voice() == 0) {
                                holder.avTextView.setText(String.valueOf("" + item.getPrice_voice() + ""));
                                holder.avIconView.setImageResource(R.drawable.userinfo_p2p_audio_icon);
                                holder.avCallView.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                            } else {
                                holder.avTextView.setText(String.valueOf("" + item.getPrice_video() + ""));
                                holder.avIconView.setImageResource(R.drawable.userinfo_p2p_gray_icon);
                                holder.avCallView.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                            }
                        }
                    }
                }

                holder.avCallView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click follows the same order as the button look: live opens the
                        // room, an online user starts a video or voice call, and an offline user
                        // gets a toast.
                        if (item.getIsLive() == 1) {
                            openChatRoom("" + item.getUid());
                        } else {
                            if (item.getOnline() == 1) {
                                if (item.getFast_chat_video() == 0) {
                                    // Video calls need CAMERA and RECORD_AUDIO, voice calls
                                    // RECORD_AUDIO only; both use request code 200, and a denial
                                    // opens the permission settings prompt.
                                    new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                                        @Override
                                        public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                                            startAvChat(CallType.VIDEO, item);
                                        }

                                        @Override
                                        public void onFailed(int requestCode, @NonNull List<String> permissions) {
                                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(VideoShowActivity.this).show();
                                        }
                                    }).checkPermission(VideoShowActivity.this, 200,
                                            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                                } else if (item.getFast_chat_voice() == 0) {
                                    new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                                        @Override
                                        public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                                            startAvChat(CallType.AUDIO, item);
                                        }

                                        @Override
                                        public void onFailed(int requestCode, @NonNull List<String> permissions) {
                                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(VideoShowActivity.this).show();
                                        }
                                    }).checkPermission(VideoShowActivity.this, 200,
                                            Manifest.permission.RECORD_AUDIO);
                                }
                            } else {
                                CommonUtils.showToast("");
                            }
                        }
                    }
                });
            }
        }

        private void openUserProfile(RecommendItem item) {
            // Opens the uploader's profile, passing the avatar along.
            JumpRouter.openUserInfo(VideoShowActivity.this, item.getUid(), item.getAppface());
        }

        /**
         * Fetches the room's details and opens it from them. Results other than 1, empty data and
         * network failures are ignored without a message.
         */
        private void openChatRoom(String roomId) {
            HashMap<String, String> params = CommonUtils.getAuthParams();
            params.put("roomid", roomId);
            ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"),
                    new RequestParams(params), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    if (response.getResult() == 1) {
                        ChatRoomUserInfoResponse mResponse = (ChatRoomUserInfoResponse) response;
                        if (mResponse.getData() != null) {
                            ChatRoomUserInfoResponse.ChatRoomUserInfo data = mResponse.getData();
                            HallMasterData hallMasterData = new HallMasterData();
                            hallMasterData.setRoomid(data.getRoomid());
                            hallMasterData.setNumid(data.getNumid());
                            hallMasterData.setAppface(data.getMasterIcon());
                            hallMasterData.setNickname(data.getMasterName());
                            hallMasterData.setRoomname(data.getRoomname());
                            hallMasterData.setChatRoomid(data.getChatRoomid());
                            hallMasterData.setPull_stream(data.getPushStream());
                            hallMasterData.setRoombg(data.getRoombg());
                            JumpRouter.openHallMaster(new WeakReference<Context>(VideoShowActivity.this), hallMasterData, false);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable resp) {

                }
            });
        }

        /**
         * Checks the network, then has the recharge helper validate the call. The listener is set
         * before aVChatCheck so its result is handled here along with the loading dialog passed
         * in.
         */
        private void startAvChat(final CallType callType, final RecommendItem item) {
            if (NetworkUtil.isNetAvailable(VideoShowActivity.this)) {
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse result) {
                        if (result == null) {
                            CommonUtils.showToast(getString(R.string.fail_to_net));
                            return;
                        }
                        // Result 1 leaves any active room and opens the call page with the
                        // returned data; the other codes each lead to the dialog or page below,
                        // and unknown ones show the server message.
                        if (result.getResult() == 1) {
                            if (RoomStateManager.getInstance().isInRoom()) {
                                RoomStateManager.getInstance().releaseRoom(VideoShowActivity.this);
                            }
                            ImCheckResponse mResponse = (ImCheckResponse) result;
                            if (mResponse.getData() != null) {
                                AvChatLauncher.startChatPage(item.getUid() + "", callType.getValue(), 1, mResponse.getData(), null);
                            }
                        } else if (result.getResult() == -5) {
                            JumpRouter.showPayDialog();
                        } else if (result.getResult() == 12) {
                            NoChatDialog dialog = new NoChatDialog(VideoShowActivity.this, callType);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        } else if (result.getResult() == -10008) {
                            // The confirm dialog is created once and kept; its message text is
                            // added on each use before it is shown.
                            if (confirmDialog == null) {
                                confirmDialog = new CommonDialog(VideoShowActivity.this);
                                confirmDialog.setCanceledOnTouchOutside(true);
                            }
                            confirmDialog.addTextContent(result.getMsg());
                            confirmDialog.setPositiveButton("", v -> {
                                confirmDialog.dismiss();
                                JumpRouter.showPayDialog();
                            });
                            confirmDialog.setNegativeButton("", v -> {
                                confirmDialog.dismiss();
                            });
                            confirmDialog.show();
                        } else if (result.getResult() == -10009) {
                            RealnameAuthDialog realnameAuthDialog = new RealnameAuthDialog(VideoShowActivity.this);
                            realnameAuthDialog.show();
                        } else {
                            CommonUtils.showToast(result.getMsg());
                        }
                    }
                });
                LoadingDialog dialog = LoadingDialog.create(VideoShowActivity.this, "", false);
                rechargeHelper.aVChatCheck(VideoShowActivity.this, dialog, item.getUid() + "", callType, null);
            } else {
                CommonUtils.showToast(getString(R.string.network_is_not_available));
            }
        }
    }

    /**
     * Per-page view cache stored in the page's tag. surfaceTexture and surface follow the
     * TextureView lifecycle, and playUrl is what reloadVideo replays.
     */
    class VideoHolder {
        /**
         * Position the holder is currently bound to, -1 until its first bind.
         */
        int position = -1;
        TextureView textureView;
        View touchView;
        View screenshotLayout;
        ImageView screenshotView;
        ImageView playIcon;
        ImageView photoView;
        TextView nicknameView;
        TextView onlineView;
        TextView introView;
        TextView positionView;
        View toImView;
        TextView toImTextView;
        View avCallView;
        ImageView avIconView;
        TextView avTextView;
        /**
         * Three skill tag slots; bindItem shows at most this many skills.
         */
        private TextView[] interestViews = new TextView[3];
        View toPublicView;

        SurfaceTexture surfaceTexture;
        Surface surface;
        String playUrl;
    }

    /**
     * Takes the oldest recycled page, or returns null when none is stored, which makes
     * instantiateItem inflate a new one.
     */
    private View obtainRecycledView() {
        View view = null;
        if (recycledViews.size() > 0) {
            view = recycledViews.get(0);
            recycledViews.remove(0);
        }
        return view;
    }

    /**
     * Starts playback once asynchronous preparation finishes. It reads the player field, which is
     * null after releasePlayer, hence the check.
     */
    private IMediaPlayer.OnPreparedListener preparedListener =
            new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    if (player != null) {
                        AppLogger.getInstance().log(TAG, "OnPrepared");
                        player.setVideoScalingMode(1);
                        player.start();
                    }
                }
            };

    /**
     * Only the rendering-start code changes the screen: it hides the current cover and the loading
     * indicator once the first frame is drawn. Every code returns false.
     */
    public IMediaPlayer.OnInfoListener infoListener =
            new IMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(IMediaPlayer arg0, int arg1, int arg2) {
                    boolean ret = false;
                    switch (arg1) {
                        case KSYMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            AppLogger.getInstance().log(TAG, "Buffering Start.");
                            break;
                        case KSYMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            AppLogger.getInstance().log(TAG, "Buffering End.");
                            break;
                        case KSYMediaPlayer.MEDIA_INFO_RELOADED:
                            AppLogger.getInstance().log(TAG, "Succeed to reload video.");
                            return false;
                        case KSYMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            AppLogger.getInstance().log(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                            if (currentHolder != null && currentHolder.screenshotLayout != null) {
                                currentHolder.screenshotLayout.setVisibility(View.GONE);
                            }
                            loadingView.setVisibility(View.GONE);
                            break;
                    }
                    return ret;
                }
            };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer player, int percent) {
                }
            };

    /**
     * With looping on, a completion restarts the same URL through reloadVideo.
     */
    private IMediaPlayer.OnCompletionListener completionListener =
            new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer player) {
                    reloadVideo();
                }
            };

    /**
     * Errors are logged and answered with a reload of the current URL; the listener returns false.
     */
    private IMediaPlayer.OnErrorListener errorListener =
            new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer player, int what, int extra) {
                    AppLogger.getInstance().error(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
                    reloadVideo();
                    return false;
                }
            };
}
