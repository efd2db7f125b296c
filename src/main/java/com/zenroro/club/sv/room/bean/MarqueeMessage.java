package com.zenroro.club.sv.room.bean;

import java.util.List;

/**
 * A marquee line of a room: rich text, the room it links to, gift id and background.
 */
public class MarqueeMessage {
    /**
     * May be null; RichTextParse.parse turns a null list into empty text.
     */
    private List<RichMessage> richText;
    private String roomid;
    private int giftId;
    /**
     * An Android resource id; 0 is never a valid resource, so 0 means none was set.
     */
    private int bgResId;

    public List<RichMessage> getRichText() {
        return richText;
    }

    public void setRichText(List<RichMessage> richText) {
        this.richText = richText;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }
}
