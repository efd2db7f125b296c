package com.zenroro.club.sv.my.activity;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Records one's voice introduction (tap to start, tap to stop, at least MIN_MS long), plays it
 * back, and sends it with its length to /account/update_voiceintro.
 */
public class VoiceShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 3000 ms, the same 3 seconds named in the "too short" message.
     */
    private static final long MIN_MS = 3000;

    private TextView recordButton;
    private TextView stateText;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File voiceFile;
    private long startedAt;
    /**
     * 0 means there is no usable recording. play() and upload() do nothing while it is 0.
     */
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_show);
        ((TextView) findViewById(R.id.top_title)).setText("语音介绍");
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.top_right_text).setOnClickListener(this);
        recordButton = (TextView) findViewById(R.id.voice_show_record);
        recordButton.setOnClickListener(this);
        findViewById(R.id.voice_show_play).setOnClickListener(this);
        stateText = (TextView) findViewById(R.id.voice_show_state);
        // One fixed file in the cache dir, so each new recording overwrites the last.
        voiceFile = new File(getCacheDir(), "voice_intro.aac");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.voice_show_record) {
            // A non-null recorder means recording is in progress, so the same button starts and
            // stops it.
            if (recorder == null) {
                startRecording();
            } else {
                stopRecording();
            }
        } else if (id == R.id.voice_show_play) {
            play();
        } else if (id == R.id.top_right_text) {
            upload();
        }
    }

    private void startRecording() {
        // Playback of the same file stops first. duration is cleared so a failed or short new take
        // is never paired with the old length.
        releasePlayer();
        duration = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            AppLogger.getInstance().log(e);
            // Cleared so the next tap tries to start again instead of calling stop().
            recorder = null;
            CommonUtils.showToast("无法录音，请检查录音权限");
            return;
        }
        // Timing starts only after start() succeeded.
        startedAt = SystemClock.elapsedRealtime();
        recordButton.setText("点击停止");
        stateText.setText("录音中…");
    }

    private void stopRecording() {
        try {
            // MediaRecorder.stop() throws RuntimeException when no valid audio was captured. It is
            // logged, and the recorder is still released below.
            recorder.stop();
        } catch (RuntimeException e) {
            AppLogger.getInstance().log(e);
        }
        recorder.release();
        recorder = null;
        recordButton.setText("点击录音");
        // elapsedRealtime does not change when the wall clock is changed. For example, 2500 ms is
        // under MIN_MS, so it is rejected and duration stays 0.
        long length = SystemClock.elapsedRealtime() - startedAt;
        if (length < MIN_MS) {
            stateText.setText("录音太短，请至少录3秒");
            return;
        }
        duration = length;
        // Whole seconds, truncated: 4800 ms shows as "已录制4秒".
        stateText.setText("已录制" + (duration / 1000) + "秒");
    }

    private void play() {
        if (duration == 0) {
            return;
        }
        // A second tap restarts playback from the beginning instead of overlapping the first.
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(voiceFile.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            AppLogger.getInstance().log(e);
            releasePlayer();
        }
    }

    private void upload() {
        if (duration == 0) {
            CommonUtils.showToast("请先录制语音介绍");
            return;
        }
        HashMap<String, String> map = CommonUtils.getAuthParams();
        // Sent in milliseconds, e.g. "4800".
        map.put("duration", "" + duration);
        RequestParams params = new RequestParams(map);
        try {
            // RequestParams throws FileNotFoundException when the file is absent, which is treated
            // the same as no recording.
            params.put("voice", voiceFile, "audio/aac");
        } catch (FileNotFoundException e) {
            CommonUtils.showToast("请先录制语音介绍");
            return;
        }
        loading();
        ApiClient.post(UrlConfig.getApiUrl("/account/update_voiceintro"), params, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgerssDialog();
                CommonUtils.showToast(response.getMsg());
                if (response.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving mid-recording only releases the recorder. stop() is not called here.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        releasePlayer();
        super.onDestroy();
    }
}
