package com.netease.nim.uikit.bean;

import java.util.List;

/**
 * The IM gift lists: gifts on sale and gifts off sale.
 */
public class IMGiftBean {
    /**
     * Either list stays null if never filled; check before iterating.
     */
    private List<IMGift> im_giftlist;
    private List<IMGift> off_giftlist;

    public List<IMGift> getIm_giftlist() {
        return im_giftlist;
    }

    public List<IMGift> getOff_giftlist() {
        return off_giftlist;
    }

    public static class IMGift {
        private String giftid;
        private String name;
        private String giftUrl;
        private int coin;

        public String getGiftid() {
            return giftid;
        }

        public String getName() {
            return name;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public int getCoin() {
            return coin;
        }
    }
}
