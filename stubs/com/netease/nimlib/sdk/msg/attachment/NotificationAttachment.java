// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.attachment.NotificationAttachment): payload of a notification message.
package com.netease.nimlib.sdk.msg.attachment;

public abstract class NotificationAttachment implements MsgAttachment {
}
