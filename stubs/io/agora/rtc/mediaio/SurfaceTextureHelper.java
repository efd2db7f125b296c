// Stand-in for Agora's io.agora.rtc.mediaio.SurfaceTextureHelper: hands out an EGL context handle.
package io.agora.rtc.mediaio;

import io.agora.rtc.gl.EglBase;

public class SurfaceTextureHelper {
    private final EglBase.Context eglContext;

    private SurfaceTextureHelper(EglBase.Context shared) {
        eglContext = shared != null ? shared : new EglBase.Context();
    }

    /**
     * The thread name is ignored and no thread or texture is made; the SDK starts a thread with
     * this name.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(sharedContext);
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }
}
