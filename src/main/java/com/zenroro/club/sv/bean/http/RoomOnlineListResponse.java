package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.room.bean.RoomUserInfo;
import java.util.List;

/**
 * The online count and top users of a room.
 */
public class RoomOnlineListResponse extends HttpBaseResponse {
    private RoomOnlineInfo data;

    public RoomOnlineInfo getData() {
        return data;
    }

    /**
     * online is its own count. Nothing ties it to the size of tops, which may be null.
     */
    public static class RoomOnlineInfo {
        private int online;
        private List<RoomUserInfo> tops;

        public int getOnline() {
            return online;
        }

        public List<RoomUserInfo> getTops() {
            return tops;
        }
    }
}
