package com.netease.nim.uikit.impl;

/**
 * The kit's session-level hooks. Nothing in the app sets a session listener, so there is none.
 */
public class NimUIKitImpl {
    private static Object sessionListener;

    /**
     * Callers must treat null as having no session hooks.
     */
    public static Object getSessionListener() {
        return sessionListener;
    }
}
