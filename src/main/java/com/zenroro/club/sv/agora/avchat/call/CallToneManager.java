package com.zenroro.club.sv.agora.avchat.call;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays one call tone at a time on the voice-call stream: a short beep while connecting, the ring
 * tone (repeating until stopped) and the busy tone when the other side does not answer.
 */
public class CallToneManager {
    public enum CallTone {
        CONNECTING, RING, NO_RESPONSE
    }

    private static CallToneManager instance;
    private ToneGenerator generator;

    public static synchronized CallToneManager getInstance() {
        if (instance == null) {
            instance = new CallToneManager();
        }
        return instance;
    }

    public synchronized void play(CallTone tone) {
        // Stopping first releases any earlier generator, so only one tone plays at a time and none
        // is left unreleased.
        stop();
        // Volume 80 is on ToneGenerator's 0 to 100 scale.
        generator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        if (tone == CallTone.CONNECTING) {
            generator.startTone(ToneGenerator.TONE_PROP_BEEP2);
        } else if (tone == CallTone.RING) {
            generator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        } else {
            generator.startTone(ToneGenerator.TONE_SUP_BUSY);
        }
    }

    public synchronized void stop() {
        // Does nothing when no tone plays, so play can always call it first.
        if (generator != null) {
            generator.stopTone();
            generator.release();
            generator = null;
        }
    }
}
