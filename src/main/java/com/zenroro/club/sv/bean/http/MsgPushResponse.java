/*
 * Wraps a MsgPush payload, read through getData(), made of two Integer lists, a String tab and
 * twenty-two int fields. Each field has a plain getter and setter with no validation, so assigned
 * values come back unchanged. MsgPush is a static nested class, so new MsgPush() works without a
 * MsgPushResponse.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class MsgPushResponse extends HttpBaseResponse {

    public MsgPush getData() {
        return data;
    }

    public void setData(MsgPush data) {
        this.data = data;
    }

    /**
     * Null until setData runs or the response is populated, so check it before reading any MsgPush
     * field.
     */
    private MsgPush data;

    public static class MsgPush {
        /**
         * Both lists are null until assigned and hold boxed Integer values, so a null element
         * throws NullPointerException when it is unboxed to int.
         */
        private List<Integer> hiddenrec;
        private List<Integer> hiddenlive;
        /**
         * Every int field starts at 0 on a new instance, so a field left unassigned reads as 0 and
         * looks the same as one explicitly set to 0.
         */
        private int popularize;
        private int tips;
        private int sweet;
        private int strange;
        private int strange_realtime;
        private int preview;
        private int live;
        /**
         * imdnd and the four imdnd_ fields below it are separate ints with no logic here keeping
         * them consistent, so a caller that needs several of them must read each getter.
         */
        private int imdnd;
        private int shield_contact;
        private int hidden_location;
        private int fast_chat_voice;
        private int fast_chat_video;
        private int imdnd_sex;
        private int imdnd_approve;
        private int imdnd_level;
        private int imdnd_location;
        private int linkmic;
        private int yueliao;
        private int hidden_wtop1;
        private int invisible;
        private int mystery;
        /**
         * tab is the only String among the single-value fields, so compare it with equals rather
         * than ==, and expect null until it is assigned.
         */
        private String tab;
        private int pk_invite_set;

        public int getPk_invite_set() {
            return pk_invite_set;
        }

        public void setPk_invite_set(int pk_invite_set) {
            this.pk_invite_set = pk_invite_set;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public int getImdnd_sex() {
            return imdnd_sex;
        }

        public void setImdnd_sex(int imdnd_sex) {
            this.imdnd_sex = imdnd_sex;
        }

        public int getImdnd_approve() {
            return imdnd_approve;
        }

        public void setImdnd_approve(int imdnd_approve) {
            this.imdnd_approve = imdnd_approve;
        }

        public int getImdnd_level() {
            return imdnd_level;
        }

        public void setImdnd_level(int imdnd_level) {
            this.imdnd_level = imdnd_level;
        }

        public int getImdnd_location() {
            return imdnd_location;
        }

        public void setImdnd_location(int imdnd_location) {
            this.imdnd_location = imdnd_location;
        }

        public int getLinkmic() {
            return linkmic;
        }

        public void setLinkmic(int linkmic) {
            this.linkmic = linkmic;
        }

        public int getYueliao() {
            return yueliao;
        }

        public void setYueliao(int yueliao) {
            this.yueliao = yueliao;
        }

        public int getHidden_wtop1() {
            return hidden_wtop1;
        }

        public void setHidden_wtop1(int hidden_wtop1) {
            this.hidden_wtop1 = hidden_wtop1;
        }

        public int getStrange_realtime() {
            return strange_realtime;
        }

        public void setStrange_realtime(int strange_realtime) {
            this.strange_realtime = strange_realtime;
        }

        public int getMystery() {
            return mystery;
        }

        public void setMystery(int mystery) {
            this.mystery = mystery;
        }

        public int getInvisible() {
            return invisible;
        }

        public void setInvisible(int invisible) {
            this.invisible = invisible;
        }

        public int getFast_chat_video() {
            return fast_chat_video;
        }

        public void setFast_chat_video(int fast_chat_video) {
            this.fast_chat_video = fast_chat_video;
        }

        public int getFast_chat_voice() {
            return fast_chat_voice;
        }

        public void setFast_chat_voice(int fast_chat_voice) {
            this.fast_chat_voice = fast_chat_voice;
        }

        public int getHidden_location() {
            return hidden_location;
        }

        public void setHidden_location(int hidden_location) {
            this.hidden_location = hidden_location;
        }

        public int getShield_contact() {
            return shield_contact;
        }

        public void setShield_contact(int shield_contact) {
            this.shield_contact = shield_contact;
        }

        public int getImdnd() {
            return imdnd;
        }

        public void setImdnd(int imdnd) {
            this.imdnd = imdnd;
        }

        public int getLive() {
            return live;
        }

        public void setLive(int live) {
            this.live = live;
        }

        public int getPreview() {
            return preview;
        }

        public void setPreview(int preview) {
            this.preview = preview;
        }

        public int getStrange() {
            return strange;
        }

        public void setStrange(int strange) {
            this.strange = strange;
        }

        public int getSweet() {
            return sweet;
        }

        public void setSweet(int sweet) {
            this.sweet = sweet;
        }

        public int getTips() {
            return tips;
        }

        public void setTips(int tips) {
            this.tips = tips;
        }

        public int getPopularize() {
            return popularize;
        }

        public void setPopularize(int popularize) {
            this.popularize = popularize;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * MsgPush.
         */
        public List<Integer> getHiddenrec() {
            return hiddenrec;
        }

        /**
         * Keeps the caller's list reference without copying, so the caller's later changes are
         * visible through getHiddenrec().
         */
        public void setHiddenrec(List<Integer> hiddenrec) {
            this.hiddenrec = hiddenrec;
        }

        public List<Integer> getHiddenlive() {
            return hiddenlive;
        }

        /**
         * Like setHiddenrec, this stores the reference as given, with no copy.
         */
        public void setHiddenlive(List<Integer> hiddenlive) {
            this.hiddenlive = hiddenlive;
        }
    }
}
