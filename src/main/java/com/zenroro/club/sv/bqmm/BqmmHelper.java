package com.zenroro.club.sv.bqmm;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melink.bqmmsdk.sdk.BQMM;

/**
 * Readies the BQMM emoji SDK once per process.
 */
public class BqmmHelper {
    private static boolean loaded;

    public static synchronized void init(Context context) {
        if (!loaded) {
            loaded = true;
            BQMM.getInstance().load();
        }
    }

    /**
     * Pictures of the unicode emoji on the keyboard. The app ships none, so the keyboard draws the
     * characters themselves.
     */
    public static class UnicodeEmojiDrawableProvider {
        public static Drawable getDrawable(int codePoint) {
            return null;
        }
    }
}
