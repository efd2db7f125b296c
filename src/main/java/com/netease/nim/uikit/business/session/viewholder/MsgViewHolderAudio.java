package com.netease.nim.uikit.business.session.viewholder;

/**
 * Limits of voice messages.
 */
public class MsgViewHolderAudio {
    /** The longest voice message, in seconds. */
    public static final int MAX_AUDIO_TIME_SECOND = 60;
}
