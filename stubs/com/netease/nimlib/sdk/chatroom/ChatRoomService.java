// Stands in for the NIM SDK (com.netease.nimlib.sdk.chatroom.ChatRoomService): chat rooms, kept in memory.
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A room comes into being when someone first enters or speaks in it, and keeps its members and
 * messages. A member's own messages do not come back to it.
 */
public class ChatRoomService {
    /** Code of a request for a room without an id. */
    private static final int NO_SUCH_ROOM = 404;

    private final Map<String, Room> rooms = new HashMap<>();

    private static class Room {
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final List<ChatRoomMessage> messages = new ArrayList<>();
        int enterErrorCode;
    }

    /**
     * For tests and the API stand-in: another member (fromAccount) sends a message to room roomId; the logged-in
     * account's observers get it when it is in that room. With no attachment it is a text
     * message, with a ChatRoomNotificationAttachment a notification, with any other a custom one.
     */
    public static void deliverMessageFromOtherMember(String roomId, String fromAccount, String text,
                                                     MsgAttachment attachment, Map<String, Object> remoteExtension) {
        NIMClient.getService(ChatRoomService.class).receive(roomId, fromAccount, text, attachment, remoteExtension);
    }

    /**
     * For the API stand-in: the room is closed, as the app's server closes it when its live ends. Its members are
     * put out; the logged-in account's kick-out observers hear it with CHAT_ROOM_INVALID when it was in the room.
     */
    public static void closeRoom(String roomId) {
        NIMClient.getService(ChatRoomService.class).close(roomId);
    }

    /** The retry count is for reconnecting to a server; there is none. */
    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        AbortableFuture<EnterChatRoomResultData> future = new AbortableFuture<>();
        String roomId = data.getRoomId();
        if (TextUtils.isEmpty(roomId)) {
            return future.fail(NO_SUCH_ROOM);
        }
        Room room = room(roomId);
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            room.enterErrorCode = ResponseCode.RES_UNLOGIN;
            status(roomId, StatusCode.UNLOGIN);
            return future.fail(ResponseCode.RES_UNLOGIN);
        }
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(me);
        member.setNick(data.getNick());
        member.setAvatar(data.getAvatar());
        room.members.put(me, member);
        room.enterErrorCode = 0;
        status(roomId, StatusCode.CONNECTING);
        status(roomId, StatusCode.LOGINING);
        status(roomId, StatusCode.LOGINED);
        return future.succeed(new EnterChatRoomResultData());
    }

    public synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        if (room != null) {
            room.members.remove(NIMClient.getCurrentAccount());
        }
    }

    /**
     * resend is ignored: sending again stores the message a second time as a new one. In the SDK,
     * resend marks a retry of a message that failed.
     */
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        AbortableFuture<Void> future = new AbortableFuture<>();
        Room room = rooms.get(message.getSessionId());
        ChatRoomMember member = room == null ? null : room.members.get(NIMClient.getCurrentAccount());
        if (member == null) {
            message.setStatus(MsgStatusEnum.fail);
            return future.fail(ResponseCode.RES_UNLOGIN);
        }
        ((ChatRoomMessageImpl) message).sentBy(member, MsgDirectionEnum.Out);
        room.messages.add(message);
        return future.succeed(null);
    }

    /** The code of the last failed enter into the room, 0 after a good one. */
    public synchronized int getEnterErrorCode(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? 0 : room.enterErrorCode;
    }

    private synchronized void receive(String roomId, String fromAccount, String text,
                                      MsgAttachment attachment, Map<String, Object> remoteExtension) {
        Room room = room(roomId);
        ChatRoomMember member = room.members.get(fromAccount);
        if (member == null) {
            member = new ChatRoomMember();
            member.setAccount(fromAccount);
            room.members.put(fromAccount, member);
        }
        MsgTypeEnum type = attachment == null ? MsgTypeEnum.text
                : attachment instanceof ChatRoomNotificationAttachment ? MsgTypeEnum.notification : MsgTypeEnum.custom;
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, type);
        message.setContent(text);
        message.setAttachment(attachment);
        message.setRemoteExtension(remoteExtension);
        message.sentBy(member, MsgDirectionEnum.In);
        room.messages.add(message);
        String me = NIMClient.getCurrentAccount();
        if (me != null && !me.equals(fromAccount) && room.members.containsKey(me)) {
            NIMClient.getService(ChatRoomServiceObserver.class).received(Collections.<ChatRoomMessage>singletonList(message));
        }
    }

    private synchronized void close(String roomId) {
        Room room = rooms.remove(roomId);
        if (room != null && room.members.containsKey(NIMClient.getCurrentAccount())) {
            NIMClient.getService(ChatRoomServiceObserver.class).kickedOut(
                    new ChatRoomKickOutEvent(ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID));
        }
    }

    private Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            rooms.put(roomId, room);
        }
        return room;
    }

    private static void status(String roomId, StatusCode status) {
        NIMClient.getService(ChatRoomServiceObserver.class).statusChanged(new ChatRoomStatusChangeData(roomId, status));
    }
}
