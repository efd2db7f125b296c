// Stand-in for Agora's io.agora.rtc.mediaio.MediaIO (the buffer type and pixel format the app picks).
package io.agora.rtc.mediaio;

public class MediaIO {
    public enum BufferType { BYTE_ARRAY }
    public enum PixelFormat { I420 }
}
