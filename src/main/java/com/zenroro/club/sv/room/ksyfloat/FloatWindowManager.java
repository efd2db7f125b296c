package com.zenroro.club.sv.room.ksyfloat;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.room.manager.RoomStateManager;

/**
 * Owns the one KSY player of the room being watched, so the stream keeps playing while the room
 * shrinks to the floating window. It plays the room's pull stream (RoomStateManager.getPullStream)
 * and passes the player's events to the room's player layout and to the floating window.
 */
public class FloatWindowManager {

    public interface PlayerListener {
        void onCompletion(IMediaPlayer mp);

        void onBufferingUpdate(IMediaPlayer mp, int percent);

        boolean onError(IMediaPlayer mp, int what, int extra);

        void onPrepared(IMediaPlayer mp);

        void onVideoRenderingStart();

        boolean onInfo(IMediaPlayer mp, int what, int extra);

        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);

        void onMobileDataWarning(int what);

        void onPlayerPaused(boolean fullscreen);

        void onPlayerResumed();
    }

    /**
     * Only getInstance is synchronized. None of the player calls below are guarded.
     */
    private static FloatWindowManager instance;
    private KSYMediaPlayer player;
    /**
     * Normally the same object as player. attachPlayer resets it to player, setPlayerView can
     * point it elsewhere, and release clears it.
     */
    private KSYMediaPlayer playerView;
    /**
     * The url now loaded. attachPlayer skips loading when it matches; stopPlayer and release clear
     * it so the next attach prepares again.
     */
    private String source;
    private PlayerListener listener;
    /**
     * listener is the room's player layout and callback is the floating window. Of all the events,
     * only onPrepared reaches callback.
     */
    private PlayerListener callback;
    /**
     * Either flag mutes the stream. The volume is 1 only while both are false.
     */
    private boolean voiceActive;
    private boolean audioPlaying;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Makes sure the player plays the current room's stream; a stream that is already playing goes
     * on untouched.
     */
    public void attachPlayer(Context context, boolean scale) {
        String url = RoomStateManager.getInstance().getPullStream();
        // The player is built once, and its events are bound once, when it is built.
        if (player == null) {
            player = new KSYMediaPlayer.Builder(context).build();
            bindEvents();
        }
        // This undoes any earlier setPlayerView.
        playerView = player;
        // An empty url, or the one already loaded, returns before reset, so current playback
        // carries on.
        if (TextUtils.isEmpty(url) || url.equals(source)) {
            return;
        }
        // reset returns the player to idle so it can take a new data source.
        player.reset();
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // Set only once prepareAsync has not thrown, so a url that failed is tried again on
            // the next attach.
            source = url;
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    private void bindEvents() {
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Playback starts as soon as the stream is prepared, whether or not a listener is
                // registered.
                player.start();
                // Applies the current mute flags to the newly started stream.
                applyVolume();
                if (listener != null) {
                    listener.onPrepared(mp);
                }
                if (callback != null) {
                    callback.onPrepared(mp);
                }
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onInfo(mp, what, extra);
                    // Rendering start reaches the listener twice: as onInfo and as
                    // onVideoRenderingStart.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        listener.onVideoRenderingStart();
                    }
                }
                return false;
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // With no listener the error is reported as unhandled.
                return listener != null && listener.onError(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                if (listener != null) {
                    listener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
            }
        });
    }

    public void registerListener(PlayerListener playerListener, boolean register) {
        if (register) {
            listener = playerListener;
        } else if (listener == playerListener) {
            listener = null;
        }
    }

    /** The floating window's listener; null detaches it. */
    public void setCallback(PlayerListener floatingCallback) {
        callback = floatingCallback;
    }

    public KSYMediaPlayer getPlayer() {
        return player;
    }

    public KSYMediaPlayer getPlayerView() {
        return playerView;
    }

    public void setPlayerView(KSYMediaPlayer view) {
        playerView = view;
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public void startPlayer() {
        if (player != null) {
            player.start();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
        // Cleared even without a player, so the next attachPlayer loads the stream again.
        source = null;
    }

    public void pausePlayer() {
        // The player is paused only while it plays, but the listener is told in every case, always
        // with false.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (listener != null) {
            listener.onPlayerPaused(false);
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.start();
        }
        if (listener != null) {
            listener.onPlayerResumed();
        }
    }

    /** Hides the floating window and pauses its sound, during a phone call or when the room ends. */
    public void hide() {
        if (RoomStateManager.getInstance().getFloatingWindow() != null) {
            RoomStateManager.getInstance().getFloatingWindow().setVisibility(android.view.View.GONE);
        }
        // source is kept, so show resumes the same stream without reloading it.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** Shows the floating window again and goes on playing. */
    public void show(Context context) {
        // With no floating window, the player is not started either.
        if (RoomStateManager.getInstance().getFloatingWindow() != null) {
            RoomStateManager.getInstance().getFloatingWindow().setVisibility(android.view.View.VISIBLE);
            startPlayer();
        }
    }

    /** Reloads the stream, when the anchor comes back while the room floats. */
    public void update(Context context) {
        // Does nothing until a stream has been loaded.
        if (player != null && source != null) {
            player.reload(source, true);
        }
    }

    /** Stops and frees the player for good. */
    public void close() {
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
        }
        // Nulling the player makes the next attachPlayer build a new one and bind its events
        // again. listener and the mute flags survive.
        player = null;
        playerView = null;
        source = null;
        callback = null;
    }

    /** Voice input is recording: the stream goes quiet meanwhile. */
    public void setVoiceActive(boolean active) {
        voiceActive = active;
        applyVolume();
    }

    /** A chat voice message is playing: the stream goes quiet meanwhile. */
    public void setAudioPlaying(boolean playing) {
        audioPlaying = playing;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            // voiceActive true and audioPlaying false give 0; both false give 1.
            float volume = voiceActive || audioPlaying ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
