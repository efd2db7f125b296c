package com.netease.nim.uikit.business.session.module.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.zenroro.club.sv.agora.avchat.call.CallType;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat: the conversation's history up to the anchor (or up to now), then
 * what is sent and received while the chat is open.
 */
public class MessageListPanel {
    private static final int LOAD_COUNT = 50;

    private Container container;
    private final ListView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;
    private IMMessage anchor;

    /**
     * recordOnly and remote choose, in the vendor's kit, a read-only history and history from the
     * server; the IM here keeps every message on the device and the app opens only live chats.
     */
    public MessageListPanel(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.anchor = anchor;
        listView = (ListView) rootView.findViewById(R.id.messageListView);
        adapter = new MsgAdapter(container.activity, items);
        adapter.setEventListener(new MsgAdapter.ViewHolderEventListener() {
            @Override
            public void onAudioPlay() {
                MessageListPanel.this.container.proxy.setAudioPlayMode();
            }

            @Override
            public void onAVChatItemClick(CallType callType) {
                MessageListPanel.this.container.proxy.startAudioVideoCall(callType);
            }
        });
        listView.setAdapter(adapter);
        // Registered once here and released only in onDestroy(). reload() reuses the same
        // registration.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        loadHistory();
    }

    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        loadHistory();
    }

    /**
     * Starts the list over: history first, then any live messages that arrived while the query
     * ran. Timers of the old rows are stopped, because their uuids may not come back.
     */
    private void loadHistory() {
        items.clear();
        adapter.cancelTimers();
        adapter.notifyDataSetChanged();
        final String account = container.account;
        IMMessage from = anchor != null ? anchor
                : MessageBuilder.createEmptyMessage(account, container.sessionType, System.currentTimeMillis() + 1);
        NIMClient.getService(MsgService.class).queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The account is captured before the query. If reload() switched to
                        // another chat before the answer came, the answer belongs to the old chat
                        // and is dropped. A null result leaves the list as cleared.
                        if (result == null || !TextUtils.equals(account, container.account)) {
                            return;
                        }
                        // Messages sent or received during the query were added to items. They go
                        // after the history, and add() skips any the history already holds.
                        List<IMMessage> live = new ArrayList<>(items);
                        items.clear();
                        items.addAll(result);
                        for (IMMessage message : live) {
                            add(message);
                        }
                        refresh();
                        scrollToBottom();
                    }
                });
    }

    public void setChattingBackground(String uri, int color) {
        if (!TextUtils.isEmpty(uri)) {
            Drawable drawable = Drawable.createFromPath(uri.startsWith("file://") ? uri.substring(7) : uri);
            if (drawable != null) {
                listView.setBackground(drawable);
                return;
            }
        }
        // A colour of 0 keeps whatever background the list already has.
        if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    /** Whether a message belongs to this chat. */
    public boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && TextUtils.equals(message.getSessionId(), container.account);
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message)) {
                // The flag collects the whole batch, so the list is redrawn and scrolled once, not
                // once per message.
                added |= add(message);
            }
        }
        if (added) {
            refresh();
            scrollToBottom();
        }
    }

    public void onMsgSend(IMMessage message) {
        if (add(message)) {
            refresh();
            scrollToBottom();
        }
    }

    /**
     * Messages are unique by uuid, checked by a linear scan. Returns false for a duplicate, so
     * callers skip the redraw.
     */
    private boolean add(IMMessage message) {
        for (IMMessage item : items) {
            if (item.getUuid().equals(message.getUuid())) {
                return false;
            }
        }
        items.add(message);
        return true;
    }

    /**
     * A new status replaces the row's message so the spinner or alert changes. Messages not in the
     * list are ignored.
     */
    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getUuid().equals(message.getUuid())) {
                    items.set(i, message);
                    refresh();
                    return;
                }
            }
        }
    };

    private void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Reads the conversation again up to now, as after jumping away from an older anchor. */
    public void jumpReload() {
        // Without an anchor the list already runs up to now, so there is nothing to reload.
        if (anchor != null) {
            anchor = null;
            loadHistory();
        }
    }

    public void scrollToBottom() {
        // Posted so the selection runs after the list has taken in the new count.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    public void onResume() {
        refresh();
    }

    public void onPause() {
        MessageAudioControl.getInstance().stopAudio();
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        adapter.cancelTimers();
    }

    /** The list has no mode of its own to leave. */
    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** No peer of the in-memory IM reads messages, so there are no receipts to send. */
    public void sendReceipt() {
    }

    public void receiveReceipt() {
        refresh();
    }
}
