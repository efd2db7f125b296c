package com.zenroro.club.sv.bean;

/**
 * One followed user in the follow list.
 */
public class FollowFriends {
    private String appface;
    private String nickname;
    private int sex;
    private int age;
    private int wealthLevel;
    private int charmLevel;
    private String intro;
    /**
     * Unlike FansFriends, there is no uid field here, so a row cannot be looked up by uid from
     * this bean.
     */
    private int isfans;
    /**
     * honor is null when the JSON lacks it.
     */
    private RoomHonor honor;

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

    public String getIntro() {
        return intro;
    }

    public int getIsfans() {
        return isfans;
    }

    public RoomHonor getHonor() {
        return honor;
    }
}
