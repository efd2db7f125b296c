// Stand-in for Qiniu PILI streaming's CameraStreamingSetting: camera choices, answered from android.hardware.Camera.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

public class CameraStreamingSetting {
    public enum CAMERA_FACING_ID { CAMERA_FACING_BACK, CAMERA_FACING_FRONT, CAMERA_FACING_3RD }
    public enum PREVIEW_SIZE_LEVEL { MEDIUM }
    public enum PREVIEW_SIZE_RATIO { RATIO_16_9 }

    /** A third camera is any camera past the first two; front and back are looked up by facing. */
    public static boolean hasCameraFacing(CAMERA_FACING_ID id) {
        int count = Camera.getNumberOfCameras();
        if (id == CAMERA_FACING_ID.CAMERA_FACING_3RD) return count > 2;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == id.ordinal()) return true;
        }
        return false;
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Each setter returns this but keeps nothing, so camera choices have no effect here.
     */
    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID id) { return this; }
    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) { return this; }
    public CameraStreamingSetting setRecordingHint(boolean hint) { return this; }
    public CameraStreamingSetting setResetTouchFocusDelayInMs(int ms) { return this; }
    public CameraStreamingSetting setFocusMode(String mode) { return this; }
    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) { return this; }
    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) { return this; }
    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) { return this; }
    public CameraStreamingSetting setPreviewAdaptToEncodingSize(boolean adapt) { return this; }
}
