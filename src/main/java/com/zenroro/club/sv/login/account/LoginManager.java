package com.zenroro.club.sv.login.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mi.xiong.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenroro.club.sv.bean.http.login.LoginResponse;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.bean.pay.PayMode;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.db.UserLoginDbHelper;
import com.zenroro.club.sv.login.activity.PerfectDataActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.im.session.ImSession;
import com.zenroro.club.sv.push.PushMessageDispatcher;
import com.zenroro.club.sv.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Logs the account in and out: phone login and registration against the API, the saved login that
 * survives a restart, the IM login, and the app config that the start applies.
 */
public class LoginManager {
    /**
     * One shared instance. callback is the screen of the last login started, and all calls share
     * it.
     */
    private static final LoginManager instance = new LoginManager();
    private LoginCallback callback;

    public interface LoginCallback {
        void showLoading();

        void hideLoading();

        void onLoginFinished();

        void finishActivity();

        WeakReference<Context> getContextRef();

        void startActivity2(Intent intent);
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Sets the screen that login answers go to, without starting a login.
     */
    public void setCallback2(LoginCallback callback) {
        this.callback = callback;
    }

    public void loginByPhone(LoginCallback callback, String phone, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", pwd);
        // The phone number is also the openId that the login is saved and restored under.
        login(callback, "/passport/login", params, phone);
    }

    public void loginByPhoneWithCode(LoginCallback callback, String phone, String pwd, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("code", code);
        // Registration goes through the same handler as login, so a new account is logged in at
        // once.
        login(callback, "/passport/register", params, phone);
    }

