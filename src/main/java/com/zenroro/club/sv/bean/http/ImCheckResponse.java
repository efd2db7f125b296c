/*
 * Wraps an ImCheck payload, read through getData(), that combines verification ints, an illegal
 * flag, an rt_id string, income, free, price and hang-up message fields. ImCheck is a static
 * nested class, so it can be created with new ImCheck() without any ImCheckResponse.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class ImCheckResponse extends HttpBaseResponse {

    public ImCheck getData() {
        return data;
    }

    public void setData(ImCheck data) {
        this.data = data;
    }

    /**
     * Null until setData runs or the response is populated.
     */
    private ImCheck data;

    public static class ImCheck {
        private int realpersonverify;

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public void setRealpersonverify(int realpersonverify) {
            this.realpersonverify = realpersonverify;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        private int realpersoncomplete;
        private int illegal;
        private String rt_id;
        private int income;
        /**
         * free is a String while income and price are ints, so numeric use of free needs parsing
         * first.
         */
        private String free;
        /**
         * Starts at -1 rather than 0 whenever an ImCheck is built through its constructor, so a
         * value never assigned stays distinguishable from an assigned 0: get_mycoin() on a fresh
         * instance returns -1.
         */
        private int _mycoin = -1;
        /**
         * Null until assigned.
         */
        private String _hangup_msg;
        private int price;


        public int getIllegal() {
            return illegal;
        }

        public void setIllegal(int illegal) {
            this.illegal = illegal;
        }

        public String getRt_id() {
            return rt_id;
        }

        public void setRt_id(String rt_id) {
            this.rt_id = rt_id;
        }

        public String get_hangup_msg() {
            return _hangup_msg;
        }

        public void set_hangup_msg(String _hangup_msg) {
            this._hangup_msg = _hangup_msg;
        }

        public int getIncome() {
            return income;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public String getFree() {
            return free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public int get_mycoin() {
            return _mycoin;
        }

        public void set_mycoin(int _mycoin) {
            this._mycoin = _mycoin;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
