// Stand-in for FaceUnity's BeautyProcessor for the Agora call path.
package com.faceunity.agora;

import android.content.Context;

import com.faceunity.beautycontrolview.entity.BeautyFilter;

/**
 * FaceUnity runs only under the vendor's authpack licence, and none ships with the app: initSdk's licence check is
 * refused, so no effect is loaded and every texture passes through unchanged.
 */
public class BeautyProcessor {
    public static class Builder {
        public Builder(Context context) {}

        public Builder setCameraType(int cameraType) { return this; }

        public BeautyProcessor build() {
            return new BeautyProcessor();
        }
    }

    private BeautyProcessor() {}

    /** Sets the SDK up; without an authpack key the licence is refused and nothing is loaded. */
    public static void initSdk(Context context) {}

    public void init() {}
    public void release() {}
    public void setCameraParams(int facing, int orientation) {}
    public void setGrindLevel(float level) {}
    public void setWhitenLevel(float level) {}
    public void setRedLevel(float level) {}
    public void setThinFaceLevel(float level) {}
    public void setBigEyeLevel(float level) {}
    public void setFaceShape(int shape) {}
    public void setFilter(BeautyFilter filter) {}

    public int processTexture(int texId, int width, int height) {
        return texId;
    }
}
