package com.zenroro.club.sv.push.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.d_2;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.push.PushMessageDispatcher2;

public class PushMessageService extends PushService {
    @Override
    public void a(Context context, b_2 commandMessage) {
        super.a(context, commandMessage);
        AppLogger.getInstance().log("PushMessageDispatcher", "OPPO Receive CommandMessage");
    }


    @Override
    public void a(Context context, com.coloros.mcssdk.e.a_2 appMessage) {
        super.a(context, appMessage);
        String content = appMessage.a();
        AppLogger.getInstance().log("PushMessageDispatcher", "OPPO Receive AppMessage:" + content);
    }

    @Override
    public void a(Context context, d_2 spDataMessage) {
        // The application context goes to the superclass, but the original context is what gets
        // passed on to the dispatcher.
        super.a(context.getApplicationContext(), spDataMessage);
        String content =  spDataMessage.a();
        AppLogger.getInstance().log("PushMessageDispatcher", "OPPO Receive SptDataMessage:" + content);
        // Only this message kind is dispatched. Command and app messages are just logged.
        PushMessageDispatcher2.dispatch(context, content);
    }
}
