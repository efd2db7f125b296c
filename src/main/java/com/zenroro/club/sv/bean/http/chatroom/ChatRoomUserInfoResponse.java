/*
 * Holds the user and room details returned for a chat room as plain data. The outer class, a
 * subclass of HttpBaseResponse, wraps one ChatRoomUserInfo payload through getData and setData.
 * Three small inner types, WheelSurfBao, EffectRank and StreamInfo, are parts that
 * ChatRoomUserInfo keeps as fields, beside pk, honor, red bag, treasure, admin and event data.
 * Every type only stores values: getters return fields and setters overwrite them, with no checks
 * or derived values. All four nested classes are non-static, so every instance depends on an
 * enclosing ChatRoomUserInfoResponse.
 */
package com.zenroro.club.sv.bean.http.chatroom;

import com.zenroro.club.sv.bean.Event;
import com.zenroro.club.sv.bean.RedBagMsg;
import com.zenroro.club.sv.bean.RoomBox;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.RoomPKInfo;
import com.zenroro.club.sv.bean.RoomUserBean;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class ChatRoomUserInfoResponse extends HttpBaseResponse {

    /**
     * Null until setData runs. getData hands back that same object, so later setter calls on it
     * are seen by everyone holding this response.
     */
    private ChatRoomUserInfo data;

    public ChatRoomUserInfo getData() {
        return data;
    }

    public void setData(ChatRoomUserInfo data) {
        this.data = data;
    }

    /**
     * Non-static, so outside code creates it as response.new WheelSurfBao(). Inside
     * ChatRoomUserInfo, a plain new WheelSurfBao() uses the same enclosing response implicitly.
     */
    public class WheelSurfBao{
        private String msg;
        /**
         * countdown and giftid default to 0 and msg to null when unset. No unit or range is
         * enforced on countdown.
         */
        private int countdown;
        private int giftid;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public int getGiftid() {
            return giftid;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }
    }


    /**
     * Three independent values with no validation. rank and bgType read 0 and tips reads null when
     * never set.
     */
    public class EffectRank{

        private int rank;
        private String tips;
        private int bgType;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getBgType() {
            return bgType;
        }

        public void setBgType(int bgType) {
            this.bgType = bgType;
        }
    }




    /**
     * status accepts any int, since no constant or check here restricts it. content stays null
     * until set.
     */
    public class StreamInfo {
        private String content;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    /**
     * Extends RoomUserBean, so it inherits whatever that class declares and adds the room-level
     * fields below. As an inner class it also holds a hidden reference to its enclosing response.
     */
    public class ChatRoomUserInfo extends RoomUserBean{

        private RoomPKInfo pkinfo;
        private RoomHonor room_honor;
        private String car_svg;

        private WheelSurfBao wheel_bao;
        private RedBagMsg.RedBagInfo redbag; //转盘发红包

        /**
         * sig, appid and accountType are stored as given with no checks. appid and accountType
         * read 0 when unset.
         */
        private String sig;
        private int appid;
        private int accountType;
        /**
         * The int flags here, such as islive, broadcast_err, car and follow, default to 0. A
         * payload that never set them reads as 0, not as missing.
         */
        private int islive;
        private int broadcast_err;
        private int sort;
        private String royal_msg;//欢迎语
        private int effect;
        private int car;//是否解锁座驾
        /**
         * room_numid is a String while numid and roomid below are ints. The three have separate
         * accessors and are never converted into one another here.
         */
        private String room_numid;


        private int rocketExpire;
        private int firstPay;
        private String levelBgColor;
        private int isMember;




        /**
         * effectRank, streamInfo and wheel_bao start null, so code reaching into them, such as
         * getEffectRank().getRank(), must check for null first.
         */
        private EffectRank effectRank;

        /**
         * Each list field here (dayGirlGod, treasure, admins and event) is stored and returned by
         * reference without copying. Each is null, not empty, until its setter runs.
         */
        private List<String> dayGirlGod;

        /**
         * Holds a list of RoomBox, where the send-gift payload holds just one.
         */
        private List<RoomBox> treasure;

        private String roombg;

        /**
         * pushStream and pushMsg are two independent Strings, each null until set; setting one
         * leaves the other unchanged.
         */
        private String pushStream;

        private String pushMsg;

        private String roomname;
        private String masterName;
        private String masterIcon;
        /**
         * chatRoomid is a String kept separate from the int roomid, and nothing here links them.
         */
        private String chatRoomid;

        private int follow;
        private int numid;
        private int likeFlag;
        private int roomid;
        private int coin;

        /**
         * historyBeanNum and historyLikeNum are plain ints, and their setters do no sign or
         * overflow check.
         */
        private int historyBeanNum;

        private int historyLikeNum;

        private List<String> admins;

        private StreamInfo streamInfo;

        private List<Event> event;


        /**
         * Accessors follow the field names exactly, underscores included, for example
         * getRoom_honor and setWheel_bao.
         */
        public int getIsMember() {
            return isMember;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public RoomPKInfo getPkinfo() {
            return pkinfo;
        }

        public void setPkinfo(RoomPKInfo pkinfo) {
            this.pkinfo = pkinfo;
        }

        public RoomHonor getRoom_honor() {
            return room_honor;
        }

        public void setRoom_honor(RoomHonor room_honor) {
            this.room_honor = room_honor;
        }

        public String getCar_svg() {
            return car_svg;
        }

        public void setCar_svg(String car_svg) {
            this.car_svg = car_svg;
        }

        public WheelSurfBao getWheel_bao() {
            return wheel_bao;
        }

        public void setWheel_bao(WheelSurfBao wheel_bao) {
            this.wheel_bao = wheel_bao;
        }

        public RedBagMsg.RedBagInfo getRedbag() {
            return redbag;
        }

        public void setRedbag(RedBagMsg.RedBagInfo redbag) {
            this.redbag = redbag;
        }

        public String getSig() {
            return sig;
        }

        public void setSig(String sig) {
            this.sig = sig;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public int getAccountType() {
            return accountType;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public int getIslive() {
            return islive;
        }

        public void setIslive(int islive) {
            this.islive = islive;
        }

        public int getBroadcast_err() {
            return broadcast_err;
        }

        public void setBroadcast_err(int broadcast_err) {
            this.broadcast_err = broadcast_err;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getRoyal_msg() {
            return royal_msg;
        }

        public void setRoyal_msg(String royal_msg) {
            this.royal_msg = royal_msg;
        }

        public int getEffect() {
            return effect;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public int getCar() {
            return car;
        }

        public void setCar(int car) {
            this.car = car;
        }

        public String getRoom_numid() {
            return room_numid;
        }

        public void setRoom_numid(String room_numid) {
            this.room_numid = room_numid;
        }

        public int getRocketExpire() {
            return rocketExpire;
        }

        public void setRocketExpire(int rocketExpire) {
            this.rocketExpire = rocketExpire;
        }

        public int getFirstPay() {
            return firstPay;
        }

        public void setFirstPay(int firstPay) {
            this.firstPay = firstPay;
        }

        public String getLevelBgColor() {
            return levelBgColor;
        }

        public void setLevelBgColor(String levelBgColor) {
            this.levelBgColor = levelBgColor;
        }

        public EffectRank getEffectRank() {
            return effectRank;
        }

        public void setEffectRank(EffectRank effectRank) {
            this.effectRank = effectRank;
        }

        public List<String> getDayGirlGod() {
            return dayGirlGod;
        }

        public void setDayGirlGod(List<String> dayGirlGod) {
            this.dayGirlGod = dayGirlGod;
        }

        public List<RoomBox> getTreasure() {
            return treasure;
        }

        public void setTreasure(List<RoomBox> treasure) {
            this.treasure = treasure;
        }

        /**
         * Returns the stored list itself, so adding an entry through it changes this payload for
         * every reader.
         */
        public List<String> getAdmins() {
            return admins;
        }

        public void setAdmins(List<String> admins) {
            this.admins = admins;
        }

        public StreamInfo getStreamInfo() {
            return streamInfo;
        }

        public void setStreamInfo(StreamInfo streamInfo) {
            this.streamInfo = streamInfo;
        }

        /**
         * Returns the whole stored Event list, or null if setEvent was never called.
         */
        public List<Event> getEvent() {
            return event;
        }

        public void setEvent(List<Event> event) {
            this.event = event;
        }


        public String getRoombg() {
            return roombg;
        }

        public void setRoombg(String roombg) {
            this.roombg = roombg;
        }

        public String getPushStream() {
            return pushStream;
        }

        public void setPushStream(String pushStream) {
            this.pushStream = pushStream;
        }

        public String getPushMsg() {
            return pushMsg;
        }

        public void setPushMsg(String pushMsg) {
            this.pushMsg = pushMsg;
        }

        public String getMasterIcon() {
            return masterIcon;
        }

        public void setMasterIcon(String masterIcon) {
            this.masterIcon = masterIcon;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getChatRoomid() {
            return chatRoomid;
        }

        public void setChatRoomid(String chatRoomid) {
            this.chatRoomid = chatRoomid;
        }

        public String getMasterName() {
            return masterName;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public int getLikeFlag() {
            return likeFlag;
        }

        public void setLikeFlag(int likeFlag) {
            this.likeFlag = likeFlag;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getNumid() {
            return numid;
        }

        public void setNumid(int numid) {
            this.numid = numid;
        }

        public int getHistoryBeanNum() {
            return historyBeanNum;
        }

        public void setHistoryBeanNum(int historyBeanNum) {
            this.historyBeanNum = historyBeanNum;
        }

        public int getHistoryLikeNum() {
            return historyLikeNum;
        }

        public void setHistoryLikeNum(int historyLikeNum) {
            this.historyLikeNum = historyLikeNum;
        }
    }


}
