/*
 * Builds the SDKOptions object used to initialize the NIM SDK. It covers notification settings,
 * the storage root, thumbnail preloading, push credentials, the user info provider, notifier text,
 * private server overrides and several feature flags. getSDKOptions fills a fresh options object
 * step by step. The notification step merges freshly built defaults into any config already saved
 * in NotificationConfigHolder and writes the result back there. The storage root prefers the app's
 * external cache directory and otherwise falls back to a package-named folder on shared external
 * storage.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.config.preference.NotificationConfigHolder;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;

public class NimSDKOptionConfig {

    /**
     * Shared static customization. Returning null from the two text methods keeps the SDK's own
     * wording, while revoke tips are built by MessageRevokeTip.
     */
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }
        
        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            return MessageRevokeTip.getRevokeTipContent(item, revokeAccount);
        }
    };

    /**
     * Each call returns a new SDKOptions, but it also has side effects: it replaces the saved
     * notification config and registers the user info provider with NimUIKit.
     * NimSessionHolder.getContext() must already return a usable context, because the provider and
     * the notification defaults use it rather than the context argument.
     */
    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // 配置通知栏提醒
        initStatusBarNotificationConfig(options);
        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";

        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
        
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        
        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        
        // 配置第三方推送
        options.mixPushConfig = buildMixPushConfig();
        
        // 自定义用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(NimSessionHolder.getContext());
        // The same provider instance is handed to the UI kit, so the SDK and the UI kit resolve
        // users through one object.
        NimUIKit.setUserInfoProvider(options.userInfoProvider);

        // 定制通知栏提醒文案
        options.messageNotifierCustomization = messageNotifierCustomization;
        
        // 在线多端同步未读数
        options.sessionReadAck = true; 

        // 不检查清单配置
        options.checkManifestConfig = false;

        // 开启动图缩略图
        options.animatedImageThumbnailEnabled = true;

    // 配置私有化服务器地址和appkey
    configServerAddress(options);
        
        // 异步初始化SDK
        options.asyncInitSDK = true;
        
        // 瘦身参数，不开启
        options.reducedIM = false;

        // 开启群消息已读回执
        options.enableTeamMsgAck = true;
        
    // 关闭SDK内置唤醒功能。
    options.disableAwake = true;

    // Server overrides are applied after the feature flags, so a private app key or server config
    // replaces any default in the options object.
    return options;
    }

    /**
     * getCanonicalPath can throw IOException; that is caught and leaves the path null, which sends
     * control to the fallback below. For example, an external cache path of /x/cache becomes the
     * SDK root /x/cache/nim in getSDKOptions.
     */
    public  static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // 应用扩展缓存目录
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // isEmpty covers both a missing external cache directory and a failed canonical lookup.
        // The fallback uses NimSessionHolder's package name, not the one from the passed context.
        if (TextUtils.isEmpty(storageRootPath)) {
            // SD卡应用公共存储区
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + NimSessionHolder.getContext().getPackageName();
        }
        
        return storageRootPath;
    }

    
    /**
     * A null or empty app key, or null server addresses, leaves the corresponding options field
     * untouched.
     */
    private static void configServerAddress(SDKOptions options) {
        String appkey = PrivatizationConfig.getAppKey();
        if (!TextUtils.isEmpty(appkey)) {
            options.appKey = appkey;
        }

        ServerAddresses serverAddresses = PrivatizationConfig.getServerAddresses();
        if (serverAddresses != null) {
            options.serverConfig = serverAddresses;
        }
    }

    /**
     * If a saved config exists, it keeps its own sound, LED and badge settings, but entrance,
     * folding, color and small icon are always overwritten from the fresh defaults. The chosen
     * object is stored back in the holder and set on the options, so both share one instance.
     */
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // load 用户的 StatusBarNotificationConfig 设置项
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        StatusBarNotificationConfig config2 = NotificationConfigHolder.getConfig();
        if(config2 != null){
            // 使用已保存的配置，保留入口、折叠、颜色和图标
            config2.notificationEntrance = config.notificationEntrance;
            config2.notificationFolded = config.notificationFolded;
            config2.notificationColor = config.notificationColor;
            config2.notificationSmallIconId = config.notificationSmallIconId;
            config = config2;
        }
        NotificationConfigHolder.setConfig(config);
        options.statusBarNotificationConfig = config;
    }

    /**
     * Builds the default notification config. Before returning, it also registers this object with
     * NimSessionHolder, even when the caller ends up using the saved config instead.
     */
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        config.notificationEntrance = HomeActivity.class;
        config.notificationSmallIconId = R.mipmap.push_small_icon;

        // 通知栏颜色
        config.notificationColor = NimSessionHolder.getContext().getResources().getColor(R.color.color_31afff);

        // 通知提示音
        String pkg = NimSessionHolder.getContext().getPackageName();
        if (pkg != null) {
            // The sound URI points at the raw resource named msg inside the app's own package.
            config.notificationSound = "android.resource://" + pkg + "/raw/msg";
        }
        config.notificationFolded = true;

        // LED blinks green, on for 1000 ms and off for 1500 ms.
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;

        NimSessionHolder.setNotificationConfig(config);

        return config;
    }

    /**
     * Fills push credentials from string literals. One vendor gets only a certificate name,
     * without an id or key.
     */
    private static MixPushConfig buildMixPushConfig() {
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "YOUR_XIAOMI_APP_ID"; // 你的应用的小米AppID
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY"; // 你的应用的小米AppKey
        config.xmCertificateName = "YOUR_XIAOMI_CERTIFICATE_NAME"; // 你的小米推送证书

        config.hwCertificateName = "YOUR_HUAWEI_CERTIFICATE_NAME";

        config.mzAppId = "YOUR_MEIZU_APP_ID"; // 从魅族提供的应用信息中获得AppId
        config.mzAppKey = "YOUR_MEIZU_APP_KEY"; // 从魅族提供的应用信息中获得AppKey
        config.mzCertificateName = "YOUR_MEIZU_CERTIFICATE_NAME"; // 你的魅族推送证书

        return config;
    }
}
