package com.zenroro.club.sv.sweetcircle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.videoshow.activity.VideoPlayActivity;

/**
 * Shows the chosen video ("path") with its first frame and length before it is used; a tap on the
 * frame plays it. Done answers RESULT_OK with the video's "path", "duration" (ms), "width" and
 * "height"; the size falls back to the caller's "width" and "height" when the file does not tell.
 */
public class VideoTrimActivity extends BaseActivity implements View.OnClickListener {

    private String path;
    private long duration;
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        path = getIntent().getStringExtra("path");
        // Missing width and height extras default to 0. They are only fallbacks for the file's own
        // size.
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);

        ImageView frameView = (ImageView) findViewById(R.id.activity_video_trim_frame);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Duration falls back to 0 when the file gives none. Width and height keep the
            // intent's values when the file gives none.
            duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
            width = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), width);
            height = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), height);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                frameView.setImageBitmap(frame);
            }
        } catch (RuntimeException e) {
            // A file the retriever cannot read keeps the sizes it was given and no frame.
        } finally {
            // release is tried even after a failed setDataSource.
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing was opened
            }
        }
        ((TextView) findViewById(R.id.activity_video_trim_info)).setText("时长 " + duration / 1000 + " 秒");
        frameView.setOnClickListener(this);
        findViewById(R.id.activity_video_trim_cancel).setOnClickListener(this);
        findViewById(R.id.activity_video_trim_ok).setOnClickListener(this);
    }

    /**
     * Null or non-numeric metadata gives the fallback. For example, "1920" gives 1920 and "abc"
     * gives fallback.
     */
    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_video_trim_frame:
                startActivity(new Intent(this, VideoPlayActivity.class).putExtra("path", path));
                break;
            case R.id.activity_video_trim_cancel:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            case R.id.activity_video_trim_ok:
                Intent data = new Intent();
                data.putExtra("path", path);
                // duration is a long extra, so the caller must read it with getLongExtra.
                data.putExtra("duration", duration);
                data.putExtra("width", width);
                data.putExtra("height", height);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
