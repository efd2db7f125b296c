package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.my.view.ClipImageLayout;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.FileUtils;
import com.mi.xiong.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clips a square out of the image at extra "path"; the clip is written to a new image file (or to
 * extra "output") and returned as extra "path".
 */
public class PhotoClipActivity extends BaseActivity implements View.OnClickListener {

    private ClipImageLayout clipLayout;
    private int rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_clip);
        clipLayout = (ClipImageLayout) findViewById(R.id.photo_clip_layout);
        clipLayout.setImageDrawable(getIntent().getStringExtra("path"));
        findViewById(R.id.photo_clip_cancel).setOnClickListener(this);
        findViewById(R.id.photo_clip_rotate).setOnClickListener(this);
        findViewById(R.id.photo_clip_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_clip_cancel) {
            finish();
        } else if (id == R.id.photo_clip_rotate) {
            // Steps through 0, 90, 180 and 270, then wraps to 0 (270 + 90 = 360, and 360 % 360 =
            // 0). The layout always gets the absolute angle, not a step.
            rotation = (rotation + 90) % 360;
            clipLayout.setRotaingImageView(rotation);
        } else if (id == R.id.photo_clip_ok) {
            save();
        }
    }

    private void save() {
        String output = getIntent().getStringExtra("output");
        // With no "output" extra a new image file is created. Otherwise the given path is written
        // over.
        File file = TextUtils.isEmpty(output) ? FileUtils.createImageFile() : new File(output);
        Bitmap bitmap = clipLayout.clip();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. Any earlier contents of the file are replaced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            AppLogger.getInstance().logException(e);
            CommonUtils.showToast("图片保存失败");
            // On a write error no result is set and the screen stays open, so the user can press
            // OK again.
            return;
        }
        Intent data = new Intent();
        // The caller always gets the absolute path actually written, even when it passed "output".
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
