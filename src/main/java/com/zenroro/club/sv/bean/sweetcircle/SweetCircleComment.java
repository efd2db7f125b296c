package com.zenroro.club.sv.bean.sweetcircle;

import java.io.Serializable;

/**
 * A comment or gift under a moment.
 */
public class SweetCircleComment implements Serializable {
    private String type;
    private String uid;
    private String uname;
    private String content;
    private String giftid;
    private String giftname;
    private String giftnum;

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setGiftnum(String giftnum) {
        this.giftnum = giftnum;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getContent() {
        return content;
    }

    public String getGiftname() {
        return giftname;
    }

    public String getGiftnum() {
        return giftnum;
    }
}
