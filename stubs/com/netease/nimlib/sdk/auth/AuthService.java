// Stands in for the NIM SDK (com.netease.nimlib.sdk.auth.AuthService): login and logout of the IM account.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/**
 * There is no server: any non-empty account with a token logs in, and its messages stay in memory for when it
 * logs in again. Each status step reaches the online-status observers.
 */
public class AuthService {
    /** Code of a login refused for its account or token. */
    private static final int LOGIN_REFUSED = 302;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        AbortableFuture<LoginInfo> future = new AbortableFuture<>();
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return future.fail(LOGIN_REFUSED);
        }
        change(null, StatusCode.CONNECTING);
        change(null, StatusCode.LOGINING);
        change(info.getAccount(), StatusCode.LOGINED);
        return future.succeed(info);
    }

    public void logout() {
        change(null, StatusCode.UNLOGIN);
    }

    private void change(String account, StatusCode status) {
        NIMClient.setLoginState(account, status);
        NIMClient.getService(AuthServiceObserver.class).statusChanged(status);
    }
}
