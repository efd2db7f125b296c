/*
 * Floating card that announces an incoming mission call inside a caller-supplied FrameLayout, with
 * hang-up and accept buttons and, for one sex value, a muted looping preview video laid over a
 * screenshot. showIncoming adds the view to the container, inflates the card, loads the images,
 * starts the video and starts a countdown that removes the card when the mission's timeout runs
 * out. Accepting or declining posts the mission id to the apply or deny endpoint. After a
 * successful apply the code checks camera and microphone permissions, runs a recharge check, and
 * then opens the audio or video chat page. hide() is the single teardown path: it detaches the
 * card, stops the timer, releases the player and clears the mission id and user info.
 */
package com.zenroro.club.sv.mission.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.view.RoundOutlineProvider;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.RealnameAuthDialog;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.http.MissionGetResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.gift.util.UiHandler;
import com.zenroro.club.sv.mission.stream.LiveStreamManager;
import com.zenroro.club.sv.msg.dialog.NoChatDialog;
import com.zenroro.club.sv.room.manager.RoomCacheManager;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * describe：任务来电界面控件
 */
public class MissionIncomingView extends RelativeLayout {

    private Context context;

    /**
     * Created fresh by each showIncoming call, after any earlier timer is cancelled; cleared by
     * hide().
     */
    private CountDownTimer countDownTimer;
    /**
     * Only looked up for sex 2; releaseVideo stops and releases it and sets it to null, so every
     * callback checks it before use.
     */
    private KSYTextureView videoView;
    /**
     * Shown together with the video while it loads and hidden once the first info code 3 arrives,
     * so the still image covers the player until frames appear.
     */
    private ImageView screenshotView;
    /**
     * Created lazily the first time a -10008 result arrives and reused after that; each such
     * result adds the new message to it before it is shown again.
     */
    private CommonDialog tipsDialog;
    /**
     * Runs once prepareAsync finishes: logs the video size, sets the scaling mode and starts
     * playback, which stays muted and looping because of the settings in showIncoming.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (videoView != null) {
                int mVideoWidth = videoView.getVideoWidth();
                int mVideoHeight = videoView.getVideoHeight();
                AppLogger.getInstance().log("mVideoWidth:" + mVideoWidth + ",mVideoHeight:" + mVideoHeight);
                videoView.setVideoScalingMode(1);
                videoView.start();
            }
        }
    };

    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // On a player error the video and its screenshot are hidden, leaving the card without
            // a preview; returning false hands the error on to the player's default handling.
            AppLogger.getInstance().log("OnErrorListener, Error:" + what + ",extra:" + extra);
            videoView.setVisibility(View.GONE);
            screenshotView.setVisibility(View.GONE);

            return false;
        }
    };

    public IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
            // Scales the video so its width fills the 148dp by 220dp card. Example: at a density
            // of 3 the card is 444 by 660 px, and a 720 px wide video gives a ratio of 444/720 ≈
            // 0.617, applied around the card centre (222, 330).
            if (what == 3) {
                int width = ScreenUtil.dip2px(148);
                int height = ScreenUtil.dip2px(220);
                final float totalRatio = (float) width / (float) videoView.getVideoWidth();
                AppLogger.getInstance().log("totalRatio:" + totalRatio);

                // The 100 ms delay holds the screenshot over the player briefly before it is
                // hidden and the scale ratio is applied; the Runnable checks videoView again
                // because the view may have been released in the meantime.
                UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenshotView.setVisibility(GONE);
                        if (videoView != null) {
                            videoView.setVideoScaleRatio(totalRatio, width / 2, height / 2);
                        }
                    }
                }, 100L);
            }
            return false;
        }
    };


    public MissionIncomingView(Context context) {
        this(context, null, 0);
    }

    public MissionIncomingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionIncomingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 挂断
     */
    public void show2() {
        // Releases the player before sending the deny, then hides. The deny is sent with self=0,
        // while the hang-up button sends self=1, so the server can tell the two apart.
        releaseVideo();

        if (isAttached()) {
            // Sent before hide() so that missionId and userInfo are still set when the request
            // parameters are built.
            sendResponse(false, userInfo, 0);
        }

        hide();
    }

    public void pause() {
        if (videoView != null) {
            // Tells the player to keep running in the background while the host is paused;
            // resume() brings it back to the foreground.
            videoView.runInBackground(true);//是否在后台播放
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.runInForeground();
        }
    }

