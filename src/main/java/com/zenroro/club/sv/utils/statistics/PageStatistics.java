package com.zenroro.club.sv.utils.statistics;

import android.os.SystemClock;

import com.zenroro.club.sv.common.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Page views: onPageStart marks when a page shows, onPageEnd logs how long it was shown.
 */
public class PageStatistics {
    /**
     * Read and written only inside the synchronized methods below.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();

    public static synchronized void onPageStart(String page) {
        // A second start of the same page overwrites the earlier time.
        startTimes.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String page) {
        // The entry is removed, so an end without a start, or a second end, logs nothing.
        Long start = startTimes.remove(page);
        if (start != null) {
            AppLogger.getInstance().info("PageStatistics", page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
