// Stand-in for Agora's io.agora.rtc.video.VideoEncoderConfiguration.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public static class VideoDimensions {
        public final int width, height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum FRAME_RATE { FRAME_RATE_FPS_15 }
    public enum ORIENTATION_MODE { ORIENTATION_MODE_FIXED_PORTRAIT }

    public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);

    public final VideoDimensions dimensions;

    /**
     * Frame rate, bitrate and orientation are dropped; only the dimensions are kept.
     */
    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE mode) {
        this.dimensions = dimensions;
    }
}
