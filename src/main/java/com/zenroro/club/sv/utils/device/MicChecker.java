package com.zenroro.club.sv.utils.device;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Whether the microphone records now (used before Android 6, where no runtime permission tells it).
 */
public class MicChecker {

    public static boolean isAvailable(Context context) {
        int rate = 44100;
        // A size of zero or less means the device rejects this format, so no recording could be
        // made.
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            // Being initialised is not enough here. Only a recording that actually starts shows
            // that the microphone is free.
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Released on every path, including the early returns, so the microphone is free for
            // the real recorder.
            if (record != null) {
                record.release();
            }
        }
    }
}
