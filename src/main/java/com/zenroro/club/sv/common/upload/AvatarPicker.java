/*
 * Runs the avatar change flow. A permission check opens a one-image picker, the chosen image goes
 * through PhotoClipActivity and then EditImageActivity, and the final file is uploaded by a
 * FileUploader before its returned value is posted as the new avatar. The host activity must
 * forward results to onActivityResult, which chains the steps by request codes 10025, 2 and 10026.
 */
package com.zenroro.club.sv.common.upload;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.my.UserPhotoResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.activity.PhotoClipActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.FileUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.engine.ImageLoaderEngine;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AvatarPicker {
    private BaseActivity activity;
    private FileUploader uploader;
    private UploadListenerAdapter listener;

    public AvatarPicker(BaseActivity activity, UploadListenerAdapter listener) {
        this.activity = activity;
        this.listener = listener;
        // The file upload's value reaches the caller's onSuccess before uploadAvatar runs, so the
        // caller hears of it even if the avatar request then fails. A failed file upload only
        // dismisses the progress dialog and does not reach the caller's onFailure.
        uploader = new FileUploader(new UploadListenerAdapter() {
            @Override
            public void onSuccess(String data) {
                if (AvatarPicker.this.listener != null){
                    AvatarPicker.this.listener.onSuccess(data);
                }
                uploadAvatar(data);
            }

            @Override
            public void onFailure() {
                activity.dismissProgerssDialog();
            }
        });
    }

    /**
     * Branches on the request code alone, since no result code is passed in; any code other than
     * 10025, 2 and 10026 is ignored.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == 10025) {
            List<Uri> pickerList = PicturePickerUtils.obtainResult(data);
            // The picker is opened with count(1), so normally one clip starts; each URI would
            // start its own PhotoClipActivity.
            for (Uri uri : pickerList) {
                startClip(resolvePath(uri));
            }

        } else if (requestCode == 2) {
            if (data != null) {
                String path = data.getStringExtra("path");
                // The new file's path is given to EditImageActivity as its output location for
                // request 10026.
                File temp = FileUtils.createImageFile();
                EditImageActivity.start(activity, path, temp.getAbsolutePath(), 10026);
            }
        }else if (requestCode == 10026){
            if (data != null){
                String clipFilePath = data.getStringExtra("extra_output");
                boolean isEdit = data.getBooleanExtra("image_is_edit",false);
                boolean isShow = data.getBooleanExtra("is_show", false);
                // An edited image uploads extra_output, is_show without an edit reopens the
                // picker, and otherwise file_path is uploaded.
                if (isEdit) {
                    startUpload(clipFilePath);
                }else if (isShow){
                    pickImage();
                }else {
                    startUpload(data.getStringExtra("file_path"));
                }

            }
        }
    }

    /**
     * A missing scheme or file uses the URI path, content looks up the MediaStore DATA column, and
     * any other scheme, empty cursor or absent column returns null, which startClip then passes on
     * as the path extra.
     */
    private String resolvePath(Uri uri){
        if (uri == null){
            return null;
        }else {
            String scheme = uri.getScheme();
            String path = null;
            if(scheme == null){
                path = uri.getPath();
            }else if("file".equals(scheme)){
                path = uri.getPath();
            }else if("content".equals(scheme)){
                Cursor cursor = activity.getContentResolver().query(uri,new String[]{ MediaStore.Images.ImageColumns.DATA},null,null,null);
                if (cursor != null){
                    if (cursor.moveToFirst()){
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1){
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
            return path;
        }
    }

    /**
     * uploadSingle reads the file and queues message 1 before the loading indicator shows; the
     * constructor's adapter or uploadAvatar dismisses it later.
     */
    private void startUpload(String path) {
        uploader.uploadSingle(path);
        activity.loading();
    }

    /**
     * Asks for storage and camera permissions under request code 100; only a grant opens the
     * picker, which returns through 10025, and a denial shows the settings dialog.
     */
    public void pickImage() {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                io.valuesfeng.picker.Picker.from(activity)
                        .count(1)
                        .enableCamera(true)
                        .setEngine(new ImageLoaderEngine())
                        .forResult(10025);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity, requestCode).show();
            }
        })
                .checkPermission(activity,100,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
    }


    private void startClip(String path) {
        Intent intent = new Intent(activity, PhotoClipActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Posts the file value as key with the auth params. Result 1 toasts success and calls
     * onAvatarChanged, another result toasts the server message, a network failure toasts
     * fail_to_net, and each path dismisses the dialog.
     */
    private void uploadAvatar(String url) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("key", url);
        RequestParams requestParams = new RequestParams(params);
        ApiClient.post(UrlConfig.getApiUrl("/photo/uploadAppface"),requestParams, new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                activity.dismissProgerssDialog();
                if (response.getResult() == 1) {
                    CommonUtils.showToast("头像更换成功");
                    if (AvatarPicker.this.listener != null){
                        AvatarPicker.this.listener.onAvatarChanged();
                    }

                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                activity.dismissProgerssDialog();
                CommonUtils.showToast(activity.getString(R.string.fail_to_net));
            }
        });
    }

}
