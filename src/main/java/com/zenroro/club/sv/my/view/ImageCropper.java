package com.zenroro.club.sv.my.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenroro.club.sv.my.activity.PhotoClipActivity;

/**
 * Starts cropping an image (request code 6709) on the clip screen; the crop goes to the
 * destination uri.
 */
public class ImageCropper {

    /**
     * The result comes back in onActivityResult under this code.
     */
    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private final Uri destination;

    private ImageCropper(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    public ImageCropper configure() {
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, PhotoClipActivity.class);
        // Only the path part of each uri is passed, so both must be file paths that the clip
        // screen can read and write.
        intent.putExtra("path", source.getPath());
        intent.putExtra("output", destination.getPath());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
