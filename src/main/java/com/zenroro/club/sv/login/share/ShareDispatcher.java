package com.zenroro.club.sv.login.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenroro.club.sv.bean.ShareBean;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.utils.CommonUtils;

/**
 * Hands a share to the app of its target: 0 WeChat friends, 1 WeChat moments, 2 QQ, 3 QQ zone. The title, text
 * and link go out as a plain text share to that app; when the app is not installed the callback hears of the failure.
 */
public class ShareDispatcher {
    /**
     * This is indexed by target. Targets 0 and 1 share one package and 2 and 3 share another, so
     * each pair sends an identical intent.
     */
    private static final String[] TARGET_PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq"};

    public interface Callback {
        void onFailed();
    }

    private final Context context;
    private Callback callback;

    public ShareDispatcher(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void share(ShareBean bean, int target) {
        AppLogger.getInstance().info("ShareDispatcher", "share from " + ShareTracker.getChannel() + " to " + target + ": " + bean.getTargetUrl());
        StringBuilder text = new StringBuilder();
        // Empty parts are skipped, so no blank lines appear. Title "Hi", empty content and link L
        // give "Hi\nL".
        for (String part : new String[]{bean.getShareTitle(), bean.getShareContent(), bean.getTargetUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bean.getShareTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // An out-of-range target leaves the package unset, and then any app that takes text/plain
        // may handle it.
        if (target >= 0 && target < TARGET_PACKAGES.length) {
            intent.setPackage(TARGET_PACKAGES[target]);
        }
        // NEW_TASK lets a context that is not an activity start the share.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Targets below 2 name WeChat; all others name QQ, including out-of-range values.
            CommonUtils.showToast(target < 2 ? "未安装微信" : "未安装QQ");
            if (callback != null) {
                callback.onFailed();
            }
        }
    }
}
