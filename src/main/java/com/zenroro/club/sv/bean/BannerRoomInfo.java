package com.zenroro.club.sv.bean;

import java.io.Serializable;

/**
 * Target of a banner tap: a url or route name, or the uid of the user or room it opens.
 */
public class BannerRoomInfo implements Serializable {
    private String url;
    /**
     * Either field may be null. Which one matters depends on the banner's ctype.
     */
    private String tuid;

    public String getUrl() {
        return url;
    }

    public String getTuid() {
        return tuid;
    }
}
