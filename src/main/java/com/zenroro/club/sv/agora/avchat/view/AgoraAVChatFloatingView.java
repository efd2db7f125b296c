/*
 * Floating call window that lives in its own WindowManager window. On creation it shows either the
 * local-camera and remote-video panels or the audio panel, depending on whether AgoraAVChatManager
 * reports a video call. Touch handling drags the window by rewriting the layout params supplied
 * through setWindowParams. A touch that barely moves counts as a tap and ends the call. The
 * listener returned by getAgoraAVChatStateListener posts renderer attachment, duration text and
 * the snapshot to the UI thread, and removes the window on hang-up.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.agora.avchat.beauty.CustomizedCameraRenderer;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.CallEventAdapter;
import com.zenroro.club.sv.gift.util.UiHandler;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.SurfaceTextureHelper;

public class AgoraAVChatFloatingView extends RelativeLayout {
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;

    private AgoraTextureView videoView; // 用于接收和显示远端视频
    private FrameLayout cameraLayout; // 用于展示本地视频预览
    private ViewGroup audioLayout; // 显示语音聊天
    private TextView audioTimeText;

    private float lastRawX; // 最近一次接收MotionEvent时的RawX值
    /**
     * Y values here and in downRawY have the status bar height subtracted, so they share the
     * origin of the window's y parameter.
     */
    private float lastRawY;

    private float downRawX; // ACTION_DOWN时的RawX值
    private float downRawY;

    /**
     * Touch point inside this view at ACTION_DOWN; subtracting it while dragging keeps the finger
     * on the same spot of the window.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * Cached status bar height in px; 0 means not yet resolved, so a failed lookup is tried again
     * on the next call.
     */
    private int statusBarHeightPx;

    private Context context;

    public AgoraAVChatFloatingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.agora_avchat_floating_window, this);

        cameraLayout = (FrameLayout) findViewById(R.id.agora_avchat_float_window_video_camera_layout);
        videoView = (AgoraTextureView) findViewById(R.id.agora_avchat_float_window_video_view);
        audioLayout = (ViewGroup) findViewById(R.id.agora_avchat_float_window_audio_layout);
        audioTimeText = (TextView) findViewById(R.id.agora_avchat_float_window_audio_time);

        if (AgoraAVChatManager.getInstance().isVideoCall()) {
            cameraLayout.setVisibility(VISIBLE);
            videoView.setVisibility(VISIBLE);
            audioLayout.setVisibility(GONE);
        } else {
            cameraLayout.setVisibility(GONE);
            videoView.setVisibility(GONE);
            audioLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Must be given the params the view was added with before any drag, because updatePosition
     * writes into this object and reapplies it.
     */
    public void setWindowParams(WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                lastRawX = downRawX;
                lastRawY = downRawY;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an UP within 5 px of the DOWN on both axes. lastRawX/Y change only on
                // MOVE, so a touch with no MOVE always counts as a tap. Example: down at (100,
                // 200) and last move at (103, 202) give gaps of 3 and 2, both under 5, so the call
                // ends.
                if (Math.abs(downRawX - lastRawX) < 5 && Math.abs(downRawY - lastRawY) < 5) {
                    // endCall is posted to the main looper, so it runs after the current touch
                    // dispatch rather than inside it.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AgoraAVChatManager.getInstance().endCall();
                        }
                    });
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
            default:
                break;
        }
        // Returning true for every action claims the whole gesture, so the MOVE and UP events keep
        // coming to this view.
        return true;
    }

    private void updatePosition() {
        // The window origin is the finger's raw position minus its offset inside the view; a
        // finger at raw x 330 that touched 30 px into the view puts the window at x 300.
        windowParams.x = (int) (lastRawX - touchOffsetX);
        windowParams.y = (int) (lastRawY - touchOffsetY);
        windowManager.updateViewLayout(this, windowParams);
    }

    /**
     * 获取StatusBar高度
     */
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimension by reflection once and caches
        // it. On any failure the stack trace is printed and 0 is returned, so Y values are then
        // not corrected.
        if (statusBarHeightPx == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                int statusBarHeightPx = (Integer) c.getField("status_bar_height").get(o);
                this.statusBarHeightPx = getResources().getDimensionPixelSize(statusBarHeightPx);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeightPx;
    }

    public AgoraAVChatFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AgoraAVChatFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CallEventAdapter getAgoraAVChatStateListener() {
        return stateListener;
    }

    private CallEventAdapter stateListener = new CallEventAdapter() {
        @Override
        public void onRendererReady(final CustomizedCameraRenderer renderer) {
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears any earlier renderer so the camera layout holds at most one preview
                    // view.
                    if (cameraLayout.getChildCount() >= 1) {
                        cameraLayout.removeAllViews();
                    }
                    // Keeps the local preview surface out of the media overlay layer.
                    renderer.setZOrderMediaOverlay(false);
                    cameraLayout.addView(renderer);
                }
            });
        }

        @Override
        public void onFirstVideoFrame(final int uid, final int width, final int height, final int elapsed) {
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each first frame creates a new SurfaceTextureHelper and uses its EGL context
                    // to set up the texture view. The view then takes byte-array I420 frames and
                    // is registered as the renderer for the remote uid.
                    SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("", null);
                    videoView.init(surfaceTextureHelper.getEglContext());
                    videoView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
                    videoView.setPixelFormat(MediaIO.PixelFormat.I420);
                    AgoraAVChatManager.getInstance().getRtcEngine().setRemoteVideoRenderer(uid, videoView);
                }
            });
        }

        @Override
        public void onDurationChanged(final long duration) {
            // Only the audio panel shows elapsed time, so duration updates for other call types
            // are dropped before anything is posted.
            if (!AgoraAVChatManager.getInstance().isAudioCall()) {
                return;
            }
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text = TimeUtil.formatTime(duration);
                    audioTimeText.setText(text);
                }
            });
        }

        @Override
        public void onRelease() {
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Captures the remote view as a 480 by 640 bitmap and hands it to the manager
                    // as the call snapshot.
                    AgoraAVChatManager.getInstance().onSnapshot(videoView.getBitmap(480, 640));
                }
            });
        }

        @Override
        public void onHangUp() {
            // Removes this window through the manager, directly on the calling thread rather than
            // through UiHandler.
            AgoraAVChatManager.getInstance().removeFloatingView();
        }

        @Override
        public void onLocalPreviewStop() {
            // For video calls the remote view reference is dropped and the local preview detached
            // when the preview stops; audio calls are left as they are.
            if (AgoraAVChatManager.getInstance().isVideoCall()) {
                videoView = null;
                cameraLayout.removeAllViews();
            }
        }
    };
}
