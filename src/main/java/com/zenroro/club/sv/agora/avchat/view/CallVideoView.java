/*
 * Runs the video part of a call. The local camera preview sits in a small framed container, the
 * remote stream renders into a texture view, and a tap on whichever is small swaps it to full
 * screen. isLargeViewMain tracks which one fills the screen. Together with the local and remote
 * camera flags, it decides whether the small cover shows. A large cover can sit over the remote
 * video and is hidden at once or after three seconds, depending on the manager's end reason and
 * video flag.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.agora.avchat.beauty.CustomizedCameraRenderer;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.SurfaceTextureHelper;

/**
 * 视频通话画面
 */
public class CallVideoView extends AgoraChatBaseHolder {
    // state
    private boolean cameraClosed = false; // 本地摄像头开关状态
    /**
     * Set only by setRemoteCameraClosed, and only for uids other than the local one.
     */
    private boolean remoteCameraClosed = false; // 远程摄像头开关状态
    /**
     * true means the remote stream fills the screen and the local preview is small; false means
     * the reverse.
     */
    private boolean isLargeViewMain = true; // 大图为主

    // surface views
    private AgoraTextureView largeView; // 大图
    /**
     * Holds the renderer added by setLocalRenderer; its first child is cast to SurfaceView when
     * the views swap.
     */
    private FrameLayout smallContainer; // 小图

    // 前台大封面、后台小封面
    private View largeCover, smallCover;

    // views
    private View closeCameraBtn, beautyBtn; // title btns
    private View cameraBtn;
    private ImageView closeCameraImg;

    public CallVideoView(View rootView) {
        super(rootView);

        // register listeners
        closeCameraBtn.setOnClickListener(this);
        beautyBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        smallContainer.setOnClickListener(this);
    }

    @Override
    protected void bindViews(View rootView) {
        // The inherited audio-named fields are bound to the video layout's views here, so the
        // shared base logic drives this layout.
        audioLayout = (ViewGroup) rootView.findViewById(R.id.agora_avchat_video_layout);
        audioWaitLayout = (ViewGroup) rootView.findViewById(R.id.agora_avchat_video_wait_layout);
        audioWaitNickname = (TextView) rootView.findViewById(R.id.agora_avchat_video_wait_nickname);
        audioWaitAvatar = (ImageView) rootView.findViewById(R.id.agora_avchat_video_wait_appface);
        audioWaitTip = (TextView) rootView.findViewById(R.id.agora_avchat_video_wait_tip);
        chattingLayout = (ViewGroup) rootView.findViewById(R.id.agora_avchat_video_chatting);
        /************ title btns ************/
        smallerButton = rootView.findViewById(R.id.agora_chat_video_smaller);
        closeCameraBtn = rootView.findViewById(R.id.agora_chat_video_close_camera);
        beautyBtn = rootView.findViewById(R.id.agora_chat_video_beauty);
        huatiButton = rootView.findViewById(R.id.agora_chat_video_huati);
        sendGiftButton = rootView.findViewById(R.id.agora_avchat_video_send_gift);
        hangupButton = rootView.findViewById(R.id.agora_chat_video_hangup);
        closeCameraImg = (ImageView) rootView.findViewById(R.id.agora_chat_video_close_camera_img);
        cameraBtn = rootView.findViewById(R.id.agora_avchat_video_camera);
        /************ surface views ************/
        largeView = (AgoraTextureView) rootView.findViewById(R.id.agora_avchat_video_large_view);
        largeCover = rootView.findViewById(R.id.agora_avchat_video_large_cover);
        smallContainer = (FrameLayout) rootView.findViewById(R.id.agora_avchat_video_small_container);
        smallCover = rootView.findViewById(R.id.agora_avchat_video_small_cover);
    }

