// Stands in for the NIM SDK (com.netease.nimlib.sdk): result codes of SDK requests.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** The request needs a logged-in account (or an entered chat room) and there is none. */
    public static final int RES_UNLOGIN = 415;
    public static final int RES_EXCEPTION = 1000;
}
