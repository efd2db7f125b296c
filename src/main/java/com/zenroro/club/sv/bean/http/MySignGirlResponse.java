package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of the anchor application state.
 */
public class MySignGirlResponse extends HttpBaseResponse {
    private MySignGirl data;

    public MySignGirl getData() {
        return data;
    }

    /**
     * All flags and limits are ints and read 0 when unset, so an unset value and a real zero look
     * the same. banner may be null.
     */
    public static class MySignGirl {
        private int state;
        private Banner banner;
        private int realname;
        private int realperson;
        private int realpersoncomplete;
        private int qq;
        private int high_px;
        /**
         * Nothing here checks that code_rate_min is at most code_rate_max.
         */
        private int code_rate_min;
        private int code_rate_max;

        public int getState() {
            return state;
        }

        public Banner getBanner() {
            return banner;
        }

        public int getRealname() {
            return realname;
        }

        public int getRealperson() {
            return realperson;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public int getQq() {
            return qq;
        }

        public int getHigh_px() {
            return high_px;
        }

        public int getCode_rate_min() {
            return code_rate_min;
        }

        public int getCode_rate_max() {
            return code_rate_max;
        }
    }
}
