package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of a dialog alert query.
 */
public class DialogAlertResponse extends HttpBaseResponse {
    /**
     * uri_type and uri_param are plain strings. Nothing here checks them or ties one to the other.
     */
    public static class Alert {
        private String img;
        private String uri_type;
        private String uri_param;

        public String getImg() {
            return img;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }
    }
}
