package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /live/record/collect: live time and income per period.
 */
public class LiveRecordCollectResponse extends HttpBaseResponse {
    private List<LiveRecordCollectData> data;

    public List<LiveRecordCollectData> getData() {
        return data;
    }

    /**
     * A period with its total and its entries. Nothing here checks that the entries' cash_num add
     * up to the period's.
     */
    public static class LiveRecordCollectData {
        private String period;
        private String hour;
        private int cash_num;
        private boolean openTag;
        private List<LiveRecordCollectBean> list;

        public String getPeriod() {
            return period;
        }

        public String getHour() {
            return hour;
        }

        public int getCash_num() {
            return cash_num;
        }

        public boolean isOpenTag() {
            return openTag;
        }

        /**
         * openTag is the only field with a setter, so it can change after parsing.
         */
        public void setOpenTag(boolean openTag) {
            this.openTag = openTag;
        }

        public List<LiveRecordCollectBean> getList() {
            return list;
        }
    }

    public static class LiveRecordCollectBean {
        private String livetime;
        private String hour;
        private int cash_num;

        public String getLivetime() {
            return livetime;
        }

        public String getHour() {
            return hour;
        }

        public int getCash_num() {
            return cash_num;
        }
    }
}
