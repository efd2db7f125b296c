package com.zenroro.club.sv.bean.chatroom;

/**
 * The chat room of an anchor's live room.
 */
public class ChatRoom {
    private String chatRoomid;

    /**
     * No setter exists, so this is null unless it was filled when the object was built.
     */
    public String getChatRoomid() {
        return chatRoomid;
    }
}
