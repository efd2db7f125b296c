package com.zenroro.club.sv.bean;

import java.util.List;

/**
 * Admin uids of a live room, sent in a room notice.
 */
public class RoomAdmins {
    /**
     * Uids are Strings, so compare them with a String uid, not an int one. The list is null when
     * the key is missing.
     */
    private List<String> admins;

    public List<String> getAdmins() {
        return admins;
    }
}
