/*
 * Callbacks AgoraAVChatManager makes to its single current listener. setCallListener sets it, and
 * showFloatingView replaces it with the floating view's listener; endCall, showFloatingView and
 * reset detach it.
 */
package com.zenroro.club.sv.agora.avchat.call;

import com.zenroro.club.sv.agora.avchat.beauty.CustomizedCameraRenderer;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;

public interface CallEventListener {
    void onHangUp();
    void onRendererReady(CustomizedCameraRenderer renderer);
    void onBeautyListenerReady(BeautyPopupWindow.BeautyControlListener beautyListener);
    void onJoinResult(boolean result);
    void onCallStateChanged(CallState callState);
    void onUserVideoMuted(int peer,boolean muted);
    void onFirstAudioFrame(int peer,int elapsed);
    void onFirstVideoFrame(int peer, int width, int height, int elapsed);
    /**
     * Milliseconds since the call connected, sent by reportDuration.
     */
    void onDurationChanged(long duration);
    void onLocalPreviewStart();
    void onLocalPreviewStop();
    void onRelease();
    void onReset();

}
