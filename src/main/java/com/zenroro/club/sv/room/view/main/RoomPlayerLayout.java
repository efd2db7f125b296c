/*
 * Shows a room's live video and runs a voice conference alongside it. The video player is held by
 * FloatWindowManager: a TextureView added in initPlayerView yields a Surface handed to that
 * player, and the player's callbacks return here through PlayerListener to scale the view, toggle
 * the loading animation and ask about mobile data. The conference goes through an
 * RTCMediaStreamingManager built in initStreaming, joined on a worker thread by startPlayback and
 * left by stopPlayback, releaseRoom or destroyPlayerView. destroyPlayerView nulls the handler,
 * surface and manager that other methods check, and initPlayerView rebuilds them.
 */
package com.zenroro.club.sv.room.view.main;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Animatable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ksyun.media.player.IMediaPlayer;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.ksyfloat.FloatWindowManager;
import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.room.manager.RoomConfig;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCAudioSource;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCStreamStatsCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;

/**
 * Registered with FloatWindowManager as its player listener in startVideoPlayback and releaseRoom,
 * and unregistered in destroyPlayerView.
 */
public class RoomPlayerLayout extends RelativeLayout implements FloatWindowManager.PlayerListener {

    private Context appContext;
    private View rootView;
    private ImageView loadingImage;
    private ImageView loadingAnimImage;
    private LinearLayout loadingAnimLayout;
    private FrameLayout textureParent;
    private TextureView textureView = null;
    /**
     * False between onPause and onResume; the join success callback reads it to decide whether to
     * stay in the conference.
     */
    private boolean active = true;

    private RoomViewCallback proxyListener;

    /**
     * Set only by the join success callback and cleared by stopConference and destroyPlayerView;
     * muting and leaving act only while it is true.
     */
    private boolean conferenceStarted = false;
    /**
     * Fixed per initPlayerView call; when true, startVideoPlayback sizes the view to the current
     * video immediately.
     */
    private boolean scaleVideo;
    /**
     * Stops setVideoViewScale from resizing again for the same video; onPrepared and a real size
     * change clear it.
     */
    private boolean videoScaled;

    /**
     * Room passed to startPlayback; startConference logs an error and does not join while it is
     * null.
     */
    private String roomId;

    /**
     * Start time and length of the current run of over-threshold stats reports for the user's own
     * stream; statsCallback maintains both.
     */
    private long stallStartTime = 0;
    private int stallCount;

    public RoomPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public RoomPlayerLayout(Context context) {
        this(context, null, 0);
    }

