package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.GiftModel;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.ArrayList;

/**
 * Answer of the room gift list.
 */
public class GetGiftListResponse extends HttpBaseResponse {
    private GiftList data;

    public GiftList getData() {
        return data;
    }

    /**
     * real_gift is returned as the stored list, so changes a caller makes show up in this object.
     */
    public static class GiftList {
        private ArrayList<Gift> real_gift;

        public ArrayList<Gift> getReal_gift() {
            return real_gift;
        }
    }

    /**
     * The id key here is giftid, while the backpack item of the same GiftModel type uses id.
     */
    public static class Gift implements GiftModel {
        private int giftid;
        private String name;
        private int coin;
        private int effect;
        private String giftUrl;

        public int getGiftid() {
            return giftid;
        }

        public String getName() {
            return name;
        }

        public int getCoin() {
            return coin;
        }

        public int getEffect() {
            return effect;
        }

        public String getGiftUrl() {
            return giftUrl;
        }
    }
}
