package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of a truth-game request: the balance after it and its price.
 */
public class TruthApplyResponse extends HttpBaseResponse {
    private TruthApply data;

    public TruthApply getData() {
        return data;
    }

    public static class TruthApply {
        /**
         * The coin balance left after the request.
         */
        private int _mycoin;
        /**
         * The price has both a coin part and a bean part.
         */
        private Price _price;

        public int get_mycoin() {
            return _mycoin;
        }

        public Price get_price() {
            return _price;
        }
    }

    public static class Price {
        private int coin;
        private int bean;

        public int getCoin() {
            return coin;
        }

        public int getBean() {
            return bean;
        }
    }
}
