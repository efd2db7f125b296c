// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.constant.NotificationType): kind of a chat-room notification.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberExit,
    ChatRoomManagerAdd,
    ChatRoomManagerRemove,
    ChatRoomMemberBlackAdd,
    ChatRoomMemberBlackRemove,
    ChatRoomMemberMuteAdd,
    ChatRoomMemberMuteRemove,
    ChatRoomCommonAdd,
    ChatRoomCommonRemove
}
