package com.zenroro.club.sv.bean;

/**
 * One chat background of the background list: its id and its picture.
 */
public class ChatBg {
    /**
     * Not Serializable, unlike the banner beans, so it cannot go into a Bundle as is.
     */
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
