// Stands in for the NIM SDK (com.netease.nimlib.sdk.rts.RTSManager): real-time sessions (none in this process).
package com.netease.nimlib.sdk.rts;

public class RTSManager {
    private static final RTSManager instance = new RTSManager();

    public static RTSManager getInstance() {
        return instance;
    }

    /** No real-time session runs here, so there is no audio to route. */
    public void setSpeaker(String sessionId, boolean on) {
    }
}
