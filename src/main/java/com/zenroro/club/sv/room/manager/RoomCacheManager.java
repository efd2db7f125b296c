package com.zenroro.club.sv.room.manager;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the short room sounds of the big gift and call effects, one at a time.
 */
public class RoomCacheManager {

    public enum SoundEffect {
        CASTLE_MUSIC(ToneGenerator.TONE_PROP_ACK, 600),
        SHOUHU_MUSIC(ToneGenerator.TONE_PROP_BEEP2, 400),
        FLY_MUSIC(ToneGenerator.TONE_PROP_PROMPT, 500),
        VIDEO_PA_RING(ToneGenerator.TONE_SUP_RINGTONE, 1500);

        final int tone;
        final int durationMs;

        SoundEffect(int tone, int durationMs) {
            this.tone = tone;
            this.durationMs = durationMs;
        }
    }

    private static RoomCacheManager instance;
    /**
     * A single shared generator: starting a new sound ends the one playing.
     */
    private ToneGenerator toneGenerator;

    public static synchronized RoomCacheManager getInstance() {
        if (instance == null) {
            instance = new RoomCacheManager();
        }
        return instance;
    }

    public void playSound(SoundEffect effect) {
        try {
            if (toneGenerator == null) {
                // Built on first use, on the music stream at volume 80 of 100.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            // If building or starting throws, the generator is dropped and the next call tries
            // again.
            toneGenerator.startTone(effect.tone, effect.durationMs);
        } catch (RuntimeException e) {
            // no audio output on this device
            toneGenerator = null;
        }
    }

    /** Stops the sound playing now. */
    public void clear() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
        }
    }

    public void release() {
        if (toneGenerator != null) {
            // Nulled so a later playSound builds a new generator.
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
