package com.netease.nim.uikit.support.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.Collections;
import java.util.List;

/**
 * Asks for runtime permissions through AndPermission 1.x and tells the listener whether they were granted.
 */
public class AndPermissionCheck {
    private final AndPermissionCheckListener listener;

    public interface AndPermissionCheckListener {
        void onSucceed(int requestCode, @NonNull List<String> grantedPermissions);

        void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
    }

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public AndPermissionCheck(AndPermissionCheckListener listener) {
        this.listener = listener;
    }

    public void checkPermission(Context context, int requestCode, String... permissions) {
        // The answer comes back later through the callback, carrying the same requestCode.
        AndPermission.with(context)
                .requestCode(requestCode)
                .permission(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        listener.onSucceed(requestCode, grantPermissions);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        listener.onFailed(requestCode, deniedPermissions);
                    }
                })
                .start();
    }

    /**
     * Whether the app may draw over other apps (floating windows); it is granted in the system settings, not asked for.
     */
    public void checkSystemAlertWindowPermission(Context context, int requestCode) {
        List<String> permission = Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW);
        // Below Android 6.0 the overlay permission is granted at install. Nothing is requested
        // here: the listener hears the answer at once, before this method returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            listener.onSucceed(requestCode, permission);
        } else {
            listener.onFailed(requestCode, permission);
        }
    }
}
