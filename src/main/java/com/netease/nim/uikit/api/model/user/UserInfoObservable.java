package com.netease.nim.uikit.api.model.user;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers, on the main thread, which accounts got a new profile.
 */
public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        // Removing first keeps an observer from being listed twice when it registers again.
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notifyUserInfoChanged(final List<String> accounts) {
        // Always posted, even when called from the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<UserInfoObserver> copy;
                synchronized (UserInfoObservable.this) {
                    // Iterates a copy, so observers may register or unregister from inside their
                    // callback.
                    copy = new ArrayList<>(observers);
                }
                for (UserInfoObserver observer : copy) {
                    observer.onUserInfoChanged(accounts);
                }
            }
        });
    }
}
