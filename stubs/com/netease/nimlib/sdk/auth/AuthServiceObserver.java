// Stands in for the NIM SDK (com.netease.nimlib.sdk.auth.AuthServiceObserver): online status of the IM account.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NIMClient.observe(statusObservers, observer, register);
    }

    void statusChanged(StatusCode status) {
        NIMClient.fire(statusObservers, status);
    }
}
