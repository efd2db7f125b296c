package com.zenroro.club.sv.msg.attachment;

import android.text.TextUtils;

import com.a.a.e_2;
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

    /**
     * Builds the attachment from the "data" object of a type 9 message.
     */
    public FileMsgAttachment(e_2 jsonObject) {
        decodeFields(jsonObject);
    }

    @Override
    public String toJson(boolean send) {
        e_2 data = new e_2();
        try {
            // The local path is kept only in stored JSON and is left out of sent JSON.
            if (!send && !TextUtils.isEmpty(path)) {
                data.a("path", path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.a("md5", md5);
            }
            data.a("url", url);
            data.a("size", size);
            data.a("time", getTime());
            data.a("send_time", getSendTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fields are wrapped as {"type":9,"data":{...}}.
        return AttachmentParser.buildMessageJson(9, data);
    }

    private void decodeFields(e_2 data) {
        path = data.j("path");
        md5 = data.j("md5");
        url = data.j("url");
        time = data.f("time");
        sendTime = data.i("send_time");
        // When "size" is missing, it defaults to 0.
        size = data.containsKey("size") ? data.h("size") : 0;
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
