/*
 * Asks the server for a mission and, when one is returned, checks camera and microphone access
 * before opening the mission screen with the returned data. A static requesting flag drops calls
 * made while a request is in flight, and both the success and failure handlers clear it. The
 * context is held weakly; checkDevicesAndGo and openMissionPage return early once it has been
 * collected.
 */
package com.zenroro.club.sv.mission.stream;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.MissionResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.mission.activity.MissionActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.device.CameraChecker;
import com.zenroro.club.sv.utils.device.MicChecker;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MissionDispatcher {

    /**
     * True from the moment a request is sent until its success or failure handler runs.
     */
    private static boolean requesting;

    /**
     * The feature-4 check comes before the guard, so a disabled feature never sets requesting.
     */
    public static void requestMission(final WeakReference<Context> context) {
        if(!JumpRouter.checkFeatureAvailable(4)){
            return;
        }

        if (requesting) return;
        requesting = true;

        HashMap<String, String> param = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/social/mission/"), new RequestParams(param), new JsonResponseHandler(MissionResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                requesting = false;
                // Result 1 with data goes on to the device check, and 1 without data does nothing.
                // Result -3 shows the server message in a dialog, and any other result shows it as
                // a toast.
                if (response.getResult() == 1) {

                    MissionResponse rsp = (MissionResponse) response;
                    if(rsp.getData() != null) {

                        checkDevicesAndGo(context, rsp.getData());
                    }
                } else if (response.getResult() == -3) {
                    // Any exception while building or showing the dialog falls back to a toast of
                    // the same message.
                    try {
                        final CommonDialog dialog = new CommonDialog(context.get());
                        dialog.addTextContent(response.getMsg());
                        dialog.setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        AppLogger.getInstance().error(e);
                        CommonUtils.showToast(response.getMsg());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Cleared before anything else so that a failed request does not block the next
                // one.
                requesting = false;
                super.onFailure(e);
                // A collected context makes get() return null here, so the toast is skipped then.
                Context ctx = context.get();
                if (ctx != null) {
                    CommonUtils.showToast(ctx.getString(R.string.fail_to_net));
                }
            }
        });
    }


    /**
     * Below API 23 there are no runtime permissions, so it probes the camera and microphone
     * directly and stops at the first one that is unavailable. From API 23 it requests camera,
     * audio and storage permissions and shows the settings dialog on denial.
     */
    private static void checkDevicesAndGo(final WeakReference<Context> context, final MissionResponse.MissionData data){
        if (context.get() == null) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!CameraChecker.isAvailable(context.get())) {
                CommonUtils.showToast("您的相机不可用,请检查相机是否被禁用");
                return;
            }
            if (!MicChecker.isAvailable(context.get())) {
                CommonUtils.showToast("您的麦克风不可用,请检查麦克风是否被禁用");
                return;
            }

            openMissionPage(context, data);

        } else {
            final AndPermissionCheck check = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                    openMissionPage(context, data);
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context.get()).show();
                }
            });
            check.checkPermission(context.get(), 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Hands the mission data to the activity under the "data" extra.
     */
    private static void openMissionPage(WeakReference<Context> context, final MissionResponse.MissionData data){
        Context ctx = context.get();
        if (ctx == null) return;
        Intent intent = new Intent(ctx, MissionActivity.class);
        intent.putExtra("data", data);
        ctx.startActivity(intent);
    }
}
