package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

/**
 * Text of a group notice. The app has no groups, so every notice reads the same.
 */
public class TeamNotificationHelper {

    public static String getTeamNotificationText(String contactId, String fromAccount, NotificationAttachment attachment) {
        // The arguments are ignored; every group notice shows the same fixed text.
        return "[群通知]";
    }
}
