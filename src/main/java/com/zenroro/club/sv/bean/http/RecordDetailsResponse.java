package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /user/wallet_record.
 */
public class RecordDetailsResponse extends HttpBaseResponse {
    private List<RecordDetails> data;

    public List<RecordDetails> getData() {
        return data;
    }

    /**
     * coin is a String while gold and bean are ints, so coin has to be parsed before any sum. ymd
     * and timeline are text too.
     */
    public static class RecordDetails {
        private String msg;
        private String timeline;
        private String ymd;
        private String coin;
        private int coin_type;
        private int gold;
        private int bean;

        public String getMsg() {
            return msg;
        }

        public String getTimeline() {
            return timeline;
        }

        public String getYmd() {
            return ymd;
        }

        public String getCoin() {
            return coin;
        }

        public int getCoin_type() {
            return coin_type;
        }

        public int getGold() {
            return gold;
        }

        public int getBean() {
            return bean;
        }
    }
}