    /**
     * WeChat sign-in needs the WeChat app; without it the user is told so. WeChat answers the request through
     * WXEntryActivity, which hands the answer to onWechatAuth.
     */
    public void loginByWechat(LoginCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(NimSessionHolder.getContext(), WechatConfig.getAppId());
        if (!api.isWXAppInstalled()) {
            CommonUtils.showToast("未安装微信");
            return;
        }
        // Kept here because WeChat's answer arrives later through onWechatAuth, which has no
        // callback of its own.
        this.callback = callback;
        callback.showLoading();
        api.registerApp(WechatConfig.getAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * WeChat's answer to the sign-in: its code logs in through the API as a phone login does; a cancel or a
     * refusal ends the loading and says so.
     */
    public void onWechatAuth(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a success is cast to SendAuth.Resp to read its code.
            String code = ((SendAuth.Resp) resp).code;
            HashMap<String, String> params = new HashMap<>();
            params.put("code", code);
            // The WeChat code is also what this login is saved and later restored under.
            login(callback, "/passport/wechat_login", params, code);
            return;
        }
        // Null until a login or setCallback2 sets it.
        if (callback != null) {
            callback.hideLoading();
        }
        CommonUtils.showToast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消" : "授权失败");
    }

    private void login(LoginCallback callback, final String path, HashMap<String, String> params, final String openId) {
        // Replaces any earlier screen, so the answer to an older request also goes to this one.
        this.callback = callback;
        callback.showLoading();
        ApiClient.post(UrlConfig.getApiUrl(path), new RequestParams(params), new JsonResponseHandler(LoginResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Read when the answer arrives, not when the request was sent.
                LoginCallback cb = LoginManager.this.callback;
                if (cb != null) {
                    cb.hideLoading();
                }
                // Any result but 1 is a refusal, and its message is shown as received.
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                LoginResponse.LoginData data = ((LoginResponse) response).getData();
                UserState user = UserState.getInstance();
                user.setUid(data.getUid());
                user.setSign(data.getToken());
                user.setNickName(data.getNickname());
                user.setAppface(data.getAppface());
                user.setSex(data.getSex());
                // openId is the key that saveLoginInfo and restoreLogin find the account by.
                user.setOpenId(openId);
                // A phone account has a password, which the settings offer to change; a WeChat account has none.
                boolean wechat = "/passport/wechat_login".equals(path);
                // restoreLogin reads this back from login_score, which defaults to 0.
                user.setScore(wechat ? 0 : 1);
                user.setLoggedIn(true);
                ImSession.setImToken(data.getImtoken());
                // Saved to the login database and to the settings. restoreLogin needs the openId
                // from the settings to find the database row.
                new UserLoginDbHelper(NimSessionHolder.getContext()).saveLoginInfo(user, openId);
                user.getSettings().put("login_openid", openId);
                user.getSettings().put("login_imtoken", data.getImtoken());
                user.getSettings().put("login_score", user.getScore());
                // Follow only a successful login. The IM login, config and push aliases are
                // started without waiting for one another.
                loginIm();
                loadConfig();
                PushMessageDispatcher.bindAllAliases(NimSessionHolder.getContext());
                // With the screen gone the account stays logged in; only the navigation is
                // skipped.
                if (cb == null || cb.getContextRef().get() == null) {
                    return;
                }
                Context context = cb.getContextRef().get();
                // An account without a sex has not completed its profile yet.
                Intent intent = data.getSex() == 0 ? new Intent(context, PerfectDataActivity.class) : JumpRouter.homeIntent(context);
                if (wechat) {
                    // A WeChat account completes its profile as a third-party one, with its WeChat name and face.
                    intent.putExtra("fromThird", true).putExtra("nickname", data.getNickname()).putExtra("appface", data.getAppface());
                }
                // Opens the next screen before this one closes, then reports the end.
                cb.startActivity2(intent);
                cb.finishActivity();
                cb.onLoginFinished();
            }

            @Override
            public void onFailure(Throwable error) {
                if (LoginManager.this.callback != null) {
                    LoginManager.this.callback.hideLoading();
                }
                // A network failure only ends the loading. The account is left as it was.
                CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Restores the last login saved on this device, so a restart stays logged in.
     */
    public void restoreLogin(Context context) {
        // An empty openId means logged out, since logout clears it. Nothing is restored then.
        String openId = (String) UserState.getInstance().getSettings().get("login_openid", "");
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        UserState user = new UserLoginDbHelper(context).queryLoginInfo(openId);
        // Restored only with a uid and a token; uid 0 counts as no account.
        if (user != null && user.getUid() != 0 && !TextUtils.isEmpty(user.getSign())) {
            // 1 for a phone account, 0 for WeChat or when never saved.
            user.setScore((Integer) user.getSettings().get("login_score", 0));
            user.setLoggedIn(true);
            ImSession.setImToken((String) user.getSettings().get("login_imtoken", ""));
            // Only the IM login is redone; loadConfig is not called here.
            loginIm();
        }
    }

    public void loginIm() {
        // The IM account is the uid as text.
        final String account = String.valueOf(UserState.getInstance().getUid());
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, ImSession.getImToken())).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // The account is recorded only after the IM login succeeds.
                NimSessionHolder.setAccount(account);
            }

            @Override
            public void onFailed(int code) {
                // Failures are only logged and nothing retries here.
                AppLogger.getInstance().error("im", "login failed: " + code);
            }

            @Override
            public void onException(Throwable e) {
                AppLogger.getInstance().error("im", e);
            }
        });
    }

    public void logout() {
        // Unbinds the push alias while the uid is still set, before reset clears it.
        PushMessageDispatcher.unbindAlias(NimSessionHolder.getContext(), String.valueOf(UserState.getInstance().getUid()));
        NIMClient.getService(AuthService.class).logout();
        NimSessionHolder.clearAccount();
        ImSession.setImToken(null);
        // An empty openId stops restoreLogin on the next start. login_score is left as it is.
        UserState.getInstance().getSettings().put("login_openid", "");
        UserState.getInstance().getSettings().put("login_imtoken", "");
        UserState.getInstance().reset();
    }

    public boolean isLoggedIn() {
        return UserState.getInstance().isLoggedIn();
    }

    public void updateSex(int sex) {
        UserState.getInstance().setSex(sex);
        saveAccount();
    }

