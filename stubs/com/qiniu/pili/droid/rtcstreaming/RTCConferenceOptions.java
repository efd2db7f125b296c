// Stand-in for Qiniu PILI RTC streaming's RTCConferenceOptions: the encoding size follows level and ratio.
package com.qiniu.pili.droid.rtcstreaming;

public class RTCConferenceOptions {
    public enum VIDEO_ENCODING_SIZE_RATIO { RATIO_16_9 }
    public enum VIDEO_ENCODING_ORIENTATION { PORT }

    private static final int[] HEIGHTS = {240, 368, 480, 720};
    private int level = 1;

    /**
     * Of all options, this stub keeps only the size level.
     */
    public void setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {}
    public void setVideoEncodingSizeLevel(int level) { this.level = level; }
    public void setVideoBitrateRange(int min, int max) {}
    public void setVideoEncodingFps(int fps) {}
    public void setHWCodecEnabled(boolean enabled) {}
    public void setStreamStatsInterval(int ms) {}
    public void setVideoEncodingOrientation(VIDEO_ENCODING_ORIENTATION orientation) {}

    /** The short side of the 16:9 frame for the size level. */
    public int getVideoEncodingHeight() {
        return HEIGHTS[Math.max(0, Math.min(level, HEIGHTS.length - 1))];
    }

    public int getVideoEncodingWidth() {
        return getVideoEncodingHeight() * 16 / 9;
    }
}
