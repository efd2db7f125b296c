/*
 * Holds a chat-related profile payload with plain getters and setters and no logic of its own. The
 * fields are level and label ints, three balance ints, a background string, voice and video
 * prices, a verify string, a To object, left and right Bubble values, and a nested ChatRoomTips
 * holding a link type, link value, text and icon.
 */
package com.netease.nim.uikit.bean;

import com.zenroro.club.sv.bean.Bubble;

public class EnergyQMDBean {
    /**
     * These ints start at 0 until their setters are called.
     */
    private int privateMsg;
    private int sweetLevel;
    private int charmLevel;
    private int sexLabel;
    /**
     * coin, bean and gold start at -1 rather than 0, so -1 lets a reader tell a never-assigned
     * balance from a real zero balance.
     */
    private int coin=-1;
    private int bean=-1;
    private int gold=-1;
    private String user_bg;
    /**
     * Another plain int that defaults to 0; its accessors only copy the value.
     */
    private int hideTopIcon;

    public int getHideTopIcon() {
        return hideTopIcon;
    }

    public void setHideTopIcon(int hideTopIcon) {
        this.hideTopIcon = hideTopIcon;
    }

    /**
     * Reference fields have no default object, so getTo, getBleft, getBright and getTips return
     * null until their setters run.
     */
    private To to;
    private Bubble bleft;
    private Bubble bright;
    private ChatRoomTips tips;
    /**
     * Prices and the verify value are kept as strings, so callers that need numbers must parse
     * them themselves.
     */
    private String price_voice;
    private String price_video;
    private String need_verify;

    public Bubble getBleft() {
        return bleft;
    }

    public void setBleft(Bubble bleft) {
        this.bleft = bleft;
    }

    public Bubble getBright() {
        return bright;
    }

    public void setBright(Bubble bright) {
        this.bright = bright;
    }

    public ChatRoomTips getTips() {
        return tips;
    }

    public void setTips(ChatRoomTips tips) {
        this.tips = tips;
    }

    public String getUser_bg() {
        return user_bg;
    }

    public void setUser_bg(String user_bg) {
        this.user_bg = user_bg;
    }

    public String getPrice_voice() {
        return price_voice;
    }

    public void setPrice_voice(String price_voice) {
        this.price_voice = price_voice;
    }

    public String getPrice_video() {
        return price_video;
    }

    public void setPrice_video(String price_video) {
        this.price_video = price_video;
    }

    public String getNeed_verify() {
        return need_verify;
    }

    public void setNeed_verify(String need_verify) {
        this.need_verify = need_verify;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getSweetLevel() {
        return sweetLevel;
    }

    public void setSweetLevel(int sweetLevel) {
        this.sweetLevel = sweetLevel;
    }

    public int getPrivateMsg() {
        return privateMsg;
    }

    public void setPrivateMsg(int privateMsg) {
        this.privateMsg = privateMsg;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getSexLabel() {
        return sexLabel;
    }

    public void setSexLabel(int sexLabel) {
        this.sexLabel = sexLabel;
    }

    public To getTo() {
        return to;
    }

    public void setTo(To to) {
        this.to = to;
    }


    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * ChatRoomTips is a non-static inner class, so creating one in Java needs an enclosing
     * EnergyQMDBean instance.
     */
    public class ChatRoomTips{
        /**
         * uri_type and uri_value are stored independently, and nothing here checks that one is set
         * when the other is.
         */
        private String uri_type;
        private String uri_value;
        private String content;
        private String icon;

        public String getUri_type() {
            return uri_type;
        }

        public void setUri_type(String uri_type) {
            this.uri_type = uri_type;
        }

        public String getUri_value() {
            return uri_value;
        }

        public void setUri_value(String uri_value) {
            this.uri_value = uri_value;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
