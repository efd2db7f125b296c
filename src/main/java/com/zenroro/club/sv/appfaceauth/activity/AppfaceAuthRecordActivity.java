/*
 * Records a short clip of the user's face with the Qiniu short-video recorder, uploads it through
 * FaceVerify and opens AppfaceAuthResultActivity with the outcome. Each preview frame is kept in
 * latestPreviewFrame and passed to the FaceUnity renderer in the draw callback. The renderer's
 * tracking callback starts a section once a face is reported. When the recorder reports the
 * section stopped, the sections are joined into one file and the save callback uploads it. The
 * recording flag is shared by the tracking callback, the exit path and the failure paths.
 */
package com.zenroro.club.sv.appfaceauth.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.faceunity.beautycontrolview.FURenderer;
import com.faceunity.beautycontrolview.FilterEnum;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.AppfaceAuthResponse;
import com.zenroro.club.sv.common.upload.FaceVerify;
import com.zenroro.club.sv.common.url.PathConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.mi.xiong.R;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

/**
 * 人脸活体检测
 */
public class AppfaceAuthRecordActivity extends BaseActivity implements OnClickListener,PLRecordStateListener,PLVideoSaveListener{

    /**
     * Holds whichever dialog was built last, either the upload-failure dialog or the exit
     * confirmation; their button listeners dismiss it through this field.
     */
    private CommonDialog dialog;
    private FURenderer beautyControl;
    /**
     * Only the buffer reference from the preview listener is stored. It is null until the first
     * frame arrives and again after the GL surface is destroyed, and onDrawFrame skips the
     * renderer while it is null.
     */
    private byte[] latestPreviewFrame;
    /**
     * Last tracking state acted on; -1 means none yet, and a retry after a failed upload sets it
     * back to -1.
     */
    private int lastFaceState = -1;
    private TextView tipsText;
    private PLShortVideoRecorder recorder;
    /**
     * Index 0 is shown when a section starts, 1 when any tracking state other than 1 is reported,
     * and 2 while the saved clip is being uploaded.
     */
    private String[] tipMessages = new String[]{"请在光亮环境下，将正面面部置于圆框中，直至完成识别","未识别到人脸","人脸信息比对中..."};
    private FaceVerify uploader;
    /**
     * Set on the UI thread after beginSection succeeds. It is cleared by the error, save-failure,
     * cancel and retry paths and after a successful upload. While it is true, tracking changes are
     * ignored and leaving asks for confirmation.
     */
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appface_auth_record);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorder.destroy();
        uploader.release();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the top back arrow, so it only asks for confirmation
        // while recording.
        confirmExit();
    }

    public void initViews(){
        findViewById(R.id.top_back_img).setOnClickListener(this);
        tipsText = (TextView) findViewById(R.id.activity_appface_auth_record_tips);

        GLSurfaceView _glSurfaceView = (GLSurfaceView) findViewById(R.id.activity_appface_auth_preview);
        setupRecorder(_glSurfaceView);

        // On success the result screen gets the response data and the marker "record", which makes
        // it reopen this activity after the user replaces the avatar; finish keeps this screen off
        // the back stack.
        uploader = new FaceVerify(new FaceVerify.Callback() {
            @Override
            public void onSuccess(AppfaceAuthResponse.AppfaceAuthData data) {
                Intent intent = new Intent(AppfaceAuthRecordActivity.this,AppfaceAuthResultActivity.class);
                intent.putExtra("data",data);
                intent.putExtra("from","record");
                startActivity(intent);
                finish();
                recording = false;
            }

            @Override
            public void onError(String msg) {
                dialog = new CommonDialog(AppfaceAuthRecordActivity.this);
                dialog.addTextContent("信息识别失败！请重新认证！");
                dialog.setNegativeButton("重新认证", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Retry returns to waiting for a face. Clearing recording lets tracking
                        // callbacks through, resetting lastFaceState makes the next callback count
                        // as a change even if the face never left the frame, and deleteAllSections
                        // drops the old clip.
                        recording = false;
                        lastFaceState = -1;
                        recorder.deleteAllSections();
                    }
                });
                dialog.setPositiveButton("退出", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            }
        },"2");

    }

    private void setupRecorder(GLSurfaceView _glSurfaceView){
        PLCameraSetting cameraSetting = new PLCameraSetting();
        cameraSetting.setCameraId(selectCameraFacing());
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P);

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();
        microphoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);

        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
        // 480P level, 500 * 1000 = 500,000 bits per second, 60 frames per second, an I-frame
        // interval of 100, bitrate-priority mode and the hardware encoder.
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_1)
                .setEncodingBitrate(500 * 1000)
                .setEncodingFps(60)
                .setIFrameInterval(100)
                .setEncodingBitrateMode(PLVideoEncodeSetting.BitrateMode.BITRATE_PRIORITY)
                .setHWCodecEnabled(true);

        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);
        audioEncodeSetting.setChannels(1);

        PLRecordSetting recordSetting = new PLRecordSetting();
        recordSetting.setMaxRecordDuration(2000);  // 拍摄2s的视频
        recordSetting.setVideoCacheDir(PathConfig.cacheDirPath);// 录制临时文件的存放路径
        recordSetting.setVideoFilepath(PathConfig.recodeVideoPath);// 指定最终录制生成的视频的保存路径

        recorder = new PLShortVideoRecorder();
        recorder.setRecordStateListener(this);
        recorder.prepare(_glSurfaceView,cameraSetting,microphoneSetting,videoEncodeSetting,audioEncodeSetting,null,recordSetting);

        // The orientation is queried for the same camera that selectCameraFacing chooses.
        int faceBeautyCameraType = getCameraOrientation(selectCameraIndex(selectCameraFacing()));
        // The renderer gets the camera image rotation in degrees and reports tracking changes to
        // faceStateListener, which is what starts recording.
        beautyControl = new FURenderer.Builder(this).inputImageOrientation(faceBeautyCameraType).setOnTrackingStatusChangedListener(faceStateListener).build();
        // These calls set the beauty control's levels. Five are set to 0 and the face shape is set to 4.
        beautyControl.onBlurLevelSelected(0.0F);
        beautyControl.onColorLevelSelected(0.0F);
        beautyControl.onRedLevelSelected(0.0F);
        beautyControl.onCheekThinningSelected(0.0F);
        beautyControl.onEyeEnlargeSelected(0.0F);
        beautyControl.onFaceShapeSelected(4.0F);

        beautyControl.onFilterSelected(FilterEnum.origin.filter());

        recorder.setVideoFilterListener(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {
                try {
                    beautyControl.onSurfaceCreated();
                } catch (Exception e) {
                    AppLogger.getInstance().logException(e);
                }
            }

            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                // Until a preview frame exists the camera texture is returned unchanged.
                // Afterwards the renderer receives both the raw frame and the texture, and the
                // texture id it returns is handed back to the recorder.
                return (latestPreviewFrame == null) ? texId : beautyControl.onDrawFrame(latestPreviewFrame, texId, texWidth, texHeight);
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroy() {
                beautyControl.onSurfaceDestroyed();
                // After the surface comes back, textures pass through untouched until the camera
                // delivers a new frame.
                latestPreviewFrame = null;
            }
        });

        recorder.setCameraPreviewListener(new PLCameraPreviewListener() {
            @Override
            public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime){
                latestPreviewFrame = bytes;
                return false;
            }
        });
    }

    private FURenderer.OnTrackingStatusChangedListener faceStateListener = new FURenderer.OnTrackingStatusChangedListener() {
        @Override
        public void onTrackingStatusChanged(final int state) {
            // Once a section has started, later tracking changes neither stop it nor change the
            // tip. lastFaceState also stays frozen until a retry resets it.
            if(recording){
                return;
            }
            // Only changes are acted on; after a reset to -1 the next callback always passes.
            if(lastFaceState==-1||lastFaceState!=state){
                lastFaceState = state;
                // Only state 1 begins a section. Example: states 0 then 1 show tip 1, then start a
                // section and show tip 0; a later 0 is dropped by the recording check above.
                if(state==1){
                    if(recorder.beginSection()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recording = true;
                                tipsText.setText(tipMessages[0]);
                            }
                        });
                    }else{
                        // lastFaceState is already 1 here, so a repeated state 1 is skipped. A new
                        // beginSection is only tried after the state changes away from 1 and back.
                        AppLogger.getInstance().logError("AppfaceAuthRecordActivity", "录制失败");
                    }
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tipsText.setText(tipMessages[1]);
                        }
                    });
                }
            }
        }
    };

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_img:
                confirmExit();
                break;
        }
    }

    private void confirmExit(){
        if(!recording){
            finish();
        }else {
            dialog = new CommonDialog(this);
            dialog.addTextContent("确定退出头像认证吗？");
            dialog.setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Prefers a third camera, then the front camera, and falls back to the back camera if neither
     * is reported.
     */
    private static PLCameraSetting.CAMERA_FACING_ID selectCameraFacing() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    /**
     * Maps the chosen facing to an android.hardware.Camera index. The third camera is taken as
     * index 2; otherwise the first camera with matching facing is used, or 0 if none matches.
     * Example: back at 0 and front at 1 gives 1 for FRONT.
     */
    private static int selectCameraIndex(PLCameraSetting.CAMERA_FACING_ID facingId) {
        if (facingId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD) {
            return 2;
        }
        int wanted = (facingId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns CameraInfo.orientation, the clockwise angle (0, 90, 180 or 270) that the camera
     * image needs to appear upright in the device's natural orientation.
     */
    public int getCameraOrientation(int camId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(camId, info);
        AppLogger.getInstance().logInfo("orientation", info.orientation + "");
        return info.orientation;
    }

    @Override
    public void onReady() {
        AppLogger.getInstance().log("AppfaceAuthRecordActivity","onReady");
    }

    @Override
    public void onError(int code) {
        // Only the flag is cleared, so tracking may start a new section. lastFaceState keeps its
        // value, so the tracking state has to change first.
        AppLogger.getInstance().log("AppfaceAuthRecordActivity","onError-->code:" + code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recording = false;
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        AppLogger.getInstance().log("AppfaceAuthRecordActivity","onDurationTooShort");
    }

    @Override
    public void onRecordStarted() {
        AppLogger.getInstance().log("AppfaceAuthRecordActivity", "onRecordStarted-->time: " + System.currentTimeMillis());
    }

    @Override
    public void onRecordStopped() {
        // A section lasts at most the 2000 ms set in setupRecorder. Joining writes the file at
        // PathConfig.recodeVideoPath and reports back through the save-listener methods below.
        recorder.concatSections(this);
        AppLogger.getInstance().log("AppfaceAuthRecordActivity", "onRecordStopped-->time: " + System.currentTimeMillis());
    }

    @Override
    public void onRecordCompleted() {
        AppLogger.getInstance().log("AppfaceAuthRecordActivity", "onRecordCompleted");
    }

    @Override
    public void onSaveVideoSuccess(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // FaceVerify's callbacks set up in initViews handle the upload's outcome.
                tipsText.setText(tipMessages[2]);
                uploader.startUpload(path);
            }
        });
        // 视频录制并合成成功，文件位于 path，此时可以将其上传到用户服务器
        AppLogger.getInstance().log("AppfaceAuthRecordActivity", "onSaveVideoSuccess-->path: " + path);
    }

    @Override
    public void onSaveVideoFailed(final int code) {
        AppLogger.getInstance().log("AppfaceAuthRecordActivity", "onSaveVideoFailed-->code: " + code);
        // 视频录制合成失败
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As in onError, only the flag is cleared here.
                recording = false;
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        AppLogger.getInstance().log("AppfaceAuthRecordActivity", "onSaveVideoCanceled");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recording = false;
            }
        });
    }

    /**
     * The progress and section callbacks are left empty; the flow depends only on onRecordStopped
     * and the save callbacks.
     */
    @Override
    public void onProgressUpdate(float v) {

    }

    @Override
    public void onSectionDecreased(long l, long l1, int i) {

    }

    @Override
    public void onSectionIncreased(long l, long l1, int i) {

    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {

    }
}
