// Stand-in for Qiniu PILI streaming's StreamingState.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, UNKNOWN, SENDING_BUFFER_EMPTY, SENDING_BUFFER_FULL,
    OPEN_CAMERA_FAIL, AUDIO_RECORDING_FAIL, IOERROR, DISCONNECTED
}
