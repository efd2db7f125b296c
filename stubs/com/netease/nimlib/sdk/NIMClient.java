// Stands in for the NIM SDK (com.netease.nimlib.sdk.NIMClient): entry point of an in-memory IM in this process.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Services are single instances made on first use. All results and events reach the app on the
 * main looper, so a Robolectric test sees them after idling it.
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;

    /**
     * A new run of the app: no observer of the last run hears anything more, while what the IM server
     * keeps stays. With login info the account logs in at once, as the SDK's automatic login does.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        synchronized (NIMClient.class) {
            services.keySet().removeAll(Arrays.asList(MsgServiceObserve.class, AuthServiceObserver.class, ChatRoomServiceObserver.class));
        }
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no NIM service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return status;
    }

    /** Stand-in plumbing: the account logged in now, or null. */
    public static String getCurrentAccount() {
        return account;
    }

    /** Stand-in plumbing: AuthService records the account and status of each login step. */
    public static void setLoginState(String account, StatusCode status) {
        NIMClient.account = account;
        NIMClient.status = status;
    }

    /** Stand-in plumbing: runs a result or an event on the main looper. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Stand-in plumbing: adds or removes an observer of one kind of event. */
    public static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        synchronized (observers) {
            observers.remove(observer);
            if (register) {
                observers.add(observer);
            }
        }
    }

    /** Stand-in plumbing: hands an event to the observers registered when it runs on the main looper. */
    public static <T> void fire(final List<Observer<T>> observers, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Observer<T>> copy;
                synchronized (observers) {
                    copy = new ArrayList<>(observers);
                }
                for (Observer<T> observer : copy) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
