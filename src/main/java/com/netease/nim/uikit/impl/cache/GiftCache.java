package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.bean.IMGiftBean;

import java.util.List;

/**
 * The IM gift lists as the server last gave them: the gifts on sale and those taken off sale,
 * which old messages may still name.
 */
public class GiftCache {
    private static final GiftCache instance = new GiftCache();
    private List<IMGiftBean.IMGift> giftList;
    private List<IMGiftBean.IMGift> offGiftList;

    public static GiftCache getInstance() {
        return instance;
    }

    /**
     * Null until setGiftList is first called.
     */
    public List<IMGiftBean.IMGift> getGiftList() {
        return giftList;
    }

    public List<IMGiftBean.IMGift> getOffGiftList() {
        return offGiftList;
    }

    public void setGiftList(List<IMGiftBean.IMGift> giftList, List<IMGiftBean.IMGift> offGiftList) {
        // The lists are kept as given. An open GiftDialog holds its own copy and does not see the
        // change.
        this.giftList = giftList;
        this.offGiftList = offGiftList;
    }
}
