/*
 * Records a short video in up to 15 seconds of sections through a short-video recorder, with a
 * live beauty renderer. Beauty levels are read from a preferences file and saved again when the
 * user changes them. Each camera preview frame is stored and then passed, with the GL texture, to
 * the beauty engine on every draw. Sections start and stop on record-button state changes, and
 * their cumulative end times are kept on a stack that mirrors the progress bar's break points.
 * Finishing joins the sections, or the user picks a gallery video. The path then goes to the trim
 * screen (request 189), then the publish screen (30001), and finally this activity returns
 * RESULT_OK.
 */
package com.zenroro.club.sv.videoshow.activity;

import android.content.Intent;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.faceunity.beautycontrolview.entity.BeautyFilter;
import com.faceunity.beautycontrolview.FURenderer;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.SectionProgressBar;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.PathConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.sweetcircle.activity.VideoTrimActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.dialog.VideoShowTipsDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mi.xiong.R;
import com.opensource.svgaplayer.record.RecordButton;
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

import java.util.List;
import java.util.Stack;

/**
 * 短视频拍摄 - 页面
 */

public class VideoShowRecordActivity extends BaseActivity implements View.OnClickListener, PLRecordStateListener, PLVideoSaveListener {

    /**
     * Created in initRecorder, which runs from onCreate, so it already exists when onResume,
     * onPause and onDestroy forward the lifecycle to it.
     */
    private PLShortVideoRecorder recorder;
    private View backButton; // 返回
    private View cameraSwitchButton; // 切换摄像头
    private View beautyButton; // 美颜
    private View uploadButton; // 上传视频

    private RecordButton recordButton; // 录制按钮
    private SectionProgressBar progressBar; // 录制进度条
    private TextView timeText; // 时长
    private View deleteButton; // 删除
    private View okButton; // 完成

