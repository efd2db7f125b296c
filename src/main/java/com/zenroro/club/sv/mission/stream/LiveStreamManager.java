/*
 * A process-wide singleton that drives one camera-and-microphone RTMP push session, runs each
 * camera frame through a face-beautification renderer, and manages the floating overlay and the
 * match screen that use that session. initStreaming must run first: it builds the preview surface,
 * camera, microphone and encoding profiles, prepares the streaming manager and loads the saved
 * beauty levels. The manager's READY state then sets ready, which startLive needs before it
 * publishes on a background thread. pauseStream and resumeStream share the stopRequested flag to
 * swap between camera video and a still picture while streaming, or to stop and restart capture
 * otherwise. stopMatch, endMatch and destroy tear down the stream, the overlay and the renderer.
 */
package com.zenroro.club.sv.mission.stream;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.faceunity.beautycontrolview.FURenderer;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.gift.util.UiHandler;
import com.zenroro.club.sv.mission.activity.GirlVideoMatchActivity;
import com.zenroro.club.sv.mission.view.GirlVideoMatchFloatingView;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

public class LiveStreamManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static LiveStreamManager instance;

    private static final String TAG = LiveStreamManager.class.toString();
    private GLSurfaceView mPreviewView;

    private FURenderer beautyController;
    private StreamListener listener;
    /**
     * Set by pauseStream and cleared by resumeStream. While it is true, the preview callback
     * returns true without calling the renderer, and beginPublish stops a stream that finishes
     * starting after a pause.
     */
    private boolean stopRequested = false;
    /**
     * Set true by both the READY and the SHUTDOWN states and never reset to false here; startLive
     * refuses to publish until it is true.
     */
    private boolean ready = false;
    /**
     * Becomes true only after startStreaming succeeds in beginPublish, and false again in
     * stopStreaming.
     */
    private boolean streaming = false;
    /**
     * Flipped only when the manager accepts a toggle, so it follows whether the still picture is
     * being sent instead of camera video.
     */
    private boolean pictureStreaming = false;

    private RTCMediaStreamingManager streamingManager;
    private StreamingProfile streamingProfile;

    /**
     * Ordinal of the chosen facing. onSurfaceCreated compares it with the front-camera ordinal to
     * tell the renderer which camera type it is.
     */
    private int cameraFacingId;
    /**
     * Makes sure saved levels are pushed to a renderer only once per surface; releaseBeauty resets
     * it so the next onSurfaceCreated applies them again.
     */
    private boolean beautyInitialized = false;

    private BeautyPopupWindow beautyPanel;
    private PrefsStore beautyPreferences;

    //美颜参数
    private float grindLevel;
    /**
     * Together with grindLevel, these levels run from 0 to 1 (panel progress / 100). They are
     * loaded from preferences and applied again to every new renderer.
     */
    private float whiteLevel;
    private float redLevel;
    private float thinFaceLevel;
    private float bigEyeLevel;
    /**
     * Panel position 1 to 4, mapped to renderer shape values 3, 0, 1, 2; any other value applies
     * no shape.
     */
    private int faceShape;
    private String filterName;
    /**
     * True after resumeStream calls startCapture. stopCameraCapture calls stopCapture only while
     * it is set.
     */
    private boolean capturing = false;

    /**
     * Non-null while the overlay is attached; openMatchPage reads non-null as entering from the
     * window.
     */
    private GirlVideoMatchFloatingView floatingWindow;


    private LiveStreamManager() {
    }

    public static LiveStreamManager getInstance() {
        if (instance == null) {
            synchronized (LiveStreamManager.class) {
                if (instance == null) {
                    instance = new LiveStreamManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the preview view and the streaming manager. Preferences are opened first
     * because loadBeautyParams reads them, and the surface callback later reads the loaded levels.
     */
    public void initStreaming() {
        // 初始化偏好设置
        beautyPreferences = PrefsStore.open(NimSessionHolder.getContext(), "beauty_file");

        //预览视图
        mPreviewView = new GLSurfaceView(NimSessionHolder.getContext());

        // Prefers the third camera, then the front camera, then the back camera.
        CAMERA_FACING_ID facingId = selectCameraFacing();
        // Stored as an ordinal so the surface callback can compare it later without keeping the
        // enum.
        cameraFacingId = facingId.ordinal();

        // Built-in beautification is turned off because frames go through the renderer in the
        // surface and preview callbacks instead.
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        cameraStreamingSetting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(false)
                .setPreviewAdaptToEncodingSize(false);

        // 配置麦克风设置
        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        // Voice-communication source with echo cancellation, suited to a two-way call.
        microphoneStreamingSetting.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        microphoneStreamingSetting.setAECEnabled(true);


        //初始化推流管理器
        streamingManager = new RTCMediaStreamingManager(NimSessionHolder.getContext(), mPreviewView, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        streamingManager.setDebugLoggingEnabled(false);

        // 配置推流参数
        streamingProfile = new StreamingProfile();
        // Bitrate is adjusted manually within 600 * 1024 = 614,400 to 800 * 1024 = 819,200 bps.
        // The drawable set here is what togglePictureStreaming sends while the stream is paused.
        streamingProfile.setVideoQuality(11)
                .setAudioQuality(10).setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setFpsControllerEnable(true)
                .setQuicEnable(false)
                .setYuvFilterMode(StreamingProfile.YuvFilterMode.None)
                .setPictureStreamingResourceId(R.drawable.room_master_leave)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Manual)
                .setVideoAdaptiveBitrateRange(600 * 1024, 800 * 1024);


        //设置推流状态监听
        streamingManager.setStreamingStateListener(stateListener);

        // 设置推流会话监听
        streamingManager.setStreamingSessionListener(sessionListener);

        // Audio runs at 44,100 Hz and 32 * 1024 = 32,768 bps; video is set to 1000 * 1024 =
        // 1,024,000 bps with the baseline H.264 profile, encoded portrait at 368x640.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 32 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(18, 1000 * 1024, 24, StreamingProfile.H264Profile.BASELINE);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        streamingProfile.setAVProfile(avProfile);
        streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
        streamingProfile.setPreferredVideoEncodingSize(368, 640);

        // 准备推流
        streamingManager.prepare(cameraStreamingSetting, microphoneStreamingSetting, streamingProfile);
        // Runs after prepare so the fields are filled before the first onSurfaceCreated reads
        // them.
        loadBeautyParams();


        // 美颜
        streamingManager.setSurfaceTextureCallback(new SurfaceTextureCallback() {
            // Creates a single-face renderer when none exists, then applies the stored levels,
            // face shape and filter once per surface.
            @Override
            public void onSurfaceCreated() {
                AppLogger.getInstance().info(TAG, "setSurfaceTextureCallback:onSurfaceCreated");
                if (beautyController == null) {
                    beautyController = new FURenderer.Builder(NimSessionHolder.getContext())
                            .maxFaces(1).build();
                }

                if (beautyInitialized) {
                    return;
                }

                // Type 1 for the front camera and 0 otherwise; the third or back camera both give
                // 0.
                beautyController.setCurrentCameraType(
                        cameraFacingId == CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal() ? 1 : 0);
                beautyInitialized = true;

                FURenderer faceUnityController = beautyController;
                faceUnityController.onBlurLevelSelected(grindLevel);
                faceUnityController.onColorLevelSelected(whiteLevel);
                faceUnityController.onRedLevelSelected(redLevel);
                faceUnityController.onCheekThinningSelected(thinFaceLevel);
                faceUnityController.onEyeEnlargeSelected(bigEyeLevel);
                // Same mapping as the panel: the default shape 1 gives 3.0, 2 gives 0.0, 3 gives
                // 1.0 and 4 gives 2.0.
                if (faceShape == 1) {
                    faceUnityController.onFaceShapeSelected(3.0f);
                } else if (faceShape == 2) {
                    faceUnityController.onFaceShapeSelected(0.0f);
                } else if (faceShape == 3) {
                    faceUnityController.onFaceShapeSelected(1.0f);
                } else if (faceShape == 4) {
                    faceUnityController.onFaceShapeSelected(2.0f);
                }
                // Rebuilds the filter from its saved name alone; the other constructor fields are
                // zero or empty.
                faceUnityController.onFilterSelected(new com.faceunity.beautycontrolview.entity.BeautyFilter(filterName, 0, "", 0));
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                AppLogger.getInstance().info(TAG, "onSurfaceChanged:" + width + "," + height);
            }

            @Override
            public void onSurfaceDestroyed() {
                AppLogger.getInstance().info(TAG, "setSurfaceTextureCallback:onSurfaceDestroyed");
                // Drops the renderer so that the next surface creates and configures a fresh one.
                releaseBeauty();
            }

            // Returns the renderer's output texture. With no renderer, or if it throws, the input
            // texId comes back unchanged, so the frame is sent without effects.
            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, float[] floats) {
                try {
                    if (beautyController != null) {
                        return beautyController.onDrawFrame(texId, texWidth, texHeight, floats);
                    }
                }catch (Exception e){
                    AppLogger.getInstance().error(TAG,e);
                }
                return texId;


            }
        });
        // 美颜
        streamingManager.setStreamingPreviewCallback(new StreamingPreviewCallback() {
            // Short-circuits to true while stopRequested is set, so paused frames never reach the
            // renderer; it also returns true when there is no renderer.
            @Override
            public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime) {
                if (beautyController != null) {

                    return stopRequested || beautyController.onPreviewFrame(bytes, width, height, rotation, fmt, tsInNanoTime);
                }
                return true;
            }
        });
    }

    /**
     * Defaults are 0.5 for each level, face shape 1 and the filter "origin". The casts need the
     * stored values to have these same types.
     */
    private void loadBeautyParams() {
        grindLevel = (float) beautyPreferences.get("beauty_grind", 0.5f);
        whiteLevel = (float) beautyPreferences.get("beauty_white", 0.5f);
        redLevel = (float) beautyPreferences.get("beauty_red", 0.5f);
        thinFaceLevel = (float) beautyPreferences.get("beauty_thin_face", 0.5f);
        bigEyeLevel = (float) beautyPreferences.get("beauty_big_eye", 0.5f);

        faceShape = (int) beautyPreferences.get("beauty_face_shape", 1);
        filterName= (String) beautyPreferences.get("beauty_filter_name", "origin");
    }

    /**
     * 美颜面板
     *
     * @param v View
     */
    public void showBeautyPanel(View v) {

        // The popup and its listener are built once and reused; later calls only show it again at
        // the bottom of v.
        if (beautyPanel == null) {
            beautyPanel = new BeautyPopupWindow(v.getContext());
            // 美颜参数改变监听器
            beautyPanel.setBeautyControlListener(new BeautyPopupWindow.BeautyControlListener() {
                @Override
                public void onBeautyLevelChanged(int grindOrWhiteOrFaceOrEye, int progress, boolean persist) {

                    // The slider progress becomes a 0 to 1 level, for example 35 gives 0.35.
                    // Selector 1 to 5 picks grind, white, red, thin face or big eye, and other
                    // values are ignored. With persist false, only the live value and the renderer
                    // change.
                    float level = progress * 1.0f / 100;
                    if (grindOrWhiteOrFaceOrEye == 1) { //磨皮
                        grindLevel = level;
                        beautyController.onBlurLevelSelected(level);
                        if (persist) {
                            beautyPreferences.put("beauty_grind", level);
                        }
                    } else if (grindOrWhiteOrFaceOrEye == 2) { //美白
                        whiteLevel = level;
                        beautyController.onColorLevelSelected(level);
                        if (persist) {
                            beautyPreferences.put("beauty_white", level);
                        }
                    } else if (grindOrWhiteOrFaceOrEye == 3) { //红润
                        redLevel = level;
                        beautyController.onRedLevelSelected(level);
                        if (persist) {
                            beautyPreferences.put("beauty_red", level);
                        }
                    } else if (grindOrWhiteOrFaceOrEye == 4) { //瘦脸
                        thinFaceLevel = level;
                        beautyController.onCheekThinningSelected(level);
                        if (persist) {
                            beautyPreferences.put("beauty_thin_face", level);
                        }
                    } else if (grindOrWhiteOrFaceOrEye == 5) { //大眼
                        bigEyeLevel = level;
                        beautyController.onEyeEnlargeSelected(level);
                        if (persist) {
                            beautyPreferences.put("beauty_big_eye", level);
                        }
                    }
                }

                // Uses the same position-to-shape mapping as onSurfaceCreated and always saves the
                // position, unlike the levels, which are saved only when persist is set.
                @Override
                public void onFaceShapeChanged(int position) {
                    if (position == 1) {
                        beautyController.onFaceShapeSelected(3.0f);
                    } else if (position == 2) {
                        beautyController.onFaceShapeSelected(0.0f);
                    } else if (position == 3) {
                        beautyController.onFaceShapeSelected(1.0f);
                    } else if (position == 4) {
                        beautyController.onFaceShapeSelected(2.0f);
                    }



                    faceShape = position;
                    beautyPreferences.put("beauty_face_shape", position);

                }

                // Saves the filter name so that a renderer rebuilt later restores it.
                @Override
                public void onFilterChanged(com.faceunity.beautycontrolview.entity.BeautyFilter filter) {
                    beautyController.onFilterSelected(filter);
                    filterName = filter.getName();
                    beautyPreferences.put("beauty_filter_name", filter.getName());
                }
            });
        }
        beautyPanel.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    private CAMERA_FACING_ID selectCameraFacing() {
        if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }



    /**
     * 开始推流
     *
     * @param rtmpUrl RTMP推流地址
     */
    public boolean startLive(String rtmpUrl) {
        // Returns true at once if already live and false if the manager is not ready. Otherwise it
        // returns true as soon as the worker thread starts, so the real result arrives through the
        // listener.
        AppLogger.getInstance().info(TAG, "Rtmp:" + rtmpUrl);
        if (streaming) {
            return true;
        }
        if (!ready) {
            return false;
        }

        AppLogger.getInstance().info(TAG, "正在开启直播 ... ");

        // Keeps the startStreaming call in beginPublish off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                beginPublish(rtmpUrl);
            }
        }).start();
        return true;
    }

    /**
     * Its return value is discarded by the worker thread; outcomes reach callers only through the
     * listener, the log and the UI toast.
     */
    private boolean beginPublish(String rtmpUrl) {
        if (TextUtils.isEmpty(rtmpUrl)) {
            AppLogger.getInstance().warn(TAG, "无法获取房间信息/推流地址 !");
            return false;
        }

        try {
            // Throws URISyntaxException for a malformed address, which ends the attempt with
            // false.
            streamingProfile.setPublishUrl(rtmpUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            AppLogger.getInstance().warn(TAG, "无效的推流地址 !");
            return false;
        }
        streamingManager.setEncodingMirror(false);
        streamingManager.setStreamingProfile(streamingProfile);
        if (!streamingManager.startStreaming()) {
            AppLogger.getInstance().warn(TAG, "无法成功开启直播 ！");

            // The toast and endMatch(false) are posted to the UI thread, while onStartFailed runs
            // on this worker thread.
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast("开启失败，请稍后重试");
                    endMatch(false);
                }
            });

            if (listener != null) {
                listener.onStartFailed();
            }

            return false;
        } else {
            if (listener != null) {
                listener.onStarted();
            }
            AppLogger.getInstance().info(TAG, "开始直播");
            streaming = true;
            // pauseStream may have run while startStreaming was pending, so a stream that just
            // went live is stopped straight away.
            if (stopRequested) {
                stopStreaming();
            }
        }
        return true;
    }


    /**
     * 结束直播
     */
    public boolean stopStreaming() {
        // Returns true when nothing is live and false after it stops a live stream; callers in
        // this class ignore the value.
        if (!streaming) {
            return true;
        }
        streamingManager.stopStreaming();
        streaming = false;
        AppLogger.getInstance().info(TAG, "停止直播");
        return false;
    }

    /**
     * After a pause that happened while live, it toggles back from the picture with mirroring off.
     * In every other case it restarts camera capture. stopRequested is cleared either way.
     */
    public void resumeStream() {
        AppLogger.getInstance().info(TAG, "onStreamResume");
        if (stopRequested && streaming) {
            streamingManager.setEncodingMirror(false);
            togglePictureStreaming();

        } else {
            streamingManager.startCapture();
            capturing = true;
        }
        stopRequested = false;
    }

    /**
     * stopRequested is set first so the preview callback stops feeding the renderer. When live, it
     * sends the still picture at 10 fps with mirroring on; otherwise it stops capture.
     */
    public void pauseStream() {
        AppLogger.getInstance().info(TAG, "onStreamStop");
        stopRequested = true;
        if (streaming) {
            streamingProfile.setPictureStreamingFps(10);
            streamingManager.setEncodingMirror(true);
            togglePictureStreaming();
        } else {
            stopCameraCapture();
        }
    }

    /**
     * Teardown errors are logged so that streamingManager.destroy still runs. It needs
     * initStreaming to have created the manager.
     */
    public void destroy() {
        AppLogger.getInstance().info(TAG, "onStreamDestroy");
        try {
            stopStreaming();
            stopCameraCapture();
            releaseBeauty();
        } catch (Exception e) {
            AppLogger.getInstance().error(TAG, e);
        }
        streamingManager.destroy();
    }

    /**
     * Called on surface destruction, in destroy and in removeFloatingView; a repeat call does
     * nothing more than log.
     */
    public void releaseBeauty() {
        AppLogger.getInstance().info(TAG, "onFURelease");
        if (beautyController != null) {
            beautyController.onSurfaceDestroyed();
        }
        beautyController = null;
        beautyInitialized = false;
    }

    /**
     * 切换图片推流
     */
    private void togglePictureStreaming() {
        // The flag flips only when the manager accepts the toggle; on failure it is logged and
        // pictureStreaming keeps its value.
        if (!streamingManager.togglePictureStreaming()) {
            AppLogger.getInstance().warn("toggle picture streaming failed!");
            return;
        }
        pictureStreaming = !pictureStreaming;
    }

    /**
     * 推流状态监听
     */
    private StreamingStateChangedListener stateListener = new StreamingStateChangedListener() {
        // Only READY and SHUTDOWN change state, and both set ready, so startLive can publish again
        // after a shutdown; every other state is only logged.
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            switch (streamingState) {
                case PREPARING:
                    AppLogger.getInstance().info(TAG, "onStateChanged state:preparing");
                    break;
                case READY:
                    ready = true;
                    AppLogger.getInstance().info(TAG, "onStateChanged state:ready");
                    break;
                case CONNECTING:
                    AppLogger.getInstance().info(TAG, "onStateChanged state:connecting");
                    break;
                case SHUTDOWN:
                    ready = true;
                    AppLogger.getInstance().info(TAG, "onStateChanged state:shutdown");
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
                case IOERROR:
                    AppLogger.getInstance().warn(TAG, "onStateChanged state:io error");
                    break;
                case DISCONNECTED:
                    AppLogger.getInstance().warn(TAG, "onStateChanged state:disconnected");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 推流会话监听
     */
    private StreamingSessionListener sessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled(int i) {
            // Returning false reports the audio failure as not handled here.
            return false;
        }

        // Reconnects by calling startStreaming again and reports whether that succeeded.
        @Override
        public boolean onRestartStreamingHandled(int i) {
            AppLogger.getInstance().info(TAG, "onRestartStreamingHandled, reconnect ...");
            return streamingManager.startStreaming();
        }

        // Picks the first size in list order whose height is at least 320, for example heights
        // 240, 360, 480 give 360, and returns null when none qualifies.
        @Override
        public Size onPreviewSizeSelected(List<Size> previewSizeList) {
            for (Size size : previewSizeList) {
                if (size.height >= 320) {
                    return size;
                }
            }
            return null;
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> fpsList) {
            // Always asks for 30 fps, whatever list is offered.
            return 30;
        }
    };

    /**
     * Null until initStreaming has run.
     */
    public GLSurfaceView getPreviewView() {
        return mPreviewView;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    // 悬浮窗
    public void showFloatingWindow() {
        // Each call builds a new overlay view. The window type depends on the SDK level:
        // application overlay from O, phone on N_MR1, system alert below that. The flags leave the
        // window unfocusable and let outside touches through. With left-top gravity, x starts at
        // the full screen width. floatingWindow is replaced only when addView succeeds; a failure
        // is logged.
        WindowManager windowManager = (WindowManager) NimSessionHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        GirlVideoMatchFloatingView mBankLayout = new GirlVideoMatchFloatingView(NimSessionHolder.getContext());

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }
        params.format = PixelFormat.RGBA_8888;
        int mOpenCameraFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.flags = mOpenCameraFlags;


        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = screenWidth;
        params.y = 0;

        mBankLayout.updateWindowParams(params);
        try {
            windowManager.addView(mBankLayout, params);
            floatingWindow = mBankLayout;
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * 打开匹配界面
     */
    public void openMatchPage() {
        // Does nothing if feature 3 is unavailable; an existing overlay means the screen opens
        // from the window.
        if (!JumpRouter.checkFeatureAvailable(3)) {
            return;
        }


        startMatchActivity(floatingWindow==null?false:true);
    }

    /**
     * @param fromWindow 是否从悬浮窗进入
     */
    private void startMatchActivity(final boolean fromWindow) {
        // Works on the top activity and does nothing when there is none. Camera and audio
        // permission must be granted before the overlay is removed and the match activity opens
        // with the from_window extra; a denial shows the settings dialog.
        final Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            final AndPermissionCheck check = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

                    if (fromWindow){
                        removeFloatingView();
                    }
                    Intent intent = new Intent(activity, GirlVideoMatchActivity.class);
                    intent.putExtra("from_window", fromWindow);
                    activity.startActivity(intent);
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity).show();
                }
            });
            check.checkPermission(activity, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
    }

    //移除匹配悬浮窗口
    private void removeFloatingView() {
        // Pauses the stream and releases the renderer before detaching the view. floatingWindow
        // becomes null afterwards, so later calls do nothing.
        if (floatingWindow != null) {
            pauseStream();

            WindowManager windowManager = (WindowManager) NimSessionHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            releaseBeauty();
            floatingWindow.removeViews();
            if (windowManager != null) {
                windowManager.removeView(floatingWindow);
            }
            floatingWindow = null;
        }
    }

    public GirlVideoMatchFloatingView getFloatingView(){
        return floatingWindow;
    }

    /**
     * @param stopStream 是否关闭匹配界面
     */
    public void endMatch(boolean stopStream){
        // An open match activity takes over through finishMatch and is finished only when
        // stopStream is set. Without one, and only while live, it stops the match, releasing
        // capture and the manager only if an overlay exists.
        Activity activity = ActivityStack.findByName(GirlVideoMatchActivity.class.toString());
        if (activity != null) {
            ((GirlVideoMatchActivity)activity).finishMatch(stopStream);
            if (stopStream) activity.finish();
            return;
        }

        if(!isStreaming())return;

        stopMatch(floatingWindow != null);
    }

    /**
     * @param stopStream 是否停止采集并释放资源
     */
    public void stopMatch(boolean stopStream) {

        // The server endpoint is notified with auth parameters and its reply is ignored, then the
        // stream stops. Overlay removal happens live or not. With stopStream it also stops capture
        // and destroys the manager.
        if(isStreaming()){
            HashMap<String, String> param = CommonUtils.getAuthParams();
            ApiClient.post(UrlConfig.getApiUrl("/live/videopa/on_wheat"), new RequestParams(param), new JsonResponseHandler(HttpBaseResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                }
            });
            stopStreaming();
        }

        removeFloatingView();

        if (stopStream) {
            stopCameraCapture();
            destroy();
        }
    }


    public boolean isStreaming() {
        return streaming;
    }


    /**
     * The flag is cleared even when the manager is null, so a later call does not stop capture
     * twice.
     */
    private void stopCameraCapture(){
        if (streamingManager != null && capturing) {
            streamingManager.stopCapture();
        }
        capturing = false;
    }

    /**
     * Both callbacks run on beginPublish's worker thread, not the UI thread.
     */
    public interface StreamListener {
        void onStarted();

        void onStartFailed();
    }

    /**
     * Holds one listener and replaces any earlier one; null is allowed because every call site
     * checks for it.
     */
    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    public boolean isCapturing(){
        return capturing;
    }
}
