package com.zenroro.club.sv.bean;

/**
 * A level-up notice: level kind ("cost" or "rcost"), user, new level.
 */
public class RoomLevelUpTips {
    /**
     * Compare type against "cost" and "rcost". Any other value matches neither kind.
     */
    private String type;
    private String uid;
    private String nickname;
    private String appface;
    private int level;

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public int getLevel() {
        return level;
    }
}