    private boolean isAttached() {
        // Counts the card as shown when the container holds a descendant with the incoming-layout
        // id, not just when this view has a parent.
        return missionContainer != null && missionContainer.findViewById(R.id.mission_incoming_layout) != null;
    }

    /**
     * 释放视频资源
     */
    private void releaseVideo() {
        // Stop comes before release, and the field is then nulled so later callbacks and a second
        // release both skip the player.
        if (videoView != null) {
            videoView.stop();
            videoView.release();
            videoView = null;
        }
    }

    public void onMissionEnded(int missionId) {
        // Ignores end events for any other mission; hides without sending a deny to the server.
        if (missionId != this.missionId) {
            return;
        }
        hide();
    }

    private void hide() {
        // When the card is attached, its children are removed and contentView is cleared, so the
        // next showIncoming inflates again and picks the layout for the new caller's sex.
        if (missionContainer != null && isAttached()) {
            removeAllViews();
            contentView = null;
            missionContainer.removeView(this);
        }

        // The timer and player are cleared even when the card is not attached, so a timeout or an
        // end event always leaves no timer or playback running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        releaseVideo();

        // Resetting the id to 0 makes a later onMissionEnded for the old mission match nothing,
        // unless its id really is 0.
        missionId = 0;
        userInfo = null;
    }

    private MissionGetResponse.MissionUserInfo userInfo;
    private ImageView photoImage;
    private TextView contentText;
    private TextView priceText;
    private ImageView hangupButton;
    private ImageView acceptButton;
    private FrameLayout missionContainer;
    private int missionId;
    /**
     * Inflated root of the card; stays non-null between shows only if hide() found the view
     * detached.
     */
    private View contentView;

    //选择跳转充值提示框
    private RechargeHelper rechargeHelper;


    /**
     * Stores the container before the isAttached check, because that check reads it.
     */
    public void showIncoming(FrameLayout missionContainer, MissionGetResponse.MissionUserInfo info, int missionId) {
        this.missionContainer = missionContainer;
        // The ring sound plays on every call, including a call that then returns early because a
        // card is already shown.
        RoomCacheManager.getInstance().playSound(RoomCacheManager.SoundEffect.VIDEO_PA_RING);

        // While a card is attached, a new mission is ignored: the earlier mission id, user info
        // and timer stay in place.
        if (isAttached()) {
            return;
        }

        missionContainer.addView(this);

        this.missionId = missionId;
        this.userInfo = info;
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Sex 1 gets the boy layout; any other value gets the girl layout, but only sex 2 also
            // looks up the video and screenshot views below.
            if (info.getSex() == 1) {
                contentView = inflater.inflate(R.layout.mission_incoming_boy_layout, this, true);
            } else {
                contentView = inflater.inflate(R.layout.mission_incoming_girl_layout, this, true);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Pins the card to the right edge of the FrameLayout, 3dp from the top, sized to its
            // content.
            lp.gravity = Gravity.RIGHT;
            lp.topMargin = ScreenUtil.dip2px(3);
            this.setLayoutParams(lp);
            photoImage = (ImageView) contentView.findViewById(R.id.mission_incoming_photo);
            contentText = (TextView) contentView.findViewById(R.id.mission_incoming_content);
            priceText = (TextView) contentView.findViewById(R.id.mission_incoming_price);
            hangupButton = (ImageView) contentView.findViewById(R.id.mission_incoming_hangup);
            acceptButton = (ImageView) contentView.findViewById(R.id.mission_incoming_accept);
            if (info.getSex() == 2) {
                videoView = (KSYTextureView) contentView.findViewById(R.id.mission_incoming_texture_view);
                // Outline clipping for the rounded 5dp corners needs API 21; older devices show
                // square corners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    videoView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.dip2px(5f)));
                    videoView.setClipToOutline(true);
                }
                screenshotView = (ImageView) contentView.findViewById(R.id.mission_incoming_screenshot);
            }
        }
        // An empty click listener makes the card clickable, so taps on it are taken by the card
        // instead of reaching views beneath it.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The same sex test picks the image loader: sex 1 uses the transforming loader, every
        // other value uses the loader that only sets a placeholder.
        if(info.getSex() == 1) {
            CommonUtils.loadImageWithTransform(context.getApplicationContext(), info.getAppface(), R.drawable.default_appface_circle_bg, photoImage);
        } else {
            CommonUtils.loadImageWithPlaceholderOnly(context.getApplicationContext(), info.getAppface(),R.drawable.default_appface_circle_bg,photoImage);
        }
        contentText.setText(info.getContent());
        priceText.setText(info.getPrice_content());
        // Hang-up sends a deny with self=1 and hides at once, without waiting for the server's
        // reply.
        hangupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResponse(false, info, 1);

