// Stands in for the NIM SDK (com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage): a message of a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Its session id is the room id. */
public interface ChatRoomMessage extends IMMessage {
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
