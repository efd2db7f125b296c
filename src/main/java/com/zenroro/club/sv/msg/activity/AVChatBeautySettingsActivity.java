/*
 * Pre-call screen for an outgoing video call. It requests camera and microphone permission, starts
 * the call engine's local preview in a small container, and lets the user open beauty controls.
 * The call button runs a server check. On success with data, it launches the call page and
 * finishes; other results show a pay dialog, a recharge tip, a message dialog, a real-name dialog
 * or a toast. callStarted records that a call was launched, so teardown in onStop and onDestroy
 * leaves the engine state to the call page. Otherwise onDestroy resets the engine.
 */
package com.zenroro.club.sv.msg.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenroro.club.sv.agora.avchat.beauty.CustomizedCameraRenderer;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallEventAdapter;
import com.zenroro.club.sv.agora.avchat.call.CallState;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.RealnameAuthDialog;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.msg.dialog.GiftTipsDialog;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.List;

public class AVChatBeautySettingsActivity extends BaseActivity {

    private FrameLayout smallContainer;

    private View beautyButton;

    private View avchatButton;

    private BeautyPopupWindow beautyWindow;

    private RechargeHelper rechargeHelper;

    /**
     * Created lazily on the first result-12 response and reused on later ones.
     */
    private GiftTipsDialog chargeTipDialog = null;

    private CommonDialog messageDialog;

    /**
     * Set only when the check succeeds with data. It decides whether onStop clears the preview and
     * whether onDestroy resets the engine.
     */
    private boolean callStarted;

    private String toUid;

    private CallType callMode;

