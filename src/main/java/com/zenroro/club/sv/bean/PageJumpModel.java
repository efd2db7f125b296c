package com.zenroro.club.sv.bean;

import java.util.List;

/**
 * A top card of the message and community lists: a user, a live room or a route.
 */
public class PageJumpModel {
    /**
     * Only type and uid have setters, so a card can be made or relabelled in code. Every other
     * field comes from JSON alone.
     */
    private String type;
    private String uid;
    private String title;
    private String subtitle;
    private String icon;
    private String tag;
    private String uri_type;
    private String uri_url;
    private String appface_webp;
    private String nickname;
    private String intro;
    /**
     * Missing flags and counts such as isLive and beforeSecond read as 0.
     */
    private int isLive;
    private int beforeSecond;
    /**
     * list is null when the key is missing. Each tag carries its room id as a String.
     */
    private List<Tag> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getUri_type() {
        return uri_type;
    }

    public String getUri_url() {
        return uri_url;
    }

    public String getAppface_webp() {
        return appface_webp;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getBeforeSecond() {
        return beforeSecond;
    }

    public List<Tag> getList() {
        return list;
    }

    /**
     * Static so Gson can build a Tag without an enclosing PageJumpModel.
     */
    public static class Tag {
        private String tag;
        private String icon;
        private String roomid;

        public String getTag() {
            return tag;
        }

        public String getIcon() {
            return icon;
        }

        public String getRoomid() {
            return roomid;
        }
    }
}
