package com.zenroro.club.sv.bean;

/**
 * The user fields that the room user info and the gift answer share.
 */
public class RoomUserBean {
    private String uid;
    private String nickname;
    private String appface;
    private int sex;
    private int level;
    private int score;
    private int mystery;
    private int costlevel;
    private int rcostlevel;
    private int gold;
    private RoomHonor honor;

    public String getUid() {
        return uid;
    }

    /**
     * uid is the only field with a setter. The rest come from JSON alone, and honor is null when
     * it is absent.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public int getMystery() {
        return mystery;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public int getGold() {
        return gold;
    }

    public RoomHonor getHonor() {
        return honor;
    }
}
