// Stand-in for Qiniu PLDroidShortVideo's PLVideoFilterListener.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoFilterListener {
    void onSurfaceCreated();
    void onSurfaceChanged(int width, int height);
    void onSurfaceDestroy();
    int onDrawFrame(int texId, int width, int height, long timestampNs, float[] transformMatrix);
}
