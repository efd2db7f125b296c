// Stand-in for Qiniu PILI RTC streaming's RTCRemoteWindowEventListener.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCRemoteWindowEventListener {
    void onRemoteWindowAttached(RTCVideoWindow window, String userId);
    void onRemoteWindowDetached(RTCVideoWindow window, String userId);
    void onFirstRemoteFrameArrived(String userId);
}
