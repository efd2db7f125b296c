/*
 * Receives the three kinds of message that the ColorOS push SDK delivers to this service and logs
 * each one under the "PushMessageDispatcher" tag after the superclass has handled it. Only
 * SptDataMessage content goes further, to PushMessageDispatcher2.dispatch. Command and app
 * messages are only logged.
 */
package com.zenroro.club.sv.push.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.push.PushMessageDispatcher2;

public class PushMessageService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        AppLogger.getInstance().log("PushMessageDispatcher", "OPPO Receive CommandMessage");
    }


    @Override
    public void processMessage(Context context, com.coloros.mcssdk.mode.AppMessage appMessage) {
        super.processMessage(context, appMessage);
        String content = appMessage.getContent();
        AppLogger.getInstance().log("PushMessageDispatcher", "OPPO Receive AppMessage:" + content);
    }

    @Override
    public void processMessage(Context context, SptDataMessage spDataMessage) {
        // The superclass gets the application context, while dispatch below gets the context this
        // callback was called with.
        super.processMessage(context.getApplicationContext(), spDataMessage);
        String content =  spDataMessage.getContent();
        AppLogger.getInstance().log("PushMessageDispatcher", "OPPO Receive SptDataMessage:" + content);
        PushMessageDispatcher2.dispatch(context, content);
    }
}
