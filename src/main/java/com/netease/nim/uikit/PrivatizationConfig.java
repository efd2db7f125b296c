package com.netease.nim.uikit;

import com.netease.nimlib.sdk.ServerAddresses;

/**
 * A private NIM deployment's app key and addresses. The app uses the public service, so there are
 * none and the SDK keeps its defaults.
 */
public class PrivatizationConfig {

    /**
     * Both getters return null on every call; callers must handle null.
     */
    public static String getAppKey() {
        return null;
    }

    public static ServerAddresses getServerAddresses() {
        return null;
    }
}
