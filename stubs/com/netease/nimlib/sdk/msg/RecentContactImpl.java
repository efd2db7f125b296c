// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg): one conversation of an account, kept in memory.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

class RecentContactImpl implements RecentContact {
    final String contactId;
    final SessionTypeEnum sessionType;
    IMMessageImpl last;
    int unreadCount;
    long tag;
    private MsgStatusEnum msgStatus;

    RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    void setLast(IMMessageImpl message) {
        last = message;
        msgStatus = message.status;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return last.fromAccount;
    }

    /** The nickname of the last message's sender. */
    @Override
    public String getFromNick() {
        return last.fromNick;
    }

    @Override
    public String getRecentMessageId() {
        return last.uuid;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return last.msgType;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {
        msgStatus = status;
    }

    @Override
    public String getContent() {
        return last.content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return last.attachment;
    }

    @Override
    public long getTime() {
        return last.time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    /** Nothing sets a conversation's own extension here. */
    @Override
    public Map<String, Object> getExtension() {
        return null;
    }
}
