package com.zenroro.club.sv.msg.config.preference;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The notification settings for new messages that the IM runs with.
 */
public class NotificationConfigHolder {
    /**
     * Null until setConfig runs. Both accessors are synchronized, so every thread sees the last
     * value set.
     */
    private static StatusBarNotificationConfig config;

    public static synchronized StatusBarNotificationConfig getConfig() {
        return config;
    }

    public static synchronized void setConfig(StatusBarNotificationConfig config) {
        NotificationConfigHolder.config = config;
    }
}
