// Stand-in for Qiniu PILI RTC streaming's RTCStartConferenceCallback.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStartConferenceCallback {
    void onStartConferenceSuccess();
    void onStartConferenceFailed(int errorCode);
}
