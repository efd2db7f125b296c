package com.zenroro.club.sv.bean.http.chatroom;

import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of a room chat or barrage message: the sender as the room shows it.
 */
public class ChatRoomSendBarrageResponse extends HttpBaseResponse {
    private ChatRoomSendBarrageData data;

    public ChatRoomSendBarrageData getData() {
        return data;
    }

    public static class ChatRoomSendBarrageData {
        private String nickname;
        private String appface;
        private int level;
        private int costlevel;
        private int rcostlevel;
        private int sex;
        private int mystery;
        private int coin;
        /**
         * bindphone is an int here but a String in the profile answer.
         */
        private int bindphone;
        /**
         * Unlike the like answer, this one also carries coin, bindphone and super_dan about the
         * sender.
         */
        private int super_dan;
        private RoomHonor honor;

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

        public int getCoin() {
            return coin;
        }

        public int getBindphone() {
            return bindphone;
        }

        public int getSuper_dan() {
            return super_dan;
        }

        public RoomHonor getHonor() {
            return honor;
        }
    }
}
