package com.zenroro.club.sv.utils.device;

import android.content.Context;
import android.hardware.Camera;

/**
 * Whether a camera can be opened now (used before Android 6, where no runtime permission tells it).
 */
public class CameraChecker {

    public static boolean isAvailable(Context context) {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