    @Override
    void refresh() {
        super.refresh();
        // The base refresh runs first, and then the large cover is forced on while the manager
        // flags the video as illegal.
        if (AgoraAVChatManager.getInstance().isIllegalVideo()) {
            largeCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void reset() {
        // Drops the local renderer and any pending delayed cover hide, so that hide cannot fire
        // after reset.
        smallContainer.removeAllViews();
        largeCover.removeCallbacks(hideCoverRunnable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.agora_chat_video_beauty: // 美颜开关
                // The local preview is brought to full screen before the beauty listener is
                // registered.
                if (isLargeViewMain) {
                    swapVideoViews();
                }
                AgoraAVChatManager.getInstance().registerBeautyListener();
                break;
            case R.id.agora_chat_video_close_camera: // 关闭摄像头
                // A sex value of 2 is refused with a toast, and the camera state stays unchanged.
                if (UserState.getInstance().getSex() == 2) {
                    CommonUtils.showToast("女生不能关闭摄像头");
                    break;
                }
                // The flag toggles first. The mute is sent only when the manager has an engine,
                // while the icon and the small cover follow the flag.
                cameraClosed = !cameraClosed; // 取反
                if(AgoraAVChatManager.getInstance().getRtcEngine()!=null) {
                    AgoraAVChatManager.getInstance().getRtcEngine().muteLocalVideoStream(cameraClosed);
                }
                // 更改图片
                if (cameraClosed) {
                    closeCameraImg.setImageResource(R.drawable.chating_video_close_camera);
                } else {
                    closeCameraImg.setImageResource(R.drawable.chating_video_open_camera);
                }
                updateSmallCover();
                break;
            case R.id.agora_avchat_video_camera:
                AgoraAVChatManager.getInstance().switchCamera();
                break;
            // Both ids swap the views, but only the view that is currently small carries this
            // listener.
            case R.id.agora_avchat_video_small_container: // 切换大小图
            case R.id.agora_avchat_video_large_view:
                swapVideoViews();
                break;
        }
    }

    /**
     * Swaps by changing layout params, not by moving renderers. The view becoming main gets
     * MATCH_PARENT and zero margins. The other becomes an 82 by 146 dp tile, 16 dp from the right
     * and 70 dp from the top, brought to front with the click listener so a tap swaps back.
     */
    private void swapVideoViews() {
        if (isLargeViewMain) {
            if (largeView == null) {
                return;
            }
            // The local SurfaceView gives up media-overlay z-order while it fills the screen, so
            // the remote tile can draw above it; the else branch sets it back when the preview
            // shrinks.
            if (smallContainer.getChildCount() > 0) {
                ((SurfaceView) smallContainer.getChildAt(0)).setZOrderMediaOverlay(false);
            }
            // 原小图切换成大图
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallContainer.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.rightMargin = 0;
            params.topMargin = 0;
            smallContainer.setLayoutParams(params);

            smallContainer.setOnClickListener(null);

            // 原大图切换成小图
            params = (RelativeLayout.LayoutParams) largeView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.width = ScreenUtil.dip2px(82);
            params.height = ScreenUtil.dip2px(146);
            params.rightMargin = (int) ScreenUtil.dip2px(16);
            params.topMargin = (int) ScreenUtil.dip2px(70);
            largeView.setLayoutParams(params);
            largeView.setOnClickListener(this);
            largeView.bringToFront();
        } else {
            if (largeView == null) {
                return;
            }
            // 切换成小图
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.width = ScreenUtil.dip2px(82);
            params.height = ScreenUtil.dip2px(146);
            params.rightMargin = (int) ScreenUtil.dip2px(16);
            params.topMargin = (int) ScreenUtil.dip2px(70);
            smallContainer.setLayoutParams(params);
            smallContainer.setOnClickListener(this);

            // 切换成大图
            params = (RelativeLayout.LayoutParams) largeView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.rightMargin = 0;
            params.topMargin = 0;
            largeView.setLayoutParams(params);
            largeView.getParent().requestLayout();

            largeView.setOnClickListener(null);

            if (smallContainer.getChildCount() > 0) {
                ((SurfaceView) smallContainer.getChildAt(0)).setZOrderMediaOverlay(true);
            }
            smallContainer.bringToFront();
        }
        // The flag flips only after both layouts change, and the small cover is checked again only
        // when the local preview has just become main.
        isLargeViewMain = !isLargeViewMain;
        if (!isLargeViewMain) {
            updateSmallCover();
        }
    }

    /**
     * Keeps at most one renderer by clearing the container first, then shows the container above
     * the large view.
     */
    void setLocalRenderer(CustomizedCameraRenderer renderer) {
        if (smallContainer.getChildCount() >= 1) {
            smallContainer.removeAllViews();
        }
        smallContainer.addView(renderer);
        smallContainer.setVisibility(View.VISIBLE);
        smallContainer.bringToFront();
    }

    void setRemoteVideoRenderer2(int uid) {
        cameraBtn.setVisibility(View.VISIBLE);
        if (largeView == null) {
            return;
        }
        largeView.setVisibility(View.VISIBLE);
        // Each call creates a fresh helper thread and EGL context. The view is set up for I420
        // frames in byte arrays before the engine is given it for this uid.
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("TexCamThread", null);
        largeView.init(helper.getEglContext());
        largeView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
        largeView.setPixelFormat(MediaIO.PixelFormat.I420);
        if(AgoraAVChatManager.getInstance().getRtcEngine()!=null) {
            AgoraAVChatManager.getInstance().getRtcEngine().setRemoteVideoRenderer(uid, largeView);
        }
        // End reason 3 hides the large cover at once. Otherwise flagged video shows it and hides
        // it after 3000 ms through hideCoverRunnable, which reset cancels.
        if (AgoraAVChatManager.getInstance().getEndReason() == 3) {
            largeCover.setVisibility(View.GONE);
        } else if (AgoraAVChatManager.getInstance().isIllegalVideo()) {
            largeCover.postDelayed(hideCoverRunnable, 3000L);
            largeCover.setVisibility(View.VISIBLE);
        }
    }

    void setRemoteCameraClosed(int uid, boolean closed) {
        if (uid != UserState.getInstance().getUid()) {
            remoteCameraClosed = closed;
            updateSmallCover();
        }
    }

    private void updateSmallCover() {
        // Shows the small cover when the party in the small tile has its camera off, meaning local
        // off while remote is main, or remote off while local is main. Example: the remote side
        // closes while local is small (isLargeViewMain true); the cover stays hidden but the toast
        // fires.
        if ((cameraClosed && isLargeViewMain) || (remoteCameraClosed && !isLargeViewMain)) {
            // 小图一方关闭了摄像头时显示小封面
            smallCover.setVisibility(View.VISIBLE);
        } else {
            smallCover.setVisibility(View.GONE);
        }

        if (remoteCameraClosed && isLargeViewMain) {
            CommonUtils.showToast("对方关闭了摄像头");
        }
    }

    void captureSnapshot() {
        // Scales the large view's current frame to 480 by 640 and passes it to the manager.
        Bitmap bitmap = largeView.getBitmap(480, 640);
        AgoraAVChatManager.getInstance().onSnapshot(bitmap);
    }

    /**
     * Posted on largeCover with a delay by setRemoteVideoRenderer2 and removed in reset.
     */
    private Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            hideLargeCover();
        }
    };
    void hideLargeCover() {
        largeCover.setVisibility(View.GONE);
    }
}
