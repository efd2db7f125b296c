package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of the user card of a room or call: the user and whether the viewer is an admin.
 */
public class UserTipsResponse extends HttpBaseResponse {
    /**
     * data is null when the answer lacks it, so check it before calling getUserinfo().
     */
    private UserTipsData data;

    public UserTipsData getData() {
        return data;
    }

    /**
     * Nested classes are static so Gson can create them without an outer response.
     */
    public static class UserTipsData {
        /**
         * is_admin appears at two levels. This one says whether the viewer is an admin, and
         * userinfo carries its own separate is_admin, so keep the two apart.
         */
        private int is_admin;
        private UserTipsInfo userinfo;

        public int getIs_admin() {
            return is_admin;
        }

        public UserTipsInfo getUserinfo() {
            return userinfo;
        }
    }

    public static class UserTipsInfo {
        private String nickname;
        private String appface;
        private int follow;
        private int sex;
        private int age;
        private int numid;
        private int costlevel;
        private int rcostlevel;
        private int mystery;
        private int is_admin;
        private int is_block;
        private int isVerfy;
        private String intro;
        private String location;
        /**
         * honor is null when the JSON lacks it. Missing int flags such as is_block read as 0.
         */
        private RoomHonor honor;

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public int getFollow() {
            return follow;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public int getNumid() {
            return numid;
        }

        public int getCostlevel() {
            return costlevel;
        }

        public int getRcostlevel() {
            return rcostlevel;
        }

        public int getMystery() {
            return mystery;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public int getIs_block() {
            return is_block;
        }

        public int getIsVerfy() {
            return isVerfy;
        }

        public String getIntro() {
            return intro;
        }

        public String getLocation() {
            return location;
        }

        public RoomHonor getHonor() {
            return honor;
        }
    }
}
