// Stand-in for Agora's RtcEngine.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Channels are kept in memory, joining answers success, and a peer joining or leaving a channel reaches the
 * handler on the main looper. The peer is the other side's device, so only a test's own call to
 * peerJoined/peerLeft brings one in or takes it out. There is one engine at a time: create replaces the last.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final Map<String, Set<Integer>> PEERS = new HashMap<>();
    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private boolean videoEnabled, speakerphone;
    private VideoEncoderConfiguration encoderConfiguration;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) throw new IllegalArgumentException("context and app id are needed");
        if (instance != null) instance.leaveChannel();
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance == null) return;
        instance.leaveChannel();
        instance = null;
    }

    /** Test hook: the other side's device joins channel as uid; an engine in that channel hears of it. */
    public static synchronized void peerJoined(String channel, final int uid) {
        Set<Integer> peers = PEERS.get(channel);
        if (peers == null) PEERS.put(channel, peers = new LinkedHashSet<>());
        if (peers.add(uid) && instance != null && channel.equals(instance.channel)) instance.announce(uid);
    }

    /** Test hook: the other side's device leaves channel; an engine in that channel hears it went offline. */
    public static synchronized void peerLeft(String channel, final int uid) {
        Set<Integer> peers = PEERS.get(channel);
        if (peers == null || !peers.remove(uid)) return;
        final RtcEngine engine = instance;
        if (engine == null || !channel.equals(engine.channel)) return;
        engine.main.post(new Runnable() {
            @Override
            public void run() {
                engine.handler.onUserOffline(uid, USER_OFFLINE_QUIT);
            }
        });
    }

    private void announce(final int uid) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(uid, 0);
                handler.onFirstRemoteAudioFrame(uid, 0);
                if (videoEnabled && encoderConfiguration != null) {
                    // The reported size comes from this engine's own encoder configuration; Agora
                    // reports the remote stream's real size.
                    handler.onFirstRemoteVideoDecoded(uid, encoderConfiguration.dimensions.width,
                            encoderConfiguration.dimensions.height, 0);
                }
            }
        });
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_ARGUMENT;
        if (instance != this) return ERR_NOT_INITIALIZED;
        synchronized (RtcEngine.class) {
            channel = channelName;
            Set<Integer> peers = PEERS.get(channelName);
            if (peers != null) {
                for (int peer : peers) announce(peer);
            }
        }
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        main.removeCallbacksAndMessages(null);
        return 0;
    }

    public int setChannelProfile(int profile) { return 0; }
    public int setClientRole(int role) { return 0; }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /**
     * Always true in this stub; the SDK's answer depends on the device.
     */
    public boolean isTextureEncodeSupported() { return true; }
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {}

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    /** Frames are taken only while in a channel; the stand-in sends them nowhere. */
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        return channel != null;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() { return speakerphone; }
    public int muteLocalAudioStream(boolean muted) { return 0; }
    public int muteLocalVideoStream(boolean muted) { return 0; }
    /**
     * The sink is ignored, so no remote frames ever reach it; Agora renders the user's video into
     * it.
     */
    public int setRemoteVideoRenderer(int uid, IVideoSink sink) { return 0; }
}
