/*
 * Static helper that creates a warn-tip message for an account through the UIKit helper. It also
 * exposes a global enabled flag and a message list as public static fields.
 */
package com.zenroro.club.sv.msg;

import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class WarnTipsHelper {
    public static List<IMMessage> messages = new ArrayList<>();
    public static boolean enabled = false;

    public static void sendWarnTip(String account, String tip){
        // The tip's timestamp is set 5000 ms before the current time.
        MessageContentHelper.createWarnTipsMessage(account, 3,
                true, tip, System.currentTimeMillis() - 5000, null, null);
    }

    public static void setEnabled(boolean enabled){
        WarnTipsHelper.enabled = enabled;
    }

}
