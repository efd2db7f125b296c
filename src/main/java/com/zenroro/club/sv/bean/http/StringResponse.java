package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * An answer whose data is one string.
 */
public class StringResponse extends HttpBaseResponse {
    /**
     * Stays null until the answer is read into it.
     */
    private String data;

    public String getData() {
        return data;
    }
}
