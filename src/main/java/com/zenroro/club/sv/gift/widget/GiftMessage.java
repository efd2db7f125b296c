package com.zenroro.club.sv.gift.widget;

/**
 * One gift banner: which gift, who sent it, the line to show and how many in the combo.
 */
public class GiftMessage {
    private String giftId;
    private String text;
    private int num;
    private int combo;
    private String giftIconUrl;
    private String uid;
    private String nickname;
    private String avatar;
    private long time;

    /**
     * time is boxed so a missing value can be passed; null becomes 0.
     */
    public GiftMessage(String giftId, String text, int num, int combo, String giftIconUrl, String uid, String nickname, String avatar, Long time) {
        this.giftId = giftId;
        this.text = text;
        // How many are sent at once. The banner counts at least one for it and adds num, not
        // combo.
        this.num = num;
        this.combo = combo;
        this.giftIconUrl = giftIconUrl;
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.time = time == null ? 0 : time;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getText() {
        return text;
    }

    public int getNum() {
        return num;
    }

    public int getCombo() {
        return combo;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTime() {
        return time;
    }
}
