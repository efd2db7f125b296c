// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.attachment.AudioAttachment): a voice file with its length.
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
