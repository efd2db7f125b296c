package com.zenroro.club.sv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes an image file no larger than needed to fill the screen.
 */
public class BitmapLoader {
    private final int maxWidth;
    private final int maxHeight;

    public BitmapLoader(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        maxWidth = dm.widthPixels;
        maxHeight = dm.heightPixels;
    }

    /**
     * The decoded image, halved in size as long as it stays larger than the screen; null when the file isn't an image.
     */
    public Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and does not allocate pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while the halved image still covers the screen in both directions. On
        // a 1080x1920 screen, 4320x7680 gives sample 4 (1080x1920), while 4000x3000 stays at 1.
        // For a non-image file outWidth is -1, so the loop never runs.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
