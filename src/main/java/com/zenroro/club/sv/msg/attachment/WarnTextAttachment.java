package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * A local warning with its own text (type 11).
 */
public class WarnTextAttachment extends CustomAttachment {
    private String text;

    public WarnTextAttachment() {
        super(11);
    }

    @Override
    protected void decodeData(JSONObject data) {
        // A missing "text" leaves it null. encodeData writes the same key.
        text = data.getString("text");
    }

    @Override
    protected JSONObject encodeData() {
        JSONObject json = new JSONObject();
        json.put("text", text);
        return json;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
