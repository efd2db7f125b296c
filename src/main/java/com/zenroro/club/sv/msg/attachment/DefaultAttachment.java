package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * A custom message of a type this version does not know; its data is kept as it came.
 */
public class DefaultAttachment extends CustomAttachment {
    private JSONObject data;

    public DefaultAttachment() {
        // Type 0. The received data passes through unchanged.
        super(0);
    }

    @Override
    protected void decodeData(JSONObject data) {
        // Kept unparsed, so encodeData returns the same object.
        this.data = data;
    }

    @Override
    protected JSONObject encodeData() {
        return data;
    }
}
