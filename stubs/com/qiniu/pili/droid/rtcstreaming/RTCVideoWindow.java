// Stand-in for Qiniu PILI RTC streaming's RTCVideoWindow: a remote peer's place on screen and in the mix.
package com.qiniu.pili.droid.rtcstreaming;

public class RTCVideoWindow {
    final RTCSurfaceView view;
    String userId;

    public RTCVideoWindow(RTCSurfaceView view) {
        this.view = view;
    }

    /**
     * The mix rectangle is ignored in this stub.
     */
    public void setAbsoluteMixOverlayRect(int x, int y, int w, int h) {}
}