    public void updateUserInfo(int sex, String nickname) {
        UserState.getInstance().setSex(sex);
        UserState.getInstance().setNickName(nickname);
        saveAccount();
    }

    private void saveAccount() {
        UserState user = UserState.getInstance();
        // Overwrites the saved row of the current openId, so the next restore gets the new sex and
        // nickname.
        new UserLoginDbHelper(NimSessionHolder.getContext()).saveLoginInfo(user, user.getOpenId());
    }

    /**
     * Keeps the start config that later screens read from the settings, and the pay modes.
     */
    public void applyConfig(PayProportionResponse.PayBean config) {
        PrefsStore settings = UserState.getInstance().getSettings();
        settings.put("invite_url", config.getInvite_url());
        settings.put("invite_tips", config.getInvite_tips());
        settings.put("make_url", config.getMake_url());
        // Lists are kept as JSON text, which readers must parse back with Gson.
        settings.put("my_icon", new Gson().toJson(config.getMyicon()));
        settings.put("my_ad", new Gson().toJson(config.getAds()));
        // Without a getCzpt list the earlier pay modes stay.
        if (config.getCzpt() != null) {
            List<PayMode> payModes = new ArrayList<>();
            // Kept in the server's order. An id without a PayMode is skipped, and a repeated id
            // adds its mode twice.
            for (int id : config.getCzpt()) {
                for (PayMode mode : PayMode.values()) {
                    if (mode.getId() == id) {
                        payModes.add(mode);
                    }
                }
            }
            UserState.getInstance().setPayModes(payModes);
        }
    }

    /**
     * Loads the start config for an account that logged in after the start, which loads it only
     * for an account already logged in.
     */
    private void loadConfig() {
        // Posted with the new session's auth params, so it must run after the uid and token are
        // set.
        ApiClient.post(UrlConfig.getApiUrl("/cfg/initCfg"), new RequestParams(CommonUtils.getAuthParams()), new JsonResponseHandler(PayProportionResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A refused or empty answer leaves the config unchanged.
                if (response.getResult() == 1 && ((PayProportionResponse) response).getData() != null) {
                    applyConfig(((PayProportionResponse) response).getData());
                }
            }
        });
    }

    /**
     * The logged-in session as a form body, for pages that are posted to; empty when logged out.
     */
    public String buildLoginParams() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // While logged out this gives "" without joining anything.
        return params.isEmpty() ? "" : CommonUtils.joinQueryParams(params);
    }

    /**
     * Reports at most once a day that the IM login gave up.
     */
    public void reportNeteaseFailDaily() {
        // Eight digits, year then month then day, in the device's time zone. Locale.US keeps the
        // digits ASCII.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        PrefsStore settings = UserState.getInstance().getSettings();
        if (today.equals(settings.get("netease_fail_day", ""))) {
            return;
        }
        // Marked before the request, so a failed report is not tried again the same day.
        settings.put("netease_fail_day", today);
        ApiClient.post(UrlConfig.getApiUrl("/passport/imfail"), new RequestParams(CommonUtils.getAuthParams()), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
            }
        });
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        // "" when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    private PackageInfo packageInfo() {
        Context context = NimSessionHolder.getContext();
        try {
            // Flag 0, as only the basic package info is needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The distribution channel named by the manifest's "channel" meta-data.
     */
    public String getChannel() {
        Context context = NimSessionHolder.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data or key gives "". A channel written as a number in the manifest is
            // no string and also gives "".
            return info.metaData == null ? "" : info.metaData.getString("channel", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A debuggable build counts as a debug device, which shows extra figures on some screens.
     */
    public boolean isNeteaseDebugDevice() {
        // Read from the app's own flags, so it follows the build, not the device.
        return (NimSessionHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Pages that differ by login state take the logged-in version while logged in.
     */
    public boolean isPrimaryBrand() {
        // Always the opposite of isSecondaryBrand.
        return isLoggedIn();
    }

    public boolean isSecondaryBrand() {
        return !isLoggedIn();
    }
}
