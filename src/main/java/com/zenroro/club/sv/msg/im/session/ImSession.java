package com.zenroro.club.sv.msg.im.session;

/**
 * The IM token of the logged-in account, which the API's auth params carry beside uid and token.
 */
public class ImSession {
    private static String imToken;

    public static String getImToken() {
        return imToken;
    }

    public static void setImToken(String token) {
        imToken = token;
    }
}
