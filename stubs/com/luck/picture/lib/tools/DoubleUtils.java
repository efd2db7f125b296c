// Stands in for PictureSelector (com.luck.picture.lib.tools.DoubleUtils): tells a second tap too soon after the first.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** Test hook: a new run of the app remembers no tap (under Robolectric the static outlives its test). */
    public static void forgetLastClick() {
        lastClickTime = 0;
    }
}
