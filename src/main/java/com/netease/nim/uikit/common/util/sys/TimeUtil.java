package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * A duration as "mm:ss", or "h:mm:ss" from one hour up.
     */
    public static String formatTime(long millis) {
        // Milliseconds are truncated: 3725999 gives "1:02:05", and 65000 gives "01:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A duration as "hh:mm:ss", hours counted on past 24.
     */
    public static String formatTime2(long millis) {
        long seconds = millis / 1000;
        // Hours are not wrapped: 90000000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** "yyyyMMdd" of the moment. */
    public static String getDateString(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    /** "HHmmss" of the moment. */
    public static String getTimeString(long millis) {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date(millis));
    }

    /** Milliseconds to whole seconds, rounded. */
    public static long getSecondsByMilliseconds(long millis) {
        // Half a second rounds up: 1499 gives 1, and 1500 gives 2.
        return (millis + 500) / 1000;
    }

    /**
     * When a message was sent, as a chat list shows it: "HH:mm" today, "昨天" yesterday (with the time unless
     * abbreviate), "M月d日" earlier this year, "yyyy年M月d日" before.
     */
    public static String getTimeShowString(long millis, boolean abbreviate) {
        // Compares calendar days in the default time zone, not 24-hour spans.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = new Date(millis);
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        Calendar yesterday = (Calendar) now.clone();
        // Calendar.add carries over the year, so on January 1 this is December 31 of the year
        // before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, then)) {
            return time;
        } else if (sameDay(yesterday, then)) {
            return abbreviate ? "昨天" : "昨天 " + time;
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // A date later in this same year also lands here.
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
