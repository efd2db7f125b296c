package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.Friends;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /user/list_black.
 */
public class BlackListResponse extends HttpBaseResponse {
    private BlackListData data;

    public BlackListData getData() {
        return data;
    }

    public static class BlackListData {
        private List<Friends> blacklist;

        /**
         * Either data or this list can be null, so a caller has to check both levels.
         */
        public List<Friends> getBlacklist() {
            return blacklist;
        }
    }
}
