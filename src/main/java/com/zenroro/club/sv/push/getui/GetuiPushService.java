package com.zenroro.club.sv.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The user push service handed to Getui's PushManager.initialize; Getui runs its push connection in it.
 */
public class GetuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind, so the service only runs when started.
        return null;
    }
}
