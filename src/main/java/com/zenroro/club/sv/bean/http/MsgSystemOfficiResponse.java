package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Official system messages.
 */
public class MsgSystemOfficiResponse extends HttpBaseResponse {
    /**
     * cat is an int and nothing here checks it against a fixed set. url or value may be null.
     */
    public static class MsgSystem {
        private int cat;
        private String title;
        private String url;
        private String value;

        public int getCat() {
            return cat;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getValue() {
            return value;
        }
    }
}
