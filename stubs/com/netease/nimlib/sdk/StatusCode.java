// Stands in for the NIM SDK (com.netease.nimlib.sdk): online status of the IM or of a chat room.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT;

    /** The SDK does not log in again by itself from these states. */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
