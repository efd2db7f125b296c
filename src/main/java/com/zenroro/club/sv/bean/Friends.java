package com.zenroro.club.sv.bean;

/**
 * One friend (intimacy list, black list): level and the energy to the next level.
 */
public class Friends {
    private String uid;
    private String appface;
    private String nickname;
    private int sweetLevel;
    private int nextSweetLevel;
    /**
     * Missing numeric keys read as 0, so a 0 level or energy can also mean the value was absent.
     */
    private int differ;
    private int consume;

    public String getUid() {
        return uid;
    }

    public String getAppface() {
        return appface;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSweetLevel() {
        return sweetLevel;
    }

    public int getNextSweetLevel() {
        return nextSweetLevel;
    }

    public int getDiffer() {
        return differ;
    }

    public int getConsume() {
        return consume;
    }
}
