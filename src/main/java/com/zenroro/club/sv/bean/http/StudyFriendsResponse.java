package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.Friends;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /v1-1/match/sweet_friend: the intimate friends.
 */
public class StudyFriendsResponse extends HttpBaseResponse {
    private StudyFriends data;

    public StudyFriends getData() {
        return data;
    }

    public static class StudyFriends {
        private List<Friends> list;
        /**
         * count comes apart from the list, so it need not equal list.size().
         */
        private int count;

        public List<Friends> getList() {
            return list;
        }

        public int getCount() {
            return count;
        }
    }
}
