// Stand-in for iFlytek MSC's SpeechRecognizer.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * There is no microphone or speech cloud here: what the microphone hears is set by a test's own call to
 * setHeardSpeech (nothing, until then). A take that heard speech ends with the text as the SDK's json result and
 * the take written as a silent wav at asr_audio_path; a take that heard nothing ends with error 10118 (no speech)
 * at stop or after vad_bos ms. Callbacks reach the listener on the main looper.
 */
public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;
    private static final int ERROR_AUDIO_RECORD = 20006;
    private static final int SAMPLE_RATE = 16000;
    private static volatile String heardSpeech;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private long startedAt;

    private final Runnable silenceTimeout = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private SpeechRecognizer() {}

    /** Test hook: the speech the microphone hears in the following takes; null for silence. */
    public static void setHeardSpeech(String text) {
        heardSpeech = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.main.post(new Runnable() {
            @Override
            public void run() {
                if (initListener != null) initListener.onInit(0);
            }
        });
        return recognizer;
    }

    /** A "params" key with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener l) {
        cancel();
        listener = l;
        startedAt = SystemClock.uptimeMillis();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) l.onBeginOfSpeech();
            }
        });
        // onVolumeChanged is never called here, and a take that heard speech ends in a single
        // onResult with isLast true, while the SDK reports volume as it records and can split a
        // result over several onResult calls.
        if (heardSpeech == null) main.postDelayed(silenceTimeout, parse(params.get("vad_bos"), 5000));
        return 0;
    }

    public void stopListening() {
        if (listener == null) return;
        main.removeCallbacks(silenceTimeout);
        main.post(silenceTimeout);
    }

    public void cancel() {
        main.removeCallbacks(silenceTimeout);
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private void finish() {
        RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        l.onEndOfSpeech();
        String text = heardSpeech;
        if (text == null) {
            l.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦."));
            return;
        }
        try {
            writeWav(params.get("asr_audio_path"), SystemClock.uptimeMillis() - startedAt);
            l.onResult(new RecognizerResult(resultJson(text)), true);
        } catch (IOException | JSONException e) {
            l.onError(new SpeechError(ERROR_AUDIO_RECORD, "录音失败"));
        }
    }

    /** The SDK's json result: {"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}. */
    private static String resultJson(String text) throws JSONException {
        JSONObject word = new JSONObject().put("w", text).put("sc", 0);
        JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
        return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                .put("ws", new JSONArray().put(ws)).toString();
    }

    /** A silent 16 kHz mono 16-bit wav as long as the take. */
    private static void writeWav(String path, long ms) throws IOException {
        if (path == null) return;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        int dataBytes = (int) (SAMPLE_RATE * 2 * ms / 1000);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataBytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataBytes));
            out.write(new byte[dataBytes]);
        } finally {
            out.close();
        }
    }

    private static long parse(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
