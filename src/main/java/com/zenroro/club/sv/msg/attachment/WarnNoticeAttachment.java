package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * A local notice (type 10). It carries no fields.
 */
public class WarnNoticeAttachment extends CustomAttachment {

    public WarnNoticeAttachment() {
        super(10);
    }

    @Override
    protected void decodeData(JSONObject data) {
    }

    @Override
    protected JSONObject encodeData() {
        // Returns null. Type 10 alone is the message.
        return null;
    }
}
