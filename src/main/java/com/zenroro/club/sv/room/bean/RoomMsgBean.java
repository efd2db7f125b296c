package com.zenroro.club.sv.room.bean;

import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.room.manager.RoomMsgType;
import java.util.List;

/**
 * One message row of a live room.
 */
public class RoomMsgBean {
    /**
     * Every field starts at null or 0 and is filled only through the setters. Nothing here checks
     * their values.
     */
    private RoomMsgType type;
    private String uid;
    private String nickname;
    private String appface;
    private String msg;
    private int level;
    private int costlevel;
    private int rcostlevel;
    private int sex;
    private int giftId;
    private int mystery;
    private int winCoin;
    private String nicknameColor;
    /**
     * setHonor keeps the list it is given, not a copy, so later changes to that list show through
     * getHonor. Null stays null.
     */
    private List<HonorRoom> honor;
    /**
     * A single room entry, separate from the honor list, and set on its own.
     */
    private HonorRoom room;

    public RoomMsgType getType() {
        return type;
    }

    public void setType(RoomMsgType type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public void setCostlevel(int costlevel) {
        this.costlevel = costlevel;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public void setRcostlevel(int rcostlevel) {
        this.rcostlevel = rcostlevel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getMystery() {
        return mystery;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public int getWinCoin() {
        return winCoin;
    }

    public void setWinCoin(int winCoin) {
        this.winCoin = winCoin;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    public void setNicknameColor(String nicknameColor) {
        this.nicknameColor = nicknameColor;
    }

    public List<HonorRoom> getHonor() {
        return honor;
    }

    public void setHonor(List<HonorRoom> honor) {
        this.honor = honor;
    }

    public HonorRoom getRoom() {
        return room;
    }

    public void setRoom(HonorRoom room) {
        this.room = room;
    }
}
