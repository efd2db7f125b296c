package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.ArrayList;

/**
 * Answer of /account/convert_list.
 */
public class PresentDetailResponse extends HttpBaseResponse {
    private PresentDetailData data;

    public PresentDetailData getData() {
        return data;
    }

    public static class PresentDetailData {
        /**
         * Returned as the stored ArrayList, so a caller's changes show up here.
         */
        private ArrayList<PresentDetail> list;

        public ArrayList<PresentDetail> getList() {
            return list;
        }
    }

    /**
     * timeline is kept as text, and bean is an int that reads 0 when unset.
     */
    public static class PresentDetail {
        private String timeline;
        private String giftname;
        private int bean;

        public String getTimeline() {
            return timeline;
        }

        public String getGiftname() {
            return giftname;
        }

        public int getBean() {
            return bean;
        }
    }
}
