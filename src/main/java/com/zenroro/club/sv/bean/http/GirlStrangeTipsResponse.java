package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /pushsetting/strange_tips.
 */
public class GirlStrangeTipsResponse extends HttpBaseResponse {
    private GirlStrangeTips data;

    public GirlStrangeTips getData() {
        return data;
    }

    public static class GirlStrangeTips {
        private int costlevel;

        /**
         * Reads 0 when never set, which cannot be told apart from a real level 0.
         */
        public int getCostlevel() {
            return costlevel;
        }
    }
}
