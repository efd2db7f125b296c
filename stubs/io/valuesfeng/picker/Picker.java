// Stands in for the valuesfeng picker (io.valuesfeng.picker.Picker): asks the system's gallery for images; the
// answer comes to the activity's onActivityResult with the request code given.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import io.valuesfeng.picker.engine.ImageLoaderEngine;

public class Picker {
    private final Activity activity;
    private int count = 1;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    public Picker count(int count) {
        this.count = count;
        return this;
    }

    /** The system gallery offers its own camera, where it has one. */
    public Picker enableCamera(boolean enable) {
        return this;
    }

    public Picker setEngine(ImageLoaderEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The gallery only allows one image or many, with no cap at count, unlike the picker,
        // which limits the selection to count.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
