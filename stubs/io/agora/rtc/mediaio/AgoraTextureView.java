// Stand-in for Agora's io.agora.rtc.mediaio.AgoraTextureView: a TextureView that remote video is rendered into.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import io.agora.rtc.gl.EglBase;

public class AgoraTextureView extends TextureView implements IVideoSink {
    private boolean rendering;

    public AgoraTextureView(Context context) {
        super(context);
    }

    public AgoraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shared EGL context is ignored; the SDK's view renders with it.
     */
    public void init(EglBase.Context sharedContext) {
        rendering = true;
    }

    /** The frame on show: the stand-in engine sends no remote frames, so once rendering it is an empty one. */
    @Override
    public Bitmap getBitmap(int width, int height) {
        return rendering ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : super.getBitmap(width, height);
    }

    public void setBufferType(MediaIO.BufferType type) {}
    public void setPixelFormat(MediaIO.PixelFormat format) {}
}
