package com.zenroro.club.sv;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.nim.uikit.NimSDKOptionConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.zenroro.club.sv.glide.GlideCacheHelper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.attachment.AttachmentParser;
import com.zenroro.club.sv.utils.DisplayUtils;

/**
 * Sets up what every screen relies on before the first one starts: the app context, the image
 * pipeline, the IM SDK and the saved login.
 */
public class ClubApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before anything that may need the holder's context.
        NimSessionHolder.setContext(this);
        // Registered before any activity is created, so both trackers see the first one.
        ActivityStack.register(this);
        AppForeground.register(this);
        DisplayUtils.init(this);
        Fresco.initialize(this);
        // Must come before getService and the restored login, which both use the SDK.
        NIMClient.init(this, null, NimSDKOptionConfig.getSDKOptions(this));
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new AttachmentParser());
        LoginManager.getInstance().restoreLogin(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on, so caches shrink in step with memory pressure.
        GlideCacheHelper.trimCaches(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideCacheHelper.clearAllCaches();
    }
}
