/*
 * Carries one room user's uid, score, nickname, avatar, sort value, mystery flag and honor.
 * Equality and hashing rest on uid alone. toString prints only the first four of these fields.
 */
package com.zenroro.club.sv.room.bean;

import com.zenroro.club.sv.bean.RoomHonor;

public class RoomUserInfo {

    private String uid;
    private int score;
    private String nickname;
    private String appface;

    private int sort;
    private int mystery;
    private RoomHonor honor;

    public RoomHonor getHonor() {
        return honor;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getMystery() {
        return mystery;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    @Override
    public String toString() {
        return "RoomUserInfo{" +
                "uid='" + uid + '\'' +
                ", score=" + score +
                ", nickname='" + nickname + '\'' +
                ", appface='" + appface + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoomUserInfo)) return false;

        RoomUserInfo that = (RoomUserInfo) o;

        // Two instances count as equal only when both uids are non-null and match. Two different
        // objects with null uids are never equal.
        if (uid != null && that.getUid() != null)
            return uid.equals(that.getUid());
        else
            return false;
    }

    @Override
    public int hashCode() {
        // The hash comes from the uid parsed as an integer, so uid must be a numeric string.
        // Examples: uid "7" gives 7 × 31 = 217, and a null uid gives 31.
        int result = uid == null ? 1 : Integer.valueOf(uid);
        result = 31 * result;
        return result;
    }

}
