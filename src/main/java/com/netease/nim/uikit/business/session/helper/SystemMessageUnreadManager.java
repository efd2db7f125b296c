package com.netease.nim.uikit.business.session.helper;

/**
 * The unread count of the official sessions, as the home badge shows it.
 */
public class SystemMessageUnreadManager {
    private static final SystemMessageUnreadManager instance = new SystemMessageUnreadManager();
    private int sysMsgUnreadCount;

    public static SystemMessageUnreadManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so a count set on one thread is seen by readers on another.
     */
    public synchronized int getSysMsgUnreadCount() {
        return sysMsgUnreadCount;
    }

    public synchronized void setSysMsgUnreadCount(int count) {
        sysMsgUnreadCount = count;
    }
}
