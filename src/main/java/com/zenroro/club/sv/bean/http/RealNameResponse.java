package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of the real-name state; data is there once verified.
 */
public class RealNameResponse extends HttpBaseResponse {
    private RealName data;

    public RealName getData() {
        return data;
    }

    /**
     * No fields, so only whether data is null can be tested.
     */
    public static class RealName {
    }
}
