// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.attachment.MsgAttachment): the payload of a message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** send: the JSON that goes to the receiver; otherwise the JSON kept on this device. */
    String toJson(boolean send);
}
