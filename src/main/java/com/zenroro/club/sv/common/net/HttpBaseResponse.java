package com.zenroro.club.sv.common.net;

/**
 * Envelope of every API answer: result 1 is success, any other code is a refusal that msg explains.
 */
public class HttpBaseResponse {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
