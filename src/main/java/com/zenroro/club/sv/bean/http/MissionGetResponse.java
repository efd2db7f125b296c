package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /social/mission/get: the user who asks for a call.
 */
public class MissionGetResponse extends HttpBaseResponse {
    private MissionUserInfo data;

    public MissionUserInfo getData() {
        return data;
    }

    /**
     * uid is an int here but a String in MissionLog, so convert one before comparing the two.
     */
    public static class MissionUserInfo {
        private int uid;
        private int sex;
        private String appface;
        private String content;
        private String price_content;
        private int type;
        private String screenshot;
        private String verfy_video;
        private int timeout;

        public int getUid() {
            return uid;
        }

        public int getSex() {
            return sex;
        }

        public String getAppface() {
            return appface;
        }

        public String getContent() {
            return content;
        }

        public String getPrice_content() {
            return price_content;
        }

        public int getType() {
            return type;
        }

        public String getScreenshot() {
            return screenshot;
        }

        public String getVerfy_video() {
            return verfy_video;
        }

        /**
         * An unset timeout reads 0, the same as a real zero, so check for it before relying on it.
         */
        public int getTimeout() {
            return timeout;
        }
    }
}
