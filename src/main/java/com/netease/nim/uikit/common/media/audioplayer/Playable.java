package com.netease.nim.uikit.common.media.audioplayer;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Something the audio control can play.
 */
public interface Playable {
    long getDuration();

    /**
     * Passed straight to MediaPlayer.setDataSource, so it must be a form that call accepts.
     */
    String getPath();

    boolean isTheSame(IMMessage message);
}
