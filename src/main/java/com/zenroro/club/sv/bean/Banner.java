package com.zenroro.club.sv.bean;

import java.io.Serializable;

/**
 * One banner or ad slot: image, title and where a tap leads (ctype and roominfo, read by JumpRouter.handleBanner).
 */
public class Banner implements Serializable {
    /**
     * Serializable so a banner can travel in a Bundle. BannerRoomInfo must stay Serializable as
     * well, since it is a field here.
     */
    private String title;
    private String imgUrl;
    private int type;
    private int ctype;
    private BannerRoomInfo roominfo;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public int getCtype() {
        return ctype;
    }

    public BannerRoomInfo getRoominfo() {
        return roominfo;
    }
}
