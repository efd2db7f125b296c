/*
 * Uploads one file, one compressed bitmap or a list of files in sequence to the image index URL,
 * and reports the returned values through UploadCallback. Each entry point fills fileBytes and
 * posts message 1; the handler then adds device and version fields to the auth params and starts
 * the ImageUploader, whose callbacks come back mostly as messages. In multi mode each successful
 * response advances index and reads the next path, so files go strictly one after another and the
 * first failure stops the sequence. mode, fileBytes and the counters are instance state, so
 * overlapping calls overwrite each other's values.
 */
package com.zenroro.club.sv.common.upload;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zenroro.club.sv.bean.http.UploadFileResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.FileUtils2;
import com.zenroro.club.sv.utils.ImageUploader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兼容单个和多个文件的上传
 */
public class FileUploader {

    private final int MODE_SINGLE = 1;
    private final int MODE_MULTI = 2;
    /**
     * mode decides both how progress is reported and which success callback a response reaches.
     */
    private int mode = MODE_SINGLE;
    private UploadCallback callback;
    private byte[] fileBytes;
    /**
     * In multi mode completedBytes sums the sizes of finished files and currentFileSize holds the
     * size of the file in flight.
     */
    private int completedBytes;
    private int currentFileSize;

    /**
     * Sent as the type parameter; it changes neither the URL nor the image/jpeg content type used
     * in postFile.
     */
    private String type = "pic";

    public String getType() {
        return type;
    }

    public void useVideoType() {
        this.type = "video";
    }

    public void usePicType() {
        this.type = "pic";
    }
    public interface UploadCallback {
        void onSuccess(String data);

        void onSuccessAll(List<String> data);

        void onProgress(int progress);

        void onFailure();

    }

    public FileUploader(UploadCallback callback) {
        this.callback = callback;
    }

    private List<String> paths;
    private int index;
    /**
     * The caller's total of all file sizes, used as the denominator of multi-mode progress.
     */
    private int totalLength;

    /**
     * 上传多个文件, 串行
     */
    public void uploadAll(List<String> paths, int totalLength) {
        this.mode = MODE_MULTI;
        this.totalLength = totalLength;
        this.index = 0;
        this.currentFileSize = 0;
        this.completedBytes = 0;
        this.uploadedUrls.clear();
        this.paths = paths;
        AppLogger.getInstance().info("mMaxLength:" + this.totalLength);
        uploadNext();
    }

    /**
     * 继续上传下一个文件
     */
    private void uploadNext() {
        try {
            fileBytes = FileUtils2.readFileBytes(paths.get(index));
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * 上传一个文件
     *
     * @param filePath
     */
    public void uploadSingle(String filePath) {
        // A read failure calls onFailure at once; this path catches only IOException.
        try {
            this.mode = MODE_SINGLE;
            fileBytes = FileUtils2.readFileBytes(filePath);
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * 图片压缩上传
     */
    public void uploadBitmap(Bitmap bitmap) {
        // PNG is lossless, so the quality 100 has no effect; the stream starts sized to the
        // bitmap's byte count.
        this.mode = MODE_SINGLE;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        fileBytes = byteArray;
        handler.sendEmptyMessage(1);
    }

    /**
     * Each callback use checks for null, so after cancel no callback method is called, even for a
     * response already in flight.
     */
    public void cancel() {
        fileBytes = null;
        callback = null;
    }


    private void requestUpload() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("deviceSystemName", "android");
        int versionCode = LoginManager.getInstance().getVersionCode();
        params.put("version_code", versionCode + "");
        params.put("type",type);
        postFile(params);
    }

    /**
     * Only multi mode records the size, since only its progress is computed from bytes.
     */
    private void postFile(HashMap<String, String> params) {
        if (mode == MODE_MULTI) {
            this.currentFileSize = fileBytes.length;
            AppLogger.getInstance().info("fileBytes:" + fileBytes.length);
        }
        ImageUploader uploader = ImageUploader.getInstance();
        uploader.setCallback(new ImageUploader.ImageUploadCallback() {

            @Override
            public void onResponse(int statusCode, String response) {

                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = statusCode;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress) {
                if (mode == MODE_MULTI) {
                    // Runs directly in the ImageUploader callback, not through the handler. For
                    // example 3000 bytes done plus progress 1000, over a total of 8000, gives
                    // (4000 * 100 / 8000) = 50.
                    int curProgress = (int) ((completedBytes + progress) * 100f / totalLength);
                    if (callback != null) {
                        callback.onProgress(curProgress);
                    }
                } else {
                    // Single mode passes progress unchanged as message 4, which handleResponse can
                    // purge.
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(int statusCode) {
                // In either mode a transport error ends the upload with onFailure.
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = statusCode;
                handler.sendMessage(msg);
            }
        });

        String name = System.currentTimeMillis() + String.valueOf(UserState.getInstance().getUid());
        uploader.upload(fileBytes, name, "file", UrlConfig.getImageIndexUrl(), params, "image/jpeg", 60000);
    }

    /**
     * onSuccessAll receives this list itself and the next uploadAll clears it, so a caller that
     * keeps it must copy it.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * Queued progress messages are removed first so none reaches the caller after the result.
     * Success needs result 1 and non-null data. In multi mode the file's size is added to
     * completedBytes and its value is appended before index advances, and onSuccessAll fires only
     * once index reaches the list size with one value per path. A failed result or a parse
     * exception calls onFailure, and no further path is read.
     */
    private void handleResponse(String response) {
        if (handler != null) {
            handler.removeMessages(4);
        }
        try {
            UploadFileResponse res = new Gson().fromJson(response,
                    UploadFileResponse.class);
            boolean sucess = res != null && res.getResult() == 1 && res.getData() != null;
            if (sucess) {
                if (mode == MODE_SINGLE) {
                    if (callback != null) {
                        callback.onSuccess(res.getData());
                    }
                } else if (mode == MODE_MULTI) {
                    completedBytes += currentFileSize;
                    uploadedUrls.add(res.getData());
                    this.index++;
                    if (this.index < paths.size()) {
                        uploadNext();
                    } else {
                        if (uploadedUrls != null && uploadedUrls.size() == paths.size()) {
                            if (callback != null) {
                                callback.onSuccessAll(uploadedUrls);
                            }
                        }
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().error(response + "\n" + e);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Message 1 starts a request, 2 handles the response, 3 reports a transport error and 4 the
     * progress of a single upload.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    //开始上传
                    requestUpload();
                    break;

                case 2:
                    String statusLog = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时："
                            + ImageUploader.getInstance().getElapsedTime() + "毫秒";
                    String response = (String) msg.obj;
                    AppLogger.getInstance().info(response);
                    handleResponse(response);
                    break;
                // The status code in arg1 is not passed on.
                case 3:
                    if (callback != null) {
                        callback.onFailure();
                    }
                    break;
                case 4:
                    if (callback != null) {
                        callback.onProgress(msg.arg1);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


}
