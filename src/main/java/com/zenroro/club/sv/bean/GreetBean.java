package com.zenroro.club.sv.bean;

/**
 * A girl card of the stranger greeting list.
 */
public class GreetBean {
    private String uid;
    private String appface;
    private String nickname;
    private int age;
    private float distance;
    private String location;
    private String skill;
    private int online_flg;
    /**
     * Names keep the JSON spelling (isVerfy, verfy_video, online_flg). Correcting the spelling
     * would stop Gson filling them.
     */
    private int isVerfy;
    private String verfy_video;

    public String getUid() {
        return uid;
    }

    public String getAppface() {
        return appface;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public float getDistance() {
        return distance;
    }

    public String getLocation() {
        return location;
    }

    public String getSkill() {
        return skill;
    }

    public int getOnline_flg() {
        return online_flg;
    }

    public int getIsVerfy() {
        return isVerfy;
    }

    public String getVerfy_video() {
        return verfy_video;
    }
}
