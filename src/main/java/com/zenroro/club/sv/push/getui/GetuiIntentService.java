/*
 * Handles Getui push SDK callbacks. Pass-through message bytes are decoded and passed to
 * PushMessageDispatcher2, which decides on a notification. A new, non-empty client id starts alias
 * binding through PushMessageDispatcher. The other callbacks only log or do nothing.
 */
package com.zenroro.club.sv.push.getui;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.push.PushMessageDispatcher;
import com.zenroro.club.sv.push.PushMessageDispatcher2;

public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null) {
            AppLogger.getInstance().error("PushMessageDispatcher", "GT--receiver payload = null");
        } else {
            // new String(payload) decodes with the platform default charset, which is UTF-8 on
            // Android.
            String receiver_payload = new String(payload);
            PushMessageDispatcher2.dispatch(context, receiver_payload);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        AppLogger.getInstance().info("PushMessageDispatcher", "GT--onReceiveClientId:" + cid);
        // Binding runs only for a non-empty client id, and it runs again each time such an id
        // arrives.
        if (!TextUtils.isEmpty(cid)) PushMessageDispatcher.bindGetuiAlias(context);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        AppLogger.getInstance().info("PushMessageDispatcher", "GT--onReceiveOnlineState:" + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        AppLogger.getInstance().info("PushMessageDispatcher", "GT--onReceiveCommandResult:" + gtCmdMessage);
        gtCmdMessage.getAction();
    }

    /**
     * Notifications shown by Getui itself are neither tracked when they arrive nor handled when
     * clicked. This app's own notifications come only from the message path above.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

}
