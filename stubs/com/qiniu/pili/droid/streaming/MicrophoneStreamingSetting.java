// Stand-in for Qiniu PILI streaming's MicrophoneStreamingSetting.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    public void setAudioSource(int source) {}
    public void setAECEnabled(boolean enabled) {}
}
