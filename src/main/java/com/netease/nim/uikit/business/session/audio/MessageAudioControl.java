package com.netease.nim.uikit.business.session.audio;

import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.Playable;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Plays the voice messages of a chat; with play-next set, a received voice message that ends is
 * followed by the next received one in the list.
 */
public class MessageAudioControl extends BaseAudioControl {
    private static MessageAudioControl instance;
    private boolean playNext;
    private MsgAdapter adapter;
    private IMMessage playingMessage;

    /**
     * Created lazily on first use; synchronized so two threads get the same instance.
     */
    public static synchronized MessageAudioControl getInstance() {
        if (instance == null) {
            instance = new MessageAudioControl();
        }
        return instance;
    }

    public void startPlayAudioDelay(long delayMillis, final IMMessage message, final AudioControlListener listener) {
        // Only voice messages are played; anything else is ignored.
        if (!(message.getAttachment() instanceof AudioAttachment)) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set when the delayed play actually starts, so onPlayEnded looks for the message
                // after this one.
                playingMessage = message;
                play(new MessagePlayable(message), listener);
            }
        }, delayMillis);
    }

    public void setPlayNext(boolean playNext, MsgAdapter adapter, IMMessage message) {
        this.playNext = playNext;
        this.adapter = adapter;
        this.playingMessage = message;
    }

    @Override
    protected void onPlayEnded(Playable ended) {
        // Stops the chain unless play-next is on and an adapter and a current message were given.
        if (!playNext || adapter == null || ended == null || playingMessage == null) {
            return;
        }
        IMMessage next = adapter.nextReceivedAudio(playingMessage);
        // Cleared before the next message starts; the delayed run sets it again.
        playingMessage = null;
        if (next != null) {
            startPlayAudioDelay(0, next, audioControlListener);
        }
    }

    private static class MessagePlayable implements Playable {
        private final IMMessage message;

        MessagePlayable(IMMessage message) {
            this.message = message;
        }

        @Override
        public long getDuration() {
            return ((AudioAttachment) message.getAttachment()).getDuration();
        }

        @Override
        public String getPath() {
            return ((AudioAttachment) message.getAttachment()).getPath();
        }

        @Override
        public boolean isTheSame(IMMessage other) {
            // Same message means the same uuid, not the same object.
            return other != null && message.getUuid().equals(other.getUuid());
        }
    }
}
