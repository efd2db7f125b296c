// Stand-in for OPPO push (ColorOS mcssdk)'s PushManager.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Push works only where the ColorOS push service (com.coloros.mcs) is installed. There is no OPPO server: register
 * gives the app a registration id of its own and alias changes are answered, on the main looper. A pass-through
 * message reaches the app's PushService (the service the manifest declares for RECEIVE_MCS_MESSAGE) only through a
 * test's own call to receiveSptData.
 */
public class PushManager {
    private static final String MCS_PACKAGE = "com.coloros.mcs";
    private static final String RECEIVE_ACTION = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";
    private static final int ERROR_NOT_REGISTERED = -2;
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private PushCallback callback;
    private String registerId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MCS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized void register(Context context, String appKey, String appSecret, final PushCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        if (registerId == null) registerId = UUID.randomUUID().toString().replace("-", "");
        final String id = registerId;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(0, id);
            }
        });
    }

    public synchronized void setAliases(final List<String> aliases) {
        answerAliases(aliases, true);
    }

    public synchronized void unsetAlias(String alias) {
        List<String> aliases = new ArrayList<>();
        aliases.add(alias);
        answerAliases(aliases, false);
    }

    private void answerAliases(List<String> aliases, final boolean set) {
        final PushCallback cb = callback;
        if (cb == null) return;
        final int code = registerId == null ? ERROR_NOT_REGISTERED : 0;
        final List<SubscribeResult> results = new ArrayList<>();
        for (String alias : aliases) results.add(new SubscribeResult(alias));
        post(new Runnable() {
            @Override
            public void run() {
                if (set) cb.onSetAliases(code, results);
                else cb.onUnsetAliases(code, results);
            }
        });
    }

    /** Test hook: the OPPO server pushes a pass-through message with this content to the app. */
    public static void receiveSptData(final String content) {
        final Context ctx = INSTANCE.context;
        if (ctx == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(RECEIVE_ACTION).setPackage(ctx.getPackageName());
                for (ResolveInfo info : ctx.getPackageManager().queryIntentServices(intent, 0)) {
                    try {
                        // The service is built with its no-argument constructor rather than
                        // started by the system, so it has no base context; it must use ctx.
                        PushService service = (PushService) Class.forName(info.serviceInfo.name).newInstance();
                        service.processMessage(ctx, new SptDataMessage(content));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + info.serviceInfo.name, e);
                    }
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
