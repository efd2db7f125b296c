// Stand-in for the WeChat OpenSDK's WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * The api looks for the WeChat app (com.tencent.mm) on the device; a request goes out only when the app id is
 * registered, WeChat is installed and the request is complete. No WeChat answers here, so no payment ever
 * completes: only a test's own call to answerPayForTest answers the last payment request sent, as WeChat
 * would, by starting the app's &lt;package&gt;.wxapi.WXPayEntryActivity with the result.
 */
public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_ERR_CODE = "stand_in_wx_err_code";
    private static Context payContext;

    /** Test hook: answers the last payment request sent with this error code (0 paid); false when none was sent. */
    public static synchronized boolean answerPayForTest(int errCode) {
        if (payContext == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(payContext.getPackageName(), payContext.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        payContext.startActivity(intent);
        payContext = null;
        return true;
    }

    private static synchronized void paymentSent(Context context) {
        payContext = context;
    }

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
                boolean sent = registered && isWXAppInstalled() && req != null && req.checkArgs();
                if (sent && req instanceof PayReq) {
                    paymentSent(context);
                }
                return sent;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
