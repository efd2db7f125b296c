/*
 * Wraps a NewLikeData payload, read through getData(), holding a list of RecommendItem entries,
 * six String arrays, several int counts and flags, and the strings video_bg, videopa_tips,
 * suliao_price and tab. A second inner class, Trade, holds an int trade_id and a name. Both inner
 * classes are non-static, so every instance needs an enclosing NewLikeResponse.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.io.Serializable;
import java.util.List;

public class NewLikeResponse extends HttpBaseResponse {

    /**
     * Null until setData runs or the response is populated.
     */
    private NewLikeData data;

    public NewLikeData getData() {
        return data;
    }

    public void setData(NewLikeData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each NewLikeData keeps a hidden reference to the NewLikeResponse
     * that created it.
     */
    public class NewLikeData {
        private List<RecommendItem> list;
        /**
         * The six String[] fields are stored and returned by reference with no copying, so writing
         * into an array obtained from a getter changes this NewLikeData.
         */
        private String[] suliao_face;
        /**
         * suliao_count is an int and suliao_face is an array, and nothing here ties the count to
         * the array's length; index the array by its own length, because a count of 5 with a
         * 3-element array still allows only indexes 0 to 2.
         */
        private int suliao_count;
        private String[] supei_boy;
        private String[] supei_girl;
        private String[] supei_face;
        private String video_bg;
        /**
         * The int counts and flags read 0 when never assigned.
         */
        private int video_update;
        private int guide_fast_chat;
        private String videopa_tips;
        private String[] near_face;
        private String[] new_face;
        private int near;
        private int newreg;
        private int free_num;
        /**
         * suliao_price is a String, not a number, so arithmetic needs parsing first, for example
         * with Integer.parseInt or Double.parseDouble, which throw NumberFormatException on
         * non-numeric text.
         */
        private String suliao_price;
        private String tab;

        public int getFree_num() {
            return free_num;
        }

        public void setFree_num(int free_num) {
            this.free_num = free_num;
        }

        public String[] getSupei_boy() {
            return supei_boy;
        }

        public void setSupei_boy(String[] supei_boy) {
            this.supei_boy = supei_boy;
        }

        public String[] getSupei_girl() {
            return supei_girl;
        }

        public void setSupei_girl(String[] supei_girl) {
            this.supei_girl = supei_girl;
        }

        public String[] getSupei_face() {
            return supei_face;
        }

        public void setSupei_face(String[] supei_face) {
            this.supei_face = supei_face;
        }

        public String getVideo_bg() {
            return video_bg;
        }

        public void setVideo_bg(String video_bg) {
            this.video_bg = video_bg;
        }

        public int getVideo_update() {
            return video_update;
        }

        public void setVideo_update(int video_update) {
            this.video_update = video_update;
        }

        public int getGuide_fast_chat() {
            return guide_fast_chat;
        }

        public void setGuide_fast_chat(int guide_fast_chat) {
            this.guide_fast_chat = guide_fast_chat;
        }

        public String getVideopa_tips() {
            return videopa_tips;
        }

        public void setVideopa_tips(String videopa_tips) {
            this.videopa_tips = videopa_tips;
        }

        public String[] getSuliao_face() {
            return suliao_face;
        }

        public void setSuliao_face(String[] suliao_face) {
            this.suliao_face = suliao_face;
        }

        public int getSuliao_count() {
            return suliao_count;
        }

        public void setSuliao_count(int suliao_count) {
            this.suliao_count = suliao_count;
        }

        public String[] getNew_face() {
            return new_face;
        }

        public void setNew_face(String[] new_face) {
            this.new_face = new_face;
        }

        public String[] getNear_face() {
            return near_face;
        }

        public void setNear_face(String[] near_face) {
            this.near_face = near_face;
        }

        public String getSuliao_price() {
            return suliao_price;
        }

        public void setSuliao_price(String suliao_price) {
            this.suliao_price = suliao_price;
        }

        public int getNear() {
            return near;
        }

        public void setNear(int near) {
            this.near = near;
        }

        public int getNewreg() {
            return newreg;
        }

        public void setNewreg(int newreg) {
            this.newreg = newreg;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public List<RecommendItem> getList() {
            return list;
        }

        public void setList(List<RecommendItem> list) {
            this.list = list;
        }
    }

    /**
     * Serializable but non-static, so serializing a Trade also writes the NewLikeResponse it
     * references through its hidden outer-instance field.
     */
    public class Trade implements Serializable {
        private int trade_id;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(int trade_id) {
            this.trade_id = trade_id;
        }
    }
}
