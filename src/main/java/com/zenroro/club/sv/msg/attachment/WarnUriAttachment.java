package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * A local notice with a link (type 12); its text and link travel in the message's local extension. It carries no fields.
 */
public class WarnUriAttachment extends CustomAttachment {

    public WarnUriAttachment() {
        super(12);
    }

    @Override
    protected void decodeData(JSONObject data) {
    }

    @Override
    protected JSONObject encodeData() {
        // Returns null, because the text and link are not part of the attachment.
        return null;
    }
}
