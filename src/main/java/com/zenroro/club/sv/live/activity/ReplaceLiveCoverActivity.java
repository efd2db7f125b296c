/*
 * Lets the user pick, crop and edit a new live-room cover, upload it, and return the outcome to
 * the calling screen. Tapping the choice text checks permissions and opens a one-image picker
 * (10025). The picked file goes to PhotoClipActivity (2), and the crop goes to EditImageActivity
 * (10026). That final result sets the flags that decide which file the yes button reads into
 * imageBytes. Reading the file posts what=1 to the handler, which builds parameters and starts the
 * ImageUploader. The uploader's callbacks post back to the handler, and handleUploadResult parses
 * the JSON reply and finishes with the new cover. When the caller passes a bg_statue of 1, editing
 * is disabled and a review-pending label is shown.
 */
package com.zenroro.club.sv.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.LiveStatusResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.live.view.LiveTipDialog;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.my.activity.PhotoClipActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.FileUtils;
import com.zenroro.club.sv.utils.FileUtils2;
import com.zenroro.club.sv.utils.ImageUploader;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.ImageLoaderEngine;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ReplaceLiveCoverActivity extends BaseActivity implements View.OnClickListener, ImageUploader.ImageUploadCallback {
    private ImageView coverImage;
    private RelativeLayout backLayout, yesButtonLayout;
    private TextView choiceText;
    private List<Uri> selectedUris;
    /**
     * These flags are set only by the editor result (10026); while hasResult is false, the yes
     * button just closes the screen.
     */
    private boolean hasResult, isEdited, isShowCover;
    private String coverPath, cropPath, editedOutputPath, originalPath;
    private int bgStatus;
    private LiveTipDialog tipDialog;
    private byte[] imageBytes;//待上传的封面图片数据
    /**
     * Upload callbacks post here so that result handling runs on the main thread. what=1 starts
     * the upload, 2 delivers the server text, 3 reports a failed upload and 4 reports progress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    prepareParams();
                    break;
                case 2:
                    String text = "响应码：" + msg.arg1 + "\n响应信息：" + msg
                            .obj + "\n耗时：" + ImageUploader.getInstance()
                            .getElapsedTime() + "毫秒";
                    String result = (String) msg.obj;
                    handleUploadResult(result);
                    break;
                case 3:
                    dismissProgerssDialog();
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                    break;
                case 4:
                    int p = msg.arg1;
                    int total = imageBytes.length;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacelive);
        coverPath = getIntent().getStringExtra("live_replace");
        bgStatus = getIntent().getIntExtra("bg_statue", 0);
        // The first-use tip dialog is shown only when the stored "live_cover" setting is false.
        boolean isShow = (Boolean) UserState.getInstance()
                .getSettings()
                .get("live_cover", false);
        if (!isShow) {
            tipDialog = new LiveTipDialog(this);
            tipDialog.show();
        }
        initViews();
    }

    public void initViews() {
        coverImage = (ImageView) findViewById(R.id.livecover_img);
        backLayout = (RelativeLayout) findViewById(R.id.topaddchat_back);
        backLayout.setOnClickListener(this);
        choiceText = (TextView) findViewById(R.id.choice_img);
        yesButtonLayout = (RelativeLayout) findViewById(R.id.yes_btn);
        if (!TextUtils.isEmpty(coverPath)) {
            CommonUtils.loadImageWithPlaceholderOnly(this,coverPath,0,coverImage);
        }
        // A status of 1 hides the yes button and leaves the choice text without a click listener,
        // so the cover cannot be changed. Any other value, including the default 0, enables
        // editing.
        if (bgStatus == 1) {
            yesButtonLayout.setVisibility(View.GONE);
            choiceText.setText("审核中");
        } else {
            choiceText.setText("编辑封面");
            yesButtonLayout.setVisibility(View.VISIBLE);
            yesButtonLayout.setOnClickListener(this);
            choiceText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_img:
                requestPickImage();
                break;
            case R.id.topaddchat_back:
                finish();
                break;
            case R.id.yes_btn:
                // Decides what the yes button does. With no editor result it closes the screen.
                // With an edited image it uploads editedOutputPath. With an unedited image and
                // is_show set it reopens the picker. Otherwise it uploads originalPath.
                if (hasResult) {
                    if (isEdited) {
                        decodeImageFile(editedOutputPath);
                    } else {
                        if(isShowCover){
                            requestPickImage();
                        }else {
                            decodeImageFile(originalPath);
                        }
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 申请存储和相机权限后打开图片选择
     */
    private void requestPickImage() {
        // The picker opens only after storage and camera permissions are granted. If any is
        // denied, the system settings dialog is offered instead.
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {

            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Limited to one image; request code 10025 is the first step of the chain handled
                // in onActivityResult.
                Picker.from(ReplaceLiveCoverActivity.this)
                        .count(1)
                        .enableCamera(true)
                        .setEngine(new ImageLoaderEngine())
                        .forResult(10025);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                try {
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(ReplaceLiveCoverActivity.this, requestCode)
                            .show();
                } catch (Exception e) {

                }
            }
        }).checkPermission(this, 100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes chain the screens: picker 10025, then the clip screen 2, then the
        // editor 10026.
        if (requestCode == 10025 && resultCode == Activity.RESULT_OK) {
            selectedUris = PicturePickerUtils.obtainResult(data);
            // count(1) normally yields one URI, and each URI starts its own clip screen.
            for (Uri uri : selectedUris) {
                startPhotoClip(getPathFromUri(uri));
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The cropped image path comes back from the clip screen, and a new image file is
            // created as the editor's output target.
            String path = data.getStringExtra("path");
            File file2 = FileUtils.createImageFile();
            cropPath = file2.getAbsolutePath();
            EditImageActivity.start(this, path, file2.getAbsolutePath(), 10026);
        } else if (requestCode == 10026 && resultCode == Activity.RESULT_OK) {
            // Records what the editor produced so the yes button can choose between the edited
            // output and the original file.
            hasResult = true;
            editedOutputPath = data.getStringExtra("extra_output");
            isEdited = data.getBooleanExtra("image_is_edit", false);
            isShowCover=data.getBooleanExtra("is_show",false);
            originalPath = data.getStringExtra("file_path");
            if (isEdited) {
                CommonUtils.loadImageWithPlaceholderOnly(this, editedOutputPath, 0, coverImage);
            } else {
                CommonUtils.loadImageWithPlaceholderOnly(this, originalPath, 0, coverImage);
            }

        }
    }

    public void startPhotoClip(String path) {
        Intent intent = new Intent(this, PhotoClipActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 2);
    }


    /**
     * Resolves a local path from the URI. A null or file scheme uses the URI path directly. A
     * content scheme reads the MediaStore DATA column from the first cursor row. Any other scheme,
     * or a missing row or column, returns null.
     */
    public String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null) path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * An empty path does nothing. A read error is logged and no upload starts. Only a successful
     * read posts what=1.
     */
    private void decodeImageFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                imageBytes = FileUtils2.readFileBytes(path);
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                AppLogger.getInstance()
                        .logException(e);
            }
        }
    }

    @Override
    public void onResponse(int respStatus, String msg) {
        // Forwards the status and response body as a what=2 message so handleUploadResult runs on
        // the handler.
        dismissProgerssDialog();
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = respStatus;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void onProgress(int p) {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = p;
        handler.sendMessage(message);
    }

    @Override
    public void onError(int SEQId) {
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = SEQId;
        handler.sendMessage(message);
    }

    /**
     * Adds the device system name and app version code to the auth parameters before uploading.
     */
    private void prepareParams() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("deviceSystemName", "android");
        int code = LoginManager.getInstance()
                .getVersionCode();
        String versionCode = "" + code;
        params.put("version_code", versionCode);
        uploadCover(params);
    }

    private void uploadCover(HashMap<String, String> params) {
        if (params.size() <= 2 && imageBytes.length == 0) {
            CommonUtils.showToast("未作任何修改！！！");
            return;
        }
        loading();
        //执行上传
        ImageUploader uploader = ImageUploader.getInstance();
        // Points the shared uploader at this activity so that onResponse, onProgress and onError
        // are routed here.
        uploader.setCallback(this);
        // The upload name is the current time in milliseconds added arithmetically to the uid,
        // not concatenated with it. For example, 1000 plus uid 5 gives "1005".
        String filePath = "" + (System.currentTimeMillis() + UserState.getInstance()
                .getUid());
        // Sends imageBytes as the "roombg" field to the change-room-background endpoint together
        // with the parameters.
        uploader.upload(imageBytes, filePath, "roombg", UrlConfig.getApiUrl("/live/anchor/change_roombg"), params);
    }

    /**
     * Handles four cases. A null parse shows the network-failure toast. A result of 1 returns the
     * cover to the caller and finishes. Any other result shows the server's message. A parse or
     * access exception shows a retry toast.
     */
    protected void handleUploadResult(final String result) {
        AppLogger.getInstance()
                .log(result);
        try {
            Gson gson = new Gson();
            LiveStatusResponse response = gson.fromJson(result, LiveStatusResponse.class);
            if (null == response) {
                CommonUtils.showToast(getResources().getString(R.string.fail_to_net));
            } else {
                if (response.getResult() == 1) {
                    Intent intent = new Intent();
                    // Returns the local path of the file that was uploaded, with the server's URL
                    // and review status.
                    intent.putExtra("livebg", isEdited ? editedOutputPath : originalPath);
                    intent.putExtra("livebg_url", response.getData()
                            .getRoombg());
                    intent.putExtra("bg_statue", response.getData()
                            .getBg_statue());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        } catch (Exception e) {
            CommonUtils.showToast("更换失败，请重试");
        }
    }
}
