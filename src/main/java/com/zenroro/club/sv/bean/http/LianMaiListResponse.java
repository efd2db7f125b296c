package com.zenroro.club.sv.bean.http;

import java.util.List;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * The link-mic list of a room, sent in a room notice.
 */
public class LianMaiListResponse extends HttpBaseResponse {
    /**
     * list may be null as well as empty.
     */
    public static class LianMaiListData {
        private List<LianMaiUser> list;

        public List<LianMaiUser> getList() {
            return list;
        }
    }

    /**
     * uid is a String here, unlike the int uid of the mission user, so compare it as text.
     */
    public static class LianMaiUser {
        private String uid;
        private String nickname;
        private String appface;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }
    }
}
