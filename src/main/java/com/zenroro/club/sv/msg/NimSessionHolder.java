/*
 * Holds static, process-wide session state: the current account, a notification config and an
 * application context. Setting the account also pushes it into NimUIKit, but clearing it only
 * nulls the local field.
 */
package com.zenroro.club.sv.msg;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class NimSessionHolder {
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;
    private static Context context;

    public static void clearAccount() {
        // Only this holder's copy is cleared, and NimUIKit keeps whatever account it was last
        // given.
        account = null;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimSessionHolder.account = account;
        NimUIKit.setAccount(account);
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        NimSessionHolder.notificationConfig = notificationConfig;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeping the application context instead of the caller's context keeps an Activity out of
        // a static field. A null argument throws here.
        NimSessionHolder.context = context.getApplicationContext();
    }
}
