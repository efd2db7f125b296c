// Stands in for the NIM SDK (com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData): result of entering a room.
package com.netease.nimlib.sdk.chatroom.model;

/** The app only passes it on; nothing reads it. */
public class EnterChatRoomResultData {
}
