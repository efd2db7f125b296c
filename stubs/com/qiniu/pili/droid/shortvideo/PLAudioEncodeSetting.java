// Stand-in for Qiniu PLDroidShortVideo's PLAudioEncodeSetting.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    public void setHWCodecEnabled(boolean enabled) {}
    public void setChannels(int channels) {}
}
