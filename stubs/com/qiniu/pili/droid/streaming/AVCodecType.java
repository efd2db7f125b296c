// Stand-in for Qiniu PILI streaming's AVCodecType (the codec choices the app passes).
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC, HW_AUDIO_CODEC
}
