package com.netease.nim.uikit.api;

import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * The kit's entry: the logged-in IM account, the source of user profiles and the observers of
 * profile changes.
 */
public class NimUIKit {
    /**
     * Null until setAccount runs.
     */
    private static String account;
    private static UserInfoProvider userInfoProvider;
    /**
     * One observable for the app's lifetime.
     */
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /** The provider that the IM's start options name. */
    public static UserInfoProvider getUserInfoProvider() {
        // Null until setUserInfoProvider runs; it must be set before RecentViewHolder draws a row,
        // since that calls it without a check.
        return userInfoProvider;
    }

    public static void setUserInfoProvider(UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }
}
