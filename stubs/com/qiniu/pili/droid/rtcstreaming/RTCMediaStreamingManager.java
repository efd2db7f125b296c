// Stand-in for Qiniu PILI RTC streaming's RTCMediaStreamingManager.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Capture, publish and conference rooms kept in memory; state changes reach the listeners on the main looper.
 */
public class RTCMediaStreamingManager {
    /** Error code of startConference before prepare. */
    private static final int ERROR_NOT_PREPARED = -1;
    private static final Map<String, List<RTCMediaStreamingManager>> ROOMS = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final boolean video;
    private RTCConferenceStateChangedListener conferenceStateListener;
    private RTCRemoteWindowEventListener remoteWindowListener;
    private RTCUserEventListener userEventListener;
    private StreamingStateChangedListener streamingStateListener;
    private SurfaceTextureCallback surfaceCallback;
    private final List<RTCVideoWindow> remoteWindows = new ArrayList<>();
    private StreamingProfile profile;
    private boolean prepared, capturing, streaming, pictureStreaming;
    private String userId, roomName;

    public RTCMediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
        video = true;
    }

    public RTCMediaStreamingManager(Context context, AVCodecType codecType) {
        video = false;
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener l) { conferenceStateListener = l; }
    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener l) { remoteWindowListener = l; }
    public void setUserEventListener(RTCUserEventListener l) { userEventListener = l; }
    public void setStreamingStateListener(StreamingStateChangedListener l) { streamingStateListener = l; }
    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) { surfaceCallback = callback; }
    public void setDebugLoggingEnabled(boolean enabled) {}
    public void setAudioLevelCallback(RTCAudioLevelCallback callback) {}
    public void setRTCStreamStatsCallback(RTCStreamStatsCallback callback) {}
    public void setStreamStatusCallback(StreamStatusCallback callback) {}
    public void setStreamingSessionListener(StreamingSessionListener listener) {}
    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {}
    /**
     * The options are dropped here, so their size, bitrate and fps never reach encoding, unlike
     * the library, which applies them to the conference stream.
     */
    public void setConferenceOptions(RTCConferenceOptions options) {}
    public void setLocalWindowPosition(int x, int y, int w, int h) {}
    public void setEncodingMirror(boolean mirror) {}
    public void setAudioLevelMonitorEnabled(boolean enabled) {}
    public void setMixedFrameCallbackEnabled(boolean enabled) {}
    public void startPlayback() {}
    public void stopPlayback() {}
    /**
     * Muting does nothing in this stub; the library stops sending that audio source.
     */
    public void mute(RTCAudioSource source) {}
    public void unMute(RTCAudioSource source) {}

    public void addRemoteWindow(RTCVideoWindow window) {
        remoteWindows.add(window);
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting mic, StreamingProfile profile) {
        this.profile = profile;
        prepared = true;
        return true;
    }

    public boolean prepare(MicrophoneStreamingSetting mic) {
        prepared = true;
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    /** Opens the (stand-in) camera and microphone: the preview surface comes up and the manager is ready. */
    public boolean startCapture() {
        if (!prepared) return false;
        if (capturing) return true;
        capturing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceCallback != null && video) {
                    surfaceCallback.onSurfaceCreated();
                    surfaceCallback.onSurfaceChanged(720, 1280);
                }
                streamingState(StreamingState.PREPARING);
                streamingState(StreamingState.READY);
                conferenceState(RTCConferenceState.READY);
            }
        });
        return true;
    }

    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceCallback != null && video) surfaceCallback.onSurfaceDestroyed();
            }
        });
    }

    /** Publishing needs a running capture and a publish url in the profile. */
    public boolean startStreaming() {
        if (!capturing || profile == null || profile.getPublishUrl() == null) return false;
        if (streaming) return true;
        streaming = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                streamingState(StreamingState.CONNECTING);
                streamingState(StreamingState.STREAMING);
            }
        });
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) return false;
        streaming = false;
        pictureStreaming = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                streamingState(StreamingState.SHUTDOWN);
            }
        });
        return true;
    }

    public boolean togglePictureStreaming() {
        if (!streaming) return false;
        pictureStreaming = !pictureStreaming;
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        return capturing && video;
    }

    /** Joins the room named roomName; everyone already there and the joiner learn of each other. */
    public void startConference(final String userId, final String roomName, String roomToken,
                                final RTCStartConferenceCallback callback) {
        // The room token is not checked here, so any token joins; the library uses it to admit the
        // user to the room.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!prepared || !capturing) {
                    callback.onStartConferenceFailed(ERROR_NOT_PREPARED);
                    return;
                }
                if (RTCMediaStreamingManager.this.roomName != null) leaveRoom();
                RTCMediaStreamingManager.this.userId = userId;
                RTCMediaStreamingManager.this.roomName = roomName;
                List<RTCMediaStreamingManager> room = ROOMS.get(roomName);
                if (room == null) ROOMS.put(roomName, room = new ArrayList<>());
                List<RTCMediaStreamingManager> others = new ArrayList<>(room);
                room.add(RTCMediaStreamingManager.this);
                callback.onStartConferenceSuccess();
                conferenceState(RTCConferenceState.AUDIO_PUBLISH_SUCCESS);
                if (video) conferenceState(RTCConferenceState.VIDEO_PUBLISH_SUCCESS);
                for (RTCMediaStreamingManager other : others) {
                    other.peerJoined(RTCMediaStreamingManager.this);
                    peerJoined(other);
                }
            }
        });
    }

    public boolean stopConference() {
        if (roomName == null) return false;
        main.post(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        });
        return true;
    }

    /** The number of other participants in the room. */
    public int getParticipantsCount() {
        List<RTCMediaStreamingManager> room = roomName == null ? null : ROOMS.get(roomName);
        return room == null ? 0 : room.size() - 1;
    }

    public void destroy() {
        if (roomName != null) leaveRoom();
        streaming = false;
        capturing = false;
        prepared = false;
    }

    private void leaveRoom() {
        List<RTCMediaStreamingManager> room = ROOMS.get(roomName);
        if (room == null || !room.remove(this)) return;
        if (room.isEmpty()) ROOMS.remove(roomName);
        roomName = null;
        for (RTCVideoWindow window : remoteWindows) window.userId = null;
        for (RTCMediaStreamingManager other : room) other.peerLeft(this);
    }

    private void peerJoined(RTCMediaStreamingManager peer) {
        if (userEventListener != null) userEventListener.onUserJoinConference(peer.userId);
        if (!peer.video) return;
        for (RTCVideoWindow window : remoteWindows) {
            if (window.userId != null) continue;
            window.userId = peer.userId;
            if (remoteWindowListener != null) {
                remoteWindowListener.onRemoteWindowAttached(window, peer.userId);
                remoteWindowListener.onFirstRemoteFrameArrived(peer.userId);
            }
            break;
        }
    }

    private void peerLeft(RTCMediaStreamingManager peer) {
        for (RTCVideoWindow window : remoteWindows) {
            if (!peer.userId.equals(window.userId)) continue;
            window.userId = null;
            if (remoteWindowListener != null) remoteWindowListener.onRemoteWindowDetached(window, peer.userId);
        }
        if (userEventListener != null) userEventListener.onUserLeaveConference(peer.userId);
    }

    private void streamingState(StreamingState state) {
        if (streamingStateListener != null) streamingStateListener.onStateChanged(state, null);
    }

    private void conferenceState(RTCConferenceState state) {
        if (conferenceStateListener != null) conferenceStateListener.onConferenceStateChanged(state, 0);
    }
}
