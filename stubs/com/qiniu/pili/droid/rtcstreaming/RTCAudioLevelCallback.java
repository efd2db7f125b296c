// Stand-in for Qiniu PILI RTC streaming's RTCAudioLevelCallback.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCAudioLevelCallback {
    void onAudioLevelChanged(String userId, int level);
}
