package com.zenroro.club.sv.utils;

import com.zenroro.club.sv.common.url.PathConfig;

import java.io.File;

/**
 * Files the app writes its images to, under PathConfig.imageDir.
 */
public class FileUtils {

    public static File getImageDir() {
        File dir = new File(PathConfig.imageDir);
        if (!dir.exists()) {
            // The folder is created on any call that finds it missing. The result of mkdirs is not
            // checked.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new, not yet existing jpg file in the image directory, named by the current time.
     */
    public static File createImageFile() {
        // Two calls within the same millisecond get the same name.
        return new File(getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
