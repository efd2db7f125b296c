package com.zenroro.club.sv.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetStateUtilTest {

    @Test
    public void connectivityChangesReachTheListenerAsNoneOrMobileCodes() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Start on wifi so that the first change is a real loss of network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final List<Integer> codes = new ArrayList<>();
        NetStateUtil.register(context, new NetStateUtil.NetStateListener() {
            @Override
            public void onNetStateChanged(int netState) {
                codes.add(netState);
            }
        });

        // No active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so idle it before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Without a network the type is -1.
        assertEquals(-1, NetworkUtils.getNetworkType(context));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Unregistered before the asserts so no later broadcast can add codes.
        NetStateUtil.unregister(context);

        // Exactly two changes: 997 when the network dropped and 999 when mobile came up.
        assertEquals(2, codes.size());
        assertEquals(997, (int) codes.get(0));
        assertEquals(999, (int) codes.get(1));
    }
}
