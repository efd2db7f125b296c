package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.zenroro.club.sv.bqmm.BQMMContent;

/**
 * A BQMM sticker or mixed-emoji message, type 100.
 */
public class BQMMBigFaceAttachment extends CustomAttachment {
    /**
     * Null until decoded or set. encodeData writes it as it is.
     */
    protected BQMMContent bqmmContent;

    public BQMMBigFaceAttachment() {
        super(100);
    }

    /**
     * Lets a subclass keep the bqmm_content layout under another type.
     */
    public BQMMBigFaceAttachment(int type) {
        super(type);
    }

    @Override
    protected void decodeData(JSONObject data) {
        // A missing key leaves the content null.
        bqmmContent = data.getObject("bqmm_content", BQMMContent.class);
    }

    @Override
    protected JSONObject encodeData() {
        JSONObject json = new JSONObject();
        json.put("bqmm_content", bqmmContent);
        return json;
    }

    public BQMMContent getContent() {
        return bqmmContent;
    }

    public void setContent(BQMMContent content) {
        bqmmContent = content;
    }
}
