package com.zenroro.club.sv.login.share;

/**
 * Remembers which part of the app the next share comes from; ShareDispatcher logs it with the share.
 */
public class ShareTracker {
    public enum Channel {
        Room, VideoShow, Other
    }

    /**
     * This holds the last tracked channel until the next track call, and is Other before any call.
     */
    private static Channel channel = Channel.Other;

    public static void track(Channel from) {
        channel = from;
    }

    static Channel getChannel() {
        return channel;
    }
}
