// Stand-in for FaceUnity beautycontrolview's FURenderer.
package com.faceunity.beautycontrolview;

import android.content.Context;

import com.faceunity.beautycontrolview.entity.BeautyFilter;

/**
 * FaceUnity runs only under the vendor's authpack licence, and none ships with the app: the licence is refused, no
 * effect or face tracker is loaded, and every frame passes through unchanged (the beauty levels and filter are
 * only kept).
 */
public class FURenderer {
    public interface OnTrackingStatusChangedListener {
        void onTrackingStatusChanged(int status);
    }

    public static class Builder {
        public Builder(Context context) {}

        public Builder maxFaces(int faces) { return this; }
        public Builder inputImageOrientation(int orientation) { return this; }
        public Builder setOnTrackingStatusChangedListener(OnTrackingStatusChangedListener listener) { return this; }

        public FURenderer build() {
            return new FURenderer();
        }
    }

    private FURenderer() {}

    public void onSurfaceCreated() {}
    public void onSurfaceDestroyed() {}
    public void setCurrentCameraType(int cameraType) {}
    public void setInputImageOrientation(int orientation) {}
    public void onBlurLevelSelected(float level) {}
    public void onColorLevelSelected(float level) {}
    public void onRedLevelSelected(float level) {}
    public void onCheekThinningSelected(float level) {}
    public void onEyeEnlargeSelected(float level) {}
    public void onFaceShapeSelected(float shape) {}
    public void onFilterSelected(BeautyFilter filter) {}

    public int onDrawFrame(byte[] image, int texId, int width, int height) {
        return texId;
    }

    public int onDrawFrame(int texId, int width, int height, float[] transformMatrix) {
        return texId;
    }

    /** The preview bytes are left as they are. */
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime) {
        return true;
    }
}
