// Stands in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectorActivity): lets the person choose media
// with the system's document picker, copies each chosen file to the app's cache and answers with them added to
// the selection it started from.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, PictureMimeType.mimeTypesOf(getIntent().getIntExtra("mime_type", 0)));
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("max", 1) > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<LocalMedia> result = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("selected");
        if (result == null || getIntent().getIntExtra("max", 1) == 1) {
            result = new ArrayList<>();
        }
        long minMillis = getIntent().getIntExtra("video_min_second", 0) * 1000L;
        for (Uri uri : uris) {
            if (result.size() >= getIntent().getIntExtra("max", 1)) {
                break;
            }
            try {
                LocalMedia media = resolve(uri, result.size());
                if (PictureMimeType.pictureToVideo(media.getPictureType()) == 2 && media.getDuration() < minMillis) {
                    Toast.makeText(this, "视频不能短于" + minMillis / 1000 + "秒", Toast.LENGTH_SHORT).show();
                    continue;
                }
                result.add(media);
            } catch (IOException e) {
                Toast.makeText(this, "无法读取所选文件", Toast.LENGTH_SHORT).show();
            }
        }
        if (result.size() >= Math.max(1, getIntent().getIntExtra("min", 0))) {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        }
        finish();
    }

    private LocalMedia resolve(Uri uri, int index) throws IOException {
        String type = getContentResolver().getType(uri);
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setPictureType(type == null ? "image/jpeg" : type);
        if (PictureMimeType.pictureToVideo(media.getPictureType()) == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            media.setWidth(Math.max(options.outWidth, 0));
            media.setHeight(Math.max(options.outHeight, 0));
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                media.setWidth(number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                media.setHeight(number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                media.setDuration(number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } catch (RuntimeException e) {
                throw new IOException(e);
            } finally {
                retriever.release();
            }
        }
        return media;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
