/*
 * Runs the broadcaster's side of a live room: it previews the camera, applies face-beauty
 * processing to each frame, publishes the stream through an RTC streaming manager and switches
 * between a solo portrait layout and a side-by-side PK layout with a second host. onViewCreated
 * loads the saved beauty values, binds the views and calls setupStreaming, which configures and
 * prepares the manager and starts capture. The manager's READY or SHUTDOWN state sets
 * streamingReady, and startLive needs that flag before it publishes on a worker thread. Entering
 * or leaving PK resizes the views, sets restartPending and stops the stream, so the SHUTDOWN
 * callback republishes at the new encoding size and, in PK, joins the conference. The flags
 * streaming, stopped, pictureStreaming, inPk and conferenceJoined are read and written from
 * lifecycle methods, SDK callbacks and background threads without locking.
 */
package com.zenroro.club.sv.room.fragment;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.faceunity.beautycontrolview.FURenderer;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCAudioLevelCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCAudioSource;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCStreamStatsCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the beauty popup's listener so slider, face-shape and filter changes reach the
 * renderer. Those values are also cached in fields so they can be applied again whenever the
 * renderer is rebuilt.
 */
public class RoomStartLiveFragment extends Fragment implements BeautyPopupWindow.BeautyControlListener {

    private static final String TAG = "StartLiveQiniuFragment";
    /**
     * Argument keys written by newInstance and read back in setupStreaming. A value of 2 under the
     * first key selects the fixed 368 by 640 encoding size.
     */
    private static final String START_LIVE_PARAM_HIGH_PX = "start_live_param_high_px";
    private static final String START_LIVE_PARAM_BITRATE_MIN = "start_live_param_bitrate_min";
    private static final String START_LIVE_PARAM_BITRATE_MAX = "start_live_param_bitrate_max";

    /**
     * Held weakly so callbacks that outlive the fragment do not keep the activity alive. postToUi
     * drops work once the activity is gone.
     */
    private WeakReference<Activity> activityRef;
    private PrefsStore beautyPrefs;
    /**
     * Starts from the "ears_back" user setting and is flipped by togglePlayback.
     */
    private boolean earBack = false;
    /**
     * Only setStreamParams sets this, and it ignores empty values. startPublish refuses to publish
     * while it is empty.
     */
    private String publishUrl;
    /**
     * True from onStop until the next onResume. While set, the preview callback skips beauty
     * processing, the reconnect handler does nothing and startPublish stops a stream it has just
     * started.
     */
    private boolean stopped = false;

    private GLSurfaceView previewView;
    private RTCSurfaceView remoteView;
    private View parentView;

    private RTCMediaStreamingManager streamingManager;
    /**
     * Holds the ordinal of a CAMERA_FACING_ID, not the enum itself. switchCamera steps it modulo
     * the camera count and compares the result with the ordinals to choose the next facing.
     */
    private int cameraFacing;
    private RTCConferenceOptions conferenceOptions;
    private StreamingProfile streamingProfile;

    /**
     * Becomes true only after startStreaming succeeds in startPublish, and false again in
     * stopLive. startLive returns at once while it is true.
     */
    private boolean streaming = false;
    /**
     * Set in the start-conference success callback and cleared by stopConference. startConnection
     * does nothing while it is set.
     */
    private boolean conferenceJoined = false;
    /**
     * Set by the READY state of either listener or by SHUTDOWN. Nothing in this class sets it back
     * to false.
     */
    private boolean streamingReady = false;
    /**
     * Changed only when the SDK's toggle succeeds, so it follows whether the still picture is
     * being sent instead of the camera. While it is true, bitrate warnings and camera switching
     * are skipped.
     */
    private boolean pictureStreaming = false;

    /**
     * Counts reconnect attempts since the last STREAMING state. An IOERROR arriving once this
     * reaches 3 ends the broadcast.
     */
    private int reconnectCount = 0;
    /**
     * Counts consecutive status reports below 250 kbps. lastLowBitrateTime marks the start of the
     * current low-bitrate window and is 0 when there is none.
     */
    private int lowBitrateCount;
    private RoomViewCallback roomCallback;
    private long lastLowBitrateTime = 0L;

    /**
     * Bound to the looper of the thread that builds the fragment. onDestroy sets it to null, which
     * is why every use checks for null first.
     */
    private Handler delayHandler = new Handler();
    /**
     * True between beginPk and endPk, or until a failed conference start clears it. It chooses the
     * landscape encoding, the split layout and the conference join in startPublish.
     */
    private boolean inPk;
    /**
     * Cleared when PK starts and set by the first remote frame. pkTimeoutTask reads it to decide
     * whether the other host ever appeared.
     */
    private boolean firstRemoteFrame;
    /**
     * pkSessionId and pkRoomId are stored by beginPk and later passed to startConnection by
     * startPublish, with the session id first.
     */
    private String pkSessionId;
    private String pkRoomId;
    /**
     * Used as the fallback conference room when startConference receives a null id.
     */
    private String conferenceRoomId;
    /**
     * Tells the SHUTDOWN handler to call startLive again. updateLayoutForPk sets it just before
     * stopping the stream, so the next publish picks up the new layout's encoding settings.
     */
    private boolean restartPending;

