/*
 * Holds the payload of an anchor live-room response: data carries an AnchorLive with a room id, an
 * rtmp string, nickname, appface, a ChatRoom, a RoomHonor, and the roomtoken and ag_key strings,
 * while the shared response fields come from HttpBaseResponse. Each getter returns the stored
 * reference unchanged, so any field never assigned reads as null.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.chatroom.ChatRoom;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class AnchorLiveResponse extends HttpBaseResponse {
    /**
     * Null until setData runs or the response is populated; check it before reading AnchorLive
     * fields.
     */
    private AnchorLive data;

    public AnchorLive getData() {
        return data;
    }

    public void setData(AnchorLive data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing AnchorLiveResponse
     * instance, and each AnchorLive keeps a hidden reference to it.
     */
    public class AnchorLive {

        private String appface;
        private String nickname;
        private String roomid;
        private String rtmp;
        /**
         * chatRoom and honor are stored and returned as the same references, so any change made to
         * the objects from getChatRoom() or getHonor() is seen by this AnchorLive.
         */
        private ChatRoom chatRoom;
        private RoomHonor honor;
        private String roomtoken;
        private String ag_key;

        public RoomHonor getHonor() {
            return honor;
        }

        public void setHonor(RoomHonor honor) {
            this.honor = honor;
        }

        public String getRoomtoken() {
            return roomtoken;
        }

        public void setRoomtoken(String roomtoken) {
            this.roomtoken = roomtoken;
        }

        public String getAg_key() {
            return ag_key;
        }

        public void setAg_key(String ag_key) {
            this.ag_key = ag_key;
        }

        public String getAppface() {
            return appface;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getRtmp() {
            return rtmp;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public ChatRoom getChatRoom() {
            return chatRoom;
        }

        public void setChatRoom(ChatRoom chatRoom) {
            this.chatRoom = chatRoom;
        }
    }
}
