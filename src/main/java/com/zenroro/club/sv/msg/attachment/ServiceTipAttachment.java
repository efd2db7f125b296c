/*
 * Decodes the inner type, text and room id of a type 222 message. getType is overridden to return
 * the inner type, while toJson still writes the outer code 222 from the base field.
 */
package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.zenroro.club.sv.common.utils.AppLogger;

/**
 *  222=>客服消息
 */
public class ServiceTipAttachment extends CustomAttachment{
    private int type2;
    private String message;
    private String roomId;

    public ServiceTipAttachment() {
        super(222);
    }

    @Override
    protected void decodeData(JSONObject json) {
        try {
            // The inner type is unboxed first, so a data object without it throws before msg and
            // rt_id are read, leaving both null.
            type2 = json.getInteger("type");
            message = json.getString("msg");
            roomId = json.getString("rt_id");
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    @Override
    protected JSONObject encodeData() {
        JSONObject result = new JSONObject();
        result.put("type",type2);
        result.put("msg",message);
        return result;
    }
    @Override
    public int getType() {
        return type2;
    }
    public String getMsg(){
        return message;
    }
    public String getRtId(){
        return roomId;
    }

}
