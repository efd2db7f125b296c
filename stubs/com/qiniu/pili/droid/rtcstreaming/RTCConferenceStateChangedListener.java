// Stand-in for Qiniu PILI RTC streaming's RTCConferenceStateChangedListener.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCConferenceStateChangedListener {
    void onConferenceStateChanged(RTCConferenceState state, int extra);
}
