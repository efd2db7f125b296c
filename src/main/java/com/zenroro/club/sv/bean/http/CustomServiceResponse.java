package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of the customer service query: the page to open.
 */
public class CustomServiceResponse extends HttpBaseResponse {
    private CustomService data;

    public CustomService getData() {
        return data;
    }

    public static class CustomService {
        private String url;

        /**
         * Null when the field was never set, so check it before opening the page.
         */
        public String getUrl() {
            return url;
        }
    }
}
