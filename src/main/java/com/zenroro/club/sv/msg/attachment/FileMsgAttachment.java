/*
 * Carries a file message under type code 9 as an SDK FileAttachment extended with time and
 * send-time fields, using the audio attachment's JSON layout without duration.
 */
package com.zenroro.club.sv.msg.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 文件消息
 * ID =9
 */
public class FileMsgAttachment extends FileAttachment {
    private int time;
    private long sendTime; // 发送时间戳

    public FileMsgAttachment() {
        super();
    }

    public FileMsgAttachment(JSONObject jsonObject) {
        decodeFields(jsonObject);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // Leaving the path out when send is true means the sent JSON carries the url and
            // metadata but not the sender's local file location.
            if (!send && !TextUtils.isEmpty(path)) {
                data.put("path", path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put("md5", md5);
            }
            data.put("url", url);
            data.put("size", size);
            data.put("time", getTime());
            data.put("send_time", getSendTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AttachmentParser.buildMessageJson(9, data);
    }

    private void decodeFields(JSONObject data) {
        path = data.getString("path");
        md5 = data.getString("md5");
        url = data.getString("url");
        // Unlike the audio attachment, time uses getIntValue, so a missing time becomes 0 instead
        // of throwing; send_time and size also default to 0.
        time = data.getIntValue("time");
        sendTime = data.getLongValue("send_time");
        size = data.containsKey("size") ? data.getLong("size") : 0;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
