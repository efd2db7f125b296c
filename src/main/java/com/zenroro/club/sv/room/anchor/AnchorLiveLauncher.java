/*
 * Asks the server whether the signed-in user may broadcast, then opens the right page for them.
 * checkAnchorAndOpen posts the auth parameters and, on a result of 1, a caller context that is
 * still alive and a logged-in user, passes the returned record to openLiveEntry. openLiveEntry
 * asks for camera, microphone and storage permissions. Once they are granted it opens either the
 * live application page or the start-live page, chosen by the record's state. The caller's context
 * is held weakly throughout, so both steps read it again each time they need it.
 */
package com.zenroro.club.sv.room.anchor;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.MySignGirlResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.activity.LiveApplyActivity;
import com.zenroro.club.sv.room.activity.RoomStartLiveActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Handles the logic for checking anchor status and opening the appropriate
 * live broadcasting entry point.
 */
public class AnchorLiveLauncher {

    /**
     * Check if current user is an anchor, then route to start-live or apply page.
     * @param context caller's context
     */
    public static void checkAnchorAndOpen(final WeakReference<Context> context) {
        // Stops before any request is sent when JumpRouter reports that this feature is
        // unavailable.
        if (!JumpRouter.checkFeatureAvailable(0)) {
            return;
        }
        HashMap<String, String> urlParams = CommonUtils.getAuthParams();

        // The response body is parsed as MySignGirlResponse, so onSuccess can cast it without
        // checking its type.
        ApiClient.post(UrlConfig.getApiUrl("/live/anchor/check"),
                new RequestParams(urlParams), new JsonResponseHandler(MySignGirlResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                final MySignGirlResponse signGirlBean = (MySignGirlResponse) response;
                // Any result other than 1 shows the server's own message and opens nothing.
                if (response.getResult() == 1) {
                    // context is weak; if the caller has been collected, get() returns null
                    // and there is nothing to open a page from.
                    Context ctx = context.get();
                    if (ctx == null) {
                        return;
                    }
                    // A user who is not logged in is sent to the login page, and the permission
                    // step is never reached.
                    if (!UserState.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(ctx, LoginActivity.class);
                        ctx.startActivity(intent);
                        return;
                    }
                    // This passes the weak reference rather than ctx, so openLiveEntry's callbacks
                    // read the context again when permissions return.
                    openLiveEntry(context, signGirlBean.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // The caller's context may be gone by now, so the text comes from the app's.
                CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
            }
        });
    }

    private static void openLiveEntry(final WeakReference<Context> context,
                                      final MySignGirlResponse.MySignGirl girl) {
        // The listener runs after the permission request finishes, and one of its two branches
        // opens the next page.
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // A state of 0 opens the application page with the record's name, real-person, QQ
                // and banner fields filled in. Any other state opens the start-live page.
                if (girl.getState() == 0) {
                    Intent intent = new Intent(context.get(), LiveApplyActivity.class);
                    intent.putExtra("realname", girl.getRealname());
                    intent.putExtra("realperson", girl.getRealperson());
                    intent.putExtra("qq", girl.getQq());
                    intent.putExtra("banner", girl.getBanner());
                    context.get().startActivity(intent);
                } else {
                    Intent intent = new Intent(context.get(), RoomStartLiveActivity.class);
                    // The start-live page also gets its resolution and minimum and maximum bitrate
                    // from the same server record.
                    intent.putExtra("room_type", 2);
                    intent.putExtra("start_live_param_high_px", girl.getHigh_px());
                    intent.putExtra("start_live_param_bitrate_min", girl.getCode_rate_min());
                    intent.putExtra("start_live_param_bitrate_max", girl.getCode_rate_max());
                    context.get().startActivity(intent);
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // When any permission is denied, the permission library's dialog that leads to app
                // settings is shown instead of a page.
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context.get()).show();
            }
        }).checkPermission(context.get(), 100,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
