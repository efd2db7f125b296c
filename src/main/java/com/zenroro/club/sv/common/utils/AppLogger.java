package com.zenroro.club.sv.common.utils;

import android.util.Log;

/**
 * The app's logger: every form writes one line to the Android log under a tag.
 */
public class AppLogger {
    private static final String TAG = "xiong";
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    private void print(int priority, String tag, Object msg) {
        Log.println(priority, tag, msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
    }

    public void log(String msg) { print(Log.INFO, TAG, msg); }
    public void log(String tag, String msg) { print(Log.INFO, tag, msg); }
    public void log(Throwable e) { print(Log.ERROR, TAG, e); }
    public void info(String msg) { print(Log.INFO, TAG, msg); }
    public void info(String tag, String msg) { print(Log.INFO, tag, msg); }
    public void debug(String msg) { print(Log.DEBUG, TAG, msg); }
    public void debug(String tag, Object msg) { print(Log.DEBUG, tag, msg); }
    public void warn(String msg) { print(Log.WARN, TAG, msg); }
    public void warn(String tag, String msg) { print(Log.WARN, tag, msg); }
    public void error(String msg) { print(Log.ERROR, TAG, msg); }
    public void error(Throwable e) { print(Log.ERROR, TAG, e); }
    public void error(String tag, String msg) { print(Log.ERROR, tag, msg); }
    public void error(String tag, Throwable e) { print(Log.ERROR, tag, e); }
    public void exception(String tag, Throwable e) { print(Log.ERROR, tag, e); }
    public void logException(Throwable e) { print(Log.ERROR, TAG, e); }
    public void logException(String tag, Throwable e) { print(Log.ERROR, tag, e); }
    public void logError(String msg) { print(Log.ERROR, TAG, msg); }
    public void logError(String tag, String msg) { print(Log.ERROR, tag, msg); }
    public void logError(Throwable e) { print(Log.ERROR, TAG, e); }
    public void logInfo(String msg) { print(Log.INFO, TAG, msg); }
    public void logInfo(String tag, String msg) { print(Log.INFO, tag, msg); }
    public void logDebug(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public void logWithTag(String tag, String msg) { print(Log.INFO, tag, msg); }
    public void logRawMessage(String msg) { print(Log.INFO, TAG, msg); }
    public void logResponse(String msg) { print(Log.INFO, TAG, msg); }
    public void logMessage(String msg) { print(Log.INFO, TAG, msg); }
    public void printException(Throwable e) { print(Log.ERROR, TAG, e); }
    public void report(Throwable e) { print(Log.ERROR, TAG, e); }
}
