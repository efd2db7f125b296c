// Stands in for the NIM SDK (com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver): chat-room events.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomServiceObserver {
    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new ArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        NIMClient.observe(statusObservers, observer, register);
    }

    /** The logged-in account put out of a room, as when the room is closed. */
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        NIMClient.observe(kickOutObservers, observer, register);
    }

    /** Messages of the rooms the logged-in account is in, from other members. */
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NIMClient.observe(receiveObservers, observer, register);
    }

    void statusChanged(ChatRoomStatusChangeData data) {
        NIMClient.fire(statusObservers, data);
    }

    void received(List<ChatRoomMessage> messages) {
        NIMClient.fire(receiveObservers, messages);
    }

    void kickedOut(ChatRoomKickOutEvent event) {
        NIMClient.fire(kickOutObservers, event);
    }
}
