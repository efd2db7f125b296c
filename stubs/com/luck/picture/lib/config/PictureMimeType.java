// Stands in for PictureSelector (com.luck.picture.lib.config.PictureMimeType): the kinds of media to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofVideo() {
        return 2;
    }

    /** The MIME types the picker offers for a kind from ofAll/ofVideo. */
    public static String[] mimeTypesOf(int mimeType) {
        return mimeType == ofVideo() ? new String[]{"video/*"} : new String[]{"image/*", "video/*"};
    }

    /** 1 for an image, 2 for a video, 3 for an audio file. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