    /**
     * Stores the encoding level and the bitrate range, in kbps, as arguments. For example
     * newInstance(2, 400, 1000) gives the fixed 368 by 640 size and a 409600 to 1024000 bitrate
     * range once setupStreaming scales the bitrates.
     */
    public static RoomStartLiveFragment newInstance(int livePx, int bitrateMin, int bitrateMax) {
        Bundle args = new Bundle();
        RoomStartLiveFragment fragment = new RoomStartLiveFragment();
        args.putInt(START_LIVE_PARAM_HIGH_PX, livePx);
        args.putInt(START_LIVE_PARAM_BITRATE_MIN, bitrateMin);
        args.putInt(START_LIVE_PARAM_BITRATE_MAX, bitrateMax);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_start_live_qiniu_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first because loadBeautyPrefs, setupStreaming and postToUi all read the activity
        // through this reference.
        activityRef = new WeakReference<>(getActivity());
        beautyPrefs = PrefsStore.open(activityRef.get(), "beauty_file");
        // The settings store returns an Object, so the value is cast; false is used when the key
        // is absent.
        earBack = (boolean) UserState.getInstance().getSettings().get("ears_back", false);

        // The order matters. The beauty fields must be loaded before the surface callback reads
        // them, and previewView must be bound before setupStreaming passes it to the streaming
        // manager.
        loadBeautyPrefs();
        bindViews(view);
        setupStreaming(getArguments());
    }

    /**
     * Each slider level defaults to 0.25, the face shape to 1 and the filter to "origin" when
     * nothing has been saved.
     */
    private void loadBeautyPrefs() {
        grindLevel = (float) beautyPrefs.get("beauty_grind", 0.25f);
        whiteLevel = (float) beautyPrefs.get("beauty_white", 0.25f);
        redLevel = (float) beautyPrefs.get("beauty_red", 0.25f);
        thinFaceLevel = (float) beautyPrefs.get("beauty_thin_face", 0.25f);
        bigEyeLevel = (float) beautyPrefs.get("beauty_big_eye", 0.25f);
        faceShape = (int) beautyPrefs.get("beauty_face_shape", 1);
        filterName = (String) beautyPrefs.get("beauty_filter_name", "origin");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the camera stream and the microphone if pauseStream switched to the still
        // picture.
        resumeStream();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the stream running but sends the still picture with the microphone muted while the
        // fragment is not visible.
        pauseStream();
    }


