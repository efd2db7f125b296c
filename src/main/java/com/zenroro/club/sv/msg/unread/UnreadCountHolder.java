package com.zenroro.club.sv.msg.unread;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens when the unread count of the official sessions changes.
 */
public class UnreadCountHolder {
    public interface Listener {
        void onUnreadCountChanged(UnreadCountEvent event);
    }

    private static final UnreadCountHolder instance = new UnreadCountHolder();
    private final List<Listener> listeners = new ArrayList<>();

    public static UnreadCountHolder getInstance() {
        return instance;
    }

    public synchronized void register(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void updateUnreadCount(int count) {
        List<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        UnreadCountEvent event = new UnreadCountEvent(count);
        for (Listener listener : copy) {
            listener.onUnreadCountChanged(event);
        }
    }
}
