package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of the user search.
 */
public class SearchResultResponse extends HttpBaseResponse {
    /**
     * One user, not a list: the search answer brings back a single match.
     */
    private Search data;

    public Search getData() {
        return data;
    }

    public static class Search {
        /**
         * An int here, unlike the String uid of a PK item.
         */
        private int uid;
        private String nickname;
        private String appface;
        private int sex;
        private int level;
        private int isLive;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public int getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
        }

        public int getIsLive() {
            return isLive;
        }
    }
}
