// Stands in for the NIM SDK (com.netease.nimlib.sdk.SDKOptions): options given to NIMClient.init.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/** The in-memory IM has no storage, server, notifications or push, so it reads none of these. */
public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public String databaseEncryptKey;
    public boolean preloadAttach;
    public int thumbnailSize;
    public MixPushConfig mixPushConfig;
    public UserInfoProvider userInfoProvider;
    public MessageNotifierCustomization messageNotifierCustomization;
    public boolean sessionReadAck;
    public boolean checkManifestConfig;
    public boolean animatedImageThumbnailEnabled;
    public String appKey;
    public ServerAddresses serverConfig;
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean enableTeamMsgAck;
    public boolean disableAwake;
}
