package com.zenroro.club.sv.utils;

import android.app.Activity;

import com.zenroro.club.sv.common.url.PathConfig;

import java.io.File;

/**
 * The file a photo taken with the camera for this screen is kept in (under PathConfig.photoDir).
 */
public class CameraHelper {
    private final String photoPath;

    public CameraHelper(Activity activity) {
        File dir = new File(PathConfig.photoDir);
        if (!dir.exists()) {
            // The result of mkdirs is not checked.
            dir.mkdirs();
        }
        // The name is fixed once, from the time of construction, so the camera and any later read
        // see the same path.
        photoPath = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
