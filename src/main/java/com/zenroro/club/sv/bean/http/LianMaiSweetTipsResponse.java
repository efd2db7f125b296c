package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of a link-mic request refused for a too low intimacy level.
 */
public class LianMaiSweetTipsResponse extends HttpBaseResponse {
    private LianMaiSweetTips data;

    public LianMaiSweetTips getData() {
        return data;
    }

    public static class LianMaiSweetTips {
        private int need_level;

        /**
         * Reads 0 when unset, so a zero cannot be taken as a real required level.
         */
        public int getNeed_level() {
            return need_level;
        }
    }
}
