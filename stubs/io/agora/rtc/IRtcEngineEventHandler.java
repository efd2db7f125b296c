// Stand-in for Agora's IRtcEngineEventHandler: the engine events the app listens to.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
    }

    public void onUserJoined(int uid, int elapsed) {}
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    /**
     * This stub engine never calls this; Agora calls it when a remote user turns their video off
     * or on.
     */
    public void onUserMuteVideo(int uid, boolean muted) {}
}
