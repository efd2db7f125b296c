// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser): the app's decoder of custom payloads.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
