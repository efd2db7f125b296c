package com.netease.nim.uikit.common.media.audioplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one Playable at a time through a MediaPlayer and tells its listener when playback is
 * ready, how far it got and when it ends.
 */
public class BaseAudioControl {
    /**
     * Callers may see onEndPlay without onAudioControllerReady first, when a start fails.
     */
    public interface AudioControlListener {
        void updatePlayingProgress(Playable playable, long curPosition);

        void onAudioControllerReady(Playable playable);

        void onEndPlay(Playable playable);
    }

    /**
     * Progress ticks run on the main looper; stopAudio removes them, so a released player is never
     * polled.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected AudioControlListener audioControlListener;
    protected Playable currentPlayable;
    private MediaPlayer player;

    public AudioControlListener getAudioControlListener() {
        return audioControlListener;
    }

    public void changeAudioControlListener(AudioControlListener listener) {
        audioControlListener = listener;
    }

    public Playable getPlayingAudio() {
        return currentPlayable;
    }

    /**
     * Stops the current item first, so its onEndPlay reaches the old listener before the new one
     * is set. prepare() blocks the calling thread until the source is ready.
     */
    protected void play(final Playable playable, AudioControlListener listener) {
        stopAudio();
        audioControlListener = listener;
        currentPlayable = playable;
        try {
            player = new MediaPlayer();
            player.setDataSource(playable.getPath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                }
            });
            player.prepare();
            player.start();
            if (audioControlListener != null) {
                audioControlListener.onAudioControllerReady(playable);
            }
            handler.post(progress);
        } catch (Exception e) {
            // A failed start still reports onEndPlay for this playable, since currentPlayable is
            // already set.
            stopAudio();
        }
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && currentPlayable != null) {
                if (audioControlListener != null) {
                    audioControlListener.updatePlayingProgress(currentPlayable, player.getCurrentPosition());
                }
                // Re-posts itself every 500 ms while both a player and a playable are set.
                handler.postDelayed(this, 500);
            }
        }
    };

    public void stopAudio() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        Playable ended = currentPlayable;
        currentPlayable = null;
        if (ended != null && audioControlListener != null) {
            audioControlListener.onEndPlay(ended);
        }
        // Runs with null too, when nothing was playing. play() reaches here with null before its
        // own item starts, so a subclass must ignore null.
        onPlayEnded(ended);
    }

    /** A subclass may go on to another item when one ends. */
    protected void onPlayEnded(Playable ended) {
    }
}
