/*
 * Implements every CallEventListener callback with an empty body, so a listener overrides only the
 * events it cares about, as the call activity does. Any event it does not override is received and
 * silently ignored, which also makes it safe for the manager to fire events that a given screen
 * never handles.
 */
package com.zenroro.club.sv.agora.avchat.call;

import com.zenroro.club.sv.agora.avchat.beauty.CustomizedCameraRenderer;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;

public class CallEventAdapter implements CallEventListener {

    @Override
    public void onCallStateChanged(CallState state) {

    }

    @Override
    public void onRendererReady(CustomizedCameraRenderer renderer) {

    }

    @Override
    public void onFirstVideoFrame(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onDurationChanged(long duration) {

    }

    @Override
    public void onFirstAudioFrame(int uid, int elapsed) {

    }

    @Override
    public void onHangUp() {

    }

    @Override
    public void onJoinResult(boolean success) {

    }

    @Override
    public void onLocalPreviewStart() {

    }

    @Override
    public void onBeautyListenerReady(BeautyPopupWindow.BeautyControlListener listener) {

    }

    @Override
    public void onLocalPreviewStop() {

    }

    @Override
    public void onUserVideoMuted(int uid, boolean muted) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onReset() {

    }
}
