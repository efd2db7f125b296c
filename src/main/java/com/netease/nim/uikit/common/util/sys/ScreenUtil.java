package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen density and size, read from the display the system resources describe.
 */
public class ScreenUtil {
    /**
     * Read once at class load; later display changes are not picked up.
     */
    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    /** The shorter side of the screen in pixels. */
    public static int screenMin = Math.min(metrics.widthPixels, metrics.heightPixels);

    public static int dip2px(float dipValue) {
        // Adds 0.5 to round: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dipValue * metrics.density + 0.5f);
    }
}
