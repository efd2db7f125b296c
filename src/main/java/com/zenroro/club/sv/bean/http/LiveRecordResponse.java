package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /live/record/get: the live shows.
 */
public class LiveRecordResponse extends HttpBaseResponse {
    private LiveRecordData data;

    public LiveRecordData getData() {
        return data;
    }

    /**
     * The caller has to handle both a null list and an empty one.
     */
    public static class LiveRecordData {
        private List<LiveRecordBean> list;

        public List<LiveRecordBean> getList() {
            return list;
        }
    }

    /**
     * hour and livetime are kept as text, and the money and view counts as ints. An unset count
     * reads 0.
     */
    public static class LiveRecordBean {
        private String title;
        private String livetime;
        private String hour;
        private int cash_num;
        private int gold_num;
        private int view_num;

        public String getTitle() {
            return title;
        }

        public String getLivetime() {
            return livetime;
        }

        public String getHour() {
            return hour;
        }

        public int getCash_num() {
            return cash_num;
        }

        public int getGold_num() {
            return gold_num;
        }

        public int getView_num() {
            return view_num;
        }
    }
}
