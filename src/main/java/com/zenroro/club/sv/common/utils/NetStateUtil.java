package com.zenroro.club.sv.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells one listener when the connection changes: 997 no network, 998 wifi (or another
 * unmetered link), 999 mobile data.
 */
public class NetStateUtil {
    public static final int NET_NONE = 997;
    public static final int NET_WIFI = 998;
    public static final int NET_MOBILE = 999;

    private static NetStateListener listener;
    private static BroadcastReceiver receiver;
    private static int lastState;

    public interface NetStateListener {
        void onNetStateChanged(int netState);
    }

    public static void register(Context context, NetStateListener netStateListener) {
        unregister(context);
        listener = netStateListener;
        lastState = stateOf(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkNetState(context);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        listener = null;
    }

    /**
     * Reads the connection now; when it differs from the last one read, the listener hears the new code.
     */
    public static int checkNetState(Context context) {
        int state = stateOf(context);
        if (state != lastState) {
            lastState = state;
            if (listener != null) {
                listener.onNetStateChanged(state);
            }
        }
        return state;
    }

    private static int stateOf(Context context) {
        int type = NetworkUtils.getNetworkType(context);
        if (type == -1) {
            return NET_NONE;
        }
        return type == ConnectivityManager.TYPE_MOBILE ? NET_MOBILE : NET_WIFI;
    }
}
