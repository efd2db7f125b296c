/*
 * Call states; AgoraAVChatManager treats INVALID as no call and only AUDIO or VIDEO as connected.
 */
package com.zenroro.club.sv.agora.avchat.call;

public enum  CallState {
    //逻辑状态
    INVALID(-1),
    VIDEO(0),
    OUTGOING_VIDEO_CALLING(2),
    INCOMING_VIDEO_CALLING(4),

    OUTGOING_AUDIO_TO_VIDEO(6),
    VIDEO_CONNECTING(8),
    VIDEO_OFF(10),
    AUDIO(1),


    OUTGOING_AUDIO_CALLING(3),
    INCOMING_AUDIO_CALLING(5),
    INCOMING_AUDIO_TO_VIDEO(7),
    AUDIO_CONNECTING(9);

    private int code;
    CallState(int code){
        this.code = code;
    }
}
