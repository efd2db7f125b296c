package com.zenroro.club.sv.msg.attachment;

import com.a.a.e_2;
import com.zenroro.club.sv.common.utils.AppLogger;

/**
 *  222=>客服消息
 */
public class ServiceTipAttachment extends CustomAttachment{
    /**
     * Holds the payload's own "type" field, which is separate from the message type 222.
     */
    private int type2;
    private String message;
    private String roomId;

    public ServiceTipAttachment() {
        super(222);
    }

    @Override
    protected void decodeData(e_2 json) {
        try {
            type2 = json.f("type");
            message = json.j("msg");
            roomId = json.j("rt_id");
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    @Override
    protected e_2 encodeData() {
        e_2 result = new e_2();
        result.a("type",type2);
        result.a("msg",message);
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
