package com.zenroro.club.sv.gift.widget.giftwin;

import com.zenroro.club.sv.room.bean.RichMessage;

import java.util.List;

/**
 * One win banner: who sent which gift, and the rich text to show.
 */
public class GiftWinMessage {
    private int type;
    private String giftId;
    /**
     * The count is kept as text, as received.
     */
    private String giftCount;
    private String giftIconUrl;
    private String avatarUrl;
    private long sendGiftTime;
    private String sendUserId;
    /**
     * The list is kept as passed, not copied.
     */
    private List<RichMessage> richMessages;

    /**
     * sendGiftTime is boxed so a missing value can be passed; null becomes 0.
     */
    public GiftWinMessage(int type, String giftId, String giftCount, String giftIconUrl, String avatarUrl, Long sendGiftTime, String sendUserId, List<RichMessage> richMessages) {
        this.type = type;
        this.giftId = giftId;
        this.giftCount = giftCount;
        this.giftIconUrl = giftIconUrl;
        this.avatarUrl = avatarUrl;
        this.sendGiftTime = sendGiftTime == null ? 0 : sendGiftTime;
        this.sendUserId = sendUserId;
        this.richMessages = richMessages;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getSendGiftTime() {
        return sendGiftTime;
    }

    public void setSendGiftTime(long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public List<RichMessage> getRichMessages() {
        return richMessages;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }
}
