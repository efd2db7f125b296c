// Stand-in for Qiniu PILI streaming's StreamingProfile: the encoding and publishing settings the app sets.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public enum EncoderRCModes { QUALITY_PRIORITY }
    public enum YuvFilterMode { None }
    public enum BitrateAdjustMode { Manual }
    public enum ENCODING_ORIENTATION { PORT, LAND }
    public enum H264Profile { BASELINE }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float low, float high, float durationLimit, long lowThresholdTimeout) {}
    }

    public static class AudioProfile {
        public AudioProfile(int sampleRate, int bitrate) {}
    }

    public static class VideoProfile {
        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, H264Profile profile) {}
    }

    public static class AVProfile {
        public AVProfile(VideoProfile video, AudioProfile audio) {}
    }

    public static class StreamStatus {
        public int totalAVBitrate, audioFps, videoFps;
    }

    private URI publishUrl;

    /**
     * Only the publish url is kept; these other settings are dropped here, unlike the library,
     * which applies them to encoding and sending.
     */
    public StreamingProfile setVideoQuality(int quality) { return this; }
    public StreamingProfile setAudioQuality(int quality) { return this; }
    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) { return this; }
    public StreamingProfile setFpsControllerEnable(boolean enable) { return this; }
    public StreamingProfile setQuicEnable(boolean enable) { return this; }
    public StreamingProfile setYuvFilterMode(YuvFilterMode mode) { return this; }
    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) { return this; }
    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) { return this; }
    public StreamingProfile setVideoAdaptiveBitrateRange(int min, int max) { return this; }

    public StreamingProfile setPictureStreamingResourceId(int resId) { return this; }
    public StreamingProfile setAVProfile(AVProfile profile) { return this; }
    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) { return this; }
    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) { return this; }
    public StreamingProfile setPictureStreamingFps(float fps) { return this; }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        publishUrl = new URI(url);
        return this;
    }

    /** Read by the streaming manager, which publishes only where a url was set. */
    public URI getPublishUrl() {
        return publishUrl;
    }
}
