package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.io.Serializable;

/**
 * Answer of /user/mycash: a girl's income.
 */
public class MyCashResponse extends HttpBaseResponse {
    private MyCash data;

    public MyCash getData() {
        return data;
    }

    /**
     * Serializable without a serialVersionUID, so adding, removing or retyping a field changes the
     * computed id, and earlier stored copies no longer read back.
     */
    public static class MyCash implements Serializable {
        /**
         * yuan is an int while the day and month figures are Strings, so parse those before doing
         * sums.
         */
        private int yuan;
        private String today;
        private String yesterday;
        private String month;
        private String today_bean;
        private String yesterday_bean;
        private String month_bean;
        private String today_gold;
        private String yesterday_gold;
        private String month_gold;

        public int getYuan() {
            return yuan;
        }

        public String getToday() {
            return today;
        }

        public String getYesterday() {
            return yesterday;
        }

        public String getMonth() {
            return month;
        }

        public String getToday_bean() {
            return today_bean;
        }

        public String getYesterday_bean() {
            return yesterday_bean;
        }

        public String getMonth_bean() {
            return month_bean;
        }

        public String getToday_gold() {
            return today_gold;
        }

        public String getYesterday_gold() {
            return yesterday_gold;
        }

        public String getMonth_gold() {
            return month_gold;
        }
    }
}
