package com.zenroro.club.sv.msg.unread;

/**
 * A new unread count of the official sessions.
 */
public class UnreadCountEvent {
    private final int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