    @Override
    public void onDestroy() {
        AppLogger.getInstance().info(TAG, "RoomStartLiveFragment--onDestroy");
        // Cancels a pending PK timeout before the handler is set to null. After that, code that
        // checks delayHandler for null no longer schedules anything.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(pkTimeoutTask);
        }
        delayHandler = null;
        super.onDestroy();
        // Streaming is torn down before the beauty renderer is released, so the GL callbacks stop
        // using the renderer first.
        destroyStreaming();
        releaseBeauty();
    }

    /**
     * Clearing beautyInitialized along with the renderer makes the next onSurfaceCreated build a
     * new renderer and apply every cached setting to it again.
     */
    private void releaseBeauty() {
        if (beautyController != null) beautyController.onSurfaceDestroyed();
        beautyController = null;
        beautyInitialized = false;
    }

    private void bindViews(View view) {
        parentView = view.findViewById(R.id.start_live_parent);
        previewView = (GLSurfaceView) view.findViewById(R.id.start_live_preview);
        remoteView = (RTCSurfaceView) view.findViewById(R.id.start_live_remote_view);
        // Called before setupStreaming has built streamingProfile, so it only sizes the views and
        // returns before reaching stopLive.
        updateLayoutForPk(false);
    }

    private void setupStreaming(Bundle bundle) {
        CameraStreamingSetting.CAMERA_FACING_ID facingId = pickCameraFacing();
        // The ordinal is kept so later code can compare it with facing ordinals and step it in
        // switchCamera.
        cameraFacing = facingId.ordinal();
        CameraStreamingSetting setting = new CameraStreamingSetting();
        setting.setCameraFacingId(facingId)
               .setContinuousFocusModeEnabled(true)
               .setRecordingHint(false)
               .setResetTouchFocusDelayInMs(3000)
               .setFocusMode("continuous-picture") // 设置连续自动对焦模式
               .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
               .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
               .setBuiltInFaceBeautyEnabled(false)
               .setPreviewAdaptToEncodingSize(false); // 设置是否需要根据推流大小裁剪预览

        MicrophoneStreamingSetting microphoneSetting = new MicrophoneStreamingSetting();
        microphoneSetting.setAudioSource(7);
        microphoneSetting.setAECEnabled(true);

        streamingManager = new RTCMediaStreamingManager(activityRef.get(), previewView, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        streamingManager.setConferenceStateListener(conferenceStateListener);
        streamingManager.setRemoteWindowEventListener(remoteWindowListener);
        streamingManager.setUserEventListener(userEventListener);
        streamingManager.setDebugLoggingEnabled(false);
        streamingManager.setAudioLevelCallback(audioLevelCallback);

        //实例化conferenceOptions
        conferenceOptions = new RTCConferenceOptions();
        conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);

        // Defaults of 400 and 1000 kbps are used when no arguments were given. The encoding level
        // is only checked against 2 further down.
        int encodingLevel = 0;
        int minBitrate = 400;
        int maxBitrate = 1000;
        if (null != bundle) {
            encodingLevel = bundle.getInt(START_LIVE_PARAM_HIGH_PX, 0);
            minBitrate = bundle.getInt(START_LIVE_PARAM_BITRATE_MIN, 400);
            maxBitrate = bundle.getInt(START_LIVE_PARAM_BITRATE_MAX, 1000);
        }
        // Fixed at 1 for the solo layout. startPublish sets it to 0 for PK and back to 1 for solo
        // before each publish.
        conferenceOptions.setVideoEncodingSizeLevel(1);

        // 最小码率设置
        // 最大码率设置
        conferenceOptions.setVideoBitrateRange(minBitrate * 1024, maxBitrate * 1024);
        // 视频编码帧率设置
        conferenceOptions.setVideoEncodingFps(20);
        conferenceOptions.setHWCodecEnabled(true);

        // rtc stats event, interval is ms
        conferenceOptions.setStreamStatsInterval(500);
        // The stats interval above is 500 ms, and the stats callback registered here ignores the
        // values it receives.
        streamingManager.setRTCStreamStatsCallback(streamStatsCallback);

        conferenceOptions.setVideoEncodingOrientation(RTCConferenceOptions.VIDEO_ENCODING_ORIENTATION.PORT);

        // Listeners and options have to be registered before prepare, which reads them.
        streamingManager.setConferenceOptions(conferenceOptions);
        // 视频帧率统计回调设置
        streamingManager.setStreamStatusCallback(streamStatusCallback);
        // 推流状态回调
        streamingManager.setStreamingStateListener(streamingStateListener);
        streamingManager.setStreamingSessionListener(sessionListener);
        // 用于采集和编码相关的设置
        streamingProfile = new StreamingProfile();
        streamingProfile.setVideoQuality(11)
                        .setAudioQuality(10)
                        .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                        .setFpsControllerEnable(true)
                        .setQuicEnable(false)
                        .setYuvFilterMode(StreamingProfile.YuvFilterMode.None)
                        .setPictureStreamingResourceId(R.drawable.room_master_leave)
                        .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000)) // 设置推流缓冲区
                        .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Manual)
                        .setVideoAdaptiveBitrateRange(minBitrate * 1024, maxBitrate * 1024);

        // Audio uses a 44100 sample rate and 32 times 1024 bitrate; video uses 18, 1000 times
        // 1024, 24 and the baseline H.264 profile.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 32 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(18, 1000 * 1024, 24, StreamingProfile.H264Profile.BASELINE);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        streamingProfile.setAVProfile(avProfile);

        streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT); //编码方向

        // With level 2 the encoding height 368 and width 640 are stored through setAudienceCount
        // and setFollowerCount. Otherwise the options' own encoding height and width are stored.
        // startPublish and the local window position read these same stored values back as the
        // solo encoding size.
        if (encodingLevel == 2) {
            RoomStateManager.getInstance().setAudienceCount(368);
            RoomStateManager.getInstance().setFollowerCount(640);
        } else {
            RoomStateManager.getInstance().setAudienceCount(conferenceOptions.getVideoEncodingHeight());
            RoomStateManager.getInstance().setFollowerCount(conferenceOptions.getVideoEncodingWidth());
        }
        streamingProfile.setPreferredVideoEncodingSize(RoomStateManager.getInstance().getAudienceCount(),
                RoomStateManager.getInstance().getFollowerCount());

        // 创建一个远程连麦窗口
        RTCVideoWindow remoteWindow = new RTCVideoWindow(remoteView);
        // 设置远程连麦窗口在混流图中的叠加位置
        remoteWindow.setAbsoluteMixOverlayRect(RoomStateManager.getInstance().getDefaultHeight() / 2, 0,
                RoomStateManager.getInstance().getDefaultHeight() / 2, RoomStateManager.getInstance().getDefaultWidth());


        // 将远程连麦窗口添加到 RTCMediaStreamingManager 管理中，开始显示对应远程视频
        streamingManager.addRemoteWindow(remoteWindow);

        // Prepare combines the camera, microphone and profile settings and sets up the preview.
        // The surface and preview callbacks are registered after it, and capture is started last.
        streamingManager.prepare(setting, microphoneSetting, streamingProfile); // 推流相关的属性设置与聚合，以及预览的初始化

        // These callbacks run on the preview's GL thread, which is why the renderer is created,
        // used and released only from here or from code queued onto that thread.
        streamingManager.setSurfaceTextureCallback(new SurfaceTextureCallback() {
            @Override
            public void onSurfaceCreated() {
                AppLogger.getInstance().info(TAG, "setSurfaceTextureCallback:onSurfaceCreated");
                // The renderer is created lazily and kept across surface recreations until
                // releaseBeauty sets it to null.
                if (beautyController == null) {
                    beautyController = new FURenderer.Builder(NimSessionHolder.getContext())
                            .maxFaces(1)
                            .build();
                }

                // Settings are applied once per renderer instance. releaseBeauty clears the flag
                // so a rebuilt renderer receives them again.
                if (beautyInitialized) return;
                // Passes 1 for the front camera and 0 for any other facing.
                beautyController.setCurrentCameraType(cameraFacing == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal() ? 1 : 0);
                beautyInitialized = true;

                beautyController.onBlurLevelSelected(grindLevel);
                beautyController.onColorLevelSelected(whiteLevel);
                beautyController.onRedLevelSelected(redLevel);
                beautyController.onCheekThinningSelected(thinFaceLevel);
                beautyController.onEyeEnlargeSelected(bigEyeLevel);
                // Saved face-shape choices 1..4 map to controller values 3, 0, 1, 2; any other
                // value leaves the controller's default. This mapping has to stay in step with
                // onFaceShapeChanged.
                if (faceShape == 1) {
                    beautyController.onFaceShapeSelected(3);
                } else if (faceShape == 2) {
                    beautyController.onFaceShapeSelected(0);
                } else if (faceShape == 3) {
                    beautyController.onFaceShapeSelected(1);
                } else if (faceShape == 4) {
                    beautyController.onFaceShapeSelected(2);
                }
                // Only the filter name is saved, so the filter is rebuilt from that name with zero
                // or empty values for the rest.
                beautyController.onFilterSelected(new com.faceunity.beautycontrolview.entity.BeautyFilter(filterName, 0, "", 0));
            }

            @Override
            public void onSurfaceChanged(int width, int height) {

            }

            @Override
            public void onSurfaceDestroyed() {
                AppLogger.getInstance().info(TAG, "setSurfaceTextureCallback:onSurfaceDestroyed");
                releaseBeauty();
            }

            // If processing throws, the unprocessed texture is returned and the raw camera frame
            // is streamed instead. This also covers a renderer that has been released to null.
            @Override
            public int onDrawFrame(int texId, int width, int height, float[] floats) {
                try {
                    return beautyController.onDrawFrame(texId, width, height, floats);
                } catch (Exception e) {
                    AppLogger.getInstance().logException(TAG, e);
                    return texId;
                }
            }
        });
        // 回调预览帧数据
        streamingManager.setStreamingPreviewCallback(new StreamingPreviewCallback() {
            @Override
            public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegree, int fmt, long tsInNanoTime) {
                try {
                    if (beautyController != null) {
                        return stopped ? true : beautyController.onPreviewFrame(data, width, height, rotatedDegree, fmt, tsInNanoTime);
                    }
                } catch (Exception e) {
                    AppLogger.getInstance().printException(e);
                }
                return true;
            }
        });

        // The profile is applied again once capture has started.
        streamingManager.startCapture();
        streamingManager.setStreamingProfile(streamingProfile);
    }

    /**
     * Stops capture, the stream and the conference in that order, then shows the message through
     * the room callback if it is not empty. The SDK callbacks use it when publishing cannot
     * continue.
     */
    public void stopWithMessage(String message2Show) {
        streamingManager.stopCapture();
        stopLive();
        stopConference();
        if (!TextUtils.isEmpty(message2Show)) {
            if (roomCallback != null) roomCallback.showRoomTitle(message2Show);
        }
    }

    // Retries startStreaming after a short delay while the stream is live and the network is back
    private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled, and only while streaming and not paused. With no network
            // the retry is scheduled again every 500 ms without counting an attempt. Each real
            // attempt increments reconnectCount, which the IOERROR handler checks.
            if (msg.what == 1) {
                if ((!stopped) && (streaming)) {
                    if (!NetworkUtils.isNetworkAvailable(activityRef.get())) {
                        scheduleReconnect();
                        return;
                    }
                    AppLogger.getInstance().info(TAG, "do reconnecting ...");
                    reconnectCount++;
                    streamingManager.startStreaming();
                }
            }
        }
    };

    /**
     * Removing pending messages first keeps at most one retry queued, even when several IO errors
     * arrive close together.
     */
    private void scheduleReconnect() {
        AppLogger.getInstance().info(TAG, "正在重连...");
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }

    /**
     * Prefers a third camera, then the front camera, then falls back to the back camera.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID pickCameraFacing() {
        CameraStreamingSetting.CAMERA_FACING_ID cameraId;
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            // 推流前后摄像头选择
            cameraId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            cameraId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            cameraId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
        return cameraId;
    }

    /**
     * Publish failures and a second join by the same user end the broadcast through
     * stopWithMessage. The other states are only logged.
     */
    private RTCConferenceStateChangedListener conferenceStateListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            switch (state) {
                case READY: {
                    streamingReady = true;
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:ready");
                    break;
                }
                case RECONNECTING:
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:reconnecting");
                    break;
                case RECONNECTED:
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:reconnected");
                    break;
                case RECONNECT_FAIL:
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:reconnect_failed");
                    break;
                case VIDEO_PUBLISH_FAILED:
                case AUDIO_PUBLISH_FAILED:
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:failed_to_publish_av_to_rtc" + extra);
                    stopWithMessage("你的网络较差，直播推流失败了，请重新开播");
                    break;
                case VIDEO_PUBLISH_SUCCESS:
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:success_publish_video_to_rtc");
                    break;
                case AUDIO_PUBLISH_SUCCESS:
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:success_publish_audio_to_rtc");
                    break;
                case USER_JOINED_AGAIN:
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:user_join_other_where");
                    stopWithMessage("您在其他地方进行了连麦，请重新开播");
                    break;
                case USER_KICKOUT_BY_HOST:
                    AppLogger.getInstance().info(TAG, "mRTCStreamingStateChangedListener:user_kickout_by_host");

                    break;
                case OPEN_CAMERA_FAIL:
                    AppLogger.getInstance().error(TAG, "mRTCStreamingStateChangedListener:failed_open_camera");

                    break;
                case AUDIO_RECORDING_FAIL:
                    AppLogger.getInstance().error(TAG, "mRTCStreamingStateChangedListener:failed_open_microphone");
                    break;
                default:
                    break;
            }
        }
    };

    private RTCUserEventListener userEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String userId) {
            AppLogger.getInstance().info(TAG, "onUserJoinConference: " + userId);
        }

        // Acts only when no participants remain. In PK it tells the user on the UI thread and
        // reports the PK end to the server with reason 1; outside PK it leaves the conference.
        @Override
        public void onUserLeaveConference(String userId) {
            if (streamingManager.getParticipantsCount() <= 0) {
                if (inPk) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast("对方主播已经停止PK");
                            notifyPkOff(1);
                        }
                    });
                } else {
                    stopConference();
                }
            }

            AppLogger.getInstance().info(TAG, "onUserLeaveConference: " + userId);
        }
    };

    private RTCRemoteWindowEventListener remoteWindowListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String userId) {
            AppLogger.getInstance().info(TAG, "onRemoteWindowAttached: " + userId);
        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String userId) {
            // In PK, when the remote window goes away, the local window is reset to the left half
            // of the mixed frame, using the same rectangle startPublish sets.
            AppLogger.getInstance().info(TAG, "onRemoteWindowDetached: " + userId);
            if (inPk) {
                streamingManager.setLocalWindowPosition(0, 0, RoomStateManager.getInstance()
                                                                              .getDefaultHeight() / 2, RoomStateManager.getInstance()
                                                                                                                       .getDefaultWidth());
            }
        }

        @Override
        public void onFirstRemoteFrameArrived(String userId) {
            // The first remote frame proves the other host joined, so the 30 second PK timeout is
            // cancelled.
            if (inPk) {
                firstRemoteFrame = true;
                if (delayHandler != null) delayHandler.removeCallbacks(pkTimeoutTask);
            }
            AppLogger.getInstance().info(TAG, "onFirstRemoteFrameArrived: " + userId);
        }
    };

    private RTCAudioLevelCallback audioLevelCallback = new RTCAudioLevelCallback() {
        @Override
        public void onAudioLevelChanged(String userId, int level) {
        }
    };

    private RTCStreamStatsCallback streamStatsCallback = new RTCStreamStatsCallback() {
        @Override
        public void onStreamStatsChanged(String userId, int type, int value) {
        }
    };

    private StreamStatusCallback streamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
            // The status work is posted to the UI thread because the room callback and
            // delayHandler are used from there.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // The total bitrate is divided by 1024 with integer division, so a total of
                    // 204800 gives 200 kbps.
                    int bitRate = streamStatus.totalAVBitrate / 1024;
                    String statusLog = "bitrate: " + (bitRate) + " kbps" + "\n" +
                            "audio: " + streamStatus.audioFps + " fps" + "\n" +
                            "video: " + streamStatus.videoFps + " fps";
                    if (pictureStreaming) {
                        return;
                    }

                    // Repeated low bitrate within a short time raises the network warning level
                    if (bitRate < 250) {
                        lowBitrateCount++;
                        if (lowBitrateCount == 1) {
                            lastLowBitrateTime = System.currentTimeMillis();
                        }
                        if (lowBitrateCount >= 3) {
                            if (System.currentTimeMillis() - lastLowBitrateTime <= 5000) {
                                if (roomCallback != null && delayHandler != null) {
                                    roomCallback.showRankTab(1);
                                    delayHandler.removeCallbacks(restoreLevelTask);
                                    // restoreLevelTask is moved 6 s forward on each warning, so
                                    // the level returns to 0 six seconds after the latest one.
                                    delayHandler.postDelayed(restoreLevelTask, 6000);
                                }
                            } else if (System.currentTimeMillis() - lastLowBitrateTime <= 20000) {
                                if (roomCallback != null && delayHandler != null) {
                                    roomCallback.showRankTab(2);
                                    delayHandler.removeCallbacks(restoreLevelTask);
                                    delayHandler.postDelayed(restoreLevelTask, 6000);
                                }
                            } else {
                                if (roomCallback != null && delayHandler != null) {
                                    roomCallback.showRankTab(0);
                                    delayHandler.removeCallbacks(restoreLevelTask);
                                }
                            }
                            lastLowBitrateTime = System.currentTimeMillis();
                            lowBitrateCount = 1;
                        }
                    } else {
                        // Any reading of 250 kbps or more clears the low-bitrate window.
                        lastLowBitrateTime = 0L;
                        lowBitrateCount = 0;
                    }
                }
            });
        }
    };

    private StreamingStateChangedListener streamingStateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState state, Object extra) {
            switch (state) {
                case PREPARING:
                    AppLogger.getInstance().info(TAG, "onStateChanged state:preparing");
                    break;
                case READY:
                    streamingReady = true;
                    AppLogger.getInstance().info(TAG, "onStateChanged state:ready");
                    break;
                case CONNECTING:
                    AppLogger.getInstance().info(TAG, "onStateChanged state:connecting");
                    break;
                case STREAMING:
                    // A successful connection resets the reconnect budget.
                    reconnectCount = 0;
                    break;
                case SHUTDOWN:
                    // SHUTDOWN marks the manager ready again. If a layout change requested a
                    // restart, startLive publishes again, which works here because stopLive has
                    // already set streaming to false.
                    streamingReady = true;
                    AppLogger.getInstance().info(TAG, "onStateChanged state:shutdown");
                    if (restartPending) {
                        startLive();
                        restartPending = false;
                    }
                    break;
                case UNKNOWN:
                    AppLogger.getInstance().info(TAG, "onStateChanged state:unknown");
                    break;
                case SENDING_BUFFER_EMPTY:
                    AppLogger.getInstance().info(TAG, "onStateChanged state:sending buffer empty");
                    break;
                case SENDING_BUFFER_FULL:
                    AppLogger.getInstance().info(TAG, "onStateChanged state:sending buffer full");
                    break;
                case OPEN_CAMERA_FAIL:
                    stopWithMessage("摄像头开启失败，请重启APP，或者关闭其他占用摄像头的应用，重新开播");
                    AppLogger.getInstance().error(TAG, "onStateChanged state:open camera failed");
                    break;
                case AUDIO_RECORDING_FAIL:
                    stopWithMessage("麦克风开启失败，请重启APP，或者关闭其他占用麦克风的应用，重新开播");
                    AppLogger.getInstance().error(TAG, "onStateChanged state:audio recording failed");
                    break;
                case IOERROR:
                    AppLogger.getInstance().error(TAG, "onStateChanged state:io error");
                    // After three reconnect attempts without reaching STREAMING, the next IO error
                    // ends the broadcast instead of retrying.
                    if (reconnectCount >= 3) {
                        stopWithMessage("你的网络较差，直播推流失败了，请重新开播");
                        return;
                    }
                    scheduleReconnect();
                    break;
                case DISCONNECTED:
                    AppLogger.getInstance().error(TAG, "onStateChanged state:disconnected");
                    break;
                default:
                    break;
            }
        }
    };

    private StreamingSessionListener sessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled(int i) {
            return false;
        }

        @Override
        public boolean onRestartStreamingHandled(int i) {
            AppLogger.getInstance().info(TAG, "onRestartStreamingHandled, reconnect ...");
            // Lets the SDK restart the stream itself and reports whether startStreaming succeeded.
            return streamingManager.startStreaming();
        }

        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            // Picks the first size, in list order, whose height is at least 320, and returns null
            // when none qualifies.
            for (Camera.Size size : list) {
                if (size.height >= 320) return size;
            }
            return null;
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> list) {
            // Returns 30 regardless of the ranges offered.
            return 30;
        }
    };

    public void setRoomCallback(RoomViewCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    /**
     * Empty arguments leave the previously stored values unchanged, so each value can be updated
     * on its own.
     */
    public void setStreamParams(String publishUrl, String confRoomId) {
        if (!TextUtils.isEmpty(publishUrl)) this.publishUrl = publishUrl;
        if (!TextUtils.isEmpty(confRoomId)) this.conferenceRoomId = confRoomId;
    }

    /**
     * Returns true when already streaming or once the publish thread has started, and false only
     * when the manager is not ready yet. A true result does not mean publishing succeeded, since
     * the worker thread discards startPublish's result.
     */
    public boolean startLive() {
        if (streaming) return true;
        if (!streamingReady) return false;
        AppLogger.getInstance().info(TAG, "正在开启直播 ... ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPublish();
            }
        }).start();

        return true;
    }

    /**
     * Runs on a worker thread. It reconfigures the encoding for the current mode before every
     * publish: PK uses size level 0, landscape, the default height by default width and the PK
     * leave picture; solo uses level 1, portrait, the stored sizes and the normal leave picture.
     */
    private boolean startPublish() {
        if (TextUtils.isEmpty(publishUrl)) {
            AppLogger.getInstance().error(TAG, "无法获取房间信息/推流地址 !");
            return false;
        }
        try {
            if (inPk) {
                conferenceOptions.setVideoEncodingSizeLevel(0);
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);
                streamingProfile.setPreferredVideoEncodingSize(RoomStateManager.getInstance().getDefaultHeight(),
                        RoomStateManager.getInstance().getDefaultWidth());
                streamingProfile.setPictureStreamingResourceId(R.drawable.room_master_leave_pk);
                streamingManager.setConferenceOptions(conferenceOptions);
                AppLogger.getInstance().debug(TAG, (Object) ("推流分辨率：" + RoomStateManager.getInstance().getDefaultHeight() + "，" + RoomStateManager.getInstance().getDefaultWidth()));
            } else {
                conferenceOptions.setVideoEncodingSizeLevel(1);
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
                streamingProfile.setPreferredVideoEncodingSize(RoomStateManager.getInstance().getAudienceCount(),
                        RoomStateManager.getInstance().getFollowerCount());
                streamingProfile.setPictureStreamingResourceId(R.drawable.room_master_leave);
                streamingManager.setConferenceOptions(conferenceOptions);
                AppLogger.getInstance().debug(TAG, (Object) ("推流分辨率：" + RoomStateManager.getInstance().getAudienceCount() + "，" + RoomStateManager.getInstance()
                                                                                                                 .getFollowerCount()));
            }
            // setPublishUrl can throw URISyntaxException, which is logged and ends the attempt
            // without streaming.
            streamingProfile.setPublishUrl(publishUrl); // 推流 publishURL 的设置
            streamingManager.setStreamingProfile(streamingProfile);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            AppLogger.getInstance().error(TAG, "无效的推流地址 !");
            return false;
        }
        if (!streamingManager.startStreaming()) {
            AppLogger.getInstance().error(TAG, "无法成功开启直播 ！");
            return false;
        }
        AppLogger.getInstance().info(TAG, "开始直播");
        streaming = true;

        // If the fragment was stopped while this thread ran, the stream that just started is
        // stopped again.
        if (stopped) stopLive();
        // In PK the local video takes the left half of the mixed frame, and then the conference is
        // joined with the stored PK ids.
        if (inPk) {
            streamingManager.setLocalWindowPosition(0, 0, RoomStateManager.getInstance()
                                                                          .getDefaultHeight() / 2, RoomStateManager.getInstance()
                                                                                                                   .getDefaultWidth());
            startConnection(pkSessionId, pkRoomId);
        } else {
            streamingManager.setLocalWindowPosition(0, 0, RoomStateManager.getInstance()
                                                                          .getAudienceCount(), RoomStateManager.getInstance()
                                                                                                               .getFollowerCount());
        }
        return true;
    }

    /**
     * Returns true when nothing was streaming and false after stopping a stream. The SHUTDOWN
     * state that follows drives any pending restart.
     */
    public boolean stopLive() {
        if (!streaming) return true;

        streamingManager.stopStreaming();
        streaming = false;
        AppLogger.getInstance().info(TAG, "停止直播");
        return false;
    }

    public void resumeStream() {
        AppLogger.getInstance().info(TAG, "onStreamResume");
        // The pause is undone only when both flags are set. The microphone is unmuted,
        // front-camera mirroring is reset and the camera stream replaces the still picture.
        // stopped is cleared in every case.
        if (stopped) {
            if (streaming) {
                setMicMuted(false);
                if (cameraFacing == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                    streamingManager.setEncodingMirror(false);
                }
                togglePictureStreaming();
            }
        }
        stopped = false;
    }

    public void pauseStream() {
        AppLogger.getInstance().info(TAG, "onStreamStop");
        stopped = true;
        // The still picture is sent at 10 fps. It is only switched on, together with muting and
        // front-camera mirroring, when a stream is actually live.
        streamingProfile.setPictureStreamingFps(10);
        if (streaming) {
            setMicMuted(true);
            if (cameraFacing == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                streamingManager.setEncodingMirror(true);
            }
            togglePictureStreaming();
        }
    }

    private void togglePictureStreaming() {
        // The local flag is flipped only if the SDK toggle succeeds, so it stays in step with what
        // the SDK is actually sending.
        if (!streamingManager.togglePictureStreaming()) {
            AppLogger.getInstance().error(TAG, "toggle picture streaming failed!");
            return;
        }
        pictureStreaming = !pictureStreaming;
    }

    /**
     * Does nothing once a conference is joined. Otherwise it joins on a new thread, passing the
     * first argument on as the remote user id and the second as the conference room id.
     */
    public void startConnection(final String roomid, final String sessionid) {
        if (conferenceJoined) return;
        AppLogger.getInstance().info(TAG, "正在加入连麦:" + roomid + "," + sessionid);
        final String finalConnUid = roomid;
        final String finalRoomid = sessionid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                startConference(finalConnUid, finalRoomid);
            }
        }).start();
    }

    private void startConference(String connUid, String roomid) {
        // If either id is missing, it falls back to the configured conference room, using the
        // user's own uid as the remote id. With no configured room it only logs and shows a
        // toast.
        if (connUid == null || roomid == null) {
            if (TextUtils.isEmpty(conferenceRoomId)) {
                AppLogger.getInstance().error(TAG, "无法获取连麦信息:" + connUid + "," + roomid);
                final String param1 = connUid;
                final String param2 = roomid;
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast("无法获取连麦信息:" + param1 + "," + param2);
                    }
                });
                return;
            }
            connUid = "" + UserState.getInstance().getUid();
            roomid = conferenceRoomId;
        }

        final String finalConnUid = connUid;
        // Joins as the current user. On success it marks the conference joined and turns on audio
        // level monitoring and mixed-frame callbacks.
        streamingManager.startConference("" + UserState.getInstance().getUid(), connUid, roomid, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                AppLogger.getInstance().info(TAG, "开始连麦：" + finalConnUid);
                conferenceJoined = true;
                streamingManager.setAudioLevelMonitorEnabled(true);
                streamingManager.setMixedFrameCallbackEnabled(true);
            }

            @Override
            public void onStartConferenceFailed(final int errorCode) {
                // Failure is handled on the UI thread. In PK it leaves PK and restores the solo
                // layout, which in turn stops the stream and sets restartPending so it republishes
                // in portrait.
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        if (inPk) {
                            inPk = false;
                            updateLayoutForPk(false);
                            CommonUtils.showToast("开启PK失败，错误码：" + errorCode);
                        } else {
                            CommonUtils.showToast("无法成功开启连麦，错误码：" + errorCode);
                        }
                    }
                });
                AppLogger.getInstance().error(TAG, "无法成功开启连麦，错误码：" + errorCode);
            }
        });
    }

    private void stopConference() {
        AppLogger.getInstance().info(TAG, "结束连麦:" + conferenceJoined);
        // Does nothing when no conference is joined, so callers may call it more than once.
        if (!conferenceJoined) return;
        streamingManager.stopConference();
        conferenceJoined = false;
    }

    public void destroyStreaming() {
        // An exception from stopCapture is logged so that destroy still runs afterwards.
        try {
            streamingManager.stopCapture();
        } catch (Exception e) {
            AppLogger.getInstance().logException(TAG, e);
        }
        streamingManager.destroy();
    }

    public void switchCamera() {
        // Refused while the still picture is sent. Otherwise the stored ordinal advances modulo
        // the camera count, so with two cameras it alternates between 0 and 1, and a value
        // matching neither the back nor the front ordinal selects the third camera.
        if (pictureStreaming) return;
        cameraFacing = (cameraFacing + 1) % CameraStreamingSetting.getNumberOfCameras();
        CameraStreamingSetting.CAMERA_FACING_ID facingId;
        if (cameraFacing == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else if (cameraFacing == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        AppLogger.getInstance().info(TAG, "switchCamera:" + facingId);
        // After a successful switch the renderer is released on the GL thread. It is rebuilt with
        // the new camera type at the next onSurfaceCreated, and until then onDrawFrame falls back
        // to the raw texture.
        if (streamingManager.switchCamera(facingId)) previewView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseBeauty();
            }
        });
    }

    public void togglePlayback() {
        // Needs a live stream. When earBack is set playback is stopped, otherwise it is started,
        // and then the flag is flipped.
        if (!streaming) {
            AppLogger.getInstance().error(TAG, "请先开始直播！");
            return;
        }

        if (earBack) {
            streamingManager.stopPlayback();
            AppLogger.getInstance().info(TAG, "开启返听");
        } else {
            streamingManager.startPlayback();
            AppLogger.getInstance().error(TAG, "关闭返听");
        }

        earBack = !earBack;
    }

    public boolean isEarBack() {
        return earBack;
    }

    public boolean isConferenceJoined() {
        return conferenceJoined;
    }

    /**
     * Mutes or unmutes only the microphone source.
     */
    private void setMicMuted(boolean mute) {
        if (mute) {
            streamingManager.mute(RTCAudioSource.MIC);
        } else {
            streamingManager.unMute(RTCAudioSource.MIC);
        }
    }

    public void beginPk(String sessionId, String pkRoomId) {
        // Empty ids only produce a toast; PK is still entered with those ids. A second call while
        // already in PK changes nothing.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(pkRoomId)) CommonUtils.showToast("pk信息获取失败:" + sessionId + "," + pkRoomId);
        if (!inPk) {
            inPk = true;
            this.pkSessionId = sessionId;
            this.pkRoomId = pkRoomId;
            updateLayoutForPk(true);
        }
    }

    public void endPk() {
        // Cancels the PK timeout, leaves the conference and returns to the solo layout, which
        // restarts the stream in portrait.
        if (inPk) {
            inPk = false;
            if (delayHandler != null) delayHandler.removeCallbacks(pkTimeoutTask);
            stopConference();
            updateLayoutForPk(false);
        }
    }

    /**
     * In PK the parent takes the full screen width, the renderer's scaled height and a 136 dp top
     * margin, and each video gets half the width. The stream is then stopped with restartPending
     * set, and a 30 s timeout is armed.
     */
    private void updateLayoutForPk(boolean inPk) {
        if (inPk) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
            params.width = (int) DisplayUtils.screenWidth;
            params.height = RoomStateManager.getInstance().getScaledWidth();
            params.topMargin = ScreenUtil.dip2px(136);
            parentView.setLayoutParams(params);

            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) previewView.getLayoutParams();
            leftParams.width = (int) (DisplayUtils.screenWidth / 2f);
            leftParams.height = params.height;
            previewView.setLayoutParams(leftParams);

            remoteView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) remoteView.getLayoutParams();
            rightParams.width = (int) (DisplayUtils.screenWidth / 2f);
            rightParams.height = params.height;
            remoteView.setLayoutParams(rightParams);

            // Returns before restarting anything while streaming is not set up yet. If nothing is
            // streaming, stopLive does nothing and restartPending waits for a later SHUTDOWN.
            if (streamingProfile == null) return;
            restartPending = true;
            firstRemoteFrame = false;
            stopLive();
            if (delayHandler != null) delayHandler.postDelayed(pkTimeoutTask, 30000);
        } else {
            remoteView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
            // In solo mode the height is the screen height plus 40 dp and the width is height *
            // 400 / 695 in integer maths. For example, a height of 1960 gives a width of 1128. The
            // remote view is hidden and sized to zero.
            params.height = (int) (DisplayUtils.screenHeight + ScreenUtil.dip2px(40));
            params.width = params.height * 400 / 695;
            params.topMargin = 0;
            parentView.setLayoutParams(params);

            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) previewView.getLayoutParams();
            leftParams.width = params.width;
            leftParams.height = params.height;
            previewView.setLayoutParams(leftParams);

            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) remoteView.getLayoutParams();
            rightParams.width = 0;
            rightParams.height = 0;
            remoteView.setLayoutParams(rightParams);
            if (streamingProfile == null) return;
            restartPending = true;
            stopLive();
        }
    }

    /**
     * Tells the server the room's PK ended. Reason 1 is sent when the other host leaves and 2 when
     * the timeout fires. A response whose result is 1 hides the loading view; local PK state is
     * not changed here.
     */
    private void notifyPkOff(int reasonId) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", RoomStateManager.getInstance().getRoomId());
        params.put("from", String.valueOf(reasonId));
        ApiClient.post(UrlConfig.getApiUrl("/live/pk/off"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    if (roomCallback != null) roomCallback.hideLoading();
                }
            }
        });
    }

    /**
     * Silently drops the work if the activity has gone, so late SDK callbacks do not reach a
     * detached fragment.
     */
    private void postToUi(Runnable runnable) {
        if (activityRef == null || activityRef.get() == null) return;
        activityRef.get().runOnUiThread(runnable);
    }

    @Override
    public void onBeautyLevelChanged(int funcId, int percent, boolean save) {
        // The percentage becomes a 0 to 1 level, so 35 gives 0.35. Function ids 1 to 5 are blur,
        // color, red, cheek thinning and eye enlarging; any other id is ignored. The cached field
        // is always updated so a rebuilt renderer gets it, but the value is only persisted when
        // save is true.
        float value = percent * 1.0f / 100;
        if (funcId == 1) {
            grindLevel = value;
            if (beautyController != null) beautyController.onBlurLevelSelected(value);
            if (save) beautyPrefs.put("beauty_grind", value);
        } else if (funcId == 2) {
            whiteLevel = value;
            if (beautyController != null) beautyController.onColorLevelSelected(value);
            if (save) beautyPrefs.put("beauty_white", value);
        } else if (funcId == 3) {
            redLevel = value;
            if (beautyController != null) beautyController.onRedLevelSelected(value);
            if (save) beautyPrefs.put("beauty_red", value);
        } else if (funcId == 4) {
            thinFaceLevel = value;
            if (beautyController != null) beautyController.onCheekThinningSelected(value);
            if (save) beautyPrefs.put("beauty_thin_face", value);
        } else if (funcId == 5) {
            bigEyeLevel = value;
            if (beautyController != null) beautyController.onEyeEnlargeSelected(value);
            if (save) beautyPrefs.put("beauty_big_eye", value);
        }
    }

    @Override
    public void onFaceShapeChanged(int funcId) {
        // The id is mapped the same way as in onSurfaceCreated. It is cached and saved even when
        // it is out of range or the renderer is absent.
        if (beautyController == null) {
            // Applied from the saved choice when the controller is rebuilt.
        } else if (funcId == 1) {
            beautyController.onFaceShapeSelected(3);
        } else if (funcId == 2) {
            beautyController.onFaceShapeSelected(0);
        } else if (funcId == 3) {
            beautyController.onFaceShapeSelected(1);
        } else if (funcId == 4) {
            beautyController.onFaceShapeSelected(2);
        }
        faceShape = funcId;
        beautyPrefs.put("beauty_face_shape", faceShape);
    }

    @Override
    public void onFilterChanged(com.faceunity.beautycontrolview.entity.BeautyFilter beautyFilterBean) {
        if (beautyController != null) beautyController.onFilterSelected(beautyFilterBean);
        // Only the filter's name is cached and saved, which is all onSurfaceCreated uses to
        // rebuild the filter.
        filterName = beautyFilterBean.getName();
        beautyPrefs.put("beauty_filter_name", beautyFilterBean.getName());
    }

    /**
     * Posted 30 s after entering the PK layout. If no remote frame has arrived by then, it tells
     * the user and reports the PK end to the server with reason 2.
     */
    private Runnable pkTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!firstRemoteFrame) {
                CommonUtils.showToast("由于对方主播长时间未进入PK，自动退出PK");
                notifyPkOff(2);
            }
        }
    };

    /**
     * The cached beauty values are loaded from preferences, updated by the popup callbacks and
     * applied by onSurfaceCreated to each new renderer.
     */
    private int faceShape;
    private float bigEyeLevel;
    private String filterName;
    private float thinFaceLevel;
    /**
     * Built on the GL thread in onSurfaceCreated and set back to null by releaseBeauty.
     */
    private FURenderer beautyController;
    private boolean beautyInitialized = false;
    private float redLevel;
    private float whiteLevel;
    private float grindLevel;
    /**
     * Returns the warning display to level 0. It is posted 6 s after each low-bitrate warning, and
     * each new warning moves it later.
     */
    private Runnable restoreLevelTask = new Runnable() {
        @Override
        public void run() {
            if (roomCallback != null) roomCallback.showRankTab(0);
        }
    };
}
