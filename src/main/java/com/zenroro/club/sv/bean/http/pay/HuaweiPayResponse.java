package com.zenroro.club.sv.bean.http.pay;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of a Huawei pay order.
 */
public class HuaweiPayResponse extends HttpBaseResponse {
    private HuaweiPayData data;

    public HuaweiPayData getData() {
        return data;
    }

    /**
     * Has no fields, so nothing of the order is read from it.
     */
    public static class HuaweiPayData {
    }
}
