// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.MsgService): messages and conversations, kept in memory.
package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each account has its own messages and conversations, so an account that logs in again finds
 * what was sent to it meanwhile. A P2P message is stored for the sender and, as a copy made from
 * the JSON of its payload through the app's registered parser, for the account it is for; only
 * the logged-in account's observers hear of either. Each carries its sender's nickname (fromNick).
 */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";
    private static final String FILE_URL = "file://";

    private final Map<String, List<IMMessageImpl>> messages = new HashMap<>();
    private final Map<String, Map<String, RecentContactImpl>> contacts = new HashMap<>();
    private MsgAttachmentParser parser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    /** What the IM server knows of each account's profile: the nickname its app's server registered. */
    public interface Nicknames {
        String of(String account);
    }

    private static final List<Nicknames> nicknames = new ArrayList<>();

    /**
     * For tests: makes another account send a message to the logged-in one (or to any account).
     * Build the message with MessageBuilder for the account it is for, as its sender would.
     * Also what a server sends in an account's name: its devices get it as the receiver's do.
     */
    public static void deliverIncomingMessageFromOtherAccount(String fromAccount, IMMessage message) {
        NIMClient.getService(MsgService.class).deliver(fromAccount, (IMMessageImpl) message, true);
    }

    /** An app server keeps its accounts' nicknames on the IM server; each message carries its sender's. */
    public static synchronized void addNicknames(Nicknames source) {
        nicknames.add(source);
    }

    private static synchronized String nicknameOf(String account) {
        for (Nicknames source : nicknames) {
            String nick = source.of(account);
            if (nick != null) {
                return nick;
            }
        }
        return null;
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * resend is ignored: a second call stores and delivers the message again. In the SDK, resend
     * marks a retry of a failed message.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        AbortableFuture<Void> future = new AbortableFuture<>();
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            message.setStatus(MsgStatusEnum.fail);
            observers().statusChanged(message);
            return future.fail(ResponseCode.RES_UNLOGIN);
        }
        deliver(me, (IMMessageImpl) message, false);
        return future.succeed(null);
    }

    /** A message kept only on this device, as if it had arrived (or been sent) at time. */
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        ((IMMessageImpl) message).time = time;
        return saveMessageToLocal(message, notify);
    }

    /** notify: the receive-message observers get it too, as an open chat shows new messages. */
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        AbortableFuture<Void> future = new AbortableFuture<>();
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return future.fail(ResponseCode.RES_UNLOGIN);
        }
        IMMessageImpl m = (IMMessageImpl) message;
        if (m.fromAccount == null) {
            m.fromAccount = me;
        }
        m.direct = me.equals(m.fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        RecentContactImpl contact = store(me, m);
        if (m.direct == MsgDirectionEnum.In) {
            countUnread(me, contact, m);
        }
        if (notify) {
            observers().received(Collections.<IMMessage>singletonList(m));
        }
        observers().recentChanged(Collections.<RecentContact>singletonList(contact));
        return future.succeed(null);
    }

    /** Newest first. */
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        AbortableFuture<List<RecentContact>> future = new AbortableFuture<>();
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return future.fail(ResponseCode.RES_UNLOGIN);
        }
        List<RecentContact> list = new ArrayList<RecentContact>(contactsOf(me).values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return future.succeed(list);
    }

    /** The unread messages of all the logged-in account's conversations. */
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        String me = NIMClient.getCurrentAccount();
        if (me != null) {
            for (RecentContact contact : contactsOf(me).values()) {
                total += contact.getUnreadCount();
            }
        }
        return total;
    }

    /** The logged-in account's conversation with this contact, or null. */
    public synchronized RecentContact queryRecentContact(String account, SessionTypeEnum sessionType) {
        String me = NIMClient.getCurrentAccount();
        return me == null ? null : contactsOf(me).get(key(account, sessionType));
    }

    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        String me = NIMClient.getCurrentAccount();
        if (me != null) {
            for (IMMessageImpl m : messagesOf(me)) {
                if (uuids.contains(m.uuid)) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    /**
     * Up to limit messages of the anchor's conversation, older (or newer) than the anchor's time,
     * the nearest ones; in time order when asc, else newest first.
     */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        AbortableFuture<List<IMMessage>> future = new AbortableFuture<>();
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return future.fail(ResponseCode.RES_UNLOGIN);
        }
        List<IMMessage> found = new ArrayList<>();
        for (IMMessageImpl m : messagesOf(me)) {
            boolean side = direction == QueryDirectionEnum.QUERY_OLD ? m.time < anchor.getTime() : m.time > anchor.getTime();
            if (side && TextUtils.equals(m.sessionId, anchor.getSessionId()) && m.sessionType == anchor.getSessionType()) {
                found.add(m);
            }
        }
        Collections.sort(found, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        if (found.size() > limit) {
            found = direction == QueryDirectionEnum.QUERY_OLD
                    ? new ArrayList<>(found.subList(found.size() - limit, found.size()))
                    : new ArrayList<>(found.subList(0, limit));
        }
        if (!asc) {
            Collections.reverse(found);
        }
        return future.succeed(found);
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return;
        }
        RecentContactImpl contact = contactsOf(me).get(key(account, sessionType));
        if (contact != null && contact.unreadCount > 0) {
            contact.unreadCount = 0;
            observers().recentChanged(Collections.<RecentContact>singletonList(contact));
        }
    }

    public synchronized void deleteRecentContact(RecentContact recent) {
        String me = NIMClient.getCurrentAccount();
        if (me == null || recent == null) {
            return;
        }
        RecentContactImpl removed = contactsOf(me).remove(key(recent.getContactId(), recent.getSessionType()));
        if (removed != null) {
            observers().recentDeleted(removed);
        }
    }

    /** The conversation stays in the list; its messages go. */
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return;
        }
        Iterator<IMMessageImpl> it = messagesOf(me).iterator();
        while (it.hasNext()) {
            IMMessageImpl m = it.next();
            if (TextUtils.equals(m.sessionId, account) && m.sessionType == sessionType) {
                it.remove();
            }
        }
    }

    /** While a conversation is open its messages raise no unread count, and its count is cleared. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = account;
            chattingType = sessionType;
        }
        if (!MSG_CHATTING_ACCOUNT_NONE.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    /** Keeps the status and attachment state of a changed copy of a stored message. */
    public synchronized void updateIMMessageStatus(IMMessage message) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return;
        }
        for (IMMessageImpl m : messagesOf(me)) {
            if (m.uuid.equals(message.getUuid()) && m != message) {
                m.status = message.getStatus();
                m.attachStatus = message.getAttachStatus();
            }
        }
    }

    /** synced: sent by the server (or another device) in from's name, so from's own devices receive it too. */
    private synchronized void deliver(String from, IMMessageImpl m, boolean synced) {
        String me = NIMClient.getCurrentAccount();
        m.fromAccount = from;
        m.fromNick = nicknameOf(from);
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.success;
        m.time = System.currentTimeMillis();
        if (m.attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) m.attachment;
            if (TextUtils.isEmpty(file.getUrl()) && !TextUtils.isEmpty(file.getPath())) {
                file.setUrl(FILE_URL + file.getPath());
            }
        }
        IMMessageImpl own = m;
        if (synced) {
            own = receivedCopy(m);
            own.sessionId = m.sessionId;
            own.direct = MsgDirectionEnum.Out;
        }
        RecentContactImpl sent = store(from, own);
        if (from.equals(me)) {
            if (synced) {
                observers().received(Collections.<IMMessage>singletonList(own));
            } else {
                observers().statusChanged(m);
            }
            observers().recentChanged(Collections.<RecentContact>singletonList(sent));
        }
        if (m.sessionType != SessionTypeEnum.P2P || from.equals(m.sessionId)) {
            return;
        }
        String to = m.sessionId;
        IMMessageImpl copy = receivedCopy(m);
        RecentContactImpl got = store(to, copy);
        countUnread(to, got, copy);
        if (to.equals(me)) {
            observers().received(Collections.<IMMessage>singletonList(copy));
            observers().recentChanged(Collections.<RecentContact>singletonList(got));
        }
    }

    /** The message as its receiver gets it: in its session with the sender, payload rebuilt from JSON. */
    private IMMessageImpl receivedCopy(IMMessageImpl m) {
        IMMessageImpl copy = new IMMessageImpl(m.fromAccount, m.sessionType, m.msgType);
        copy.uuid = m.uuid;
        copy.fromAccount = m.fromAccount;
        copy.fromNick = m.fromNick;
        copy.direct = MsgDirectionEnum.In;
        copy.status = MsgStatusEnum.success;
        copy.time = m.time;
        copy.content = m.content;
        copy.pushContent = m.pushContent;
        copy.config = m.config;
        copy.remoteExtension = m.remoteExtension == null ? null : new HashMap<>(m.remoteExtension);
        copy.attachment = transmit(m);
        if (copy.attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) copy.attachment;
            if (file.getUrl() != null && file.getUrl().startsWith(FILE_URL)) {
                file.setPath(file.getUrl().substring(FILE_URL.length()));
            }
        }
        return copy;
    }

    /** Custom payloads travel as their JSON and are read back by the app's parser (none: no payload). */
    private MsgAttachment transmit(IMMessageImpl m) {
        if (m.attachment == null) {
            return null;
        }
        if (m.msgType == MsgTypeEnum.custom) {
            return parser == null ? null : parser.parse(m.attachment.toJson(true));
        }
        if (m.attachment instanceof FileAttachment) {
            FileAttachment file = new FileAttachment();
            file.setUrl(((FileAttachment) m.attachment).getUrl());
            return file;
        }
        return m.attachment;
    }

    private RecentContactImpl store(String account, IMMessageImpl m) {
        messagesOf(account).add(m);
        String key = key(m.sessionId, m.sessionType);
        RecentContactImpl contact = contactsOf(account).get(key);
        if (contact == null) {
            contact = new RecentContactImpl(m.sessionId, m.sessionType);
            contactsOf(account).put(key, contact);
        }
        if (contact.last == null || m.time >= contact.last.time) {
            contact.setLast(m);
        }
        return contact;
    }

    private void countUnread(String account, RecentContactImpl contact, IMMessageImpl m) {
        boolean open = account.equals(NIMClient.getCurrentAccount())
                && TextUtils.equals(chattingAccount, m.sessionId) && chattingType == m.sessionType;
        if (m.config.enableUnreadCount && !open) {
            contact.unreadCount++;
        }
    }

    private List<IMMessageImpl> messagesOf(String account) {
        List<IMMessageImpl> list = messages.get(account);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(account, list);
        }
        return list;
    }

    private Map<String, RecentContactImpl> contactsOf(String account) {
        Map<String, RecentContactImpl> map = contacts.get(account);
        if (map == null) {
            map = new HashMap<>();
            contacts.put(account, map);
        }
        return map;
    }

    private static String key(String contactId, SessionTypeEnum sessionType) {
        return sessionType + "/" + contactId;
    }

    private static MsgServiceObserve observers() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
