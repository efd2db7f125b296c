package com.zenroro.club.sv.msg.attachment;

import android.text.TextUtils;

import com.a.a.e_2;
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
     * Builds the attachment from the "data" object of a type 8 message.
     */
    public AudioMsgAttachment(e_2 jsonObject) {
        decodeFields(jsonObject);
    }

    @Override
    public String toJson(boolean send) {
        e_2 data = new e_2();
        try {
            // The local path is written only when the JSON is for local storage, never when it is
            // sent.
            if (!send && !TextUtils.isEmpty(path)) {
                data.a("path", path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.a("md5", md5);
            }
            data.a("url", url);
            data.a("size", size);
            data.a("duration", getDuration());
            data.a("time", getTime());
            data.a("send_time", getSendTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fields are wrapped as {"type":8,"data":{...}}, so the parser can route them back
        // here.
        return AttachmentParser.buildMessageJson(8, data);
    }

    private void decodeFields(e_2 data) {
        path = data.j("path");
        md5 = data.j("md5");
        url = data.j("url");
        duration = data.h("duration");
        time = data.f("time");
        sendTime = data.i("send_time");
        // When "size" is missing, it defaults to 0.
        size = data.containsKey("size") ? data.h("size") : 0;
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
