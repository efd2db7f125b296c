// Stand-in for Qiniu PLDroidShortVideo's PLCameraSetting: camera choices, answered from android.hardware.Camera.
package com.qiniu.pili.droid.shortvideo;

import android.hardware.Camera;

public class PLCameraSetting {
    public enum CAMERA_FACING_ID { CAMERA_FACING_BACK, CAMERA_FACING_FRONT, CAMERA_FACING_3RD }
    public enum CAMERA_PREVIEW_SIZE_RATIO { RATIO_4_3 }
    public enum CAMERA_PREVIEW_SIZE_LEVEL { PREVIEW_SIZE_LEVEL_720P, PREVIEW_SIZE_LEVEL_1200P }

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

    /**
     * These setters keep nothing, so camera choices take no effect.
     */
    public void setCameraId(CAMERA_FACING_ID id) {}
    public void setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {}
    public void setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {}
}
