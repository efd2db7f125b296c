package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;

/**
 * Has a picture taken by the camera app and writes it, as a JPEG, to the path the caller gave; the
 * caller gets that path back under RESULT_PATH.
 */
public class PickImageActivity extends Activity {
    public static final String RESULT_PATH = "file_path";
    private static final String EXTRA_OUT_PATH = "out_path";
    private static final int REQUEST_CAMERA = 1;

    /**
     * from 2 is the camera, the only source the app asks for; one picture is taken, and the
     * camera's own picture is kept as it is (no crop to outputX by outputY, no original size).
     */
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int maxCount, boolean isSupportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_OUT_PATH, outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the camera request is already under way, and
        // its result still comes back here.
        if (savedInstanceState == null) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no camera app it finishes without setResult, so the caller gets
            // RESULT_CANCELED.
            if (camera.resolveActivity(getPackageManager()) == null) {
                finish();
                return;
            }
            startActivityForResult(camera, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera returns only a small bitmap under "data", and that
        // bitmap is what gets saved. requestCode is not checked.
        Bitmap picture = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        String outPath = getIntent().getStringExtra(EXTRA_OUT_PATH);
        if (resultCode == RESULT_OK && picture != null) {
            // A null or unwritable outPath throws here and ends as RESULT_CANCELED; the stream
            // closes either way.
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, outPath));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        // Reached on every result, so a cancelled or empty capture also returns RESULT_CANCELED.
        finish();
    }
}
