package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * An invitation to recharge (type 51). It carries no fields.
 */
public class InviteRechargeAttachment extends CustomAttachment {

    public InviteRechargeAttachment() {
        super(51);
    }

    @Override
    protected void decodeData(JSONObject data) {
    }

    @Override
    protected JSONObject encodeData() {
        // Returns null. Type 51 alone is the message.
        return null;
    }
}
