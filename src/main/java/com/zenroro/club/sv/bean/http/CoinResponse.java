package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of a balance query: energy (coin), bean and gold.
 */
public class CoinResponse extends HttpBaseResponse {
    private Coin data;

    public Coin getData() {
        return data;
    }

    /**
     * An int field that was never set reads 0, so a missing balance looks the same as an empty
     * one.
     */
    public static class Coin {
        private int coin;
        private int bean;
        private int gold;

        public int getCoin() {
            return coin;
        }

        public int getBean() {
            return bean;
        }

        public int getGold() {
            return gold;
        }
    }
}
