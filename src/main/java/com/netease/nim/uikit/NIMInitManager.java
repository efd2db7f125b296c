package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.activity.LoginActivity;

import java.lang.ref.WeakReference;

/**
 * What the IM side does for the whole app; here, ending a session that is no longer valid.
 */
public class NIMInitManager {
    private static final NIMInitManager instance = new NIMInitManager();
    private CommonDialog kickOutDialog;

    public static NIMInitManager getInstance() {
        return instance;
    }

    /** Tells the user why, logs out and goes back to the login screen. */
    public void showKickOutDialog(String message, WeakReference<Activity> activityRef) {
        final Activity activity = activityRef == null ? null : activityRef.get();
        // One dialog at a time: a second kick-out while one is showing is dropped, as is one for a
        // gone or finishing activity.
        if (activity == null || activity.isFinishing() || (kickOutDialog != null && kickOutDialog.isShowing())) {
            return;
        }
        kickOutDialog = new CommonDialog(activity);
        // Not cancelable, so the only way out is the button that logs out.
        kickOutDialog.setCancelable(false);
        kickOutDialog.addTextContent(message);
        kickOutDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kickOutDialog.dismiss();
                LoginManager.getInstance().logout();
                Intent intent = new Intent(activity, LoginActivity.class);
                // Starts the login screen in a fresh task, clearing every screen of the old
                // session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        });
        kickOutDialog.show();
    }
}
