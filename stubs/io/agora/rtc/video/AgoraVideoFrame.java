// Stand-in for Agora's io.agora.rtc.video.AgoraVideoFrame: an external video frame pushed to the engine.
package io.agora.rtc.video;

public class AgoraVideoFrame {
    public static final int FORMAT_TEXTURE_2D = 10;

    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public boolean syncMode;
    public javax.microedition.khronos.egl.EGLContext eglContext11;
    public float[] transform;
}
