package com.zenroro.club.sv.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * A conversation entry of the list that no message made (the strangers' entry): P2P, no last
 * message, nothing unread. A subclass names it.
 */
public abstract class SimpleRecentContact implements RecentContact {
    /**
     * The only state an entry keeps; every other getter returns a fixed empty value.
     */
    private long tag;

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    /**
     * No last message, so the id, type, content and attachment are always null, and callers must
     * handle that.
     */
    @Override
    public String getRecentMessageId() {
        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return null;
    }

    /**
     * Ignored, because there is no message whose status could change.
     */
    @Override
    public void setMsgStatus(MsgStatusEnum status) {
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    /**
     * A time of 0 and an unread count of 0 stand for "no message yet".
     */
    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }
}
