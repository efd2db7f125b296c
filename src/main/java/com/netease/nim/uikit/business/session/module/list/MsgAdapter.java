package com.netease.nim.uikit.business.session.module.list;

import android.content.Context;
import android.os.CountDownTimer;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.msg.attachment.AudioMsgAttachment;
import com.zenroro.club.sv.msg.attachment.BQMMBigFaceAttachment;
import com.zenroro.club.sv.msg.attachment.ServiceTipAttachment;
import com.zenroro.club.sv.msg.viewholder.MsgViewHolderAvChat;
import com.zenroro.club.sv.msg.viewholder.MsgViewHolderBarAudio;
import com.zenroro.club.sv.msg.viewholder.MsgViewHolderBqmm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of a chat, each shown by the holder of its payload: a call record, a
 * burn-after-reading voice, a BQMM sticker, or the plain holder for the rest.
 */
public class MsgAdapter extends TAdapter<IMMessage> {
    public interface ViewHolderEventListener {
        void onAudioPlay();

        void onAVChatItemClick(CallType callType);
    }

    public interface CountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * The first attachment class that matches wins. A message matching none, or with no
     * attachment, gets MsgViewHolderText.
     */
    private static final Class<?>[][] HOLDERS = {
            {ServiceTipAttachment.class, MsgViewHolderAvChat.class},
            {AudioMsgAttachment.class, MsgViewHolderBarAudio.class},
            {BQMMBigFaceAttachment.class, MsgViewHolderBqmm.class},
    };

    private ViewHolderEventListener eventListener;
    private final Map<String, CountDownTimer> timers = new HashMap<>();

    public MsgAdapter(Context context, final List<IMMessage> items) {
        super(context, items, new TAdapterDelegate() {
            @Override
            public int getViewTypeCount() {
                // One type per pair plus the plain text holder. The list takes this count once, so
                // it must cover every class holderOf can return.
                return HOLDERS.length + 1;
            }

            @Override
            public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
                return holderOf(items.get(position).getAttachment());
            }

            @Override
            public boolean enabled(int position) {
                // Rows are never selectable as list items; taps go to the bubble's own listeners.
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends TViewHolder> holderOf(MsgAttachment attachment) {
        for (Class<?>[] pair : HOLDERS) {
            if (pair[0].isInstance(attachment)) {
                return (Class<? extends TViewHolder>) pair[1];
            }
        }
        return MsgViewHolderText.class;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** A count-down for one message; a new one for the same message stops the old one. */
    public CountDownTimer getCountDownTimer(String uuid, long millisInFuture, long interval, final CountDownTimerListener listener) {
        // A message has at most one count-down: the old one is stopped before the new one replaces
        // it.
        CountDownTimer old = timers.remove(uuid);
        if (old != null) {
            old.cancel();
        }
        CountDownTimer timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
        // Kept by uuid so cancelTimers() can stop them all on reload or destroy.
        timers.put(uuid, timer);
        return timer;
    }

    public void cancelTimers() {
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }

    /** The first received voice message after the given one, for playing on. */
    public IMMessage nextReceivedAudio(IMMessage current) {
        // The current message itself is skipped, because the flag is set only after the check.
        // Returns null when current is not in the list or no later received voice follows.
        boolean after = false;
        for (IMMessage message : items) {
            if (after && message.getDirect() == MsgDirectionEnum.In && message.getAttachment() instanceof AudioMsgAttachment) {
                return message;
            }
            after = after || message.getUuid().equals(current.getUuid());
        }
        return null;
    }
}
