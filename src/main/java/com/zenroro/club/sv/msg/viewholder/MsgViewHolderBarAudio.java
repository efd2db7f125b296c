/*
 * Renders a burn-after-reading voice message as a bar that plays audio and counts down to its
 * destruction. On bind, updateLayoutByDirection mirrors the bar for the message direction, and
 * loadAttachment works out remainingSeconds from a send time and the attachment's burn time.
 * refreshCountdown then either shows the destroyed text or shows the bar and starts a countdown
 * timer obtained from the adapter. When that timer finishes it zeroes the burn time (saved through
 * MsgService for received messages), deletes the local audio file and redraws the row as
 * destroyed. refreshAudioState sizes the bar from the clip duration and keeps the play animation
 * in step with the shared MessageAudioControl. That control holds audioControlListener only while
 * this message is playing.
 */
package com.zenroro.club.sv.msg.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.msg.attachment.AudioMsgAttachment;
import com.zenroro.club.sv.room.ksyfloat.FloatWindowManager;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderAudio;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.Playable;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgViewHolderBarAudio extends MsgViewHolderBase {

    // 阅后即焚音频消息条
    private RelativeLayout barLayout;
    private LinearLayout barContent;

    private View audioContainer;

    private TextView durationText;

    private ImageView playingAnimation;

    private TextView leftTimeText;
    private TextView rightTimeText;
    private TextView destroyText; // 阅后即焚消息已被查看显示文本
    private AudioMsgAttachment audioAttachment;
    /**
     * Set by loadAttachment; zero or below, or more than the attachment's burn time, is treated as
     * destroyed.
     */
    private int remainingSeconds;  // 阅后即焚： 剩余多少秒

    // 音频
    private MessageAudioControl audioControl;

    /**
     * Attached to the shared audio control only while this row's message plays: ready starts the
     * animation and end of play stops it.
     */
    private BaseAudioControl.AudioControlListener audioControlListener = new BaseAudioControl.AudioControlListener() {
        @Override
        public void updatePlayingProgress(Playable playable, long curPosition) {
            if (curPosition > playable.getDuration()) {
                return;
            }
        }

        @Override
        public void onAudioControllerReady(Playable playable) {
            startPlayAnimation();
        }

        @Override
        public void onEndPlay(Playable playable) {
            stopPlayAnimation();
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_bar_audio;
    }

    @Override
    protected void inflateContentView() {
        barLayout = (RelativeLayout) findView(R.id.nim_message_item_bar_audio_layout);
        barContent = (LinearLayout) findView(R.id.nim_message_item_bar_audio_content);
        audioContainer = findView(R.id.message_item_bar_audio_container);
        durationText = (TextView) findView(R.id.message_item_bar_audio_duration);
        playingAnimation = (ImageView) findView(R.id.message_item_bar_audio_playing_animation);

        destroyText = (TextView) findView(R.id.nim_message_item_bar_audio_destory);
        leftTimeText = (TextView) findView(R.id.nim_message_item_bar_left_time);
        rightTimeText = (TextView) findView(R.id.nim_message_item_bar_right_time);

        // The control comes from getInstance, so every holder that uses it shares one playback
        // state and one listener slot.
        audioControl = MessageAudioControl.getInstance();

    }

    @Override
    protected void onItemClick() {
        // Taps play audio only for a message that was sent successfully, has a nonzero burn time
        // and still has seconds left; once the countdown ends, remainingSeconds is 0 and taps do
        // nothing.
        if (message.getStatus() == MsgStatusEnum.success && audioAttachment != null && audioAttachment.getTime() != 0 && remainingSeconds > 0) {
            if (audioControl == null) return;

            // Incoming audio must be fully downloaded before it can play.
            if (message.getDirect() == MsgDirectionEnum.In) {
                if (message.getAttachStatus() != AttachStatusEnum.transferred) {
                    return;
                }
            }
            // The adapter's listener is told about playback only when this message is not already
            // the one playing.
            if (!isPlayingMessage(audioControl, message)) {
                getAdapter().getEventListener().onAudioPlay();
            }
            audioControl.startPlayAudioDelay(500L,message, audioControlListener);
            audioControl.setPlayNext(true, adapter, message);
        }
    }

    @Override
    protected void bindContentView() {
        // Order matters: loadAttachment sets remainingSeconds, which refreshCountdown reads,
        // before refreshAudioState sizes and animates the bar.
        updateLayoutByDirection();  // 根据消息的收发方向，调整布局
        loadAttachment();
        refreshAudioState();
    }

    private void updateLayoutByDirection() {
        if (isReceivedMessage()) { // 接收的消息
            leftTimeText.setVisibility(View.GONE);
            rightTimeText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams barContentParams = (RelativeLayout.LayoutParams) barContent.getLayoutParams();
            // Received bars get no left margin and sent bars get 10dp; the params object is
            // changed in place.
            barContentParams.leftMargin = 0;
            destroyText.setBackgroundResource(R.drawable.im_bar_destory_left);
            setGravity(playingAnimation, Gravity.LEFT | Gravity.CENTER_VERTICAL);      // 正在播放的动作容器的位置在左侧
            setGravity(durationText, Gravity.RIGHT | Gravity.CENTER_VERTICAL);         // 语音时长文本框靠右
            // The animation lists set here are what startPlayAnimation and stopPlayAnimation
            // expect as an AnimationDrawable background.
            playingAnimation.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
        } else { // 发送的消息
            leftTimeText.setVisibility(View.VISIBLE);
            rightTimeText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams barContentParams = (RelativeLayout.LayoutParams) barContent.getLayoutParams();
            barContentParams.leftMargin = ScreenUtil.dip2px(10);
            destroyText.setBackgroundResource(R.drawable.im_bar_destory_right);
            setGravity(playingAnimation, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            setGravity(durationText, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            playingAnimation.setBackgroundResource(R.drawable.nim_audio_animation_list_right);
        }
        // Passes the container and duration text to the base bubble styling.
        getBubbleInfo(audioContainer,durationText);
        setAvatarImageTopMargin();      // 设置头像外边距
    }

    @Override
    protected void setBubbleCallback(boolean isClickedMenu) {
        // Uniform 9dp padding whatever the value of isClickedMenu.
        audioContainer.setPadding(ScreenUtil.dip2px(9), ScreenUtil.dip2px(9), ScreenUtil.dip2px(9), ScreenUtil.dip2px(9));
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    private void loadAttachment() {
        // Kept in a field so the countdown callbacks and onItemClick see the attachment of the
        // message currently bound.
        audioAttachment = (AudioMsgAttachment) message.getAttachment();
        if (audioAttachment == null)
            return;
        // 计算剩余时间
        long sendTime = isReceivedMessage() ? message.getTime() : audioAttachment.getSendTime();
        // Received messages count from the message time, sent ones from the attachment's send
        // time. Example: burn time 10, sent 3400 ms ago, 3400/1000 = 3, so 7 seconds remain;
        // integer division drops the leftover fraction of a second.
        remainingSeconds = audioAttachment.getTime() - (int) ((TimeUtil.currentTimeMillis() - sendTime) / 1000);
        refreshCountdown();
    }

    // 已过焚毁时间，则将消息隐藏
    private void refreshCountdown() {
        int attachmentTime = audioAttachment == null ? 0 : audioAttachment.getTime();
        // A zero burn time, no time left, or more time left than the full burn time (a send time
        // later than the current clock) all show the destroyed state.
        if (attachmentTime == 0 || remainingSeconds <= 0 || remainingSeconds > attachmentTime) {
            destroyText.setVisibility(View.VISIBLE);
            barLayout.setVisibility(View.GONE);
        } else {
            destroyText.setVisibility(View.GONE);
            barLayout.setVisibility(View.VISIBLE);
            MsgStatusEnum msgStatus = message.getStatus();
            AttachStatusEnum attachStatus = message.getAttachStatus();
            // With no local path, a failed send or transfer shows the alert button; otherwise
            // downloadAttachment fetches the file.
            if (TextUtils.isEmpty(audioAttachment.getPath())) {
                if (attachStatus == AttachStatusEnum.fail || msgStatus == MsgStatusEnum.fail) {  // 发送或接收失败
                    alertButton.setVisibility(View.VISIBLE);
                } else {
                    downloadAttachment();   // 下载消息附件
                    alertButton.setVisibility(View.GONE);
                }
            }
            // The progress bar shows while the message is sending or its attachment is
            // transferring.
            if (msgStatus == MsgStatusEnum.sending || attachStatus == AttachStatusEnum.transferring) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // 焚毁(释放存储空间)
            CountDownTimer timer = getAdapter().getCountDownTimer(message.getUuid(), (remainingSeconds + 1) * 1000, 1000L, new MsgAdapter.CountDownTimerListener() {
                // The timer is requested from the adapter with the message uuid and lasts
                // (remainingSeconds + 1) × 1000 ms, ticking every second; for example, 7 seconds
                // left gives 8000 ms. Each tick writes the whole seconds left into the time label
                // on the visible side.
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isReceivedMessage()) {
                        rightTimeText.setText(millisUntilFinished / 1000 + "s");
                    } else {
                        leftTimeText.setText(millisUntilFinished / 1000 + "s");
                    }
                }

                @Override
                public void onFinish() {
                    if (isReceivedMessage()) {
                        audioAttachment.setTime(0);
                        message.setAttachment(audioAttachment);
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                    }
                    remainingSeconds = 0;
                    // With remainingSeconds at 0, this call takes the destroyed branch, so no new
                    // timer is started.
                    refreshCountdown();
                    if (audioAttachment != null && audioAttachment.getPath() != null) {
                        AttachmentStore.delete(audioAttachment.getPath());  // 文件焚毁(释放存储空间)
                    }
                }
            });

            // The label shows the starting count before the timer starts; the two branches differ
            // only in which label they use.
            if (isReceivedMessage()) {
                rightTimeText.setText(remainingSeconds + "s");
                timer.start();
            } else {
                leftTimeText.setText(remainingSeconds + "s");
                timer.start();
            }
        }
    }

    private void refreshAudioState() {
        AudioMsgAttachment attachment = (AudioMsgAttachment) message.getAttachment();
        long duration = attachment.getDuration();
        // The attachment duration is in milliseconds and is converted to seconds inside
        // updateBarWidth.
        updateBarWidth(duration);   // 设置语音长度显示条长度

        // 更新语音条动画
        if (!isPlayingMessage(audioControl, message)) {
            // 非播放状态
            if (audioControl.getAudioControlListener() != null
                    && audioControl.getAudioControlListener().equals(audioControlListener)) {
                // Detaches only when the shared control still holds this holder's listener, so a
                // listener set by another row is left in place.
                audioControl.changeAudioControlListener(null);
            }
            updateDurationText(duration); // 更新语音时长文本
            stopPlayAnimation();
        } else {
            // 播放状态
            audioControl.changeAudioControlListener(audioControlListener);
            // While this message plays, the shared control is pointed at this holder's listener,
            // so its end-of-play callback stops this row's animation.
            startPlayAnimation();
        }
    }

    /**
     * ********************* 录音条长度 **********************
     */

    public static int getMaxBarWidth() {
        // 60% of the smaller screen dimension, in pixels.
        return (int) (ScreenUtil.screenMin * 0.6);
    }

    public static int getMinBarWidth() {
        // 18.75% of the smaller screen dimension, in pixels.
        return (int) (ScreenUtil.screenMin * 0.1875);
    }

    private void updateBarWidth(long duration) {
        long actualTime = TimeUtil.getSecondsByMilliseconds(duration);
        int width = calcBarWidth(actualTime, MsgViewHolderAudio.MAX_AUDIO_TIME_SECOND);

        ViewGroup.LayoutParams layoutParams = audioContainer.getLayoutParams(); // 修改语音显示条长度
        layoutParams.width = width;
        audioContainer.setLayoutParams(layoutParams);
    }

    /**
     * Maps seconds onto an arc-tangent curve scaled into [0, 1), so short clips grow the bar
     * quickly and long ones flatten toward max. For example, 10 s gives atan(1) = π/4, a factor of
     * 0.5, so the width is min plus half the range. Durations of 0 or less give min, durations
     * over max_duration give max, and the result is clamped to [min, max].
     */
    private int calcBarWidth(long duration, int max_duration) {
        double radian;
        int min = getMinBarWidth();
        int max = getMaxBarWidth();
        int width;
        if (duration <= 0) {
            width = min;
        } else {
            if (duration > 0 && duration <= max_duration) {
                radian = Math.atan(duration / 10D);
                width = (int) ((max - min) * happy(radian) + min);
            } else {
                width = max;
            }
        }
        if (width < min) {
            width = min;
        } else if (width > max) {
            width = max;
        }
        return width;
    }

    // y = 2/π*x
    private double happy(double x) {
        // Scales atan's output range [0, π/2) onto [0, 1).
        return 2 / Math.PI * x;
    }

    /**
     * ***************************** 时长显示 *****************************
     */

    // 更新语音时长文本
    private void updateDurationText(long duration) {
        long actualTime = TimeUtil.getSecondsByMilliseconds(duration);
        // Zero seconds still shows a 0 with the quote mark; only a negative value blanks the text.
        if (actualTime >= 0) {
            durationText.setText(actualTime + "\"");
        } else {
            durationText.setText("");
        }
    }

    /**
     * ******************************* 播放动画 ********************************
     */

    protected boolean isPlayingMessage(MessageAudioControl audioControl, IMMessage message) {
        // False when nothing is playing; otherwise the playing audio decides whether it is this
        // message.
        return audioControl.getPlayingAudio() != null && audioControl.getPlayingAudio().isTheSame(message);
    }

    private void startPlayAnimation() {
        FloatWindowManager.getInstance().setAudioPlaying(true);
        // Frame 1 is selected before the animation starts and stop resets to frame 0, so an idle
        // bar shows its first frame; backgrounds that are not animations are skipped.
        if (playingAnimation.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) playingAnimation.getBackground();
            drawable.selectDrawable(1);
            drawable.start();
        }
    }

    private void stopPlayAnimation() {
        FloatWindowManager.getInstance().setAudioPlaying(false);
        if (playingAnimation.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) playingAnimation.getBackground();
            drawable.stop();
            drawable.selectDrawable(0);
        }
    }

    @Override
    public void reclaim() {
        super.reclaim();
        // Detaches the listener only if this holder still owns it, so a reclaimed row stops
        // receiving playback callbacks.
        if (audioControl.getAudioControlListener() != null
                && audioControl.getAudioControlListener().equals(audioControlListener)) {
            audioControl.changeAudioControlListener(null);
        }
    }

}
