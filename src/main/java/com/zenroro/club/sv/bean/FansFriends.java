package com.zenroro.club.sv.bean;

/**
 * One fan in the fans list.
 */
public class FansFriends {
    private String uid;
    private String appface;
    private String nickname;
    private int sex;
    private int age;
    private int wealthLevel;
    private int charmLevel;
    private String intro;
    /**
     * follow is the only field with a setter, so a list row can change its follow state in place.
     */
    private int follow;
    /**
     * honor is null when the JSON lacks it.
     */
    private RoomHonor honor;

    public String getUid() {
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

    public String getIntro() {
        return intro;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public RoomHonor getHonor() {
        return honor;
    }
}
