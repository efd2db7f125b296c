/*
 * Top bar of the call screen showing the peer's nickname, circular avatar, elapsed time and a
 * follow button. updateTypeVisibility shows the bar only in the connected AUDIO or VIDEO states.
 * bindUser fills in the peer's details and wires the follow button. Clicking it posts a follow
 * request for the manager's peer account and hides the button once the server reports success.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.CallState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.HashMap;

public class AgoraCallingTopHolder {
    private ViewGroup topLayout; // 顶部布局
    private TextView nicknameText; // 昵称
    private ImageView photoImage; // 头像
    private TextView timeText;
    /**
     * May be absent from the layout, so every use is null-checked.
     */
    private View followButton;

    public AgoraCallingTopHolder(View rootView) {
        topLayout = (ViewGroup) rootView.findViewById(R.id.agora_avchat_calling_top_layout);
        nicknameText = (TextView) rootView.findViewById(R.id.agora_avchat_calling_top_nickname);
        photoImage = (ImageView) rootView.findViewById(R.id.agora_avchat_calling_top_photo);
        timeText = (TextView) rootView.findViewById(R.id.agora_avchat_calling_top_time);
        followButton = rootView.findViewById(R.id.agora_avchat_calling_top_follow);
    }

    void updateTypeVisibility(CallState state) {
        // Only AUDIO and VIDEO show the bar; ringing and every other state hide it.
        if (state == CallState.AUDIO || state == CallState.VIDEO) {
            setTopVisibility(View.VISIBLE);
        } else {
            setTopVisibility(View.GONE);
        }
    }

    private void setTopVisibility(int visibility) {
        topLayout.setVisibility(visibility);
    }

    public void setTime(long baseTime) {
        // Formats whatever value the caller passes; this class keeps no timer of its own.
        String text = TimeUtil.formatTime(baseTime);
        timeText.setText(text);
    }

    public void bindUser(String nickname, String photo, int isFollow) {
        nicknameText.setText(nickname);
        Glide.with(NimSessionHolder.getContext())
                .load(photo)
                .apply(new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .placeholder(R.drawable.default_appface_circle_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(photoImage);
        // Only the value 1 means already following. Any other value shows the button and attaches
        // a new click handler that replaces the earlier one.
        if (isFollow == 1) {
            if (followButton != null) {
                followButton.setVisibility(View.GONE);
            }
        } else {
            if (followButton != null) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        followUser();
                    }
                });
            }
        }
    }

    private void followUser() {
        // The request body is the shared auth parameters plus follow_uid, set to the peer account
        // the manager holds at click time.
        HashMap<String, String> map = CommonUtils.getAuthParams();
        map.put("follow_uid", AgoraAVChatManager.getInstance().getPeerAccount());
        RequestParams params = new RequestParams(map);
        ApiClient.post(UrlConfig.getApiUrl("/live/fans/follow"), params, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Result 1 is success: a follow-success toast is shown and the button hidden. Any
                // other result shows the server's message and leaves the button visible, so the
                // user can try again.
                if (response.getResult() == 1) {
                    CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.follow_success));
                    if (followButton != null) {
                        followButton.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }
}
