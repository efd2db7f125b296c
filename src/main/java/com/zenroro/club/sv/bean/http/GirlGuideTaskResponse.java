package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the girl guide task: its step and images.
 */
public class GirlGuideTaskResponse extends HttpBaseResponse {
    private GirlGuideTask data;

    public GirlGuideTask getData() {
        return data;
    }

    /**
     * step reads 0 when unset, and url may be null as well as empty.
     */
    public static class GirlGuideTask {
        private int step;
        private List<String> url;

        public int getStep() {
            return step;
        }

        public List<String> getUrl() {
            return url;
        }
    }
}
