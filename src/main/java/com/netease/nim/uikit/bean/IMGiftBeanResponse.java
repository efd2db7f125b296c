package com.netease.nim.uikit.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /social/gift/giftlist.
 */
public class IMGiftBeanResponse extends HttpBaseResponse {
    private IMGiftBean data;

    /**
     * Null until filled from the answer.
     */
    public IMGiftBean getData() {
        return data;
    }
}
