/*
 * Carries an audio message under type code 8 as an SDK AudioAttachment extended with time and
 * send-time fields, read from and written to the nested data object.
 */
package com.zenroro.club.sv.msg.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

/**
 * 语音消息
 * ID =8
 */
public class AudioMsgAttachment extends AudioAttachment {
    private int time;
    private long duration;
    private long sendTime; // 发送时间戳

    public AudioMsgAttachment() {
        super();
    }

    /**
     * Used by AttachmentParser for type 8; decodeFields fills the inherited path, md5, url and
     * size along with the extra fields.
     */
    public AudioMsgAttachment(JSONObject jsonObject) {
        decodeFields(jsonObject);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is written only for the non-send form and only when non-empty, so
            // JSON built for sending carries url, md5 and the numeric fields but no local path.
            if (!send && !TextUtils.isEmpty(path)) {
                data.put("path", path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put("md5", md5);
            }
            data.put("url", url);
            data.put("size", size);
            data.put("duration", getDuration());
            data.put("time", getTime());
            data.put("send_time", getSendTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AttachmentParser.buildMessageJson(8, data);
    }

    private void decodeFields(JSONObject data) {
        path = data.getString("path");
        md5 = data.getString("md5");
        url = data.getString("url");
        // duration and time are unboxed, so data lacking either throws and parse returns null,
        // whereas a missing send_time becomes 0 and a missing size is set to 0.
        duration = data.getLong("duration");
        time = data.getInteger("time");
        sendTime = data.getLongValue("send_time");
        size = data.containsKey("size") ? data.getLong("size") : 0;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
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
