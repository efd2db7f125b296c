// Stand-in for FlashAnimationToMobile's FlashView.
package com.flashanimation.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * It does not draw the animation: a loaded animation plays in loops of LOOP_MS on the main looper's clock, and the
 * end of each loop reaches the event callback there.
 */
public class FlashView extends View {
    static final long LOOP_MS = 2000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile FlashDataParser.IFlashViewEventCallback eventCallback;
    private volatile String loaded;
    private volatile boolean playing;
    private int loopsLeft;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            boolean last = loopsLeft > 0 && --loopsLeft == 0;
            if (last) playing = false;
            else main.postDelayed(this, LOOP_MS);
            FlashDataParser.IFlashViewEventCallback callback = eventCallback;
            if (callback != null) {
                callback.onEvent(FlashDataParser.FlashViewEvent.ONELOOPEND, new FlashDataParser.FlashViewEventData());
            }
        }
    };

    public FlashView(Context context) {
        super(context);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventCallback(FlashDataParser.IFlashViewEventCallback callback) {
        eventCallback = callback;
    }

    /** Loads the named animation from the given animation folder. */
    public boolean reload(String flashName, String flashDir) {
        // flashDir is ignored and any non-empty name counts as loaded; nothing is read, so a
        // missing animation file still returns true.
        stop();
        loaded = TextUtils.isEmpty(flashName) ? null : flashName;
        return loaded != null;
    }

    /** Plays the loaded animation loopTimes times, or until stopped when loopTimes is 0. */
    public void play(String animName, final int loopTimes) {
        if (loaded == null) return;
        playing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                main.removeCallbacks(loopEnd);
                loopsLeft = loopTimes;
                main.postDelayed(loopEnd, LOOP_MS);
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        main.removeCallbacksAndMessages(null);
    }

    public void stop() {
        pause();
    }
}
