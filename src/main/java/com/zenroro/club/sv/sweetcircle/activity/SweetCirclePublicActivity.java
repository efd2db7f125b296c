/*
 * Composes and publishes a post made of text plus up to nine picked media files, or a single
 * trimmed video. Media come from PictureSelector (request 188); a video pick goes through
 * VideoTrimActivity (189) and is replaced by the trimmed file. The two setting rows open
 * SweetCircleOptionsActivity (100) and keep the returned values in lookValue and recommendValue.
 * On confirm, submit reads every selected file to total its bytes and sets the uploader type from
 * the first item, then uploadFiles hands the paths to FileUploader. When all uploads succeed,
 * submitDynamic posts the text, the uploaded names and both settings to "/feed/dynamic/add".
 * selectedMedia is the one list shared by the grid adapter, the picker preselection and the
 * upload.
 */
package com.zenroro.club.sv.sweetcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.UploadProgressDialog;
import com.zenroro.club.sv.base.ui.view.scrollview.FullyGridLayoutManager;
import com.zenroro.club.sv.bean.http.SweetCircleDetailResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.upload.FileUploader;
import com.zenroro.club.sv.common.upload.UploadListenerAdapter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.zenroro.club.sv.sweetcircle.adapter.SweetCircleGridImageAdapter;
import com.zenroro.club.sv.sweetcircle.view.TipsDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.FileUtils2;
import com.zenroro.club.sv.videoshow.activity.VideoPlayActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SweetCirclePublicActivity extends BaseActivity implements View.OnClickListener{

    private View cancelView;

    private View okView;

    private EditText contentEdit;

    private RecyclerView imageRecycler;

    private SweetCircleGridImageAdapter imageAdapter;

    private TextView tipsView;

    private View lookView;

    private TextView lookContentView;

    /**
     * Stays 0 until the options screen returns a value; sent as "visible".
     */
    private int lookValue;

    private View recommendView;

    private TextView recommendContentView;

    /**
     * Stays 0 until the options screen returns a value; sent as "recom".
     */
    private int recommendValue;

    private UploadProgressDialog loadingDialog;

    /**
     * Created on the first submit and reused afterwards. Its type, set again on every submit from
     * the first media item, decides whether submitDynamic sends "imgs" or "video".
     */
    private FileUploader fileUploader;

    /**
     * The same instance is given to the adapter and to the picker's selectionMedia, and its
     * contents are replaced in place (clear then add), so those references keep seeing the current
     * selection.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();;

    /**
     * Caps both the gallery picker and the grid adapter at 9 items.
     */
    private int maxSelectNum = 9;

    private int themeStyle;

    private SweetCircleGridImageAdapter.OnAddClickListener pickerListener = new SweetCircleGridImageAdapter.OnAddClickListener() {

        @Override
        public void onAddClick() {
                // The current selectedMedia is passed in so that earlier picks appear checked, and
                // forResult(188) routes the picked list to the 188 branch of onActivityResult.
                // Camera, cropping and compression are turned off.
                PictureSelector.create(SweetCirclePublicActivity.this).openGallery(PictureMimeType.ofAll())
                .theme(themeStyle)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .sex(UserState.getInstance().getSex())
                .selectionMode(3)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(0,0)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .videoMinSecond(5)
                .minimumCompressSize(100)
                .forResult(188);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweet_circle_public);

        // Shared by the gallery picker and the external image preview.
        themeStyle = R.style.picture_default_style;

        initViews();

        initListeners();

        // A per-user counter in settings limits the automatic tips dialog to the first two opens:
        // a stored 0 or 1 shows the dialog and saves 1 or 2, and a stored 2 skips it. The cast
        // expects the stored value to be an integer.
        int times = (int)UserState.getInstance().getSettings().get("sweet_circle_recommend_tips", 0);
        if (times < 2) {
            UserState.getInstance().getSettings().put("sweet_circle_recommend_tips", times + 1);
            TipsDialog tipsDialog = new TipsDialog(this);
            tipsDialog.show();
        }
    }

    private void initViews() {
        cancelView = findViewById(R.id.sweet_circle_public_cancel);

        okView = findViewById(R.id.sweet_circle_public_ok);

        contentEdit = (EditText)findViewById(R.id.sweet_circle_public_content);
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removed while the text is edited below so that setText and delete don't call
                // this method again; it is re-added at the end.
                contentEdit.removeTextChangedListener(this);

                // 先判断换行
                int lineCount = contentEdit.getLineCount();
                // Beyond 10 lines, one character is removed. If the cursor is collapsed and lies
                // strictly inside the text, the character before it goes; otherwise the last
                // character goes. The cursor then moves to the end.
                if (lineCount > 10) {
                    // 删除10行之后的字
                    String content = editable.toString();
                    int index = contentEdit.getSelectionStart();
                    String newContent = "";
                    // Example: for "abc" with the cursor at 2, the result is "ac". With the cursor
                    // at 3 (equal to the length) the else branch runs and drops the last
                    // character.
                    if (index == contentEdit.getSelectionEnd() && index < content.length() && index >= 1) {
                        newContent = content.substring(0, index - 1) + content.substring(index);
                    } else {
                        newContent = content.substring(0, editable.length() - 1);
                    }
                    contentEdit.setText(newContent);
                    contentEdit.setSelection(contentEdit.getText().length());
                    CommonUtils.showToast("字数已达上限");
                } else {
                    // 判断字数
                    int index = contentEdit.getSelectionEnd();
                    boolean toastShown = false;
                    // Deletes the character before the cursor, stepping back one at a time, while
                    // StringUtil.counterChars reports more than 280 or until the cursor reaches 0.
                    // The toast shows once per change. For example, with the cursor at 50 it
                    // removes indices 49, 48 and so on until the count fits.
                    while(StringUtil.counterChars(editable.toString()) > 280 && index > 0) {
                        if (!toastShown) {
                            CommonUtils.showToast("字数已达上限");
                            toastShown = true;
                        }
                        editable.delete(index - 1, index);
                        index--;
                    }
                    // Leaves the cursor where the deletion stopped, or at the original end if
                    // nothing was removed.
                    contentEdit.setSelection(index);
                }

                contentEdit.addTextChangedListener(this);
            }
        });

        imageRecycler = (RecyclerView)findViewById(R.id.sweet_circle_public_imgs);
        // Four-column grid for the thumbnails of the selected media.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(manager);
        imageAdapter = new SweetCircleGridImageAdapter(this, pickerListener);
        imageAdapter.setData(selectedMedia);
        imageAdapter.setMaxSelectNum(maxSelectNum);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnImageClickListener(new SweetCircleGridImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View v) {
                // position indexes selectedMedia; the size check skips the lookup when the list is
                // empty.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    String pictureType = media.getPictureType();
                    // Branches on the kind code. 1 opens the external preview over the whole list
                    // starting at position, 2 plays the file in VideoPlayActivity and ignores fast
                    // double taps, 3 plays it as audio.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(SweetCirclePublicActivity.this)
                                    .themeStyle(themeStyle)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case 2:
                            // 预览视频
                            if (!DoubleUtils.isFastDoubleClick()) {
                                Intent intent = new Intent(SweetCirclePublicActivity.this, VideoPlayActivity.class);
                                intent.putExtra("path", media.getPath());
                                startActivity(intent);
                            }
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(SweetCirclePublicActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        lookView = findViewById(R.id.sweet_circle_public_look);
        recommendView = findViewById(R.id.sweet_circle_public_recommend);

        lookContentView = (TextView)findViewById(R.id.sweet_circle_public_look_content);
        recommendContentView = (TextView)findViewById(R.id.sweet_circle_public_recommend_content);

        tipsView = (TextView)findViewById(R.id.sweet_circle_public_tips);
        String tipsText = "动态上精选，可获得<font color='#ff346f'>0.5~100元</font>能量/花币/甜豆奖励，<font color='#ff346f'>如何上精选>></font>";
        // Html.fromHtml turns the font color tags into colored spans. The whole view is clickable
        // and opens TipsDialog (see onClick).
        tipsView.setText(Html.fromHtml(tipsText));
    }

    private void initListeners() {
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        lookView.setOnClickListener(this);
        recommendView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker, trimmer or options screen leaves the
        // current state untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    for(LocalMedia localMedia : localMediaList) {
                        AppLogger.getInstance().log(localMedia.toString());
                    }

                    if (localMediaList.size() > 0) {
                        LocalMedia media = localMediaList.get(0);
                        // Only the first picked item is checked. If it is a video, the selection
                        // is not stored here; the trimmed file arrives later through request 189.
                        if (media.getPictureType().startsWith("video")) {
                            Intent intent = new Intent(this, VideoTrimActivity.class);
                            intent.putExtra("path", media.getPath());
                            intent.putExtra("width", media.getWidth());
                            intent.putExtra("height", media.getHeight());
                            startActivityForResult(intent, 189);
                            return;
                        }
                    }

                    // Replaces the selection in place with everything the picker returned, which
                    // already includes earlier picks preselected via selectionMedia.
                    selectedMedia.clear();
                    selectedMedia.addAll(localMediaList);
                    imageAdapter.setData(selectedMedia);
                    imageAdapter.notifyDataSetChanged();

                    break;
                case 189:
                    String videoPath = data.getStringExtra("path");
                    // An empty path keeps the previous selection. Otherwise a LocalMedia typed
                    // "video/mp4" is built from the returned extras and becomes the only selected
                    // item, so the upload later uses the video type.
                    if (!TextUtils.isEmpty(videoPath)) {
                        long duration = data.getLongExtra("duration", 0);
                        int videoWidth = data.getIntExtra("width", 0);
                        int videoHeight = data.getIntExtra("height", 0);

                        LocalMedia media = new LocalMedia();
                        media.setPictureType("video/mp4");
                        media.setDuration(duration);
                        media.setWidth(videoWidth);
                        media.setHeight(videoHeight);
                        media.setPath(videoPath);

                        selectedMedia.clear();
                        selectedMedia.add(media);
                        imageAdapter.setData(selectedMedia);
                        imageAdapter.notifyDataSetChanged();
                    }

                    break;
                case 100:
                    // The returned type tells which row opened the options screen: 1 updates the
                    // look setting and 2 the recommend setting. The label is shown beside the row.
                    int type = data.getIntExtra("type", 0);
                    int value = data.getIntExtra("value", 0);
                    String valueName = data.getStringExtra("value_name");
                    if (type == 1) {
                        lookValue = value;
                        lookContentView.setText(valueName);
                    } else if (type == 2) {
                        recommendValue = value;
                        recommendContentView.setText(valueName);
                    }
                    break;
            }
        }
    }

    private void confirmExit() {
        // Finishes at once when there is no text and no media; otherwise asks for confirmation
        // first. The keyboard is hidden before each finish.
        if (TextUtils.isEmpty(contentEdit.getText().toString()) && selectedMedia.size() <= 0) {
            CommonUtils.toggleKeyboard(false, this, contentEdit);
            finish();
        } else {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.addTextContent("确定放弃发布吗？");
            dialog.setNegativeButton("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("放弃", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    CommonUtils.toggleKeyboard(false, SweetCirclePublicActivity.this, contentEdit);
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard check as the cancel button.
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sweet_circle_public_cancel:
                confirmExit();
                break;
            case R.id.sweet_circle_public_ok:
                // Fast repeated taps are ignored so that one tap cannot start several uploads.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (selectedMedia == null || selectedMedia.size() == 0
                            || TextUtils.isEmpty(contentEdit.getText())) {
                        CommonUtils.showToast("文字或图片不能为空");
                    } else {
                        submit();
                    }
                }
                break;
            case R.id.sweet_circle_public_look:
                // The current value is passed so the options screen preselects it. Both rows use
                // request code 100 and are told apart by the type echoed in the result.
                Intent intent = new Intent(this, SweetCircleOptionsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", lookValue);
                startActivityForResult(intent, 100);
                break;
            case R.id.sweet_circle_public_recommend:
                intent = new Intent(this, SweetCircleOptionsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("value", recommendValue);
                startActivityForResult(intent, 100);
                break;
            case R.id.sweet_circle_public_tips:
                TipsDialog tipsDialog = new TipsDialog(this);
                tipsDialog.show();
                break;
        }
    }

    /**
     * Called from the uploader's onSuccessAll with the names the upload returned, in the order of
     * the local paths.
     */
    private void submitDynamic(List<String> uploadFilenames) {
        HashMap params = CommonUtils.getAuthParams();
        // Falls back to "pic" when no uploader exists. Any type other than "pic" sends only the
        // first uploaded name as "video".
        String contentType = "pic";
        if (fileUploader != null) {
            contentType = fileUploader.getType();
        }
        params.put("type", contentType);
        params.put("content", contentEdit.getText().toString());
        if (contentType.equals("pic")) {
            StringBuilder filenames = new StringBuilder();
            for(String filename : uploadFilenames) {
                filenames.append(filename).append("|");
            }
            // Joins the names with "|" and drops the trailing separator: ["a","b"] becomes "a|b".
            params.put("imgs", filenames.substring(0, filenames.length() - 1));
        } else {
            params.put("video", uploadFilenames.get(0));
        }
        params.put("visible", "" + lookValue);
        params.put("recom", "" + recommendValue);
        RequestParams requestParams = new RequestParams(params);
        ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/add"),
                requestParams, new JsonResponseHandler(SweetCircleDetailResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                hideLoading();
                // Result 1 returns the created item to the caller as "new_dynamic" and closes the
                // screen. -10009 offers a non-cancelable dialog whose confirm opens
                // RealnameActivity and finishes this screen. -10050 shows an information dialog.
                // Any other code shows the server message.
                if (response.getResult() == 1) {
                    CommonUtils.showToast("已发布");
                    SweetCircleDetailResponse detailResponse = (SweetCircleDetailResponse)response;
                    Intent intent = new Intent();
                    intent.putExtra("new_dynamic", detailResponse.getData());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (response.getResult() == -10009) {
                    final CommonDialog dialog = new CommonDialog(SweetCirclePublicActivity.this);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.addTextContent("通过实名认证后，才可发布动态，快去认证吧~");
                    dialog.setPositiveButton("去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(SweetCirclePublicActivity.this, RealnameActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            SweetCirclePublicActivity.this.finish();
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (response.getResult() == -10050) {
                    final CommonDialog dialog = new CommonDialog(SweetCirclePublicActivity.this);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.addTextContent("你的实名认证正在审核中，通过后即可发布动态。");
                    dialog.setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On a network failure the draft stays on screen, so the user can tap confirm
                // again.
                hideLoading();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void submit() {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            showLoading();
            // The listener is attached only once, when the uploader is first created. Success
            // hides the progress dialog before posting the data.
            if (fileUploader == null) {
                fileUploader = new FileUploader(new UploadListenerAdapter() {

                    @Override
                    public void onSuccessAll(List<String> uploadFilenames) {
                        hideLoading();
                        submitDynamic(uploadFilenames);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        CommonUtils.showToast("提交失败，请重试");
                    }

                    @Override
                    public void onProgress(int percentage) {
                        // loadingDialog already exists here because showLoading runs before any
                        // upload starts.
                        loadingDialog.updateProgress(percentage);
                    }
                });
            }

            // Reads each selected file fully to sum its size; the total goes to uploadAll with the
            // paths. A null read adds nothing. Any exception aborts the whole submit with a toast
            // and hides the progress dialog before any upload starts.
            int totalBytes = 0;
            for(int index = 0; index < selectedMedia.size(); index++){
                try {
                    LocalMedia localMedia = selectedMedia.get(index);
                    // Only the first item decides whether the whole batch uploads as video or as
                    // pictures.
                    if (index == 0) {
                        if (localMedia.getPictureType().startsWith("video")) {
                            fileUploader.useVideoType();
                        } else {
                            fileUploader.usePicType();
                        }
                    }
                    byte[] bytes = FileUtils2.readFileBytes(localMedia.getPath());
                    if (bytes != null) {
                        totalBytes += bytes.length;
                    }
                } catch (Exception e) {
                    CommonUtils.showToast("文件读取失败");
                    AppLogger.getInstance().logException(e);
                    hideLoading();
                    return;
                }
            }
            uploadFiles(totalBytes);
        } else {
            CommonUtils.showToast("请添加");
        }
    }

    private void uploadFiles(int totalBytes) {
        // Paths are passed in selectedMedia order, which is the order of the names later joined in
        // submitDynamic.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            List<String> localFiles = new ArrayList<>();
            for(LocalMedia localMedia : selectedMedia){
                localFiles.add(localMedia.getPath());
            }
            fileUploader.uploadAll(localFiles, totalBytes);
        }
    }

    private void showLoading() {
        // Created on first use and reused for later submits.
        if (loadingDialog == null) {
            loadingDialog = new UploadProgressDialog(this);
        }
        loadingDialog.showWithMessage("正在上传...");
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
