/*
 * Audio-call controls built on the shared holder. bindViews supplies the audio layout's views, and
 * speaker and microphone toggles are added. Each toggle flips the state stored in
 * AgoraAVChatManager, then redraws its icon from that state. refresh redraws both icons whenever
 * the base holder enters a connected state.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.mi.xiong.R;

public class AgoraAudioChatHolder extends AgoraChatBaseHolder implements View.OnClickListener {
    /**
     * These fields are set by bindViews, which the base constructor calls before this class's
     * field initialisers run. Giving them an initial value here would overwrite what bindViews
     * assigned.
     */
    private View ysqLayout;
    private View micLayout;
    private ImageView ysqIcon;
    private ImageView micIcon;

    public AgoraAudioChatHolder(View rootView) {
        super(rootView);
        // bindViews has already run inside super, so these views are bound before the listeners
        // are set.
        ysqLayout.setOnClickListener(this);
        micLayout.setOnClickListener(this);
    }

    @Override
    protected void bindViews(View rootView) {
        audioLayout = (ViewGroup) rootView.findViewById(R.id.agora_avchat_audio_layout);
        audioWaitLayout = (ViewGroup) rootView.findViewById(R.id.agora_avchat_audio_wait_layout);
        audioWaitNickname = (TextView) rootView.findViewById(R.id.agora_avchat_audio_wait_nickname);
        audioWaitAvatar = (ImageView) rootView.findViewById(R.id.agora_avchat_audio_wait_appface);
        audioWaitTip = (TextView) rootView.findViewById(R.id.agora_avchat_audio_wait_tip);
        chattingLayout = (ViewGroup) rootView.findViewById(R.id.agora_avchat_audio_chatting);
        smallerButton = rootView.findViewById(R.id.agora_chat_audio_smaller);
        ysqLayout = rootView.findViewById(R.id.agora_chat_audio_ysq);
        micLayout = rootView.findViewById(R.id.agora_chat_audio_mic);
        huatiButton = rootView.findViewById(R.id.agora_chat_audio_huati);
        sendGiftButton = rootView.findViewById(R.id.agora_avchat_audio_send_gift);
        hangupButton = rootView.findViewById(R.id.agora_chat_audio_hangup);
        ysqIcon = (ImageView) rootView.findViewById(R.id.agora_chat_audio_ysq_icon);
        micIcon = (ImageView) rootView.findViewById(R.id.agora_chat_audio_mic_icon);
    }

    @Override
    void refresh() {
        super.refresh();
        updateYsqIcon();
        updateMicIcon();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the shared buttons such as hang-up and gift first; the id checks
        // below match only the two toggles.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.agora_chat_audio_ysq) {
            // Writes the inverse of the current speaker state, then reads it back for the icon, so
            // the icon shows what the manager actually holds.
            AgoraAVChatManager.getInstance().setSpeakerOn(!AgoraAVChatManager.getInstance().isSpeakerOn());
            updateYsqIcon();
        } else if (id == R.id.agora_chat_audio_mic) {
            AgoraAVChatManager.getInstance().setMicMuted(!AgoraAVChatManager.getInstance().isMicMuted());
            updateMicIcon();
        }
    }

    private void updateYsqIcon() {
        if (AgoraAVChatManager.getInstance().isSpeakerOn()) {
            ysqIcon.setImageResource(R.drawable.chatting_ysq);
        } else {
            ysqIcon.setImageResource(R.drawable.chatting_ysq_mute);
        }
    }

    private void updateMicIcon() {
        if (AgoraAVChatManager.getInstance().isMicMuted()) {
            micIcon.setImageResource(R.drawable.chatting_mkf_mute);
        } else {
            micIcon.setImageResource(R.drawable.chatting_mkf);
        }
    }
}
