/*
 * Shows a vertically swiped feed of short videos, one full-screen page per item, and plays only
 * the page that has settled in view, using one KSYMediaPlayer at a time. Items come first from a
 * JSON list cached in the user settings and then from paged server requests: loadVideoList sends
 * them, and onLikeDataLoaded drops ids already seen before it notifies the adapter.
 * VideoPagerAdapter builds or recycles page views, tags each one with a ViewHolder and uses the
 * position as the view id, so the page transformer and playItem can find the page to play. The
 * player, currentHolder and userPaused are shared by the lifecycle callbacks, the tap-to-pause
 * handler and the texture listeners, and playItem always releases the old player before it builds
 * a new one. Each page also offers profile, chat, call, live-room, share and delete actions.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.Manifest;
import android.app.Activity;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.HorizontalLoadingView;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.ShareBean;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.http.RoomShareResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.msg.dialog.NoChatDialog;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.room.view.ShareDialog;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.zenroro.club.sv.utils.CommonUtils;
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

import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.view.dialog.RealnameAuthDialog;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.share.ShareDispatcher;
import com.zenroro.club.sv.login.share.ShareTracker;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.videoshow.dialog.VideoShowOptionsDialog;
import com.zenroro.club.sv.videoshow.publish.VideoShowLauncher;

/**
 * Acts as its own click listener only for the menu button and the first-run guide overlay; every
 * per-page click is wired inside the adapter's bindItem.
 */
public class VideoShowListFragment extends HomeBaseFragment implements View.OnClickListener {

    private VerticalViewPager viewPager;

    /**
     * Position of the selected page, written only by onPageSelected; the transformer, the menu
     * actions, the preload check and the surface callbacks all compare against it.
     */
    private int currentItem;
    /**
     * Position the player was last started for. -1 means nothing has played, so the first page
     * that settles always starts, and a match with currentItem stops a settled page from
     * restarting on later scroll frames.
     */
    private int playingIndex = -1;

    /**
     * Backing list for the adapter; it is only appended to, first from the cached list and then
     * from each fetched page.
     */
    private List<RecommendItem> items = new ArrayList<>();
    /**
     * Dynamic ids already present in items, used by onLikeDataLoaded so that a server page
     * repeating earlier videos adds none of them twice.
     */
    private List<String> loadedIds = new ArrayList<>();

    /**
     * Activity reference used for dialogs, the player builder and launchers, including from async
     * network callbacks.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set when the user taps to pause. resumeVideo then leaves the player paused, and
     * releasePlayer clears the flag so the next video plays.
     */
    private boolean userPaused;

    /**
     * Shown by playItem and hidden again by the rendering-start info event, so it spans the time
     * until the first frame appears.
     */
    private HorizontalLoadingView loadingView;

    /**
     * First-run overlay; a tap on it hides it through onClick.
     */
    private View guideView;

    /**
     * Last page number requested. loadVideoList increments it before each request, so the first
     * request asks for page 1.
     */
    private int pageNumber = 0;
    /**
     * Counts fetched pages in a row that held only already-seen items; onLikeDataLoaded stops
     * paging once it passes 1.
     */
    private int emptyPageCount;
    /**
     * Once true, loadVideoList returns at once, so no further pages are requested for this
     * fragment.
     */
    private boolean noMoreData = false;

    /**
     * When non-empty, requests go to the per-user list endpoint with this uid as tuid instead of
     * the match endpoint.
     */
    private String toUid;
    /**
     * Zero lets this fragment fetch pages itself; any other value shows only the cached list it
     * was opened with.
     */
    private int moreFlag;

    /**
     * Created on the first share and reused; its listener reads shareUid, so each showing uses the
     * uid most recently passed in.
     */
    private ShareDialog sharePopup;
    private String shareUid;

    private ShareDispatcher shareHelper;

    private VideoPagerAdapter pagerAdapter;

