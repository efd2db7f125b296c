/*
 * Batches room chat messages into a RecyclerView and keeps the list scrolled to its newest line.
 * Most messages wait in pendingMessages. A background MessageDispatchThread notices them and posts
 * signal 0 to MessageHandler, and flushMessages then moves them into the shared list on the UI
 * thread. The thread waits on its own monitor, which addMessage, flushMessages and setRunning also
 * lock and notify. After each round it sleeps so that flushes come at least 2 seconds apart.
 * loadHistory must run before messages can be buffered, and release stops the thread.
 */
package com.zenroro.club.sv.room.message;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;

import com.zenroro.club.sv.base.ui.view.lrecyclerview.ScrollSpeedLinearLayoutManger;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.room.adapter.RoomMsgAdapter;
import com.zenroro.club.sv.room.bean.RoomMsgBean;
import com.zenroro.club.sv.room.listener.RoomDataListener;
import com.zenroro.club.sv.room.manager.RoomMsgType;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * Handles chat message queue management, batched display, and auto-scroll logic.
 *
 * <p>Messages are not added one-by-one immediately. Instead they go into a
 * {@link #pendingMessages} buffer and are flushed at most once every 2 seconds.
 * A separate background thread ({@link MessageDispatchThread}) monitors the
 * buffer and posts a flush signal to the UI Handler when pending items exist.
 */
public class RoomMessageManager {

    private Context context;

    private RecyclerView recyclerView;
    private RoomMsgAdapter adapter;

    /**
     * The same Vector instance is given to RoomMsgAdapter, so every change here needs a matching
     * notify call on the adapter.
     */
    private Vector<RoomMsgBean> messages = new Vector<>();

    private ScrollSpeedLinearLayoutManger layoutManager;

    /**
     * Time of the last flush. The dispatch thread reads it to space out flush signals.
     */
    private long lastMessageTime = 0L;

    // Bridges the background dispatch thread and the UI thread.
    private final MessageHandler handler = new MessageHandler(this);
    // Pending message buffer: messages that have not yet been added to the
    // visible list. Guarded by synchronized(dispatchThread).
    private Vector<RoomMsgBean> pendingMessages = new Vector<>();

    private MessageDispatchThread dispatchThread = null;
    // Whether new messages scroll the list right away; while false, a skipped
    // scroll is remembered in pendingScroll and done on resumeAutoScroll().
    private boolean autoScroll = false;
    private boolean pendingScroll = false;
    /**
     * Receives the system notice that is shown when the room opens with no earlier messages.
     */
    private RoomDataListener dataCallback;

    public RoomMessageManager(WeakReference<Activity> activity,
                              RecyclerView recyclerView,
                              RoomDataListener dataCallback,
                              OnClickableSpanListener textSpanClickListener) {
        context = activity.get();

        this.recyclerView = recyclerView;
        layoutManager = new ScrollSpeedLinearLayoutManger(activity.get(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.initScrollSpeed();
        this.recyclerView.setLayoutManager(layoutManager);

        this.dataCallback = dataCallback;

        setupFadingEdge();

        // The adapter is only attached to the RecyclerView later, in loadHistory.
        adapter = new RoomMsgAdapter(activity.get(), messages, textSpanClickListener);
    }

    /**
     * Load buffered messages from {@link RoomStateManager} and start the dispatch thread.
     */
    public void loadHistory() {
        messages.clear();
        // Takes over the messages held by RoomStateManager and then clears them there, so each
        // stored message is shown once.
        messages.addAll(RoomStateManager.getInstance().getRoomMessages());
        RoomStateManager.getInstance().clearRoomMessages();

        recyclerView.setAdapter(adapter);
        // An empty history produces a welcome system notice in place of a list refresh.
        if (messages.size() == 0) {
            dataCallback.onSystemNotice(RoomMsgType.System, "", context.getString(R.string.room_system_title), context.getString(R.string.room_system_msg));
        } else {
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(messages.size() - 1);
        }

        // Only one dispatch thread is started, even if loadHistory is called again.
        if (dispatchThread == null) {
            dispatchThread = new MessageDispatchThread(this, handler);
            dispatchThread.start();
        }
    }

    public void resumeAutoScroll() {
        autoScroll = true;
        // Performs a scroll that was skipped while auto-scroll was paused, jumping straight to the
        // last message.
        if (pendingScroll) {
            pendingScroll = false;
            recyclerView.scrollToPosition(adapter.getMsgCount() - 1);
        }
    }

    public void pauseAutoScroll() {
        autoScroll = false;
    }

    /**
     * Stop the dispatch thread for release.
     */
    public void release() {
        // Assumes loadHistory ran first; otherwise dispatchThread is null.
        dispatchThread.setRunning(false);
        dispatchThread = null;
    }

    /**
     * Called with null from the handler to flush the whole buffer, or with one bean from
     * addMessage to show it right away.
     */
    private void flushMessages(RoomMsgBean bean) {
        if (bean == null && pendingMessages.size() == 0) return;

        // Nothing is shown before loadHistory or after release, because no thread is running then.
        if (dispatchThread == null || !dispatchThread.isRunning()) return;

        synchronized (dispatchThread) {
            // Whether the list is at the bottom is measured before the insert, so the list follows
            // new lines only if the user was already at the bottom.
            boolean atBottom = isAtBottom(recyclerView);

            int size = messages.size();
            int count;

            if (bean == null) {
                count = pendingMessages.size();
                messages.addAll(pendingMessages);
                adapter.notifyItemRangeInserted(size, pendingMessages.size());
                pendingMessages.clear();
            } else {
                count = 1;
                messages.add(bean);
                adapter.notifyItemRangeInserted(size, 1);
            }

            boolean removed = false;
            int RETAIN_SIZE = 100;
            int FLUSH_THRESHOLD = 200;
            // Once the list exceeds 200 items it is cut back to 100, removing from the highest old
            // index down to 0 so lower indices stay valid. Example: 201 items gives i from 100
            // down to 0, which removes 101 items and leaves 100.
            if (messages.size() > FLUSH_THRESHOLD) {
                for (int i = messages.size() - RETAIN_SIZE - 1; i >= 0; i--) {
                    messages.remove(i);
                    adapter.notifyItemRemoved(i);
                }
                removed = true;
            }

            lastMessageTime = System.currentTimeMillis();

            int lastPosition = adapter.getMsgCount() - 1;
            scrollToNewMessage(atBottom, removed, lastPosition, count);

            // Wakes the dispatch thread, which waits after each signal until a flush has been
            // done.
            dispatchThread.notify();
        }
    }

    private static class MessageHandler extends Handler {
        private WeakReference<RoomMessageManager> ownerRef;

        MessageHandler(RoomMessageManager owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only signal the dispatch thread sends, and it asks for a flush of the
            // whole buffer.
            if (msg.what == 0) {
                ownerRef.get().flushMessages(null);
            }
        }
    }

    /**
     * The background thread that watches the pending buffer and signals the UI handler to flush it.
     */
    private static class MessageDispatchThread extends Thread {
        private volatile boolean running = true;
        private WeakReference<RoomMessageManager> ownerRef;
        private MessageHandler handler;

        MessageDispatchThread(RoomMessageManager owner, MessageHandler handler) {
            ownerRef = new WeakReference<>(owner);
            this.handler = handler;
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * Notifies under the lock so a thread that is waiting wakes, sees the new flag and leaves
         * its loop.
         */
        public void setRunning(boolean running) {
            synchronized (this) {
                this.running = running;
                notify();
            }
        }

        @Override
        public void run() {
            while (running) {
                if (ownerRef.get() == null) break;

                // When messages are pending, the thread asks for a flush and waits for
                // flushMessages to notify it. Otherwise it waits for addMessage or setRunning to
                // notify it.
                if (ownerRef.get().pendingMessages.size() != 0) {
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                        try {
                            synchronized (this) {
                                if (running) {
                                    wait();
                                }
                            }
                        } catch (InterruptedException e) {
                            AppLogger.getInstance().logException(e);
                        }
                    }
                } else {
                    // no messages pending; wait
                    try {
                        synchronized (this) {
                            if (running) {
                                wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        AppLogger.getInstance().logException(e);
                    }
                }

                long current = System.currentTimeMillis();
                // Keeps flushes at least 2 seconds apart. The sleep comes to 2000 − (current −
                // lastMessageTime). Example: a flush 500 ms ago gives a 1500 ms sleep.
                if (current - ownerRef.get().lastMessageTime < 2000L) {
                    long sleepTime = 2000L - current;
                    try {
                        Thread.sleep(sleepTime + ownerRef.get().lastMessageTime);
                    } catch (InterruptedException e) {
                        AppLogger.getInstance().logException(e);
                    }
                }
            }
        }
    }

    private void setupFadingEdge() {
        if (recyclerView == null) return;
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(60);
    }

    public void clearMessages() {
        messages.clear();
    }

    public List<RoomMsgBean> getMessages() {
        return messages;
    }

    /**
     * The first message goes into an empty list at once. The user's own non-gift messages skip the
     * buffer. All others are buffered, and they are dropped while no dispatch thread exists.
     */
    public void addMessage(RoomMsgBean bean) {
        if (messages.size() == 0) {
            messages.add(bean);
            adapter.notifyDataSetChanged();
        } else if (bean.getUid().equals("" + UserState.getInstance().getUid()) && bean.getType() != RoomMsgType.Gift) {
            // If it's our own message and not a gift, flush immediately.
            flushMessages(bean);
        } else if (dispatchThread != null) {
            synchronized (dispatchThread) {
                pendingMessages.add(bean);
                dispatchThread.notify();
            }
        }
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (!recyclerView.canScrollVertically(1)) {
            return true;
        } else {
            // Counts as the bottom when the visible extent plus the scroll offset reaches the full
            // scroll range.
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= recyclerView.computeVerticalScrollRange();
        }
    }

    private void scrollToNewMessage(boolean atBottom, boolean removeOldestItems, int lastPosition, int newMsgCount) {
        if (atBottom) {
            if (recyclerView.getAdapter() == null) return;
            if (autoScroll) {
                // After old items are trimmed the list jumps to the last item. Otherwise it
                // scrolls smoothly over the newly added items.
                if (removeOldestItems) {
                    layoutManager.scrollToPosition(lastPosition);
                } else {
                    layoutManager.smoothScrollTo(recyclerView, lastPosition, newMsgCount);
                }
            } else {
                // While auto-scroll is paused, the scroll is recorded for resumeAutoScroll to
                // perform later.
                if (!pendingScroll) {
                    pendingScroll = true;
                }
            }
        }
    }

    /**
     * Adjust the RecyclerView layout based on whether the PK panel is visible.
     */
    public void setPkLayout(boolean isPkAct) {
        // When the PK panel is shown the list sits below it with a 5 dp top margin and wraps its
        // content. Otherwise the list has a fixed height of 170 dp and no margin.
        if (isPkAct) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.room_pk_layout);
            layoutParams.topMargin = ScreenUtil.dip2px(5);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.topMargin = 0;
            layoutParams.height = ScreenUtil.dip2px(170);
            recyclerView.setLayoutParams(layoutParams);
        }

        // After the layout changes, the newest message stays in view only if the list was already
        // at the bottom.
        if (adapter != null && isAtBottom(recyclerView)) {
            recyclerView.scrollToPosition(adapter.getMsgCount() - 1);
        }
    }
}
