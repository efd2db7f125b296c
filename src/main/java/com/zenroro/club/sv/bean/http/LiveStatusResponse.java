package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of the anchor's room state: background, its review state and region.
 */
public class LiveStatusResponse extends HttpBaseResponse {
    private LiveStatus data;

    public LiveStatus getData() {
        return data;
    }

    /**
     * bg_statue and region come as given. Nothing here links the review state to roombg or checks
     * its range.
     */
    public static class LiveStatus {
        private String roombg;
        private int bg_statue;
        private String region;

        public String getRoombg() {
            return roombg;
        }

        public int getBg_statue() {
            return bg_statue;
        }

        public String getRegion() {
            return region;
        }
    }
}
