/*
 * Base class for the app's custom message attachments: each subclass supplies the type code and
 * the data codec, and toJson wraps encodeData's result with that code through
 * AttachmentParser.buildMessageJson.
 */
package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * A null data object is ignored, so decodeData implementations always receive a non-null
     * argument from this path.
     */
    public void loadData(JSONObject data) {
        if (data != null) {
            decodeData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return AttachmentParser.buildMessageJson(type, encodeData());
    }

    public int getType() {
        return type;
    }

    /**
     * 解析自定义content字段
     */
    protected abstract void decodeData(JSONObject data);

    /**
     * 生成自定义content字段
     */
    protected abstract JSONObject encodeData();
}
