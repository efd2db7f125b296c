// Stands in for PictureSelector 2.x (com.luck.picture.lib.PicturePlayAudioActivity): plays an audio file; a tap
// pauses or goes on, leaving stops it.
package com.luck.picture.lib;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

public class PicturePlayAudioActivity extends Activity {
    private final MediaPlayer player = new MediaPlayer();
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        setContentView(status);
        try {
            player.setDataSource(getIntent().getStringExtra("audio_path"));
            player.prepare();
            player.start();
            status.setText("正在播放，点击暂停");
        } catch (IOException | RuntimeException e) {
            status.setText("无法播放该音频");
            return;
        }
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    status.setText("已暂停，点击继续");
                } else {
                    player.start();
                    status.setText("正在播放，点击暂停");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
