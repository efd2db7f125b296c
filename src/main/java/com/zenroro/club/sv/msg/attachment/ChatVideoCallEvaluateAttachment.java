package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * The request to rate a finished video call (type 13). It carries no fields.
 */
public class ChatVideoCallEvaluateAttachment extends CustomAttachment {

    public ChatVideoCallEvaluateAttachment() {
        super(13);
    }

    @Override
    protected void decodeData(JSONObject data) {
    }

    @Override
    protected JSONObject encodeData() {
        // Returns null because nothing besides type 13 is sent.
        return null;
    }
}
