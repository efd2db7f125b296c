package com.zenroro.club.sv.bean;

/**
 * One manager or muted user of a live room.
 */
public class LiveManageBean {
    /**
     * uid is an int here, while most beans hold it as a String, so convert before comparing.
     */
    private int uid;
    private String appface;
    private String nickname;
    private int sex;
    private int age;
    private int wealthLevel;
    private int charmLevel;
    private int mystery;
    private int videoverify;

    public int getUid() {
        return uid;
    }

    public String getAppface() {
        return appface;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getMystery() {
        return mystery;
    }

    public int getVideoverify() {
        return videoverify;
    }
}
