// Stand-in for Qiniu PLDroidShortVideo's PLMicrophoneSetting.
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    public void setChannelConfig(int channelConfig) {}
}
