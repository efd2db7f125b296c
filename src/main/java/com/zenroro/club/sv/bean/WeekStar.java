package com.zenroro.club.sv.bean;

/**
 * The week star notice: gift image, link, text and the user it is about.
 */
public class WeekStar {
    private String giftUrl;
    private String url;
    private String msg;
    private String tuid;

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }

    public String getTuid() {
        return tuid;
    }

    /**
     * The only setter, so tuid can be replaced after the object is built while the other fields
     * cannot.
     */
    public void setTuid(String tuid) {
        this.tuid = tuid;
    }
}
