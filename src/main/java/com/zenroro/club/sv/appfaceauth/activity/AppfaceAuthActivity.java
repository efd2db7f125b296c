/*
 * Screen for avatar face verification that sends the user into one of two flows. When the
 * launching intent's real-person extra equals 1, any start action posts a verify request and opens
 * the result screen with the returned data. Otherwise it requests camera, microphone and storage
 * permissions and, once they are granted and JumpRouter.checkFeatureAvailable(6) passes, opens the
 * recording screen. Both flows finish this activity after starting the next one. The edit extra
 * swaps the update-avatar button for a cancel button, and a changed avatar from the picker
 * re-enters the same start path.
 */
package com.zenroro.club.sv.appfaceauth.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.AppfaceAuthResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.upload.AvatarPicker;
import com.zenroro.club.sv.common.upload.UploadListenerAdapter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.HashMap;
import java.util.List;

public class AppfaceAuthActivity extends BaseActivity implements View.OnClickListener {
    private AvatarPicker appfaceHelper;
    private int realPersonComplete;
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appface_auth);
        // The picker's avatar-changed callback sends the user straight back into verification.
        appfaceHelper = new AvatarPicker(this, new UploadListenerAdapter() {
            @Override
            public void onAvatarChanged() {
                checkPermissionAndStart();
            }
        });
        // If the extras are absent they default to 0 and false, which selects the
        // permission-and-record flow and shows the update-avatar button.
        realPersonComplete = getIntent().getIntExtra("realpersoncomplete", 0);
        editMode = getIntent().getBooleanExtra("edit", false);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        TextView mTvTitle = (TextView) findViewById(R.id.top_title);
        RelativeLayout mRlBack = (RelativeLayout) findViewById(R.id.top_back);
        mRlBack.setOnClickListener(this);
        mTvTitle.setText("头像认证");
        View startAuthView = findViewById(R.id.activity_appface_auth_btn);
        View updateView = findViewById(R.id.activity_appface_auth_update_appface_btn);
        View cancelView = findViewById(R.id.activity_appface_auth_cancel_btn);
        startAuthView.setOnClickListener(this);
        // Exactly one of the cancel and update buttons is visible and wired, depending on
        // editMode.
        if (editMode) {
            cancelView.setVisibility(View.VISIBLE);
            updateView.setVisibility(View.GONE);
            cancelView.setOnClickListener(this);
        } else {
            cancelView.setVisibility(View.GONE);
            updateView.setVisibility(View.VISIBLE);
            updateView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_appface_auth_btn:
                checkPermissionAndStart();
                break;
            case R.id.activity_appface_auth_update_appface_btn:
                appfaceHelper.pickImage();
                break;
            case R.id.activity_appface_auth_cancel_btn:
                CommonDialog dialog = new CommonDialog(this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.addTextContent("未通过头像认证，将失去首页推荐资格，错过更多异性交友的机会！");
                // The negative button resumes verification; the positive button gives it up and
                // closes the screen.
                dialog.setNegativeButton("去认证", v -> {
                    dialog.dismiss();
                    checkPermissionAndStart();
                });
                dialog.setPositiveButton("暂不认证", v -> {
                    dialog.dismiss();
                    finish();
                });
                dialog.show();
                break;
            case R.id.top_back:
                finish();
                break;
        }
    }

    private void checkPermissionAndStart() {
        // Only the exact value 1 skips the permission request; any other value takes the recording
        // path.
        if (realPersonComplete == 1) {
            verifyRealPerson();
        } else {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    // If the feature check fails, the activity stays open and nothing else
                    // happens.
                    if (!JumpRouter.checkFeatureAvailable(6)) {
                        return;
                    }
                    Intent intent = new Intent(AppfaceAuthActivity.this, AppfaceAuthRecordActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    try {
                        // Falls back to a plain toast if the permission library's settings dialog
                        // cannot be shown.
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(AppfaceAuthActivity.this, requestCode).show();
                    } catch (Exception e) {
                        CommonUtils.showToast("请手动开启权限");
                    }
                }
            }).checkPermission(this, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void verifyRealPerson() {
        // Shows the base activity's progress indicator, which both callbacks below dismiss.
        loading(false);
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("type", "1");
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/realPersonVerify"), new RequestParams(params),
                new JsonResponseHandler(AppfaceAuthResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        dismissProgerssDialog();
                        if (response.getResult() == 1) {
                            AppfaceAuthResponse data = (AppfaceAuthResponse) response;
                            // A success with null data only hides the progress and leaves the user
                            // on this screen.
                            if (data.getData() != null) {
                                Intent intent = new Intent(AppfaceAuthActivity.this, AppfaceAuthResultActivity.class);
                                intent.putExtra("data", data.getData());
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        dismissProgerssDialog();
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results are dropped. Successful ones go to the picker, whose
        // avatar-changed callback then reaches checkPermissionAndStart.
        if (resultCode == RESULT_OK) {
            appfaceHelper.onActivityResult(requestCode, data);
        }
    }
}