                hide();
            }
        });
        // Type 3 shows the audio icon; any other type shows the video icon. The actual call type
        // is decided later, in checkPermissionAndCall.
        if (info.getType() == 3) {
            acceptButton.setImageResource(R.drawable.mission_incoming_audio_icon);
        } else {
            acceptButton.setImageResource(R.drawable.mission_incoming_video_icon);
        }
        // The card is hidden as soon as the apply request is sent; the call itself starts only if
        // the server's response succeeds.
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResponse(true, info, 0);

                hide();
            }
        });

        if (info.getSex() == 2 && videoView != null && screenshotView != null) {
            // Both the screenshot URL and the video URL are needed; if either is empty, both
            // preview views are hidden and no player is set up.
            if (TextUtils.isEmpty(info.getScreenshot()) || TextUtils.isEmpty(
                    info.getVerfy_video())) {
                videoView.setVisibility(View.GONE);
                screenshotView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
                screenshotView.setVisibility(View.VISIBLE);

                new RequestOptions()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);

                Glide.with(context.getApplicationContext())
                        .load(info.getScreenshot())
                        .apply(
                                new RequestOptions()
                                        .placeholder(0)
                                        .priority(Priority.HIGH)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // The view may be gone by the time the image arrives, so its null check
                        // guards the resize.
                        if (screenshotView == null) {
                            return false;
                        }
                        // Resizes the view to the image's aspect ratio at the view's current
                        // width. Example: a 444 px wide view with no padding and a 720×1280 image
                        // gives a ratio of 0.617 and a height of round(1280×0.617) = 789 px.
                        // Returning false lets Glide still set the drawable.
                        int width = screenshotView.getWidth() - screenshotView.getPaddingLeft() - screenshotView.getPaddingRight();
                        int height = screenshotView.getPaddingTop() + screenshotView.getPaddingBottom();
                        if (screenshotView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams layoutParams = screenshotView.getLayoutParams();
                        float ratio = (float) width / (float) resource.getIntrinsicWidth();
                        height += Math.round(resource.getIntrinsicHeight() * ratio);
                        layoutParams.height = height;
                        screenshotView.setLayoutParams(layoutParams);
                        return false;
                    }
                }).into(screenshotView);
                // Looping, keeping the screen on and zero volume make a silent repeating preview;
                // the buffer and timeout settings have to be in place before setDataSource and
                // prepareAsync.
                videoView.setLooping(true);
                videoView.setOnPreparedListener(onPreparedListener);
                videoView.setOnInfoListener(onInfoListener);
                videoView.setOnErrorListener(onErrorListener);

                videoView.setScreenOnWhilePlaying(true);
                videoView.setTimeout(5, 30);
                videoView.setBufferTimeMax(6f);
                videoView.setBufferSize(15);
                videoView.setVolume(0, 0);
                videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
                try {
                    videoView.setDataSource(info.getVerfy_video());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                videoView.prepareAsync();
            }
        }


        // Cancels a timer left from an earlier mission so that only one countdown can call hide().
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The timeout is in seconds; a value of 15 gives a 15000 ms timer that ticks every second
        // but acts only when it finishes, and then hides without sending a deny.
        countDownTimer = new CountDownTimer((info.getTimeout() * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hide();
            }
        };
        countDownTimer.start();
    }

    /**
     * Posts to the apply endpoint when result is true, and otherwise to deny with the self flag.
     * The mission id is read when this is called, so callers must invoke it before hide() sets
     * missionId to 0.
     */
    private void sendResponse(final boolean result, final MissionGetResponse.MissionUserInfo info, int self) {
        String url = null;
        HashMap params = CommonUtils.getAuthParams();
        params.put("id", missionId + "");

        if (result) {
            url = UrlConfig.getApiUrl("/social/mission/apply");
        } else {
            url = UrlConfig.getApiUrl("/social/mission/deny");
            params.put("self", self + "");
        }
        ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A result of 1 starts the call flow only for an apply; a successful deny does
                // nothing more. Any other result code shows the server's message as a toast.
                if (response.getResult() == 1) {
                    if(result){
                        // Passes the captured info rather than the field, because hide() has
                        // usually nulled userInfo by the time the response comes back.
                        checkPermissionAndCall(info);
                    }

                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }
        });
    }


    private void checkPermissionAndCall(final MissionGetResponse.MissionUserInfo info) {
        if (info == null) {
            return;
        }

        // Type 4 requires camera and microphone permission for a video call, and type 3 requires
        // the microphone for an audio call; any other type starts nothing.
        if (info.getType() == 4) {

            AndPermissionCheck.AndPermissionCheckListener andPermListener = new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    startCall(CallType.VIDEO, info);
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    // When a permission is denied, the system settings dialog is shown and no call
                    // is made.
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context).show();
                }
            };
            AndPermissionCheck permcheck = new AndPermissionCheck(andPermListener);
            permcheck.checkPermission(context, 200, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        } else if (info.getType() == 3) {
            AndPermissionCheck.AndPermissionCheckListener andPermListener = new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    startCall(CallType.AUDIO, info);
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context).show();
                }
            };
            AndPermissionCheck permcheck = new AndPermissionCheck(andPermListener);
            permcheck.checkPermission(context, 200, Manifest.permission.RECORD_AUDIO);
        }
    }


    /**
     * Checks the network first, then asks RechargeHelper to run the call check for this uid and
     * call type; the listener below handles the server's result code.
     */
    private void startCall(final CallType callType, final MissionGetResponse.MissionUserInfo info) {

        if (!NetworkUtil.isNetAvailable(context)) {
            CommonUtils.showToast(context.getString(R.string.network_is_not_available));
            return;
        }
        if (rechargeHelper == null) {
            rechargeHelper = new RechargeHelper();
        }

        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(HttpBaseResponse result) {
                if (result == null) {
                    CommonUtils.showToast(context.getString(R.string.fail_to_net));
                    return;
                }
                if (result.getResult() == 1) {

                    // Leaves any joined room before the chat page opens.
                    if (RoomStateManager.getInstance().isInRoom()) {
                        RoomStateManager.getInstance().releaseRoom(context);
                    }

                    // The result is cast to ImCheckResponse, and the chat page opens only when
                    // that response carries data; before opening it, the current match is ended.
                    ImCheckResponse response = (ImCheckResponse) result;
                    if(response.getData() != null){
                        LiveStreamManager.getInstance().endMatch(true);
                        AvChatLauncher.startChatPage(String.valueOf(info.getUid()), callType.getValue(), 1, response.getData(),"yueliao");
                    }

                } else {
                    // Failure codes each get their own prompt: -5 opens the pay dialog, 12 opens a
                    // cancelable NoChatDialog, -10008 shows a recharge/cancel dialog with the
                    // server's message, -10009 opens the real-name dialog, and any other code
                    // shows a toast.
                    if (result.getResult() == -5) {
                        JumpRouter.showPayDialog();
                    } else if (result.getResult() == 12) {
                        final NoChatDialog dialog = new NoChatDialog(context, callType);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else if (result.getResult() == -10008) {
                        if (tipsDialog == null) {
                            tipsDialog = new CommonDialog(context);
                            tipsDialog.setCanceledOnTouchOutside(true);
                        }

                        tipsDialog.addTextContent(result.getMsg());
                        tipsDialog.setPositiveButton("充值", (v) -> {
                            tipsDialog.dismiss();

                            JumpRouter.showPayDialog();
                        });
                        tipsDialog.setNegativeButton("取消", (v) -> {
                            tipsDialog.dismiss();
                        });

                        tipsDialog.show();
                    } else if (result.getResult() == -10009) {
                        final RealnameAuthDialog realnameAuthDialog = new RealnameAuthDialog(context);
                        realnameAuthDialog.show();
                    } else {
                        CommonUtils.showToast(result.getMsg());
                    }
                }
            }

        });
        // A non-cancelable loading dialog with an empty message is handed to aVChatCheck for the
        // duration of the check.
        LoadingDialog dialog = LoadingDialog.create(context, "", false);
        rechargeHelper.aVChatCheck(context, dialog, String.valueOf(info.getUid()), callType, "yueliao");

    }


}
