// Stand-in for Agora's io.agora.rtc.mediaio.AgoraTextureView: a TextureView that remote video is rendered into.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import io.agora.rtc.gl.EglBase;

public class AgoraTextureView extends TextureView implements IVideoSink {
    public AgoraTextureView(Context context) {
        super(context);
    }

    public AgoraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext) {}
    public void setBufferType(MediaIO.BufferType type) {}
    public void setPixelFormat(MediaIO.PixelFormat format) {}
}
