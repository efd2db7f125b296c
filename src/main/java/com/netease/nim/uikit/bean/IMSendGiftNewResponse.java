package com.netease.nim.uikit.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /social/gift/send: balance, backpack count and intimacy after the gift.
 */
public class IMSendGiftNewResponse extends HttpBaseResponse {
    private IMSendGiftNew data;

    public IMSendGiftNew getData() {
        return data;
    }

    /**
     * Any number the answer leaves out reads as 0, and a missing _price as null.
     */
    public static class IMSendGiftNew {
        private int _mycoin;
        private int id;
        private int _num;
        private int isim;
        private int sweetLevel;
        private Price _price;

        public int get_mycoin() {
            return _mycoin;
        }

        public int getId() {
            return id;
        }

        public int get_num() {
            return _num;
        }

        public int getIsim() {
            return isim;
        }

        public int getSweetLevel() {
            return sweetLevel;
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
