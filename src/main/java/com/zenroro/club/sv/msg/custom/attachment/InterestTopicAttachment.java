package com.zenroro.club.sv.msg.custom.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.zenroro.club.sv.msg.attachment.AttachmentParser;

/**
 * A fun-topic message. No message type decodes to it in this version.
 */
public class InterestTopicAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        // Always type 3 with no data, whatever send is.
        return AttachmentParser.buildMessageJson(3, null);
    }
}
