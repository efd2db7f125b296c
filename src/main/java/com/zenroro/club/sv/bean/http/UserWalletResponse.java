package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /wallet/exchange: the balances after it.
 */
public class UserWalletResponse extends HttpBaseResponse {
    private UserWallet data;

    public UserWallet getData() {
        return data;
    }

    public static class UserWallet {
        /**
         * Both balances come back after the exchange, so coins and beans can be shown from this
         * one answer.
         */
        private int _mycoin;
        private int _mybean;

        public int get_mycoin() {
            return _mycoin;
        }

        public int get_mybean() {
            return _mybean;
        }
    }
}
