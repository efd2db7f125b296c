package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * A burn-after-reading text, type 6: readable for time seconds from its send time.
 */
public class BarTextAttachment extends CustomAttachment {
    private String content;
    private int time;
    /**
     * A missing key decodes to a null content, or to 0 for time and send_time.
     */
    private long sendTime;

    public BarTextAttachment() {
        super(6);
    }

    @Override
    protected void decodeData(JSONObject data) {
        content = data.getString("content");
        time = data.getIntValue("time");
        sendTime = data.getLongValue("send_time");
    }

    @Override
    protected JSONObject encodeData() {
        // The keys must match those read in decodeData.
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("time", time);
        json.put("send_time", sendTime);
        return json;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