    private BeautyPopupWindow beautyDialog;
    /**
     * Holds cumulative section end times in milliseconds, so the top is the total recorded so far;
     * sections of 3000 ms and 2000 ms push 3000 and then 5000.
     */
    private Stack<Long> sectionDurations = new Stack<>();
    private FURenderer beautyEngine;
    /**
     * Holds the last camera preview buffer, written by the preview callback and read in
     * onDrawFrame; while it is null, frames pass through without beauty processing.
     */
    private byte[] latestFrame;
    /**
     * Preferences file "beauty_file", opened in initRecorder, that keeps the beauty levels, face
     * shape and filter name across visits.
     */
    private PrefsStore cacheStore;
    /**
     * Sensor orientation in degrees from the platform camera info, which the beauty engine uses to
     * orient its input image.
     */
    private int cameraOrientation;
    /**
     * Platform camera index (0 back, 1 front, 2 third), set in initRecorder and toggled in
     * switchCamera.
     */
    private int cameraFacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show_record);
        initViews();

        // The settings counter limits the tips dialog to the first two visits: a count of 0 shows
        // it and stores 1, 1 shows it and stores 2, and 2 or more skips it.
        int showTipCount = (int) UserState.getInstance().getSettings().get("video_show_tips", 0);
        if (showTipCount < 2){
            UserState.getInstance().getSettings().put("video_show_tips", showTipCount + 1);
            new VideoShowTipsDialog(this).show();
        }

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
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the top back image, so leaving always asks for
        // confirmation first.
        onClick(backButton);
    }

    /**
     * Finds and wires the views and then builds the recorder; the listeners below use fields
     * assigned later in this method, which is fine because they are only read once callbacks fire.
     */
    public void initViews() {
        backButton = findViewById(R.id.top_back_img);
        backButton.setOnClickListener(this);
        cameraSwitchButton = findViewById(R.id.top_camera_img);
        cameraSwitchButton.setOnClickListener(this);
        beautyButton = findViewById(R.id.activity_video_show_record_beauty);
        beautyButton.setOnClickListener(this);
        uploadButton = findViewById(R.id.activity_video_show_record_upload);
        uploadButton.setOnClickListener(this);
        recordButton = findViewById(R.id.activity_video_show_record_btn);
        recordButton.setOnRecordStateChangedListener(new com.opensource.svgaplayer.record.OnRecordStateChangedListener() {
            // Wall-clock time at which the open section began, used to measure it when recording
            // stops.
            private long startTime;
            // Prevents a second beginSection while a section is already open and ignores a stop
            // that has no matching start.
            private boolean recording;
            @Override
            public void onRecordStateChanged(int state) {
                if (state == 1) {
                    // The else branch covers both a failed beginSection and a start that arrives
                    // while already recording; it taps the button again and shows a toast.
                    if (!recording && recorder.beginSection()) {
                        recording = true;
                        startTime = System.currentTimeMillis();

                        if (progressBar.getVisibility() != View.VISIBLE){
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setCurrentState(SectionProgressBar.ProgressState.START);

                        // Camera and section controls stay hidden while a section is open, so the
                        // camera, beauty settings or sections cannot change mid-section.
                        backButton.setVisibility(View.GONE);
                        cameraSwitchButton.setVisibility(View.GONE);
                        beautyButton.setVisibility(View.GONE);

                        uploadButton.setVisibility(View.GONE);
                        okButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);

                    } else {
                        recordButton.performClick();
                        CommonUtils.showToast("无法开始视频段录制");
                    }
                } else {
                    // Stop events count only after a successful start.
                    if (recording) {
                        long duration = System.currentTimeMillis() - startTime;
                        // Adds the previous cumulative total to this section's length; with 4000
                        // on top and a 2500 ms section, 6500 is pushed and becomes the break
                        // point.
                        duration += sectionDurations.isEmpty() ? 0 : sectionDurations.peek();
                        sectionDurations.push(duration);
                        progressBar.addBreakPoint(duration);
                        progressBar.setCurrentState(SectionProgressBar.ProgressState.PAUSE);
                        // The recorder reports the new section count later through
                        // onSectionIncreased, which is what brings back the delete and OK buttons.
                        recorder.endSection();
                        recording = false;

                        backButton.setVisibility(View.VISIBLE);
                        cameraSwitchButton.setVisibility(View.VISIBLE);
                        beautyButton.setVisibility(View.VISIBLE);

                        timeText.setText("开始录制");
                    }
                }
            }
        });
        progressBar = findViewById(R.id.activity_video_show_record_progress);
        // 15000 ms must stay equal to setMaxRecordDuration in initRecorder, or the bar and the
        // recorder's cutoff will disagree.
        progressBar.setTotalTime(this,15000);
        progressBar.setProgressListener(new SectionProgressBar.ProgressListener() {
            @Override
            public void onProgress(float time) {
                // time is in milliseconds and is cast to int before the integer division, so 7800
                // shows as "7s".
                timeText.setText(String.valueOf((int) time / 1000 + "s"));
            }
        });
        timeText = findViewById(R.id.activity_video_show_record_time);
        okButton = findViewById(R.id.activity_video_show_record_ok);
        deleteButton = findViewById(R.id.activity_video_show_record_delete);

        okButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        GLSurfaceView preview = findViewById(R.id.activity_video_show_record_preview);
        initRecorder(preview);

    }

    /**
     * Configures the camera, microphone, encoders and output paths, then prepares the recorder on
     * the preview surface. It then builds the beauty engine from the stored levels and links
     * preview bytes to the GL draw through two listeners.
     */
    private void initRecorder(GLSurfaceView previewView) {

        PLCameraSetting cameraSetting = new PLCameraSetting();
        // chooseCameraFacing prefers the third camera, then the front one, then the back one.
        PLCameraSetting.CAMERA_FACING_ID facingId = chooseCameraFacing();
        cameraSetting.setCameraId(facingId);
        // Capture is at a 4:3, 1200P preview level, but encoding is scaled to the 480P_3 level at
        // 600 kbps with the hardware codec.
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1200P);

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();
        // Mono capture matches the single-channel audio encoding set below.
        microphoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);

        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_3);
        videoEncodeSetting.setEncodingBitrate(600 * 1000);
        videoEncodeSetting.setHWCodecEnabled(true);

        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);
        audioEncodeSetting.setChannels(1);

        PLRecordSetting recordSetting = new PLRecordSetting();
        // At this cap the recorder calls onRecordCompleted.
        recordSetting.setMaxRecordDuration(15 * 1000);
        // Sections are cached in the cache directory, and concatSections writes the joined video
        // to recodeVideoPath.
        recordSetting.setVideoCacheDir(PathConfig.cacheDirPath);
        recordSetting.setVideoFilepath(PathConfig.recodeVideoPath);

        // This activity is the recorder's state listener, receiving the onReady, onError, section
        // and completion callbacks below.
        recorder = new PLShortVideoRecorder();
        recorder.setRecordStateListener(this);
        recorder.prepare(previewView, cameraSetting, microphoneSetting,
                videoEncodeSetting, audioEncodeSetting, null, recordSetting);


        // The platform camera index that getCameraOrientation passes to the camera API follows the
        // camera picked by chooseCameraFacing: back 0, front 1, third 2.
        cameraFacing = facingId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK ? 0
                : facingId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ? 1 : 2;
        // Reads the sensor orientation for the chosen index, so the beauty engine knows how the
        // preview image is rotated.
        cameraOrientation = getCameraOrientation(cameraFacing);

        // 美颜初始化
        beautyEngine = new FURenderer.Builder(this)
                .inputImageOrientation(cameraOrientation).build();
        beautyEngine.setCurrentCameraType(cameraFacing);

        // Defaults apply on first use: 0.5 for every level, face shape 1 and filter "origin";
        // these keys are the same ones the beauty popup writes.
        cacheStore = PrefsStore.open(NimSessionHolder.getContext(), "beauty_file");
        float grind_deal = (float) cacheStore.get("beauty_grind", 0.5f);
        float beauty_white = (float) cacheStore.get("beauty_white", 0.5f);
        float beauty_red = (float) cacheStore.get("beauty_red", 0.5f);
        float beauty_thin_deal = (float) cacheStore.get("beauty_thin_face", 0.5f);
        float beauty_eye_big = (float) cacheStore.get("beauty_big_eye", 0.5f);
        int beauty_face_shape_int = (int) cacheStore.get("beauty_face_shape", 1);
        String strengFilter = (String) cacheStore.get("beauty_filter_name", "origin");

        beautyEngine.onBlurLevelSelected(grind_deal);
        beautyEngine.onColorLevelSelected(beauty_white);
        beautyEngine.onRedLevelSelected(beauty_red);
        beautyEngine.onCheekThinningSelected(beauty_thin_deal);//脸型 瘦脸
        beautyEngine.onEyeEnlargeSelected(beauty_eye_big);//脸型 大眼

        // Stored shape codes 1, 2, 3 and 4 map to engine shapes 3, 0, 1 and 2; any other code
        // leaves the engine's own default shape. onFaceShapeChanged uses the same mapping.
        if (beauty_face_shape_int == 1) {
            beautyEngine.onFaceShapeSelected(3);//脸型
        } else if (beauty_face_shape_int == 2) {
            beautyEngine.onFaceShapeSelected(0);//脸型
        }else if (beauty_face_shape_int == 3) {
            beautyEngine.onFaceShapeSelected(1);//脸型
        }else if (beauty_face_shape_int == 4) {
            beautyEngine.onFaceShapeSelected(2);//脸型
        }

        // Only the filter name is stored, so the filter is rebuilt from that name with zero and
        // empty values for the other fields.
        BeautyFilter mfaceUnityFilter = new BeautyFilter(strengFilter, 0, "", 0);//滤镜
        beautyEngine.onFilterSelected(mfaceUnityFilter);

        recorder.setVideoFilterListener(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {
                // A failure to create the beauty surface is logged and does not escape the
                // callback.
                try {
                    beautyEngine.onSurfaceCreated();
                } catch (Exception e) {
                    AppLogger.getInstance().logException(e);
                }
            }

            @Override
            public void onSurfaceChanged(int width, int height) {

            }

            @Override
            public void onSurfaceDestroy() {
                beautyEngine.onSurfaceDestroyed();
                // Dropping the stored frame keeps onDrawFrame from pairing an old buffer with a
                // new surface; it passes textures through until a fresh preview frame arrives.
                latestFrame = null;
            }

            @Override
            public int onDrawFrame(int texId, int width, int height, long timestampNs, float[] transformMatrix) {
                // The beauty engine needs both the raw preview bytes and the texture, so without a
                // frame the camera texture is returned unchanged.
                if (latestFrame != null) {
                    int newTextureId = beautyEngine.onDrawFrame(latestFrame, texId, width, height);
                    return newTextureId;
                }
                return texId;
            }
        });

        recorder.setCameraPreviewListener(new PLCameraPreviewListener() {
            @Override
            public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegree, int fmt, long tsInNanoTime) {
                // Stores the array reference itself, which onDrawFrame then reads on the drawing
                // side.
                latestFrame = data;
                return false;
            }
        });
    }

    /**
     * Dispatches on view id; the back key also arrives here through onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_img: // 返回
                CommonDialog dialog = new CommonDialog(this);
                dialog.addTextContent("确认退出拍摄?");
                dialog.setPositiveButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The recorder is torn down before finish when the user confirms leaving.
                        recorder.destroy(true);
                        finish();
                    }
                });
                dialog.setNegativeButton("继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.top_camera_img: // 切换摄像头
                switchCamera();
                break;
            case R.id.activity_video_show_record_upload: // 选择本地视频上传
                openGallery2();
                break;
            case R.id.activity_video_show_record_beauty: // 美颜
                // The popup and its listener are built only on the first tap and reused after
                // that, so the listener is wired only once.
                if (beautyDialog == null){
                    beautyDialog = new BeautyPopupWindow(this);
                    beautyDialog.setBeautyControlListener(new BeautyPopupWindow.BeautyControlListener() {
                        @Override
                        public void onBeautyLevelChanged(int type, int value, boolean isSeekbar) {
                            if (null == beautyEngine) {
                                return;
                            }
                            // Maps the 0 to 100 slider value to the engine's 0 to 1 scale; 75
                            // becomes 0.75.
                            float result_dealtmp = value * 1.0f / 100;
                            if (type == 1) {
                                beautyEngine.onBlurLevelSelected(result_dealtmp);
                                // Levels are saved only when isSeekbar is true; other changes
                                // reach the engine but are not restored on the next visit.
                                if (isSeekbar) {
                                    cacheStore.put("beauty_grind", result_dealtmp);
                                }
                            } else if (type == 2) {
                                beautyEngine.onColorLevelSelected(result_dealtmp);
                                if (isSeekbar) {
                                    cacheStore.put("beauty_white", result_dealtmp);
                                }
                            } else if (type == 3) {
                                beautyEngine.onRedLevelSelected(result_dealtmp);
                                if (isSeekbar) {
                                    cacheStore.put("beauty_red", result_dealtmp);
                                }
                            } else if (type == 4) {
                                beautyEngine.onCheekThinningSelected(result_dealtmp);
                                if (isSeekbar) {
                                    cacheStore.put("beauty_thin_face", result_dealtmp);
                                }
                            } else if (type == 5) {
                                beautyEngine.onEyeEnlargeSelected(result_dealtmp);
                                if (isSeekbar) {
                                    cacheStore.put("beauty_big_eye", result_dealtmp);
                                }
                            }


                        }

                        @Override
                        public void onFaceShapeChanged(int faceType) {
                            if (null == beautyEngine) {
                                return;
                            }

                            if (faceType == 1) {
                                beautyEngine.onFaceShapeSelected(3);//脸型
                            } else if (faceType == 2) {
                                beautyEngine.onFaceShapeSelected(0);//脸型
                            }else if (faceType == 3) {
                                beautyEngine.onFaceShapeSelected(1);//脸型
                            }else if (faceType == 4) {
                                beautyEngine.onFaceShapeSelected(2);//脸型
                            }
                            // Any faceType is saved, but on reload only codes 1 to 4 select a
                            // shape.
                            cacheStore.put("beauty_face_shape", faceType);
                        }

                        @Override
                        public void onFilterChanged(BeautyFilter filterName) {
                            if (null == beautyEngine) {
                                return;
                            }
                            beautyEngine.onFilterSelected(filterName);
                            // Only the name is saved, matching how initRecorder rebuilds the
                            // filter.
                            cacheStore.put("beauty_filter_name", filterName.getName());
                        }
                    });

                }
                beautyDialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.activity_video_show_record_delete: // 回删
                CommonDialog backDialog = new CommonDialog(this);
                backDialog.addTextContent("确认删除上一段视频?");
                backDialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                        // When deletion succeeds, the recorder calls onSectionDecreased, which
                        // removes the break point and pops the duration stack; on failure nothing
                        // in the UI changes.
                        if (!recorder.deleteLastSection()) {
                            CommonUtils.showToast("回删视频段失败");
                        }
                    }
                });
                backDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                    }
                });
                backDialog.show();
                break;
            case R.id.activity_video_show_record_ok: // 完成
                // The progress bar's time is in milliseconds, so 4900 is rejected and 5000 or more
                // goes on to concatenation.
                if (progressBar.getCurrentTime() < 5 * 1000) {
                    CommonUtils.showToast("时长太短！请拍满5秒后再提交");
                } else {
                    // This activity is the save listener, so the joined file arrives in
                    // onSaveVideoSuccess, or onSaveVideoFailed or onSaveVideoCanceled is called
                    // instead.
                    recorder.concatSections(this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the recorder screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: // 视频选择返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                {
                    // Only the first picked item is used, and an empty list does nothing.
                    if (selectList.size() > 0) {
                        openTrimActivity(selectList.get(0).getPath());
                    }
                }
                break;
                // 189 is the request code that openTrimActivity uses.
                case 189: // 视频裁切返回
                    if (data == null)
                        return;

                    String filePath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(filePath)) {
                        // Missing extras default to 0; only the path, width and height are passed
                        // on to the publish screen.
                        long duration = data.getLongExtra("duration", 0);
                        int width = data.getIntExtra("width", 0);
                        int height = data.getIntExtra("height", 0);

                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPictureType("video/mp4");
                        localMedia.setDuration(duration);
                        localMedia.setWidth(width);
                        localMedia.setHeight(height);
                        localMedia.setPath(filePath);

                        Intent intent = new Intent(this, VideoShowPublicActivity.class);
                        intent.putExtra("filePath", localMedia.getPath());
                        intent.putExtra("width", localMedia.getWidth());
                        intent.putExtra("height", localMedia.getHeight());
                        // The result returns under 30001 and is handled just below.
                        startActivityForResult(intent, 30001);

                    }

                    break;
                case 30001: // 视频发表后回调
                    // After publishing, the caller receives RESULT_OK with an empty intent and
                    // this screen closes.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Both the gallery pick and the joined recording pass through this trim step, which replies
     * under request 189.
     */
    private void openTrimActivity(String path) {
        Intent intent = new Intent(this, VideoTrimActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 189);
    }

    /**
     * Switches the recorder's camera and updates the beauty engine to match. The index toggles so
     * that 1 becomes 0 and anything else becomes 1; the orientation is then read again for the new
     * index.
     */
    private void switchCamera() {
        recorder.switchCamera();
        if (cameraFacing == 1) {
            cameraFacing = 0;
        } else {
            cameraFacing = 1;
        }
        cameraOrientation = getCameraOrientation(cameraFacing);
        beautyEngine.setInputImageOrientation(cameraOrientation);
        beautyEngine.setCurrentCameraType(cameraFacing);
    }

    // 打开相册
    private void openGallery2() {
        // Opens the gallery for a single video of at least 5 seconds; the result comes back to
        // onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                .imageSpanCount(4)// 每行显示个数 int
                .sex(UserState.getInstance().getSex())
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(0, 0)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .videoMinSecond(5)// 视频最短秒数 int
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * Picks the third camera first, then the front, then the back; the result also sets the index
     * in initRecorder.
     */
    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacing() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    /**
     * Uses the legacy camera API to return the sensor's mounting angle in degrees for the given
     * camera index.
     */
    public int getCameraOrientation(int cameraFacingId) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraFacingId, info);
        AppLogger.getInstance().logInfo("orientation", "" + info.orientation);
        return info.orientation;
    }

    /**
     * Runs on the UI thread because recorder section callbacks call it. With one or more sections,
     * delete and OK are shown in place of upload; at zero, upload returns.
     */
    private void updateEditButtons(final int section, long currentTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (section > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onProgressUpdate(float v) {

    }

    @Override
    public void onReady() {
        AppLogger.getInstance().log("VideoShowRecordActivity", "onReady");
    }

    @Override
    public void onError(int code) {
        // Errors are only logged and the progress dialog dismissed; no message reaches the user.
        AppLogger.getInstance().log("VideoShowRecordActivity", ("onError-->code:" + code));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgerssDialog();
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        AppLogger.getInstance().log("VideoShowRecordActivity", "onDurationTooShort");
    }

    @Override
    public void onRecordStarted() {
        AppLogger.getInstance().log("VideoShowRecordActivity", ("onRecordStarted-->time: " + System.currentTimeMillis()));
    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {

    }

    @Override
    public void onRecordStopped() {
        AppLogger.getInstance().log("VideoShowRecordActivity", ("onRecordStopped-->time: " + System.currentTimeMillis()));
    }

    /**
     * The i argument is the section count that updateEditButtons uses to choose which buttons to
     * show.
     */
    @Override
    public void onSectionIncreased(long l, long l1, int i) {
        updateEditButtons(i, l1);
    }

    @Override
    public void onSectionDecreased(long l, long l1, int i) {
        updateEditButtons(i, l1);
        // The break point and the duration entry are removed together, so the stack stays aligned
        // with the recorder's sections; this relies on one push for each section the recorder
        // counts.
        progressBar.removeLastBreakPoint();
        sectionDurations.pop();
    }

    /**
     * Reaching the 15-second cap taps the record button on the UI thread, the same call used when
     * a section cannot start.
     */
    @Override
    public void onRecordCompleted() {
        AppLogger.getInstance().log("VideoShowRecordActivity", "onRecordCompleted");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordButton.performClick();
                CommonUtils.showToast("已达到拍摄总时长");
            }
        });

    }

    @Override
    public void onSaveVideoSuccess(final String path) {
        // The joined file goes straight to the trim screen, and from there to publishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openTrimActivity(path);
            }
        });
        AppLogger.getInstance().log("VideoShowRecordActivity", ("onSaveVideoSuccess-->path: " + path));
    }

    /**
     * The recorder's failure code is shown in the toast and written to the log.
     */
    @Override
    public void onSaveVideoFailed(final int code) {
        AppLogger.getInstance().log("VideoShowRecordActivity", ("onSaveVideoFailed-->code: " + code));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgerssDialog();
                CommonUtils.showToast("拼接视频段失败: " + code);
            }
        });
    }

    /**
     * A cancelled save only logs and dismisses the progress dialog, so the recorded sections stay
     * available.
     */
    @Override
    public void onSaveVideoCanceled() {
        AppLogger.getInstance().log("VideoShowRecordActivity", "onSaveVideoCanceled");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgerssDialog();
            }
        });
    }
}
