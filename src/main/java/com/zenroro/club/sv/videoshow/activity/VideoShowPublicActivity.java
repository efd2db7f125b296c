package com.zenroro.club.sv.videoshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.UploadProgressDialog;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.upload.FileUploader;
import com.zenroro.club.sv.common.upload.UploadListenerAdapter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;

import java.util.HashMap;

/**
 * Publishes a recorded or picked short video ("filePath", "width", "height"): the file is uploaded
 * as a video, then posted as a video show; RESULT_OK tells the recorder it is out.
 */
public class VideoShowPublicActivity extends BaseActivity implements View.OnClickListener {

    private String filePath;
    private UploadProgressDialog loadingDialog;
    private FileUploader fileUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show_public);
        filePath = getIntent().getStringExtra("filePath");
        findViewById(R.id.activity_video_show_public_back).setOnClickListener(this);
        findViewById(R.id.activity_video_show_public_preview).setOnClickListener(this);
        findViewById(R.id.activity_video_show_public_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_video_show_public_back:
                finish();
                break;
            case R.id.activity_video_show_public_preview:
                startActivity(new Intent(this, VideoPlayActivity.class).putExtra("path", filePath));
                break;
            case R.id.activity_video_show_public_ok:
                // A quick second tap is ignored, so the video is not uploaded and posted twice.
                if (!DoubleUtils.isFastDoubleClick()) {
                    upload();
                }
                break;
        }
    }

    private void upload() {
        // One dialog per activity, reused by each retry after a failure.
        if (loadingDialog == null) {
            loadingDialog = new UploadProgressDialog(this);
        }
        loadingDialog.showWithMessage("正在上传...");
        fileUploader = new FileUploader(new UploadListenerAdapter() {
            @Override
            public void onSuccess(String video) {
                // The dialog stays up through the post and is dismissed only when the post
                // answers.
                publish(video);
            }

            @Override
            public void onProgress(int progress) {
                loadingDialog.updateProgress(progress);
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                CommonUtils.showToast("上传失败，请重试");
            }
        });
        // Set before the upload starts, so the file is sent as a video.
        fileUploader.useVideoType();
        fileUploader.uploadSingle(filePath);
    }

    private void publish(String video) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("video", video);
        // Width and height come from the caller's extras. A missing extra is sent as 0.
        params.put("width", "" + getIntent().getIntExtra("width", 0));
        params.put("height", "" + getIntent().getIntExtra("height", 0));
        ApiClient.post(UrlConfig.getApiUrl("/feed/vshow/add"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                loadingDialog.dismiss();
                // A result of 1 means published. Any other result shows the server's message and
                // keeps this screen open, so the user can retry.
                if (response.getResult() == 1) {
                    CommonUtils.showToast("已发布");
                    // Only a published video returns RESULT_OK. Leaving with back returns the
                    // default cancelled result.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                loadingDialog.dismiss();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
