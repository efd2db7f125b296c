package com.zenroro.club.sv.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes of the screen in pixels, read by init(), which the Application calls once in onCreate.
 */
public class DisplayUtils {
    /** The area the app draws in (display metrics). */
    public static float screenWidth;
    public static float screenHeight;
    /** The whole physical display, system bars included. */
    public static float pixelWidth;
    public static float pixelHeight;
    /** Width of a centred dialog: 80% of the screen width. */
    public static float dialogWidth;

    public static void init(Context context) {
        // Every field stays 0 until init runs.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        DisplayMetrics real = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The real metrics include the system bars, which the display metrics above may leave
            // out.
            wm.getDefaultDisplay().getRealMetrics(real);
        } else {
            // Without a WindowManager, the whole-display sizes fall back to the drawing area.
            real = dm;
        }
        pixelWidth = real.widthPixels;
        pixelHeight = real.heightPixels;
        // For example, a screen 1080 px wide gives a dialog 864 px wide.
        dialogWidth = screenWidth * 0.8f;
    }
}
