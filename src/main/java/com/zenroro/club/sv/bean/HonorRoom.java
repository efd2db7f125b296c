package com.zenroro.club.sv.bean;

import java.io.Serializable;

/**
 * One honour badge: its image id (hid), shown width and title.
 */
public class HonorRoom implements Serializable {
    private String hid;
    /**
     * Serializable because RoomHonor, which holds this badge, is Serializable.
     */
    private int width;
    private String title;

    public String getHid() {
        return hid;
    }

    public int getWidth() {
        return width;
    }

    public String getTitle() {
        return title;
    }
}
