/*
 * Lets a user into the video recorder only after runtime permissions and a server verification
 * check pass, and separately fetches a server value used to open video playback. A single static
 * requesting flag is shared by both public entry points, so while either request is in flight the
 * other call returns at once. checkPermissionsAndRecord asks for camera, audio and storage
 * permissions, then on grant hands off to verifyAndOpenRecorder. That method reads the
 * verification state from the server and either opens the recorder or shows a prompt leading to
 * the authentication screens. The flag is cleared on permission denial and in each network success
 * and failure callback.
 */
package com.zenroro.club.sv.videoshow.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.StringResponse;
import com.zenroro.club.sv.bean.http.VerifyResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.activity.VideoShowRecordActivity;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.HashMap;
import java.util.List;

public class VideoShowLauncher {
    /**
     * Set before any asynchronous work begins and cleared only inside callbacks.
     */
    private static boolean requesting;

    public static void checkPermissionsAndRecord(final Context context) {
        if (requesting) {
            return;
        }
        // Set before the permission check so repeated calls during the system prompt are ignored.
        requesting = true;
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // The flag stays set through the grant; verifyAndOpenRecorder's callbacks clear
                // it.
                verifyAndOpenRecorder(context);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                requesting = false;
                try {
                    // If the settings dialog cannot be shown, a toast asks the user to grant the
                    // permissions by hand.
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context).show();
                } catch (Exception e) {
                    CommonUtils.showToast("请手动开启权限");
                }
            }
        }).checkPermission(context, 100,
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    private static void verifyAndOpenRecorder(final Context context) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        final String url = UrlConfig.getApiUrl("/v1-1/user/verify");
        ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(VerifyResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Cleared first so every outcome below, including a missing data object, lets the
                // next call proceed.
                requesting = false;
                if (response.getResult() == 1) {
                    final VerifyResponse typedResponse = (VerifyResponse) response;
                    if (typedResponse.getData() != null) {
                        // Only a value of 1 opens the recorder; any other value shows the
                        // verification dialog.
                        if (typedResponse.getData().getRealpersonverify() == 1) {
                            Intent intent = new Intent(context, VideoShowRecordActivity.class);
                            // startActivityForResult exists only on Activity, so other contexts
                            // get a plain start with no result returned.
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(intent, 30001);
                            } else {
                                context.startActivity(intent);
                            }
                        } else {
                            final CommonDialog dialog = new CommonDialog(context);
                            // Back presses and outside taps cannot close the dialog, so only its
                            // two buttons do.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.addTextContent("通过头像认证后，才可发布小视频");
                            dialog.setPositiveButton("去认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Value 2 opens the result screen; any other value that is not
                                    // 1 opens the authentication screen, passing
                                    // realpersoncomplete along.
                                    if (typedResponse.getData().getRealpersonverify() == 2) {
                                        Intent intent1 = new Intent(context, AppfaceAuthResultActivity.class);
                                        context.startActivity(intent1);
                                    } else {
                                        Intent intent1 = new Intent(context, AppfaceAuthActivity.class);
                                        intent1.putExtra("realpersoncomplete", typedResponse.getData().getRealpersoncomplete());
                                        context.startActivity(intent1);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton("暂不认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                } else {
                    // A result other than 1 shows the server's message instead.
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                requesting = false;
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }
        });
    }

    public static void loadRecommendations(final Context context) {
        if (requesting) {
            return;
        }
        // Shares the flag with the recording path, so this request also blocks
        // checkPermissionsAndRecord until a callback clears it.
        requesting = true;
        HashMap<String, String> params = CommonUtils.getAuthParams();
        final String url = UrlConfig.getApiUrl("/feed/vshow/gettj");
        ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(StringResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                requesting = false;
                if (response.getResult() == 1) {
                    StringResponse typedResponse = (StringResponse) response;
                    // The response's data value is passed unchanged to JumpRouter.openVideoPlay.
                    JumpRouter.openVideoPlay(context, typedResponse.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                requesting = false;
                // Clears the flag and shows the network-failure string.
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }
        });
    }
}
