/*
 * Base class for the call screen's control holders. The constructor has the subclass bind its
 * views through bindViews, shows the audio root, and routes the smaller, Huati, gift and hang-up
 * buttons to onClick. updateCallState switches between the waiting panel, the in-call panel and
 * neither, and calls the refresh hook when a call connects. onClick accepts both the audio and the
 * video id of each shared button, so one handler serves either layout and passes call actions to
 * AgoraAVChatManager.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallState;
import com.zenroro.club.sv.agora.avchat.call.ChatType;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.dialog.HuatiDialog;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.List;

public abstract class AgoraChatBaseHolder implements View.OnClickListener {
    protected Context context;
    ViewGroup audioLayout; // 控制语音聊天界面
    ViewGroup audioWaitLayout;
    TextView audioWaitNickname;
    ImageView audioWaitAvatar;
    TextView audioWaitTip;
    ViewGroup chattingLayout;
    View smallerButton;
    View huatiButton;
    View sendGiftButton;
    View hangupButton;
    private CommonDialog hangupDialog;

    public AgoraChatBaseHolder(View rootView) {
        context = rootView.getContext();
        // bindViews must assign every shared field, because the lines that follow dereference
        // them; a subclass that leaves one null fails here.
        bindViews(rootView);
        audioLayout.setVisibility(View.VISIBLE);
        smallerButton.setOnClickListener(this);
        huatiButton.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
    }

    protected abstract void bindViews(View rootView);

    void updateCallState(CallState state) {
        if (state == CallState.OUTGOING_AUDIO_CALLING || state == CallState.OUTGOING_VIDEO_CALLING
                || state == CallState.INCOMING_AUDIO_CALLING || state == CallState.INCOMING_VIDEO_CALLING) {
            chattingLayout.setVisibility(View.GONE);
            ChatType chatType = AvChatLauncher.parseChatType(AgoraAVChatManager.getInstance().getCallExtra());
            if (chatType == ChatType.Mission) {
                audioWaitLayout.setVisibility(View.GONE);
                return;
            }

            audioWaitLayout.setVisibility(View.VISIBLE);
            // Outgoing calls show the waiting-for-answer tip. Incoming audio shows the audio
            // invitation, and the only remaining case, incoming video, shows the video invitation.
            if (state == CallState.OUTGOING_AUDIO_CALLING || state == CallState.OUTGOING_VIDEO_CALLING) {
                audioWaitTip.setText("等待对方接听...");
            } else if (state == CallState.INCOMING_AUDIO_CALLING) {
                audioWaitTip.setText("邀请你语音聊天...");
            } else {
                audioWaitTip.setText("邀请你视频聊天...");
            }
        } else if (state == CallState.AUDIO || state == CallState.VIDEO) {
            audioWaitLayout.setVisibility(View.GONE);
            chattingLayout.setVisibility(View.VISIBLE);
            // Lets subclasses redraw their controls each time a connected state arrives.
            refresh();
        } else {
            // Any other state hides both panels.
            audioWaitLayout.setVisibility(View.GONE);
            chattingLayout.setVisibility(View.GONE);
        }
    }

    public void setUserInfo(String nickname, String avatarUrl) {
        audioWaitNickname.setText(nickname);
        Glide.with(NimSessionHolder.getContext())
                .load(avatarUrl)
                .apply(new RequestOptions()
                        .error(R.drawable.room_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.room_loading)
                        .transform(new RoundedCorners(25)))
                .into(audioWaitAvatar);
    }

    /**
     * Empty hooks for subclasses; the audio holder overrides refresh.
     */
    void refresh () {

    }

    void reset() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.agora_avchat_audio_send_gift:
            case R.id.agora_avchat_video_send_gift:
                AgoraAVChatManager.getInstance().showLocalView();
                break;
            case R.id.agora_chat_audio_hangup:
            case R.id.agora_chat_video_hangup:
                // Confirmation is needed only when the user's sex value is 2 and less than 30000
                // ms have passed since the manager's call start time. Example: a call that started
                // 12 s ago gives 12000 < 30000, so the dialog appears; at 45 s the call ends at
                // once.
                if (UserState.getInstance().getSex() == 2 && System.currentTimeMillis() - AgoraAVChatManager.getInstance().getCallStartTime() < 30000) {
                    hangupDialog = new CommonDialog(context);
                    hangupDialog.addTextContent("通话不足30秒，确定要挂断吗？");
                    // Neither back nor an outside touch closes the dialog, so the user must pick
                    // one of its two buttons.
                    hangupDialog.setCancelable(false);
                    hangupDialog.setCanceledOnTouchOutside(false);
                    hangupDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hangupDialog.dismiss();
                        }
                    });
                    hangupDialog.setPositiveButton("挂断", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hangupDialog.dismiss();
                            // The dialog is dismissed before hanging up, and both hang-up paths
                            // pass true to hangUp.
                            AgoraAVChatManager.getInstance().hangUp(true);
                        }
                    });

                    hangupDialog.show();
                } else {
                    AgoraAVChatManager.getInstance().hangUp(true);
                }
                break;
            case R.id.agora_chat_audio_huati:
            case R.id.agora_chat_video_huati:
                // Each click opens a new Huati dialog for the current peer.
                HuatiDialog huatiDialog = new HuatiDialog(context, AgoraAVChatManager.getInstance().getPeerAccount(), false);
                huatiDialog.show();
                break;
            case R.id.agora_chat_audio_smaller:
            case R.id.agora_chat_video_smaller:
                // Shrinking to the floating window needs the system alert window permission,
                // checked with request code 100. When it is granted the manager shows the floating
                // view; when it is denied a dialog sends the user to the settings page for that
                // permission.
                new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        AgoraAVChatManager.getInstance().showFloatingView();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context).setTitle("提示").setMessage("请在设置->权限管理->悬浮窗，开启悬浮窗权限才可以使用该功能").setPositiveButton("去设置").show();
                    }
                }).checkSystemAlertWindowPermission(context, 100);

                break;
        }
    }
}
