/*
 * Collects the profile a new account must complete after sign-up (avatar, nickname, sex and
 * birthday) and posts it to the passport update endpoint. Launch extras decide the layout:
 * third-party arrivals see a two-button sex chooser that submits at once, while others fill the
 * full form and must pass validateInput first. The avatar comes from a chain of activity results
 * (picker, clip, edit) that ends by storing a local path in avatarUrl. That file is uploaded only
 * after the profile update succeeds, and its returned key then goes to a second endpoint. A
 * successful submit leads to goToSkillSelect, either directly or after the avatar steps.
 */
package com.zenroro.club.sv.login.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.PickerScrollView;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.Pickers;
import com.zenroro.club.sv.bean.http.login.LoginResponse;
import com.zenroro.club.sv.bean.http.my.UserPhotoResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.upload.FileUploader;
import com.zenroro.club.sv.common.upload.UploadListenerAdapter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.my.activity.PhotoClipActivity;
import com.zenroro.club.sv.utils.CameraHelper;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.FileUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.yanzhenjie.permission.AndPermission;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.engine.ImageLoaderEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PerfectDataActivity extends BaseActivity implements View.OnClickListener {
    private View wechatLayout;
    private View wechatSexBoy;
    private View wechatSexGirl;

    private View normalLayout;

    private TextView topCancel;
    private ImageView photo;
    private TextView photoTips;

    private LinearLayout sexSelectMan;
    private LinearLayout sexSelectWoman;
    private ImageView sexSelectManImg;
    private ImageView sexSelectWomanImg;
    /**
     * Stays 0 until a sex button is clicked; validateInput rejects 0, and the third-party buttons
     * set it just before submitting.
     */
    private int sex = 0;//0表示未选择,1男2女
    private EditText nicknameEdit;
    private TextView birthdayEdit;
    private TextView okButton;

    /**
     * Guards submitProfile against a second request while one is in flight; both server callbacks
     * reset it.
     */
    private boolean submitting = false;

    private RelativeLayout pickerLayout;
    private PickerScrollView yearPicker, monthPicker, dayPicker;
    private TextView pickerOkView;
    /**
     * Initial picker positions; setupPickers turns them into list indices, so defaultYear must lie
     * inside the 35-year range it builds.
     */
    private int defaultYear = 1993, defaultMonth = 1, defaultDay = 1;

    private CameraHelper cameraHelper;

    /**
     * Local path of the avatar chosen on this screen, set by handleUploadResult and uploaded by
     * uploadAvatar; validateInput accepts it in place of appFace.
     */
    private String avatarUrl;
    /**
     * Inviter id read from the clipboard in onCreate; it stays null when the clipboard does not
     * hold a fromuid pair, and is sent as is.
     */
    private String fromUid;
    private boolean fromThird;//如果是三方登录过来的
    /**
     * Avatar URL passed in by the launcher; while it is non-empty, a successful submit skips the
     * upload step. Choosing a new photo clears it.
     */
    private String appFace;
    private String nickname;
    private CommonDialog tipDialog;
    private String editedImagePath;

    private CommonDialog uploadFailDialog;
    /**
     * Set in onDestroy so the upload-failure callback, which can arrive after the screen is gone,
     * neither shows nor acts on its dialog.
     */
    private boolean destroyed;
    private List<Uri> selectedUris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectdata);
        fromThird = getIntent().getBooleanExtra("fromThird", false);
        appFace = getIntent().getStringExtra("appface");
        nickname = getIntent().getStringExtra("nickname");
        initViews();
        bindListeners();
        cameraHelper = new CameraHelper(this);
        setupPickers();
        // Reads a referral pair from the clipboard: text "fromuid=abc" splits into ["fromuid",
        // "abc"] and sets fromUid to "abc"; for "fromuid=a=b" only "a" is kept, and any other key
        // is ignored.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context
            .CLIPBOARD_SERVICE);
        if (cm != null && cm.getText() != null) {
            String params = cm.getText().toString();
            String[] keyValue = params.split("=");
            if (keyValue.length > 1 && "fromuid".equals(keyValue[0])) {
                fromUid = keyValue[1];
            }
        }
        if (!TextUtils.isEmpty(appFace)) {
            // Shows the passed-in avatar; if it fails to load, the add-photo drawable appears
            // instead.
            Glide.with(this).load(appFace).apply(new RequestOptions().placeholder(0).dontAnimate().error(R.drawable.perfect_data_add_photo).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(photo);
        }
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(nickname.length());
        }
        // Must run before any submit, because it sets the birthday tag that submitProfile reads
        // with toString.
        updateBirthdayText();
        // Third-party arrivals get the short layout, whose sex buttons submit directly without
        // going through validateInput.
        if (fromThird) {
            wechatLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);

            wechatSexBoy.setOnClickListener(this);
            wechatSexGirl.setOnClickListener(this);
        } else {
            wechatLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Marked before the superclass tears down, so pending upload callbacks already see it.
        destroyed = true;
        super.onDestroy();
    }

    private void initViews() {
        wechatLayout = findViewById(R.id.perfect_data_wechat_layout);
        wechatSexBoy = findViewById(R.id.perfect_data_wechat_sex_boy);
        wechatSexGirl = findViewById(R.id.perfect_data_wechat_sex_girl);

        normalLayout = findViewById(R.id.perfect_data_normal_layout);

        topCancel = findViewById(R.id.top_cancel);
        photo = findViewById(R.id.perfect_data_photo);
        photoTips = findViewById(R.id.perfect_data_photo_tips);
        sexSelectMan = findViewById(R.id.sex_select_man);
        sexSelectWoman = findViewById(R.id.sex_select_woman);
        sexSelectManImg = findViewById(R.id.sex_select_man_img);
        sexSelectWomanImg = findViewById(R.id.sex_select_woman_img);
        // The HTML font tags colour two phrases of the tip pink.
        photoTips.setText(Html.fromHtml("上传<font color='#ff5676' >本人高清/美颜</font>头像,优先获得<font color='#ff5676' >推荐</font>"));
        nicknameEdit = findViewById(R.id.nickname_edit);
        birthdayEdit = findViewById(R.id.birthday_edit);
        okButton = findViewById(R.id.perfect_data_ok);

        pickerLayout = findViewById(R.id.picker_layout);
        yearPicker = findViewById(R.id.picker_year);
        monthPicker = findViewById(R.id.picker_month);
        dayPicker = findViewById(R.id.picker_day);
        pickerOkView = findViewById(R.id.picker_ok);
    }

    private void bindListeners() {
        topCancel.setOnClickListener(this);
        photo.setOnClickListener(this);
        sexSelectMan.setOnClickListener(this);
        sexSelectWoman.setOnClickListener(this);
        okButton.setOnClickListener(this);
        pickerOkView.setOnClickListener(this);
        birthdayEdit.setOnClickListener(this);
    }

    /**
     * Fills the three wheels. Years run downward from the current year minus 18, with 35 entries
     * in all; the selected index is startYear - defaultYear, so if startYear is 2000 the index is
     * 7 and the wheel shows 2000 - 7 = 1993. Each entry keeps a label with a unit suffix for
     * display and the bare number as its id.
     */
    private void setupPickers() {
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.MONTH);
        int startYear = calendar.get(Calendar.YEAR) - 18;
        calendar.get(Calendar.DAY_OF_MONTH);

        int count = 35; //显示的数据
        List<Pickers> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int year = startYear - i;
            Pickers pickers = new Pickers(year + "年", year + "");
            list.add(pickers);
        }
        yearPicker.setData(list);
        yearPicker.setSelected(startYear - defaultYear);

        list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            int m = i + 1;
            Pickers pickers = new Pickers(m + "月", m + "");
            list.add(pickers);
        }
        monthPicker.setData(list);
        monthPicker.setSelected(defaultMonth - 1);

        // Every month offers days 1 to 31; the chosen combination is not checked against the
        // month's length.
        list = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            int d = i + 1;
            Pickers pickers = new Pickers(d + "日", d + "");
            list.add(pickers);
        }
        dayPicker.setData(list);
        dayPicker.setSelected(defaultDay - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_cancel:
                finish();
                break;
            // The third-party sex buttons set sex and submit immediately; submitProfile's guard
            // ignores repeat taps while a request runs.
            case R.id.perfect_data_wechat_sex_boy:
                sex = 1;
                submitProfile();
                break;
            case R.id.perfect_data_wechat_sex_girl:
                sex = 2;
                submitProfile();
                break;
            case R.id.perfect_data_photo_layout:
            case R.id.perfect_data_photo:
                // Asks for storage access first; pickAvatar then asks again, adding the camera,
                // before opening the picker. A refusal opens the system settings dialog, and any
                // exception from showing it is swallowed.
                AndPermissionCheck check = new AndPermissionCheck(new AndPermissionCheck
                    .AndPermissionCheckListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> list) {
                        pickAvatar();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> list) {
                        try {
                            AndPermission.defaultSettingDialog(PerfectDataActivity.this, requestCode)
                                .show();
                        } catch (Exception e) {
                        }
                    }
                });
                check.checkPermission(PerfectDataActivity.this, 100, Manifest.permission
                    .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.sex_select_man:
                // The warning is shown before sex changes, but only on the first tap, since
                // showSexWarning builds its dialog once.
                showSexWarning();
                sex = 1;
                sexSelectManImg.setImageResource(R.drawable.choice_yes);
                sexSelectWomanImg.setImageResource(R.drawable.choice_no);
                break;
            case R.id.sex_select_woman:
                showSexWarning();
                sex = 2;
                sexSelectWomanImg.setImageResource(R.drawable.choice_yes);
                sexSelectManImg.setImageResource(R.drawable.choice_no);
                break;
            case R.id.birthday_edit:
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            // Closing the wheels is the only place besides onCreate that refreshes the birthday
            // text and tag.
            case R.id.picker_ok:
                pickerLayout.setVisibility(View.GONE);
                updateBirthdayText();
                break;
            case R.id.perfect_data_ok:
                if (validateInput()) {
                    submitProfile();
                }
                break;
        }
    }

    /**
     * tipDialog is created and shown only while it is still null, so later sex taps skip the
     * warning.
     */
    private void showSexWarning() {
        if (tipDialog == null) {
            tipDialog = new CommonDialog(this);
            tipDialog.setTopTitle("注意");
            tipDialog.addTextContent("注册成功后性别不能修改!");
            tipDialog.setPositiveButton("好的", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Exits the whole app: the default back handling runs, then every tracked activity is
        // finished and the process is killed.
        super.onBackPressed();
        ActivityStack.finishAll();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void pickAvatar() {
        openImagePicker();
    }

    private void updateBirthdayText() {
        // Parses each wheel's numeric id and builds two forms: the text "1993/1/1  " plus the
        // zodiac name for display, and the tag "1993-1-1" that is sent to the server.
        int year = Integer.valueOf(yearPicker.getCurrentPickers().getShowId());
        int month = Integer.valueOf(monthPicker.getCurrentPickers().getShowId());
        int day = Integer.valueOf(dayPicker.getCurrentPickers().getShowId());
        String info = year + "/" + month + "/" + day + "  " + CommonUtils.getZodiacName(month,
            day);
        birthdayEdit.setText(info);
        birthdayEdit.setTag(year + "-" + month + "-" + day);
    }

    private boolean validateInput() {
        // Checks avatar, nickname, birthday text and sex in that order, showing a toast for the
        // first failure. An avatar passes if either the launcher URL or a locally chosen path is
        // present.
        if (TextUtils.isEmpty(appFace) && TextUtils.isEmpty(avatarUrl)) {
            CommonUtils.showToast("请选择头像");
            return false;
        }
        String nickname = nicknameEdit.getText().toString();
        String birthday = birthdayEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            CommonUtils.showToast("请输入昵称");
            return false;
        }
        if (TextUtils.isEmpty(birthday)) {
            CommonUtils.showToast("请输入生日");
            return false;
        }
        if (sex == 0) {

            CommonUtils.showToast("请输择性别");
            return false;
        }
        return true;
    }

    private void goToSkillSelect() {
        // Finishes all other tracked activities before opening skill selection, then finishes this
        // one, so back cannot return to the sign-up flow.
        ActivityStack.finishAllExcept(this);
        Intent intent = new Intent(this, SkillSelectActivity.class);
        startActivity(intent);
        finish();
    }

    private void submitProfile() {
        if (submitting) {
            return;
        }
        submitting = true;
        // Copies the fields into finals so the success callback records exactly the values that
        // were sent.
        final int sex = this.sex;
        final String nickname = nicknameEdit.getText().toString();
        final String birthday = birthdayEdit.getTag().toString();
        loading();
        HashMap<String, String> maps = CommonUtils.getAuthParams();
        maps.put("nickname", nickname);
        maps.put("sex", sex + "");
        maps.put("birthday", birthday);
        // fromUid may be null here when no referral pair was found on the clipboard.
        maps.put("fromuid", fromUid);
        ApiClient.post(UrlConfig.getApiUrl("/passport/update"), new RequestParams(maps),
            new JsonResponseHandler(LoginResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    submitting = false;
                    dismissProgerssDialog();
                    // Result 1 means success; any other value shows the server message and leaves
                    // the form open for another attempt.
                    if (response.getResult() == 1) {
                        ApiClient.reportPackages();
                        LoginManager.getInstance().updateUserInfo(sex, nickname);
                        // Skips the upload when the user came from third-party login or still has
                        // the launcher's avatar, so only a locally picked photo is uploaded.
                        if (fromThird || !TextUtils.isEmpty(appFace)) {
                            goToSkillSelect();
                        } else {
                            uploadAvatar();
                        }
                    } else {
                        CommonUtils.showToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    submitting = false;
                    dismissProgerssDialog();
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }

            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result chain for the avatar: the picker (10025) yields URIs, each goes to the clip
        // screen (2), whose path goes to the image editor (10026) with a fresh output file.
        // Request 0 enters the chain at the clip step with the camera helper's photo path.
        if (requestCode == 10025 && resultCode == RESULT_OK) {
            selectedUris = PicturePickerUtils.obtainResult(data);
            // The picker is limited to one image, so normally a single clip screen opens.
            for (Uri uri : selectedUris) {
                String path = uriToPath(uri);
                startPhotoClip(path);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            File dest = FileUtils.createImageFile();
            editedImagePath = dest.getAbsolutePath();
            EditImageActivity.start(this, path, dest.getAbsolutePath(), 10026);
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            startPhotoClip(cameraHelper.getPhotoPath());
        } else if (requestCode == 10026 && resultCode == RESULT_OK) {// 编辑图片完成
            String path = data.getStringExtra("extra_output");
            boolean isChanged = data.getBooleanExtra("image_is_edit", false);
            // 是否重新多选照片
            boolean isShow = data.getBooleanExtra("is_show", false);

            // An edited image uses the editor's output path; otherwise the editor may ask to pick
            // again, or return the untouched file path.
            if (isChanged) {
                handleUploadResult(resultCode, path);
            } else {
                if (isShow) {
                    openImagePicker();
                } else {
                    String path1 = data.getStringExtra("file_path");
                    handleUploadResult(resultCode, path1);
                }
            }
        }
    }

    /**
     * Opens the clip screen with request code 2; onActivityResult forwards its result to the
     * editor.
     */
    public void startPhotoClip(String path) {
        Intent it = new Intent(this, PhotoClipActivity.class);
        it.putExtra("path", path);
        startActivityForResult(it, 2);
    }

    private void uploadAvatar() {
        // Uploads the file at avatarUrl, then posts the returned key to the avatar endpoint;
        // loading() is called right after starting the upload, and each callback dismisses it.
        new FileUploader(new UploadListenerAdapter() {
            @Override
            public void onSuccess(String url) {
                dismissProgerssDialog();
                uploadAppface(url);
            }

            @Override
            public void onFailure() {
                dismissProgerssDialog();
                // The profile is already saved at this point, so the failure dialog only informs
                // the user and its button still continues to skill selection.
                uploadFailDialog = new CommonDialog(PerfectDataActivity.this);
                uploadFailDialog.setCanceledOnTouchOutside(true);
                uploadFailDialog.addTextContent("注册成功，但是头像上传出了点问题，请在个人中心完善头像~");
                uploadFailDialog.setPositiveButton(getResources().getString(R.string.btn_ok),
                        view -> {
                            if (destroyed) {
                                return;
                            }
                            uploadFailDialog.dismiss();
                            goToSkillSelect();
                        });
                // Both the show here and the button click check destroyed, so nothing runs against
                // a finished screen.
                if (destroyed) {
                    return;
                }
                uploadFailDialog.show();
            }
        }).uploadSingle(avatarUrl);
        loading();
    }

    /**
     * Only RESULT_OK updates state: the preview shows the local file, appFace is cleared so
     * validation and submit rely on avatarUrl, and the path is kept for the later upload.
     */
    private void handleUploadResult(int resultCode, String path1) {
        if (resultCode == RESULT_OK) {
            Glide.with(PerfectDataActivity.this).load(path1).apply(new RequestOptions().placeholder(0)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(photo);
            appFace = null;
            avatarUrl = path1;
        } else if (resultCode == 404) {
            CommonUtils.showToast("上传头像失败,请重新上传");
        }
    }

    /**
     * Registers the uploaded file key as the user's avatar; navigation happens only on result 1,
     * and any other result leaves the user on this screen.
     */
    public void uploadAppface(String url) {
        HashMap<String, String> maps = CommonUtils.getAuthParams();
        maps.put("key", url);
        ApiClient.post(UrlConfig.getApiUrl("/photo/uploadAppface"), new RequestParams(maps),
            new JsonResponseHandler(UserPhotoResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    dismissProgerssDialog();
                    if (response.getResult() == 1) {
                        goToSkillSelect();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }

            });
    }

    private void openImagePicker() {
        AndPermissionCheck check = new AndPermissionCheck(new AndPermissionCheck
            .AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> list) {
                // One image at most, camera allowed; the result comes back under request code
                // 10025.
                Picker.from(PerfectDataActivity.this)
                    .count(1)
                    .enableCamera(true)
                    .setEngine(new ImageLoaderEngine())
                    .forResult(10025);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> list) {
                try {
                    AndPermission.defaultSettingDialog(PerfectDataActivity.this, requestCode)
                        .show();
                } catch (Exception e) {
                }
            }
        });
        check.checkPermission(PerfectDataActivity.this, 100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Converts a picked URI to a file path: a URI with no scheme or a file scheme returns its
     * path, and a content URI is looked up through the media store's DATA column. Null input, any
     * other scheme, a missing row or a missing column all yield null.
     */
    public String uriToPath(Uri uri) {
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;

    }
}