    private String fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avchat_beauty_settings_layout);
        // A granted request does nothing. On denial, the library's settings dialog is tried, and
        // if that throws, the code shows a toast, finishes and hangs up any active call.
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                try {
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(AVChatBeautySettingsActivity.this).show();
                }catch (Exception e){
                    CommonUtils.showToast("请手动开启权限");
                    finish();
                    if(AgoraAVChatManager.getInstance().isInCall()){
                        AgoraAVChatManager.getInstance().hangUp(true);
                    }
                }

            }
        }).checkPermission(this, 100, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);

        // Both extras may be null if the caller left them out. They are passed unchanged to the
        // check and to the call page.
        toUid = getIntent().getStringExtra("touid");
        fromType = getIntent().getStringExtra("fromType");

        // Fixed to VIDEO here, so the result-12 branch below picks type 3.
        callMode = CallType.VIDEO;
        smallContainer = (FrameLayout) findViewById(R.id.agora_avchat_video_small_container);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Closing this screen also ends any call the engine still reports as active.
                if(AgoraAVChatManager.getInstance().isInCall()){
                    AgoraAVChatManager.getInstance().hangUp(true);
                }
            }
        });
        beautyButton = findViewById(R.id.to_beauty_setting);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registering makes the engine deliver a control listener through
                // onBeautyListenerReady, which is what opens the popup.
                AgoraAVChatManager.getInstance().registerBeautyListener();
            }
        });
        avchatButton = findViewById(R.id.to_avchat);
        avchatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is created once, but its result listener is reassigned on every tap
                // before the check runs.
                if (rechargeHelper == null) {
                    rechargeHelper = new RechargeHelper();
                }

                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse response) {
                        // A null response is treated as a network failure.
                        if (response == null) {
                            CommonUtils.showToast(getString(R.string.fail_to_net));
                            return;
                        }
                        if (response.getResult() == 1) {
                            // On result 1, any open room is released first, and the call launches
                            // only if the response carries data. With null data the screen simply
                            // stays open.
                            if (RoomStateManager.getInstance().isInRoom()) {
                                RoomStateManager.getInstance().releaseRoom(AVChatBeautySettingsActivity.this);
                            }
                            ImCheckResponse imCheckResponse = (ImCheckResponse) response;
                            if (imCheckResponse.getData() != null) {
                                // Set before finish() so that onStop and onDestroy do not tear
                                // down the engine the call page will use.
                                callStarted = true;
                                // The engine is reset and then moved to OUTGOING_VIDEO_CALLING
                                // before the call page starts.
                                AgoraAVChatManager.getInstance().reset();
                                AgoraAVChatManager.getInstance().setCallState(CallState.OUTGOING_VIDEO_CALLING);
                                AvChatLauncher.startChatPage(toUid, callMode.getValue(), 1,
                                        imCheckResponse.getData(), fromType);
                                AVChatBeautySettingsActivity.this.finish();
                            }
                        } else if (response.getResult() == -5) {
                            JumpRouter.showPayDialog();
                        } else if (response.getResult() == 12) {
                            // Maps the mode to a tip type: AUDIO gives 4, VIDEO gives 3, anything
                            // else stays 0.
                            int type = 0;
                            if (callMode == CallType.AUDIO) {
                                type = 4;
                            } else if (callMode == CallType.VIDEO) {
                                type = 3;
                            }
                            if (chargeTipDialog == null) {
                                chargeTipDialog = new GiftTipsDialog(null, AVChatBeautySettingsActivity.this, type);
                                chargeTipDialog.setCancelable(true);
                                chargeTipDialog.setCanceledOnTouchOutside(true);
                            }
                            chargeTipDialog.show();
                        } else if(response.getResult() == -10008){
                            // Built once and reused. Its positive button dismisses it and opens
                            // the pay dialog, and its negative button only dismisses it.
                            if (messageDialog == null) {
                                messageDialog = new CommonDialog(AVChatBeautySettingsActivity.this);
                                messageDialog.setCanceledOnTouchOutside(true);
                            }
                            messageDialog.addTextContent(response.getMsg());
                            messageDialog.setPositiveButton("", v -> {
                                messageDialog.dismiss();
                                JumpRouter.showPayDialog();
                            });
                            messageDialog.setNegativeButton("", v -> messageDialog.dismiss());
                            messageDialog.show();
                        }else if(response.getResult() == -10009){
                            new RealnameAuthDialog(AVChatBeautySettingsActivity.this).show();
                        }else {
                            CommonUtils.showToast(response.getMsg());
                        }

                    }
                });
                // A new loading dialog is created for each check and handed to the helper along
                // with the target uid, mode and source.
                LoadingDialog progressDialog = LoadingDialog.create(AVChatBeautySettingsActivity.this, "", false);
                rechargeHelper.aVChatCheck(AVChatBeautySettingsActivity.this, progressDialog, toUid, callMode, fromType);

            }
        });
        // Order matters here: the engine is initialised and the callbacks are registered before
        // the video is configured and the preview starts.
        AgoraAVChatManager.getInstance().initEngine();
        AgoraAVChatManager.getInstance().setCallListener(new CallEventAdapter() {
            @Override
            public void onRendererReady(final CustomizedCameraRenderer renderer) {
                // Engine callbacks are posted to the UI thread because they change views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the container first keeps only the newest renderer in it.
                        if (smallContainer.getChildCount() >= 1) {
                            smallContainer.removeAllViews();
                        }
                        smallContainer.addView(renderer);
                    }
                });
            }

            @Override
            public void onBeautyListenerReady(final BeautyPopupWindow.BeautyControlListener listener) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The popup and its listener are set only on first use. Later listeners
                        // are ignored because the same window is reused.
                        if (beautyWindow == null) {
                            beautyWindow = new BeautyPopupWindow(AVChatBeautySettingsActivity.this);
                            beautyWindow.setBeautyControlListener(listener);
                        }
                        beautyWindow.showAtLocation((View) findViewById(R.id.to_beauty_setting), Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        });
        AgoraAVChatManager.getInstance().setupVideoConfig();
        AgoraAVChatManager.getInstance().startLocalPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once a call has started, the preview view is detached from this screen as soon as it
        // stops.
        if (callStarted) {
            smallContainer.removeAllViews();
        }
    }

    @Override
    protected void onDestroy() {
        // The container is always cleared here, but the engine is reset only when no call was
        // launched from this screen.
        smallContainer.removeAllViews();
        if (!callStarted) {
            AgoraAVChatManager.getInstance().reset();
        }

        super.onDestroy();
    }
}
