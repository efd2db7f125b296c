package com.zenroro.club.sv.bean;

import java.io.Serializable;

/**
 * One medal or tag: image id (hid), title and background colour (hex without #).
 */
public class HonorTag implements Serializable {
    private String hid;
    private String title;
    /**
     * bg has no leading #, so prefix one before passing it to Color.parseColor.
     */
    private String bg;

    public String getHid() {
        return hid;
    }

    public String getTitle() {
        return title;
    }

    public String getBg() {
        return bg;
    }
}
