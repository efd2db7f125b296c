// Stand-in for Qiniu PLDroidShortVideo's PLVideoEncodeSetting.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {
    public enum VIDEO_ENCODING_SIZE_LEVEL { VIDEO_ENCODING_SIZE_LEVEL_480P_1, VIDEO_ENCODING_SIZE_LEVEL_480P_3 }
    public enum BitrateMode { BITRATE_PRIORITY }

    public PLVideoEncodeSetting(Context context) {}

    /**
     * These setters keep nothing, unlike the library's encoder settings.
     */
    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) { return this; }
    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) { return this; }
    public PLVideoEncodeSetting setEncodingFps(int fps) { return this; }
    public PLVideoEncodeSetting setIFrameInterval(int interval) { return this; }
    public PLVideoEncodeSetting setEncodingBitrateMode(BitrateMode mode) { return this; }
    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) { return this; }
}
