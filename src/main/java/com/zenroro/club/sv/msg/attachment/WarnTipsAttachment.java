package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * A local warning notice (type 7). It carries no fields.
 */
public class WarnTipsAttachment extends CustomAttachment {

    public WarnTipsAttachment() {
        super(7);
    }

    @Override
    protected void decodeData(JSONObject data) {
    }

    @Override
    protected JSONObject encodeData() {
        // Returns null. Type 7 alone is the message.
        return null;
    }
}