    /**
     * Stores the start position, the target uid and the paging flag under the keys onViewCreated
     * reads back; a negative position skips the cached list entirely.
     */
    public static VideoShowListFragment newInstance(int userDataPosition, String toUid, int moreFlag) {
        Bundle args = new Bundle();
        VideoShowListFragment fragment = new VideoShowListFragment();
        args.putInt("userDataPosition", userDataPosition);
        args.putString("toUid", toUid);
        args.putInt("more_flag", moreFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_show_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken before anything else, because the player builder, dialogs and async callbacks
        // below all go through this reference.
        activityRef = new WeakReference<Activity>(getActivity());
        Bundle bundle = getArguments();
        // Local start position from the arguments; the field currentItem is set only later, by the
        // page change listener.
        int currentItem = bundle.getInt("userDataPosition", -1);
        toUid = bundle.getString("toUid");
        moreFlag = bundle.getInt("more_flag", 0);
        // The cached feed list is loaded only when a start position was given, so that position
        // indexes into the same list the caller showed.
        if (currentItem >= 0) {
            List<RecommendItem> dataList = new ArrayList<>();
            String json = (String) UserState.getInstance().getSettings().get("home_video_show_data_refresh", "");
            if (!TextUtils.isEmpty(json)) {
                dataList = new Gson().fromJson(json, new TypeToken<List<RecommendItem>>() {
                }.getType());
            }
            // Each cached id is recorded so that later server pages skip the videos already in the
            // list.
            if (dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    loadedIds.add(dataList.get(i).getDynamic_id());
                }
                items.addAll(dataList);
            }
        }

        // Keeps the screen on while this activity is shown and makes the volume keys adjust the
        // music stream, which the player uses.
        activityRef.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activityRef.get().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initViews(view);

        // Only with moreFlag 0 does the fragment request server pages; otherwise the pager shows
        // just the cached list.
        if (moreFlag == 0) {
            loadVideoList();
        }

        // A start position outside the loaded list is ignored and the pager stays on page 0; for
        // example, position 12 with 10 cached items does nothing.
        if (currentItem >= 0 && currentItem < items.size()) {
            viewPager.setCurrentItem(currentItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.getInstance().info("VideoShowListFragment", "onResume:" + visible);
        // visible comes from the base class; resuming only while shown keeps a hidden tab from
        // starting playback when the activity resumes.
        if (visible) {
            resumeVideo();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        AppLogger.getInstance().info("VideoShowListFragment", "onStop");
        // Pauses but keeps the player, so returning to the screen can continue the same video
        // through resumeVideo.
        pauseVideo();
    }

    @Override
    protected void onInvisible() {
        AppLogger.getInstance().info("VideoShowListFragment", "onInvisible");
        pauseVideo();
    }

    @Override
    protected void onVisible() {
        AppLogger.getInstance().info("VideoShowListFragment", "onVisible");
        resumeVideo();
    }

    @Override
    public void onDestroy() {
        // Clears the holder map, then stops and frees the player so decoding ends with the
        // fragment.
        holders.clear();
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void scrollToTop() {
    }

    /**
     * Binds the menu, loading bar, guide and pager, and installs the page listener and transformer
     * before the adapter, so the first page to settle is already caught.
     */
    private void initViews(View contentView) {
        View menuView = contentView.findViewById(R.id.new_speed_chat_view_menu);
        loadingView = (HorizontalLoadingView) contentView.findViewById(R.id.new_speed_chat_view_loading);
        guideView = contentView.findViewById(R.id.new_speed_chat_view_guide);

        menuView.setOnClickListener(this);
        guideView.setOnClickListener(this);

        viewPager = (VerticalViewPager) contentView.findViewById(R.id.new_speed_chat_view_pager);
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new VideoPagerAdapter();
        // Only records the new position. Playback is started by the transformer once the page has
        // finished scrolling, not at selection time.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentItem = position;
            }
        });
        // Used as a settle hook: transformPage runs for every attached page on each scroll frame,
        // and an offset of exactly 0 marks the page that has come fully into view.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                ViewGroup viewGroup = (ViewGroup) page;
                // Pages carry their adapter position as view id; start playback once the selected page settles
                if (viewGroup.getId() == currentItem && position == 0f && currentItem != playingIndex) {
                    AppLogger.getInstance().debug("VideoShowListFragment",
                            (Object) ("page.id == " + page.getId() + ", position == " + position));
                    // Preload the next page when close to the end of the list
                    if (!noMoreData && moreFlag == 0 && currentItem >= (items.size() - 5)) {
                        // Example: with 20 items and currentItem 15, 15 >= 20 - 5 holds, so the
                        // next page is fetched while five videos still remain.
                        loadVideoList();
                    }
                    // The page's own id equals its position, which lets playItem look the page up
                    // inside itself.
                    playItem(viewGroup, currentItem);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);

        // The first-run flag defaults to true and is written false as soon as the guide is shown,
        // so the overlay appears only once for this settings store.
        boolean isFirst = (Boolean) UserState.getInstance().getSettings().get("new_speed_chat_tips", true);
        if (isFirst) {
            guideView.setVisibility(View.VISIBLE);
            UserState.getInstance().getSettings().put("new_speed_chat_tips", false);
        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts playback when async preparation finishes. It acts on the field player, so it does
     * nothing once releasePlayer has set that field to null.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            if (player != null) {
                AppLogger.getInstance().debug("VideoShowListFragment", (Object) "OnPrepared");
                player.setVideoScalingMode(1);
                player.start();
            }
        }
    };

    /**
     * Only the rendering-start event, logged as MEDIA_INFO_VIDEO_RENDERING_START, changes the UI:
     * it removes the screenshot cover and the loading bar that playItem showed, so the cover stays
     * up until a real frame is drawn. The buffering events are only logged, and every path returns
     * false.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case 701:
                    AppLogger.getInstance().debug("VideoShowListFragment", (Object) "Buffering Start.");
                    break;
                case 702:
                    AppLogger.getInstance().debug("VideoShowListFragment", (Object) "Buffering End.");
                    break;
                case 3:
                    AppLogger.getInstance().debug("VideoShowListFragment", (Object) "MEDIA_INFO_VIDEO_RENDERING_START");
                    if (currentHolder != null && currentHolder.screenshotLayout != null) {
                        currentHolder.screenshotLayout.setVisibility(View.GONE);
                    }
                    loadingView.setVisibility(View.GONE);
                    break;
                case 50001:
                    AppLogger.getInstance().debug("VideoShowListFragment", (Object) "Succeed to reload video.");
                    return false;
            }
            return false;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };

    /**
     * When playback ends, the same URL is reopened through reloadVideo.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            reloadVideo();
        }
    };

    /**
     * Errors are logged with both codes and then handled the same way as completion, by reopening
     * the current URL.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            AppLogger.getInstance().info("VideoShowListFragment", "OnErrorListener, Error:" + what + ",extra:" + extra);
            reloadVideo();
            return false;
        }
    };

    /**
     * Starts one page's video. It always tears down the previous player first, records the index,
     * and finds the page by id (the page's id is its position, so findViewById can return the page
     * itself). playingIndex is set before the lookup, so a page that cannot be found still counts
     * as the last one started.
     */
    private void playItem(ViewGroup viewGroup, int position) {
        releasePlayer();
        playingIndex = position;
        View view = viewGroup.findViewById(playingIndex);
        if (view == null) return;
        ViewHolder holder = (ViewHolder) view.getTag();
        final RecommendItem item = items.get(playingIndex);
        AppLogger.getInstance().debug("currentItem:" + position);
        if (holder != null && item != null) {
            currentHolder = holder;
            loadingView.setVisibility(View.VISIBLE);
            // The URL is kept on the holder so that reloadVideo can reopen the same stream after
            // completion or an error.
            currentHolder.playUrl = item.getVerfy_video();
            initPlayer();
            AppLogger.getInstance().debug("mItemPlayUrl:" + currentHolder.playUrl);
            try {
                // A failed setDataSource is only printed; prepareAsync still runs afterwards.
                player.setDataSource(currentHolder.playUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Preparation is asynchronous; preparedListener starts playback when it completes.
            player.prepareAsync();
            // If the page's TextureView has no surface yet, onSurfaceTextureAvailable in bindItem
            // attaches it later, but only if the page is still the current one.
            if (currentHolder.surface != null) {
                player.setSurface(currentHolder.surface);
            }
        }
    }

    /**
     * Builds and configures a player only when none exists. Because releasePlayer always nulls the
     * field, each playItem call gets a fresh player with looping, the listeners above, software
     * decoding and the timeout and buffer settings shown.
     */
    private void initPlayer() {
        if (player == null) {
            player = new KSYMediaPlayer.Builder(activityRef.get()).build();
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
     * Holder of the page the player draws to. It is used by the info listener, reloadVideo, pause,
     * resume and release, and it stays set after the player is released.
     */
    private ViewHolder currentHolder;

    private KSYMediaPlayer player;

    /**
     * Reopens the URL stored on currentHolder in the existing player; it does nothing when there
     * is no player.
     */
    private void reloadVideo() {
        if (player != null) {
            player.reload(currentHolder.playUrl, false);
        }
    }

    /**
     * Pauses without releasing and hides the texture view. userPaused is left unchanged, so a
     * later resumeVideo restarts playback unless the user had tapped pause.
     */
    private void pauseVideo() {
        AppLogger.getInstance().debug("VideoShowListFragment", (Object) "videoPlayPause");
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        if (currentHolder != null && currentHolder.textureView != null) {
            currentHolder.textureView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses pauseVideo. If the texture view lost its SurfaceTexture while hidden, the one saved
     * on the holder is put back; the holder still has it because the destroy callback returns
     * false for the current page. The view is then shown and the player restarted unless
     * userPaused is set.
     */
    private void resumeVideo() {
        AppLogger.getInstance().debug("VideoShowListFragment", (Object) "videoPlayResume");
        if (currentHolder != null && currentHolder.textureView != null
                && !currentHolder.textureView.isAvailable() && currentHolder.surfaceTexture != null) {
            currentHolder.textureView.setSurfaceTexture(currentHolder.surfaceTexture);
        }
        if (currentHolder != null && currentHolder.textureView != null) {
            currentHolder.textureView.setVisibility(View.VISIBLE);
        }
        if (player != null && !userPaused) {
            if (!player.isPlaying()) {
                player.setVideoScalingMode(1);
                player.start();
            }
        }
    }

    /**
     * Stops and frees the player, puts the screenshot cover back and hides the play icon on the
     * page it drew to, and clears userPaused so a tap-pause on one video does not carry over to
     * the next. The field is nulled in every case, which is what makes initPlayer build a new
     * player.
     */
    private void releasePlayer() {
        if (player != null) {
            AppLogger.getInstance().debug("videoPlayRelease()");
            player.stop();
            player.release();
            if (currentHolder != null) {
                currentHolder.playIcon.setVisibility(View.GONE);
                currentHolder.screenshotLayout.setVisibility(View.VISIBLE);
            }
            userPaused = false;
        }
        player = null;
    }

    /**
     * Merges one server page. A null or empty page ends paging. Otherwise already-seen ids are
     * removed, walking backward so that each removal leaves the indices still to be visited
     * unchanged.
     */
    private void onLikeDataLoaded(NewLikeResponse.NewLikeData data) {
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            noMoreData = false;
            List<RecommendItem> list = data.getList();
            for (int i = list.size() - 1; i >= 0; i--) {
                if (loadedIds.contains(list.get(i).getDynamic_id())) {
                    list.remove(i);
                }
            }
            // emptyPageCount is compared before it is incremented. The first and second
            // all-duplicate pages compare 0 and 1, neither above 1, so paging goes on; the third
            // compares 2, sets noMoreData and returns before the adapter is notified. Any page
            // with a new item resets the count to 0.
            if (list.size() == 0) {
                if (emptyPageCount++ > 1) {
                    noMoreData = true;
                    return;
                }
            } else {
                emptyPageCount = 0;
            }
            for (int i = 0; i < list.size(); i++) {
                loadedIds.add(list.get(i).getDynamic_id());
            }

            items.addAll(list);

            // Chains another request while the user is within five items of the end; for example,
            // a page of only duplicates adds nothing and fetches the following page. loadVideoList
            // itself stops once noMoreData is set.
            if (moreFlag == 0 && currentItem >= (items.size() - 5)) {
                loadVideoList();
            }
        } else {
            noMoreData = true;
        }
        // Notifies the pager so it picks up the appended items and the new count.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the auth parameters plus the page number and an ads flag to an endpoint chosen by
     * toUid. A response with result 1 goes to onLikeDataLoaded; any other result shows the server
     * message.
     */
    private void loadVideoList() {
        if (noMoreData) return;
        pageNumber++;
        String url;
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", pageNumber + "");
        params.put("noads_flg", "1");
        if (!TextUtils.isEmpty(toUid)) {
            url = UrlConfig.getApiUrl("/feed/vshow/getuserlists");
            params.put("tuid", toUid);
        } else {
            url = UrlConfig.getApiUrl("/v1-1/match/fast");
        }
        ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse httpBaseResponse) {
                NewLikeResponse response = (NewLikeResponse) httpBaseResponse;
                if (response.getResult() == 1) {
                    onLikeDataLoaded(response.getData());
                } else {
                    CommonUtils.showToast(httpBaseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // getString needs the fragment attached, so the failure toast is shown only while
                // the fragment is added.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
            }
        });
    }

    /**
     * Page views handed back by destroyItem; pollRecycledView takes them in order so
     * instantiateItem can skip inflation.
     */
    private List<View> recycledViews = new ArrayList<>();

    private Map<Integer, ViewHolder> holders = new HashMap<>();

    /**
     * Returned from onSurfaceTextureDestroyed for the current page. While it is false, the current
     * page keeps its SurfaceTexture so that resumeVideo can reattach it.
     */
    private boolean keepSurface;

    /**
     * Shows the share sheet anchored to the pager for the given uid. The dialog and its listener
     * are built once, and the uid is passed through shareUid.
     */
    private void showShareDialog(final String toUid) {
        shareUid = toUid;
        if (sharePopup == null) {
            sharePopup = new ShareDialog(activityRef.get(), null, new ShareDialog.ShareListener() {
                @Override
                public void onShare(int target, RoomShareResponse.RoomShare shareInfo) {
                    // Nothing is shared when the response lacks a share config.
                    if (shareInfo == null || shareInfo.getShareCfg() == null) return;
                    ShareTracker.track(ShareTracker.Channel.VideoShow);
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTargetUrl(shareInfo.getShareUrl());
                    shareBean.setImageIconURL(shareInfo.getShareCfg().getIcon());
                    shareBean.setShareContent(shareInfo.getShareCfg().getContent());
                    shareBean.setShareTitle(shareInfo.getShareCfg().getTitle());
                    shareBean.setImg(shareInfo.getShareCfg().getImg());
                    // The dispatcher is created lazily on the first real share and then reused.
                    if (shareHelper == null) {
                        shareHelper = new ShareDispatcher(activityRef.get());
                    }
                    shareHelper.share(shareBean, target);
                }

                @Override
                public String getUid() {
                    return shareUid;
                }
            });
        }

        sharePopup.showShare(viewPager);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.new_speed_chat_view_menu) {
            // This guard keeps items.get(currentItem) below from running on an empty list.
            if (items == null || items.size() == 0) return;
            final VideoShowOptionsDialog dialog = new VideoShowOptionsDialog(activityRef.get());
            dialog.bindActions(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog is dismissed before either action; its report button leads to the
                    // delete confirmation for the current video, and any other button leads to
                    // sharing that item's owner.
                    if (v.getId() == R.id.dialog_video_show_options_report_btn) {
                        // 删除
                        showDeleteDialog(items.get(currentItem).getDynamic_id());
                    } else {
                        // 分享
                        String uid = items.get(currentItem).getUid() + "";
                        showShareDialog(uid);
                    }
                }
            }, items.get(currentItem).getUid() + "");
            dialog.show();
        } else if (viewId == R.id.new_speed_chat_view_guide) {
            // Hides the first-run overlay; the flag that shows it was already cleared in
            // initViews.
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation, then posts the dynamic id to the delete endpoint. Result 1 shows a
     * toast, any other result shows the server message, and a failure toasts only while the
     * fragment is added.
     */
    private void showDeleteDialog(final String dynamicId) {
        final CommonDialog dialog = new CommonDialog(activityRef.get());
        dialog.addTextContent("确认删除这个小视频吗?");
        dialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String, String> params = CommonUtils.getAuthParams();
                params.put("dynamic_id", dynamicId);
                ApiClient.post(UrlConfig.getApiUrl("/feed/vshow/delete"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse httpBaseResponse) {
                        if (httpBaseResponse.getResult() == 1) {
                            CommonUtils.showToast("");
                            Intent result = new Intent();
                            result.putExtra("dynamic_id", dynamicId);
                        } else {
                            CommonUtils.showToast(httpBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (isAdded()) {
                            CommonUtils.showToast(getString(R.string.fail_to_net));
                        }
                    }
                });
            }
        });
        dialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the oldest recycled page view and removes it from the list, or null when there is
     * none, which tells instantiateItem to inflate a new one.
     */
    private View pollRecycledView() {
        View view = null;
        if (recycledViews.size() > 0) {
            view = recycledViews.get(0);
            recycledViews.remove(0);
        }
        return view;
    }

    /**
     * Pager adapter over items that uses each page View itself as the key object; it reuses views
     * through recycledViews and ViewHolder tags.
     */
    class VideoPagerAdapter extends PagerAdapter {

        private CommonDialog chatDialog;

        private RechargeHelper rechargeHelper = new RechargeHelper();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            AppLogger.getInstance().debug("VideoShowListFragment", (Object) "instantiateItem");
            // A recycled view already carries its holder as its tag, so only binding is needed for
            // it.
            View view = pollRecycledView();
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Inflated without a parent; the view is attached by the addView call below.
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.new_speed_chat_item_layout, null);
                holder.textureView = (TextureView) view.findViewById(R.id.new_speed_chat_item_play_texture_view);
                holder.touchView = view.findViewById(R.id.new_speed_chat_item_touch);
                holder.screenshotLayout = view.findViewById(R.id.new_speed_chat_item_screenshot_layout);
                holder.screenshotView = (ImageView) view.findViewById(R.id.new_speed_chat_item_screenshot);
                holder.playIcon = (ImageView) view.findViewById(R.id.new_speed_chat_item_play_icon);
                holder.avatarView = (ImageView) view.findViewById(R.id.new_speed_chat_item_photo);
                holder.nicknameView = (TextView) view.findViewById(R.id.new_speed_chat_item_nickname);
                holder.onlineView = (TextView) view.findViewById(R.id.new_speed_chat_item_online);
                holder.introView = (TextView) view.findViewById(R.id.new_speed_chat_item_intro);
                holder.locationView = (TextView) view.findViewById(R.id.new_speed_chat_item_pos);
                holder.imButton = view.findViewById(R.id.new_speed_chat_item_to_im);
                holder.imText = (TextView) view.findViewById(R.id.new_speed_chat_item_to_im_text);
                holder.avButton = view.findViewById(R.id.new_speed_chat_item_to_im_av);
                holder.avIcon = (ImageView) view.findViewById(R.id.new_speed_chat_item_to_im_av_icon);
                holder.avText = (TextView) view.findViewById(R.id.new_speed_chat_item_to_im_av_text);
                holder.publicButton = view.findViewById(R.id.new_speed_chat_item_to_public);
                holder.interestViews[0] = (TextView) view.findViewById(R.id.new_speed_chat_item_interest1);
                holder.interestViews[1] = (TextView) view.findViewById(R.id.new_speed_chat_item_interest2);
                holder.interestViews[2] = (TextView) view.findViewById(R.id.new_speed_chat_item_interest3);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The id set to the position is what destroyItem, playItem and the transformer use to
            // find this page; holder.position records the same value for the surface log lines.
            view.setId(position);
            holder.position = position;
            bindItem(holder, items.get(position), position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppLogger.getInstance().debug("VideoShowListFragment", (Object) "destroyItem");
            // The view is recycled before it is removed, so the next instantiateItem reuses this
            // layout together with its holder.
            recycledViews.add(container.findViewById(position));
            container.removeView(container.findViewById(position));
        }


        /**
         * Fills a new or recycled page for one item and sets every listener again, because a
         * recycled holder still carries the previous item's handlers. The anonymous listeners
         * capture this item and position.
         */
        private void bindItem(final ViewHolder holder, final RecommendItem item, final int position) {
            if (item == null || holder == null) return;

            // Replaces any listener from an earlier binding, so the callbacks below compare
            // against this page's position.
            holder.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    AppLogger.getInstance().debug("VideoShowListFragment",
                            (Object) ("onSurfaceTextureAvailable--holder.position：" + holder.position));
                    // A Surface is made once per holder and kept until the destroy callback
                    // releases it. It is handed to the player only when this page is current,
                    // which covers the case where playItem ran before the texture was ready.
                    holder.surfaceTexture = surfaceTexture;
                    if (holder.surface == null) {
                        holder.surface = new Surface(holder.surfaceTexture);
                        if (player != null && position == currentItem) {

                            AppLogger.getInstance().debug("VideoShowListFragment",
                                    (Object) ("onSurfaceTextureAvailable--mCurrentItem:" + currentItem));
                            player.setSurface(holder.surface);
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    AppLogger.getInstance().debug("VideoShowListFragment",
                            (Object) ("onSurfaceTextureDestroyed--" + keepSurface));
                    // Pages other than the current one always give up their surface
                    if (position != currentItem) {
                        // A page that is not current frees its Surface, clears both references and
                        // returns true, so the TextureView releases the texture too.
                        if (holder.surface != null) {
                            holder.surface.release();
                            holder.surface = null;
                        }
                        holder.surfaceTexture = null;
                        return true;
                    }
                    // For the current page, returning false keeps the SurfaceTexture alive and the
                    // holder's reference intact for resumeVideo. Returning true lets the
                    // TextureView release it, so the holder drops its references first.
                    if (keepSurface) {
                        if (holder.surface != null) {
                            holder.surface.release();
                            holder.surface = null;
                        }
                        holder.surfaceTexture = null;
                    }
                    return keepSurface;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                }
            });

            // The cover is shown again and the height reset to MATCH_PARENT, so a recycled page
            // does not keep the previous video's computed height while the new screenshot loads.
            holder.screenshotLayout.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams params = holder.screenshotView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.screenshotView.setLayoutParams(params);
            Glide.with(NimSessionHolder.getContext())
                    .load(item.getScreenshot())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.video_pa_boy_bg)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure its usual way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return handleResourceReady(resource, model, target, dataSource, isFirstResource);
                        }

                        // Scales the screenshot height to keep the image's aspect ratio at the view's width
                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (holder.screenshotView != null) {
                                if (holder.screenshotView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    holder.screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                ViewGroup.LayoutParams params = holder.screenshotView.getLayoutParams();
                                // Example: a 1080 px wide view with no padding and a 540x960 image
                                // gives a scale of 2.0 and a height of 1920 px.
                                float scale = (holder.screenshotView.getWidth()
                                        - holder.screenshotView.getPaddingLeft() - holder.screenshotView.getPaddingRight());
                                scale /= resource.getIntrinsicWidth();
                                params.height = Math.round(resource.getIntrinsicHeight() * scale)
                                        + holder.screenshotView.getPaddingTop() + holder.screenshotView.getPaddingBottom();
                                holder.screenshotView.setLayoutParams(params);
                            }
                            // Returning false lets Glide still put the drawable into the view
                            // after the resize.
                            return false;
                        }
                    }).into(holder.screenshotView);

            CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), item.getAppface(), R.drawable.default_appface_circle_bg, holder.avatarView);
            holder.nicknameView.setText(item.getNickname());
            // The online state picks between two text color resources.
            if (item.getOnline() == 1) {
                holder.onlineView.setText("");
                holder.onlineView.setTextColor(getResources().getColor(R.color.color_07da6d));
            } else {
                holder.onlineView.setText("");
                holder.onlineView.setTextColor(getResources().getColor(R.color.white));
            }
            holder.introView.setText(item.getIntro());
            // Distance and location are combined into one label by the shared formatter.
            holder.locationView.setText(CommonUtils.formatDistance(item.getDistance(), item.getLocation()));

            // Tapping the video toggles the shared player and records the choice in userPaused,
            // which resumeVideo honors; the play icon is shown only while paused this way.
            holder.touchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            holder.playIcon.setVisibility(View.VISIBLE);
                            userPaused = true;
                        } else {
                            player.setVideoScalingMode(1);
                            player.start();
                            holder.playIcon.setVisibility(View.GONE);
                            userPaused = false;
                        }
                    }

                }
            });
            holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(item);
                }
            });
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(item);
                }
            });

            // All three interest labels are hidden first, so a recycled page keeps no labels from
            // an earlier item. Up to three skills are then shown; for example, two skills fill the
            // first two labels and the third stays hidden.
            for (TextView textView : holder.interestViews) {
                textView.setVisibility(View.GONE);
            }

            if (item.getSkills() != null && item.getSkills().size() > 0) {
                for (int index = 0; index < holder.interestViews.length; index++) {
                    if (index < item.getSkills().size()) {
                        holder.interestViews[index].setText(((Skill) item.getSkills().get(index)).getName());
                        if (holder.interestViews[index].getVisibility() != View.VISIBLE) {
                            holder.interestViews[index].setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (holder.interestViews[index].getVisibility() != View.GONE) {
                            holder.interestViews[index].setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Opens a text chat with the item's owner, passing the uid as a string and the
            // nickname.
            holder.imButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatLauncher.startChat(activityRef.get(), item.getUid() + "", null, item.getNickname());
                }
            });

            /**
             *  如果是自己动态，则隐藏“给TA发私信”
             */
            if (item.getUid() == UserState.getInstance().getUid()) {
                // For the viewer's own video the only action is the publish button, which starts
                // the recording permission check; the chat and call buttons are hidden.
                holder.publicButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoShowLauncher.checkPermissionsAndRecord(activityRef.get());
                    }
                });
                holder.publicButton.setVisibility(View.VISIBLE);
                holder.avButton.setVisibility(View.GONE);
                holder.imButton.setVisibility(View.GONE);
            } else {
                holder.publicButton.setVisibility(View.GONE);
                holder.avButton.setVisibility(View.VISIBLE);
                holder.imButton.setVisibility(View.VISIBLE);
                // With isSdkReady true the call button is removed and the message button widened
                // to the screen width less 80 dp; otherwise the call button is styled from the
                // item's state.
                if (UserState.getInstance().isSdkReady()) {
                    holder.avButton.setVisibility(View.GONE);
                    holder.imText.setText("");
                    holder.imButton.getLayoutParams().width = (int) (DisplayUtils.screenWidth - ScreenUtil.dip2px(80.0F));
                } else {
                    holder.avButton.setVisibility(View.VISIBLE);
                    // Styling order: offline gives the gray look with the video price; online and
                    // live gives the live icon; otherwise fast_chat_video 0 shows the video icon
                    // and price, fast_chat_voice 0 shows the audio icon and voice price, and with
                    // neither at 0 the gray look is used.
                    if (item.getOnline() == 0) {
                        holder.avText.setText(String.valueOf("" + item.getPrice_video() + ""));
                        holder.avIcon.setImageResource(R.drawable.userinfo_p2p_gray_icon);
                        holder.avButton.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                    } else {
                        if (item.getIsLive() == 1) {
                            holder.avText.setText(String.valueOf(""));
                            holder.avIcon.setImageResource(R.drawable.userinfo_p2p_live_icon);
                            holder.avButton.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                        } else {
                            if (item.getFast_chat_video() == 0) {
                                holder.avText.setText(String.valueOf("" + item.getPrice_video() + ""));
                                holder.avIcon.setImageResource(R.drawable.userinfo_p2p_video_icon);
                                holder.avButton.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                            } else if (item.getFast_chat_voice() == 0) {
                                holder.avText.setText(String.valueOf("" + item.getPrice_voice() + ""));
                                holder.avIcon.setImageResource(R.drawable.userinfo_p2p_audio_icon);
                                holder.avButton.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                            } else {
                                holder.avText.setText(String.valueOf("" + item.getPrice_video() + ""));
                                holder.avIcon.setImageResource(R.drawable.userinfo_p2p_gray_icon);
                                holder.avButton.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                            }
                        }
                    }

                    // Live owners open their chat room. Online owners are called by video when
                    // fast_chat_video is 0 (camera and microphone needed) or by voice when
                    // fast_chat_voice is 0 (microphone only); with neither at 0 the tap does
                    // nothing, and offline owners get a toast. A denied permission opens the
                    // permission settings dialog.
                    holder.avButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getIsLive() == 1) {
                                joinChatRoom(item.getUid() + "");
                            } else {
                                if (item.getOnline() == 1) {
                                    if (item.getFast_chat_video() == 0) {
                                        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                                            @Override
                                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                startAvChat(CallType.VIDEO, item);
                                            }

                                            @Override
                                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activityRef.get()).show();
                                            }
                                        }).checkPermission(activityRef.get(), 200, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                                    } else if (item.getFast_chat_voice() == 0) {
                                        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                                            @Override
                                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                startAvChat(CallType.AUDIO, item);
                                            }

                                            @Override
                                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activityRef.get()).show();
                                            }
                                        }).checkPermission(activityRef.get(), 200, Manifest.permission.RECORD_AUDIO);
                                    }
                                } else {
                                    CommonUtils.showToast("");
                                }
                            }
                        }
                    });
                }
            }
        }

        /**
         * Opens the owner's profile with the uid and avatar URL.
         */
        private void openProfile(RecommendItem item) {
            JumpRouter.openUserInfo(activityRef.get(), item.getUid(), item.getAppface());
        }

        /**
         * Looks up the room keyed by the owner's uid. On result 1 with data, it copies the room
         * fields into a HallMasterData and opens the room; failures and other results do nothing
         * visible.
         */
        private void joinChatRoom(String uid) {
            HashMap<String, String> params = CommonUtils.getAuthParams();
            params.put("roomid", uid);
            String url = UrlConfig.getApiUrl("/live/room/user_chatroom_info");
            ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse httpBaseResponse) {
                    if (httpBaseResponse.getResult() == 1) {
                        ChatRoomUserInfoResponse crUserInfoRet = (ChatRoomUserInfoResponse) httpBaseResponse;
                        if (crUserInfoRet.getData() != null) {
                            ChatRoomUserInfoResponse.ChatRoomUserInfo info = crUserInfoRet.getData();
                            // 进入聊天室
                            HallMasterData hallRoom = new HallMasterData();
                            hallRoom.setRoomid(info.getRoomid());
                            hallRoom.setNumid(info.getNumid());
                            hallRoom.setAppface(info.getMasterIcon());
                            hallRoom.setNickname(info.getMasterName());
                            hallRoom.setRoomname(info.getRoomname());
                            hallRoom.setChatRoomid(info.getChatRoomid());
                            hallRoom.setPull_stream(info.getPushStream());
                            hallRoom.setRoombg(info.getRoombg());
                            JumpRouter.openHallMaster(new WeakReference<Context>(activityRef.get()), hallRoom, false);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });
        }

        /**
         * Runs the pre-call check through rechargeHelper: the result listener is registered first,
         * then aVChatCheck runs with a loading dialog and reports back to it. Without a network
         * only a toast is shown. toUid here is the whole item, and only its uid is sent.
         */
        private void startAvChat(final CallType callType, final RecommendItem toUid) {
            if (NetworkUtil.isNetAvailable(activityRef.get())) {
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse response) {
                        // A null response is treated as a network failure.
                        if (response == null) {
                            CommonUtils.showToast(getString(R.string.fail_to_net));
                            return;
                        }
                        if (response.getResult() == 1) {
                            // Any room the user is already in is released before the call page
                            // opens.
                            if (RoomStateManager.getInstance().isInRoom()) {
                                RoomStateManager.getInstance().releaseRoom(activityRef.get());
                            }
                            ImCheckResponse imCheckResponse = (ImCheckResponse) response;
                            if (imCheckResponse.getData() != null) {
                                AvChatLauncher.startChatPage(String.valueOf(toUid.getUid()), callType.getValue(), 1, imCheckResponse.getData(), null);
                            }
                        } else if (response.getResult() == -5) {
                            // Result -5 sends the user straight to the pay dialog.
                            JumpRouter.showPayDialog();
                        } else if (response.getResult() == 12) {
                            final NoChatDialog dialog = new NoChatDialog(activityRef.get(), callType);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        } else if (response.getResult() == -10008) {
                            // One CommonDialog is built lazily per adapter and reused; the message
                            // and both buttons are set again on each show, and its positive button
                            // leads to the pay dialog.
                            if (chatDialog == null) {
                                chatDialog = new CommonDialog(activityRef.get());
                                chatDialog.setCanceledOnTouchOutside(true);
                            }
                            chatDialog.addTextContent(response.getMsg());
                            chatDialog.setPositiveButton("", v -> {
                                chatDialog.dismiss();
                                JumpRouter.showPayDialog();
                            });
                            chatDialog.setNegativeButton("", v -> chatDialog.dismiss());
                            chatDialog.show();
                        } else if (response.getResult() == -10009) {
                            new RealnameAuthDialog(activityRef.get()).show();
                        } else {
                            // Any result not handled above shows the server message.
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });

                LoadingDialog dialog = LoadingDialog.create(activityRef.get(), "", false);
                rechargeHelper.aVChatCheck(activityRef.get(), dialog, String.valueOf(toUid.getUid()), callType, null);
            } else {
                CommonUtils.showToast(getString(R.string.network_is_not_available));
            }
        }
    }

    /**
     * Per-page view references plus playback state: the SurfaceTexture and Surface from the page's
     * TextureView, the URL used for reloads, and the bound position, which is -1 until bound.
     */
    class ViewHolder {
        TextureView textureView;
        View touchView;
        View screenshotLayout;
        ImageView screenshotView;
        ImageView playIcon;
        ImageView avatarView;
        TextView nicknameView;
        TextView onlineView;
        TextView introView;
        TextView locationView;
        View imButton;
        View avButton;
        View publicButton;
        ImageView avIcon;
        TextView imText;
        TextView avText;
        /**
         * Three slots, filled from the three interest TextViews of the item layout; bindItem shows
         * at most this many skills.
         */
        private TextView[] interestViews = new TextView[3];
        SurfaceTexture surfaceTexture;
        Surface surface;
        String playUrl;
        int position = -1;
    }
}
