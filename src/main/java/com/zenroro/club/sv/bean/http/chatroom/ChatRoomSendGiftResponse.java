/*
 * Holds the reply to a chat room gift send as plain data. The outer class, a subclass of
 * HttpBaseResponse, carries one ChatRoomSendGiftData payload through getData and setData. That
 * payload extends RoomUserBean, so it carries whatever that class declares, and adds gift, reward,
 * animation and score fields. No method computes anything: each getter returns its field and each
 * setter overwrites it.
 */
package com.zenroro.club.sv.bean.http.chatroom;

import com.zenroro.club.sv.bean.RoomBox;
import com.zenroro.club.sv.bean.RoomUserBean;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.room.bean.RichMessage;

import java.util.List;

public class ChatRoomSendGiftResponse extends HttpBaseResponse {

    /**
     * Stays null until setData is called, so callers of getData must handle a null payload.
     */
    private ChatRoomSendGiftData data;

    public ChatRoomSendGiftData getData() {
        return data;
    }

    public void setData(ChatRoomSendGiftData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ChatRoomSendGiftResponse.
     * Outside code must build one as response.new ChatRoomSendGiftData().
     */
    public class ChatRoomSendGiftData extends RoomUserBean{

        /**
         * Every int field here starts at 0 and stays 0 if never set, so a 0 read back cannot be
         * told apart from a value that was never supplied.
         */
        private int _num;
        /**
         * Kept apart from giftId below; the two have separate accessors and nothing in this class
         * ties them together.
         */
        private int id;
        private int sort;
        private int historyBeanNum;
        private int repeatNum;
        private int rocketExpire;
        private String giftName;
        /**
         * Stored and returned by reference with no copy, so editing the list from getRichText
         * changes what this object holds. It is null, not empty, until set.
         */
        private List<RichMessage> richText;
        /**
         * A single RoomBox here, unlike the list of RoomBox held by ChatRoomUserInfo in the room
         * info response.
         */
        private RoomBox treasure;

        private int winCoin;//赢得金币数量
        private int sendGiftSort; //1.全员飘字的文本档 2.走马灯滚动的模板文本档，3.有奖礼物档
        /**
         * Per its note it matters for a prize gift, sendGiftSort 3, but the setter takes any value
         * whatever sendGiftSort holds.
         */
        private int multiple; //如过是送有奖返回的中奖倍率

        private int show;//1显示礼物ID后面的数字，0不显示
        private int coin;

        private int giftId;
        private int supergift;
        private String svgaurl;
        private int effect;//效果按钮 0 开 1关

        private int room_score;//无限pk 积分
        private int room2_score;//无限pk 积分

        private int giftTime;

        public int getGiftTime() {
            return giftTime;
        }

        public void setGiftTime(int giftTime) {
            this.giftTime = giftTime;
        }

        public int getRoom_score() {
            return room_score;
        }

        public void setRoom_score(int room_score) {
            this.room_score = room_score;
        }

        public int getRoom2_score() {
            return room2_score;
        }

        public void setRoom2_score(int room2_score) {
            this.room2_score = room2_score;
        }

        public int getEffect() {
            return effect;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public String getSvgaurl() {
            return svgaurl;
        }

        public void setSvgaurl(String svgaurl) {
            this.svgaurl = svgaurl;
        }

        public int getSupergift() {
            return supergift;
        }

        public void setSupergift(int supergift) {
            this.supergift = supergift;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }


        /**
         * The accessor names keep the field's leading underscore, so get_num and set_num are the
         * names to call.
         */
        public int get_num() {
            return _num;
        }

        public void set_num(int _num) {
            this._num = _num;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getRocketExpire() {
            return rocketExpire;
        }

        public void setRocketExpire(int rocketExpire) {
            this.rocketExpire = rocketExpire;
        }

        public RoomBox getTreasure() {
            return treasure;
        }

        public void setTreasure(RoomBox treasure) {
            this.treasure = treasure;
        }

        public List<RichMessage> getRichText() {
            return richText;
        }

        public void setRichText(List<RichMessage> richText) {
            this.richText = richText;
        }


        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getRepeatNum() {
            return repeatNum;
        }

        public void setRepeatNum(int repeatNum) {
            this.repeatNum = repeatNum;
        }

        public int getHistoryBeanNum() {
            return historyBeanNum;
        }

        public void setHistoryBeanNum(int historyBeanNum) {
            this.historyBeanNum = historyBeanNum;
        }

        public int getSendGiftSort() {
            return sendGiftSort;
        }

        public void setSendGiftSort(int sendGiftSort) {
            this.sendGiftSort = sendGiftSort;
        }

        public int getMultiple() {
            return multiple;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public int getWinCoin() {
            return winCoin;
        }

        public void setWinCoin(int winCoin) {
            this.winCoin = winCoin;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }
    }


}
