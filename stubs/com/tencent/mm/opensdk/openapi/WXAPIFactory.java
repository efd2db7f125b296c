// Stand-in for the WeChat OpenSDK's WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The api looks for the WeChat app (com.tencent.mm) on the device; a request goes out only when the app id is
 * registered, WeChat is installed and the request is complete. No WeChat answers here, so no payment ever
 * completes: only a test's own call to answerPayForTest answers the last payment request sent, as WeChat
 * would, by starting the app's &lt;package&gt;.wxapi.WXPayEntryActivity with the result. A paid answer is also
 * WeChat's notice to the merchant server: a form post (out_trade_no, sign, result_code SUCCESS) to the address
 * that server gave with the order (placeOrder).
 * The sign-in is answered the same way: only a test's own call to answerAuthForTest answers the last sign-in
 * request (SendAuth.Req), with a code that stands for the WeChat user the test names, through the app's
 * &lt;package&gt;.wxapi.WXEntryActivity. The app's server exchanges that code for its user once (userOfCode).
 */
public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_ERR_CODE = "stand_in_wx_err_code";
    private static final String EXTRA_AUTH_CODE = "stand_in_wx_auth_code";
    private static Context payContext;
    private static PayReq payReq;
    private static Context authContext;
    /** WeChat's sign-in server: each code not yet exchanged, and the WeChat user (openid, nickname, sex) it stands for. */
    private static final Map<String, Map<String, Object>> authCodes = new ConcurrentHashMap<>();
    /** WeChat's pay server: the address to notify once an order (prepay id) is paid. */
    private static final Map<String, String> notifyUrls = new ConcurrentHashMap<>();

    /** The merchant server places an order with WeChat: its prepay id and the address told once it is paid. */
    public static void placeOrder(String prepayId, String notifyUrl) {
        notifyUrls.put(prepayId, notifyUrl);
    }

    /** Test hook: answers the last payment request sent with this error code (0 paid); false when none was sent. */
    public static synchronized boolean answerPayForTest(int errCode) {
        if (payContext == null) {
            return false;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK && notifyUrls.containsKey(payReq.prepayId)) {
            notifyPaid(notifyUrls.get(payReq.prepayId), payReq);
        }
        payContext.startActivity(answer(payContext, "WXPayEntryActivity", errCode));
        payContext = null;
        return true;
    }

    /**
     * Test hook: answers the last sign-in request sent. The WeChat user with this openid, nickname and sex (1 man,
     * 2 woman) signs in, and the app gets a code that stands for that user; a null openid cancels. False when no
     * request was sent.
     */
    public static synchronized boolean answerAuthForTest(String openId, String nickname, int sex) {
        if (authContext == null) {
            return false;
        }
        Intent intent = answer(authContext, "WXEntryActivity", openId == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
        String code = null;
        if (openId != null) {
            code = UUID.randomUUID().toString();
            Map<String, Object> user = new HashMap<>();
            user.put("openid", openId);
            user.put("nickname", nickname);
            user.put("sex", sex);
            authCodes.put(code, user);
        }
        intent.putExtra(EXTRA_AUTH_CODE, code);
        authContext.startActivity(intent);
        authContext = null;
        return true;
    }

    /** WeChat's server exchanges a sign-in code for the WeChat user it stands for, once; null for any other code. */
    public static Map<String, Object> userOfCode(String code) {
        return code == null ? null : authCodes.remove(code);
    }

    /** What WeChat starts to answer the app: its &lt;package&gt;.wxapi entry activity, with the error code. */
    private static Intent answer(Context context, String entry, int errCode) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + entry);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        return intent;
    }

    /** WeChat's server tells the merchant server that the order was paid; unsent, the order stays unpaid there. */
    private static void notifyPaid(String notifyUrl, PayReq req) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(("out_trade_no=" + URLEncoder.encode(req.prepayId, "UTF-8") + "&sign=" + URLEncoder.encode(req.sign, "UTF-8")
                    + "&result_code=SUCCESS").getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // no notice reached the merchant server
        }
    }

    private static synchronized void paymentSent(Context context, PayReq req) {
        payContext = context;
        payReq = req;
    }

    private static synchronized void authSent(Context context) {
        authContext = context;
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
                    paymentSent(context, (PayReq) req);
                }
                if (sent && req instanceof SendAuth.Req) {
                    authSent(context);
                }
                return sent;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                // A payment answer arrives here as a plain BaseResp; the SDK instead gives a
                // PayResp, which also carries prepayId and extData.
                BaseResp resp = new BaseResp();
                if (intent.hasExtra(EXTRA_AUTH_CODE)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = auth;
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
