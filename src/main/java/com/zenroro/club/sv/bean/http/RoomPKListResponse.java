package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the PK opponent lists.
 */
public class RoomPKListResponse extends HttpBaseResponse {
    /**
     * No initializer or setter, so data stays null unless the answer is read into it.
     */
    private RoomPKListData data;

    public RoomPKListData getData() {
        return data;
    }

    /**
     * Inner, not static, so each RoomPKListData is bound to an enclosing RoomPKListResponse
     * instance.
     */
    public class RoomPKListData {
        private List<RoomPKItem> recent;
        private List<RoomPKItem> notice;
        private List<RoomPKItem> all;

        public List<RoomPKItem> getRecent() {
            return recent;
        }

        public List<RoomPKItem> getNotice() {
            return notice;
        }

        public List<RoomPKItem> getAll() {
            return all;
        }
    }

    public static class RoomPKItem {
        /**
         * The uid is a String here, while the search and profile answers carry it as an int.
         */
        private String uid;
        private String img;
        private String nickname;
        private int charmLevel;
        private String record;
        private int state;
        private int second;

        public String getUid() {
            return uid;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public String getRecord() {
            return record;
        }

        public int getState() {
            return state;
        }

        /**
         * The only setter of an item, so state can change locally while the other fields keep the
         * answer's values.
         */
        public void setState(int state) {
            this.state = state;
        }

        public int getSecond() {
            return second;
        }
    }
}
