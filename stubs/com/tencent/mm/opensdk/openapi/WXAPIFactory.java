// Stand-in for the WeChat OpenSDK's WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The api looks for the WeChat app (com.tencent.mm) on the device; a request goes out only when the app id is
 * registered, WeChat is installed and the request is complete. No WeChat answers here, so no payment ever
 * completes.
 */
public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = !TextUtils.isEmpty(id) && (TextUtils.isEmpty(appId) || appId.equals(id));
                return registered;
            }

            @Override
            public void unregisterApp() {
                registered = false;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return registered && isWXAppInstalled() && req != null && req.checkArgs();
            }
        };
    }
}
