// Stand-in for Qiniu PILI RTC streaming's RTCStreamStatsCallback.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStreamStatsCallback {
    void onStreamStatsChanged(String userId, int statsType, int value);
}
