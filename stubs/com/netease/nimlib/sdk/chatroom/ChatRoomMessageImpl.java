// Stands in for the NIM SDK (com.netease.nimlib.sdk.chatroom): the message object behind ChatRoomMessage.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.IMMessageImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

class ChatRoomMessageImpl extends IMMessageImpl implements ChatRoomMessage {
    private ChatRoomMessageExtension extension;

    ChatRoomMessageImpl(String roomId, MsgTypeEnum msgType) {
        super(roomId, null, msgType);
    }

    /** Stamps the message as sent now by member, as the room's other members see it. */
    void sentBy(ChatRoomMember member, MsgDirectionEnum direct) {
        fromAccount = member.getAccount();
        this.direct = direct;
        status = MsgStatusEnum.success;
        time = System.currentTimeMillis();
        extension = new ChatRoomMessageExtension(member.getNick(), member.getAvatar(), null);
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
