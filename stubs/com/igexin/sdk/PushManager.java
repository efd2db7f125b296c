// Stand-in for Getui's PushManager.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * There is no Getui server: initialize gives the app a client id of its own and the registered intent service
 * hears it (and that it is online) on the main looper; alias commands answer there too. A pass-through message
 * reaches the service only through a test's own call to receiveTransmission.
 */
public class PushManager {
    private static final int BIND_ALIAS_RESULT = 10010;
    private static final int UNBIND_ALIAS_RESULT = 10011;
    private static final PushManager INSTANCE = new PushManager();

    private final Set<String> aliases = new HashSet<>();
    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * userPushService is ignored here, while Getui starts it as the app's own push service.
     */
    public synchronized void initialize(Context context, Class<?> userPushService) {
        this.context = context.getApplicationContext();
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        announce();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        serviceClass = service;
        announce();
    }

    private void announce() {
        if (clientId == null || serviceClass == null) return;
        final String cid = clientId;
        deliver(new Delivery() {
            @Override
            public void to(GTIntentService service, Context context) {
                service.onReceiveServicePid(context, Process.myPid());
                service.onReceiveClientId(context, cid);
                service.onReceiveOnlineState(context, true);
            }
        });
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        if (clientId == null || TextUtils.isEmpty(alias)) return false;
        aliases.add(alias);
        commandResult(BIND_ALIAS_RESULT);
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (clientId == null || !aliases.remove(alias)) return false;
        commandResult(UNBIND_ALIAS_RESULT);
        return true;
    }

    private void commandResult(final int action) {
        deliver(new Delivery() {
            @Override
            public void to(GTIntentService service, Context context) {
                service.onReceiveCommandResult(context, new GTCmdMessage(action));
            }
        });
    }

    /** Test hook: the Getui server pushes a pass-through message with this payload to the app. */
    public static void receiveTransmission(final byte[] payload) {
        INSTANCE.deliver(new Delivery() {
            @Override
            public void to(GTIntentService service, Context context) {
                service.onReceiveMessageData(context, new GTTransmitMessage(payload));
            }
        });
    }

    private interface Delivery {
        void to(GTIntentService service, Context context);
    }

    /** Runs the delivery on the main looper against a new instance of the registered intent service. */
    private synchronized void deliver(final Delivery delivery) {
        final Class<? extends GTIntentService> type = serviceClass;
        final Context ctx = context;
        if (type == null || ctx == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A service made by newInstance is never attached or created by the system, so
                    // it has no base context and onCreate never runs, unlike a service Android
                    // starts itself.
                    delivery.to(type.newInstance(), ctx);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create " + type, e);
                }
            }
        });
    }
}