    public RoomPlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        appContext = context;
        rootView = LayoutInflater.from(appContext).inflate(R.layout.room_player_layout, this);
        textureParent = (FrameLayout) rootView.findViewById(R.id.room_player_texture_view_parent);
        /*------代表加载的------*/
        loadingImage = (ImageView) rootView.findViewById(R.id.room_video_loading_img);
        loadingAnimLayout = (LinearLayout) rootView.findViewById(R.id.room_video_loading_img_anim_layout);
        loadingAnimImage = (ImageView) rootView.findViewById(R.id.room_video_loading_img_anim);
    }

    public void setOnProxyListener(RoomViewCallback proxyListener) {
        this.proxyListener = proxyListener;
    }

    /**
     * 停止播放视频，和停止连麦
     */
    public void stopPlayback() {
        FloatWindowManager.getInstance().stopPlayer();
        // Capture and the conference are only stopped here once a join has succeeded.
        if (conferenceStarted) {
            streamingManager.stopCapture();
            stopConference();
        }
    }

    /**
     * Returns true at once, before the join result is known; success or failure is reported only
     * through the callback in startConference.
     */
    private boolean startConferenceAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startConference();
            }
        }).start();
        return true;
    }

    private boolean startConference() {
        if (roomId == null) {
            AppLogger.getInstance().logError("RoomPlayerLayout", "无法获取房间信息 !");
            return false;
        }
        // Passes the uid as a string, the room id held by RoomStateManager and the roomId given to
        // startPlayback; the return value only says the request was sent.
        streamingManager.startConference("" + UserState.getInstance().getUid(), RoomStateManager.getInstance().getRoomId(), roomId, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                AppLogger.getInstance().log("RoomPlayerLayout", "开始连麦");
                conferenceStarted = true;
                // A join that completes after the screen went away is left at once.
                if (!active) {
                    stopConference();
                }
            }

            @Override
            public void onStartConferenceFailed(int errorCode) {
                AppLogger.getInstance().logError("RoomPlayerLayout", "无法成功开启连麦，错误码：" + errorCode);
            }
        });
        return true;
    }

    private boolean stopConference() {
        // A no-op returning true when no conference runs, so callers such as releaseRoom can call
        // it without checking first.
        if (!conferenceStarted) {
            return true;
        }

        streamingManager.stopConference();
        conferenceStarted = false;
        AppLogger.getInstance().log("结束连麦");
        return true;
    }

    /**
     * 开始播放
     */
    public void startPlayback(String roomId){
        // Stored before the worker thread starts, because startConference reads it there.
        this.roomId = roomId;
        streamingManager.startCapture();
        startConferenceAsync();
        FloatWindowManager.getInstance().startPlayer();
    }

    /**
     * 重新绑定播放器画面
     */
    public void restorePlayer() {
        setLoadingVisible(true);
        // Clears FloatWindowManager's callback, then detaches and re-attaches the kept surface so
        // the player draws into this view again; with no surface yet only the loading animation
        // changes.
        FloatWindowManager.getInstance().setCallback(null);
        if (surface != null) {
            FloatWindowManager.getInstance().getPlayer().setSurface(null);
            FloatWindowManager.getInstance().getPlayer().setSurface(surface);
        }
    }

    /**
     * Leaves the conference but keeps the video: the player is attached again unscaled and this
     * layout stays registered for its events.
     */
    public void releaseRoom() {
        if (streamingManager != null) {
            streamingManager.stopCapture();
        }
        stopConference();
        FloatWindowManager.getInstance().attachPlayer(NimSessionHolder.getContext(), false);
        FloatWindowManager.getInstance().registerListener(this, true);
    }

    public void onPause(){
        FloatWindowManager.getInstance().pausePlayer();
        active = false;
        // The microphone is muted while the screen is away; the guard skips this when no
        // conference runs.
        if (conferenceStarted && streamingManager != null) {
            setMute(true);
        }
    }

    /**
     * Mirror of onPause: the player resumes, the active flag is restored and the microphone is
     * unmuted if a conference is running.
     */
    public void onResume(){
        FloatWindowManager.getInstance().resumePlayer();
        active = true;
        if (conferenceStarted && streamingManager != null) {
            setMute(false);
        }
    }

    public boolean isConferenceStarted() {
        return conferenceStarted;
    }

    private void setMute(boolean toMute) {
        if (toMute) {
            streamingManager.mute(RTCAudioSource.MIC);
        } else {
            streamingManager.unMute(RTCAudioSource.MIC);
        }
    }

    /**
     * Acts only when the animation layout is not already in the requested state, so repeated calls
     * do not restart the drawable. Hiding leaves loadingImage as it is; destroyPlayerView makes it
     * visible again.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            if (loadingAnimLayout.getVisibility() != VISIBLE) {
                loadingImage.setVisibility(VISIBLE);
                loadingAnimLayout.setVisibility(VISIBLE);
                ((Animatable) loadingAnimImage.getDrawable()).start();
            }
        } else {
            if (loadingAnimLayout.getVisibility() != GONE) {
                loadingAnimLayout.setVisibility(GONE);
                ((Animatable) loadingAnimImage.getDrawable()).stop();
            }
        }
    }

    /**
     * Creates a new TextureView and Handler on every call and adds the view to textureParent, so
     * each call pairs with a destroyPlayerView that removes them. Video is attached later, when
     * the texture becomes available.
     */
    public void initPlayerView(boolean scaleVideo) {
        AppLogger.getInstance().log("-->initPlayerView");
        this.scaleVideo = scaleVideo;
        handler = new Handler();
        textureView = new TextureView(appContext);
        textureView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        textureView.setKeepScreenOn(true);
        // 更新布局
        textureParent.addView(textureView);
        initStreaming();
    }

    public void destroyPlayerView() {
        AppLogger.getInstance().log("-->destroyPlayerView");
        setLoadingVisible(false);
        // The shared player is stopped only once the user is no longer in the room; otherwise it
        // keeps playing after this view goes away.
        if (!RoomStateManager.getInstance().isInRoom()) {
            FloatWindowManager.getInstance().stopPlayer();
        }
        if (streamingManager != null) {
            // conferenceStarted is cleared along with the manager, and the null lets the next
            // initStreaming build a fresh one.
            streamingManager.destroy();
            streamingManager = null;
            conferenceStarted = false;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        surfaceTexture = null;
        textureParent.removeAllViews();
        textureView = null;
        FloatWindowManager.getInstance().registerListener(this, false);
        if (handler != null) {
            // The pending loading-hide is removed before the handler is dropped, so it cannot run
            // after the view is torn down.
            handler.removeCallbacks(hideLoadingRunnable);
            handler = null;
        }
        loadingImage.setVisibility(VISIBLE);
    }

    /**
     * Called from onSurfaceTextureAvailable for the first texture and from the mobile-data dialog.
     * It shows loading, attaches the player with the current scale choice and registers this
     * listener.
     */
    public void startVideoPlayback() {
        try {
            setLoadingVisible(true);
            FloatWindowManager.getInstance().attachPlayer(NimSessionHolder.getContext(), scaleVideo);
            if (scaleVideo) {
                setVideoViewScale(FloatWindowManager.getInstance().getVideoWidth(), FloatWindowManager.getInstance().getVideoHeight());
                if (handler != null){
                    // After 800 ms the loading animation is hidden, but only if the player is
                    // playing by then; otherwise it stays until rendering starts.
                    handler.postDelayed(hideLoadingRunnable, 800);
                }
            }
            FloatWindowManager.getInstance().registerListener(this, true);

        } catch (Exception e) {
            setLoadingVisible(true);
            FloatWindowManager.getInstance().attachPlayer(NimSessionHolder.getContext(), false);
            FloatWindowManager.getInstance().registerListener(this, true);
        }
    }

    /**
     * Decides what onSurfaceTextureDestroyed returns and whether it frees the surface; set through
     * setManualExit.
     */
    private boolean manualExit;

    private Handler handler;

    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (FloatWindowManager.getInstance().getPlayer() != null && FloatWindowManager.getInstance().getPlayer().isPlaying()){
                setLoadingVisible(false);
            }
        }
    };

    public void setManualExit(boolean manualExit) {
        this.manualExit = manualExit;
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            AppLogger.getInstance().log("RoomPlayerLayout", "-->onSurfaceTextureAvailable");
            surfaceTexture = surface;
            surfaceWidth = width;
            surfaceHeight = height;
            // On the first texture no Surface exists, so playback is attached first and the new
            // Surface is given to the player just below; on later textures the old Surface is
            // released and replaced.
            if (RoomPlayerLayout.this.surface == null) {
                startVideoPlayback();
            } else {
                RoomPlayerLayout.this.surface.release();
                RoomPlayerLayout.this.surface = null;
            }
            RoomPlayerLayout.this.surface = new Surface(RoomPlayerLayout.this.surfaceTexture);
            AppLogger.getInstance().log("RoomPlayerLayout", "-->onSurfaceTextureAvailable--" + FloatWindowManager.getInstance().getPlayer());
            // 设置当前画面
            if (FloatWindowManager.getInstance().getPlayer() != null) {
                FloatWindowManager.getInstance().getPlayer().setSurface(RoomPlayerLayout.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            AppLogger.getInstance().log("RoomPlayerLayout", "-->onSurfaceTextureDestroyed");
            // When not exiting, returning false keeps the SurfaceTexture alive instead of letting
            // TextureView release it, so onPlayerResumed can put it back. When exiting, the
            // Surface is freed and true lets TextureView release the texture.
            if (manualExit) {
                if (RoomPlayerLayout.this.surface != null) {
                    RoomPlayerLayout.this.surface.release();
                    RoomPlayerLayout.this.surface = null;
                }
                surfaceTexture = null;
            }
            return manualExit;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * AUDIO_PUBLISH_FAILED, USER_JOINED_AGAIN and USER_KICKOUT_BY_HOST each close the hosting
     * activity through proxyListener. AUDIO_RECORDING_FAIL also shows a toast, and every other
     * state is only logged.
     */
    private RTCConferenceStateChangedListener conferenceStateListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int error) {
            switch (state) {
                case READY:
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:ready");
                    break;
                case RECONNECTING:
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:reconnecting");
                    break;
                case RECONNECTED:
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:reconnected");
                    break;
                case RECONNECT_FAIL:
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:reconnect_failed");
                    break;
                case AUDIO_PUBLISH_SUCCESS:
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:success_publish_audio_to_rtc");
                    break;
                case AUDIO_PUBLISH_FAILED:
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:failed_to_publish_av_to_rtc" + error);
                    // proxyListener must be set before a conference runs, since these three cases
                    // call it without a null check.
                    proxyListener.getActivity().finish();
                    break;
                case USER_JOINED_AGAIN:
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:user_join_other_where");
                    proxyListener.getActivity().finish();
                    break;
                case USER_KICKOUT_BY_HOST:
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:user_kickout_by_host");
                    proxyListener.getActivity().finish();
                    break;
                case AUDIO_RECORDING_FAIL:
                    CommonUtils.showToast("麦克风打开失败");
                    AppLogger.getInstance().log("mRTCStreamingStateChangedListener:failed_open_microphone");
                    break;
                default:
                    break;
            }
        }
    };

    private RTCUserEventListener userEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String userid) {
            AppLogger.getInstance().log("RoomPlayerLayout","onUserJoinConference: " + userid);
        }

        @Override
        public void onUserLeaveConference(String userid) {
            AppLogger.getInstance().log("RoomPlayerLayout","onUserLeaveConference: " + userid);
        }

    };

    private RTCStreamStatsCallback statsCallback = new RTCStreamStatsCallback() {
        // 自己的流统计值多次超过阈值时，按间隔时长切换提示等级
        @Override
        public void onStreamStatsChanged(String userid, int type, int payload) {
            // Only reports for this user's own stream with type 4 count; other users and types
            // leave the counters untouched.
            if (userid.equals("" + UserState.getInstance().getUid()) && type == 4) {
                if (payload > 120) {
                    AppLogger.getInstance().log("RoomPlayerLayout", "userId = " + userid + ",statsType = " + type + ",value = " + payload);
                    stallCount++;
                    if (stallCount == 1) {
                        stallStartTime = System.currentTimeMillis();
                    }
                    // Example: over-threshold reports at 0, 2000 and 4000 ms reach a count of 3
                    // within 5000 ms, which gives level 3. If the third report came at 12000 ms it
                    // would give level 2, and after 20000 ms it would give level 0, cancelling any
                    // pending reset.
                    if (stallCount >= 3) {
                        if (System.currentTimeMillis() - stallStartTime <= 5000) {
                            if (proxyListener != null) {
                                proxyListener.showRankTab(3); //高
                                handler.removeCallbacks(resetQualityRunnable);
                                handler.postDelayed(resetQualityRunnable,6000);
                            }
                        } else if (System.currentTimeMillis() - stallStartTime <= 20000) {
                            if (proxyListener != null) {
                                proxyListener.showRankTab(2); //中
                                handler.removeCallbacks(resetQualityRunnable);
                                handler.postDelayed(resetQualityRunnable,6000);
                            }
                        } else {
                            if (proxyListener != null) {
                                proxyListener.showRankTab(0);
                                handler.removeCallbacks(resetQualityRunnable);
                            }
                        }
                        // The run restarts at a count of one from now, so every two further bad
                        // reports are judged against this new start time.
                        stallStartTime = System.currentTimeMillis();
                        stallCount = 1;
                    }
                } else {
                    // A single report at or under the threshold ends the run completely.
                    stallStartTime = 0;
                    stallCount = 0;
                }
            }
        }
    };

    /**
     * Returns the indicator to level 0 six seconds after the latest level 2 or 3 warning; each new
     * warning reposts it and so pushes the reset back.
     */
    private Runnable resetQualityRunnable = new Runnable() {
        @Override
        public void run() {
            if (proxyListener != null) {
                proxyListener.showRankTab(0);
            }
        }
    };

    private Surface surface;
    private RTCMediaStreamingManager streamingManager;
    /**
     * Remote conference video window taken from the layout; onVideoRenderingStart hides it once
     * the player renders.
     */
    private RTCSurfaceView anchorView;
    private void initStreaming() {
        if (streamingManager == null) {
            // Created once per player view; later initPlayerView calls reuse it until destroyPlayerView.
            streamingManager = new RTCMediaStreamingManager(NimSessionHolder.getContext(), AVCodecType.HW_AUDIO_CODEC);
            streamingManager.setConferenceStateListener(conferenceStateListener);
            streamingManager.setUserEventListener(userEventListener);
            streamingManager.setDebugLoggingEnabled(false);
            streamingManager.setRTCStreamStatsCallback(statsCallback);

            RTCConferenceOptions options = new RTCConferenceOptions();
            options.setHWCodecEnabled(true);

            streamingManager.setConferenceOptions(options);

            // The remote window is bound to this view from the inflated layout, so rootView must
            // already exist, which initViews ensures.
            anchorView = (RTCSurfaceView) rootView.findViewById(R.id.room_player_anchor_view);
            RTCVideoWindow window = new RTCVideoWindow(anchorView);
            streamingManager.addRemoteWindow(window);

            MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
            // Captures the microphone with Android's voice-communication audio source before the
            // manager is prepared.
            microphoneStreamingSetting.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            streamingManager.prepare(microphoneStreamingSetting);
        }
    }

    private int surfaceWidth, surfaceHeight;
    private SurfaceTexture surfaceTexture;

    /**
     * Portrait video is scaled by the larger of the two screen ratios so it covers the screen. For
     * example, 540x1280 on a 1080x1920 screen gives ratios 2.0 and 1.5, so the view becomes
     * 1080x2560. Landscape video fills the screen width below a 136dp top margin; 1280x720 at
     * width 1080 gives rate 0.84375 and a height of 607.
     */
    private void setVideoViewScale(int videoWidth, int videoHeight) {
        AppLogger.getInstance().log("RoomPlayerLayout", "setVideoViewScale-->mVideoScaled:" + videoScaled);
        AppLogger.getInstance().log("RoomPlayerLayout", "setVideoViewScale-->videoWidth:" + videoWidth + ",videoHeight:" + videoHeight);
        AppLogger.getInstance().log("RoomPlayerLayout", "setVideoViewScale-->ScreenUtils.pixelWidth:" + DisplayUtils.pixelWidth + ",ScreenUtils.pixelHeight:" + DisplayUtils.pixelHeight);
        // Zero or negative sizes, which can arrive before the video is known, change nothing and
        // leave videoScaled as it was.
        if (!videoScaled && videoWidth > 0 && videoHeight > 0) {
            if (videoWidth < videoHeight) {
                float widthRatio = (float) DisplayUtils.pixelWidth / (float) videoWidth;
                float hightRatio = (float) DisplayUtils.pixelHeight / (float) videoHeight;
                float ratio = Math.max(widthRatio, hightRatio);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                layoutParams.width = (int) (videoWidth * ratio);
                layoutParams.height = (int) (videoHeight * ratio);
                layoutParams.topMargin = 0;
                textureView.setLayoutParams(layoutParams);
                videoScaled = true;
            } else {
                float rate = (float) DisplayUtils.pixelWidth / (float) videoWidth;
                float topMargin = ScreenUtil.dip2px(136);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                layoutParams.width = (int) (DisplayUtils.pixelWidth);
                layoutParams.height = (int) (videoHeight * rate);
                layoutParams.topMargin = (int) (topMargin);
                textureView.setLayoutParams(layoutParams);
                videoScaled = true;
                // Only the landscape branch asks the host to show its loading state.
                if (proxyListener != null){
                    proxyListener.showLoading();
                }
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        // A freshly prepared stream always has its size applied again, whatever was scaled before.
        if (player != null) {
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            videoScaled = false;
            setVideoViewScale(videoWidth, videoHeight);
        }
    }

    @Override
    public void onVideoRenderingStart() {
        AppLogger.getInstance().log("RoomPlayerLayout", "-->onVideoRendingStart");
        // With no network, or on wifi, the check is skipped and the surface is bound directly
        // below.
        if (NetworkUtil.isNetAvailable(NimSessionHolder.getContext())) {
            if (!NetworkUtil.isWifi(NimSessionHolder.getContext())) {
                // 非wifi状态，是否允许播放
                if (!RoomConfig.mobileDataAllowed) {
                    // 不允许播放
                    FloatWindowManager.getInstance().getPlayer().pause();
                    proxyListener.showConfirmDialog(false, "您目前处于非WIFI环境，是否继续？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RoomConfig.mobileDataAllowed = true;
                            FloatWindowManager.getInstance().getPlayer().start();
                            if (surface != null){
                                FloatWindowManager.getInstance().getPlayer().setSurface(surface);
                            }
                            setLoadingVisible(false);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            proxyListener.dismissDialogs();
                        }
                    });
                    return;

                } else {
                    //允许播放
                    CommonUtils.showToast("正在使用手机流量观看直播");
                }
            }
        }
        if (surface != null){
            FloatWindowManager.getInstance().getPlayer().setSurface(surface);
        }
        setLoadingVisible(false);
        // The remote conference window is hidden once the player itself is drawing.
        if(anchorView != null){
            anchorView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {

        // Shows the view when the rendering-start info arrives and hides it for info code 50001;
        // false is returned in every case.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                AppLogger.getInstance().log("RoomPlayerLayout", "-->MEDIA_INFO_VIDEO_RENDERING_START");
                if (textureView != null) {
                    textureView.setVisibility(VISIBLE);
                }
                break;
            case 50001:
                AppLogger.getInstance().log("RoomPlayerLayout", "-->Succeed to mPlayerReload video.");
                if (textureView != null) {
                    textureView.setVisibility(INVISIBLE);
                }
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Only a size that differs from the one FloatWindowManager reports clears videoScaled; the
        // same size keeps the current layout.
        if(width != FloatWindowManager.getInstance().getVideoWidth() || height != FloatWindowManager.getInstance().getVideoHeight()){
            videoScaled = false;
        }
        setVideoViewScale(width,height);
    }

    @Override
    public void onMobileDataWarning(int what) {
        // Only warning code 999 is handled. The confirm button restarts through startVideoPlayback
        // rather than calling start on the player, as onVideoRenderingStart's dialog does.
        if (what == 999) {
            if (RoomConfig.mobileDataAllowed) {
                CommonUtils.showToast("正在使用手机流量观看直播");
            } else {
                FloatWindowManager.getInstance().pausePlayer();
                proxyListener.showConfirmDialog(false, "您目前处于非WIFI环境，是否继续？", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RoomConfig.mobileDataAllowed = true;
                        startVideoPlayback();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        proxyListener.dismissDialogs();
                    }
                });
            }
        }
    }

    @Override
    public void onPlayerPaused(boolean fullscreen) {

        // A fullscreen pause leaves the player running; the view is hidden either way.
        if (FloatWindowManager.getInstance().getPlayer() != null && FloatWindowManager.getInstance().getPlayer().isPlaying() && !fullscreen) {
            FloatWindowManager.getInstance().getPlayer().pause();
        }

        if (textureView != null) {
            textureView.setVisibility(INVISIBLE);
        }

    }

    @Override
    public void onPlayerResumed() {
        // If the view has no texture attached, the one kept by onSurfaceTextureDestroyed is put
        // back before the view is shown.
        if (textureView != null && !textureView.isAvailable() && surfaceTexture != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
        if (textureView != null) {
            textureView.setVisibility(VISIBLE);
        }
    }

}
