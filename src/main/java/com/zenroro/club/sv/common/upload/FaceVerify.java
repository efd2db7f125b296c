/*
 * Uploads a file's bytes to the realPersonVerify endpoint and reports the parsed result through
 * Callback. startUpload reads the whole file and posts message 1, so the request is built and sent
 * from the handler, and the ImageUploader callbacks come back to that handler as messages 2, 3 and
 * 4. Message 2 parses the reply into AppfaceAuthResponse data, and message 3 reports a generic
 * error. release drops the bytes and the callback so that later results reach no one.
 */
package com.zenroro.club.sv.common.upload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zenroro.club.sv.bean.http.AppfaceAuthResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.FileUtils2;
import com.zenroro.club.sv.utils.ImageUploader;

import java.io.IOException;
import java.util.HashMap;

public class FaceVerify {

    private Callback callback;
    private byte[] imageBytes;
    /**
     * Sent as the type parameter; the only constructor replaces this default with its argument.
     */
    private String type="1";

    public FaceVerify(Callback callback, String type){
        this.callback = callback;
        this.type=type;
    }

    /**
     * A read failure reports the exception message through onError at once, and no request is
     * sent.
     */
    public void startUpload(String path) {
        try {
            imageBytes = FileUtils2.readFileBytes(path);
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            if ( callback != null){
                callback.onError(e.getMessage());
            }
        }
    }

    public void release(){
        imageBytes = null;
        callback = null;
    }

    /**
     * Runs on the handler after message 1, when imageBytes has already been filled by startUpload.
     */
    private void sendVerifyRequest() {
        HashMap<String, String> pumParams = CommonUtils.getAuthParams();
        pumParams.put("deviceSystemName", "android");
        int versionCode = LoginManager.getInstance().getVersionCode();
        pumParams.put("version_code",versionCode+"");
        pumParams.put("type",type);
        postVerify(pumParams);
    }

    private void postVerify(HashMap<String, String> params) {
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
                // Progress is posted as message 4; Callback has no progress method, so it only
                // matters as something handleResponse removes.
                Message msg = Message.obtain();
                msg.what = 4;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int statusCode) {
                Message msg = Message.obtain();
                // Errors become message 3, which handleMessage reports through Callback.onError.
                msg.what = 3;
                msg.arg1 = statusCode;
                handler.sendMessage(msg);
            }
        });

        // Upload name is the current millis followed by the uid, e.g. 1700000000000 and level
        // 3 give "17000000000003".
        String name = System.currentTimeMillis() + String.valueOf(UserState.getInstance().getUid());
        // The bytes go out under the form name video as video/mp4, with the auth params as extra
        // fields.
        uploader.upload(imageBytes, name, "video", UrlConfig.getApiUrl("/v1-1/user/realPersonVerify"), params, "video/mp4",60000 * 1);
    }

    /**
     * Queued progress messages are removed first so none is handled after the result. Success
     * needs result 1 and non-null data. Another result passes the server message to onError, while
     * bad JSON, or a parse that returns null and so fails on getMsg, lands in the catch, which
     * logs the reply and reports 系统错误.
     */
    private void handleResponse(String response) {
        if (handler != null){
            handler.removeMessages(4);
        }
        try {
            AppfaceAuthResponse res = new Gson().fromJson(response,
                    AppfaceAuthResponse.class);
            if (res != null && res.getResult() == 1 && res.getData() != null){

                if (callback != null){
                    callback.onSuccess(res.getData());
                }

            }else {
                if (callback != null){
                    callback.onError(res.getMsg());
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().error(response + "\n" + e);
            if (callback != null){
                callback.onError("系统错误");
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates FaceVerify, and that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    //开始发起鉴权请求
                    sendVerifyRequest();
                    break;

                case 2:
                    String statusLog = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时："
                            + ImageUploader.getInstance().getElapsedTime() + "毫秒";
                    String response = (String) msg.obj;
                    AppLogger.getInstance().info(response);
                    handleResponse(response);
                    break;
                // The status code in arg1 is dropped; the caller gets the same text as for a parse
                // failure.
                case 3:
                    if (callback != null) {
                        callback.onError("系统错误");
                    }
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Both methods run on the handler's thread; onError gets an exception message, the server
     * message or 系统错误.
     */
    public interface Callback{
        void onSuccess(AppfaceAuthResponse.AppfaceAuthData data);
        void onError(String msg);
    }
}
