package com.zenroro.club.sv.login.account;

/**
 * The app's id at WeChat, which its sign-in and pay calls register with.
 */
public class WechatConfig {
    private static final String APP_ID = "wx_app_id";

    /**
     * Returns the same constant on every call; nothing in the app changes it at runtime.
     */
    public static String getAppId() {
        return APP_ID;
    }
}
