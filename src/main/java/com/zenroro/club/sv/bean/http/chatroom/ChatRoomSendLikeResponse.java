package com.zenroro.club.sv.bean.http.chatroom;

import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of a like in a room: the sender as the room shows it.
 */
public class ChatRoomSendLikeResponse extends HttpBaseResponse {
    private ChatRoomSendLikeData data;

    public ChatRoomSendLikeData getData() {
        return data;
    }

    public static class ChatRoomSendLikeData {
        /**
         * realLike is the only field the barrage answer lacks. The rest describe the sender the
         * same way.
         */
        private int realLike;
        private String nickname;
        private String appface;
        private int level;
        private int costlevel;
        private int rcostlevel;
        private int sex;
        private int mystery;
        private RoomHonor honor;

        public int getRealLike() {
            return realLike;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public int getLevel() {
            return level;
        }

        public int getCostlevel() {
            return costlevel;
        }

        public int getRcostlevel() {
            return rcostlevel;
        }

        public int getSex() {
            return sex;
        }

        public int getMystery() {
            return mystery;
        }

        public RoomHonor getHonor() {
            return honor;
        }
    }
}
