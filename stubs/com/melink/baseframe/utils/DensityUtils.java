// Stands in for the BQMM SDK (com.melink.baseframe.utils.DensityUtils).
package com.melink.baseframe.utils;

import android.content.res.Resources;

public class DensityUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
