// Stands in for the xinlan image editor (com.xinlan.imageeditlibrary.editimage.EditImageActivity, the app's fork
// with "is_show"): shows the image, turns it a quarter at each tap of 旋转, and on 完成 writes the turned image to
// the output path; 重选 asks the caller to pick another image.
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

public class EditImageActivity extends Activity {
    private static final String FILE_PATH = "file_path";
    private static final String EXTRA_OUTPUT = "extra_output";
    private static final String IMAGE_IS_EDIT = "image_is_edit";
    private static final String IS_SHOW = "is_show";

    private Bitmap bitmap;
    private ImageView image;
    private int turns;

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = decode(getIntent().getStringExtra(FILE_PATH));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(this);
        image.setImageBitmap(bitmap);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("重选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false, true);
            }
        }));
        bar.addView(button("旋转", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    image.setImageBitmap(bitmap);
                    turns = (turns + 1) % 4;
                }
            }
        }));
        bar.addView(button("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(turns != 0 && save(), false);
            }
        }));
        root.addView(bar);
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private boolean save() {
        try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra(EXTRA_OUTPUT))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void answer(boolean edited, boolean pickAgain) {
        Intent data = new Intent();
        data.putExtra(FILE_PATH, getIntent().getStringExtra(FILE_PATH));
        data.putExtra(EXTRA_OUTPUT, getIntent().getStringExtra(EXTRA_OUTPUT));
        data.putExtra(IMAGE_IS_EDIT, edited);
        data.putExtra(IS_SHOW, pickAgain);
        setResult(RESULT_OK, data);
        finish();
    }
}
