// Stands in for the NIM SDK (com.netease.nimlib.sdk.chatroom.constant.MemberType): role of a chat-room member.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    GUEST, NORMAL, ADMIN
}
