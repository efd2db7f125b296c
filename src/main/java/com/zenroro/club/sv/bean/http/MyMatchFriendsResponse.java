package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the matched friends: their uids (with an md5 of the list), no-push and top uids, remark names.
 */
public class MyMatchFriendsResponse extends HttpBaseResponse {
    private MyMatchFriends data;

    public MyMatchFriends getData() {
        return data;
    }

    /**
     * list holds Integers while nopush and up are int arrays, and remark uids are Strings.
     */
    public static class MyMatchFriends {
        private String md5;
        private List<Integer> list;
        private int[] nopush;
        private int[] up;
        private List<RemarkNameBean> remarkname;

        public String getMd5() {
            return md5;
        }

        public List<Integer> getList() {
            return list;
        }

        /**
         * Returns the stored array itself, so writes by a caller change this object. The same
         * holds for getUp.
         */
        public int[] getNopush() {
            return nopush;
        }

        public int[] getUp() {
            return up;
        }

        public List<RemarkNameBean> getRemarkname() {
            return remarkname;
        }
    }

    public static class RemarkNameBean {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }
    }
}
