package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.mi.xiong.R;
import com.mi.xiong.wxapi.WXEntryActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.im.session.ImSession;
import com.zenroro.club.sv.settings.activity.CommonSettingsActivity;
import com.zenroro.club.sv.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * UserState is a single shared instance, so each test starts logged out, whatever the one
     * before it did.
     */
    @Before
    public void loggedOut() {
        UserState.getInstance().reset();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Creates a phone account with the password "pass1234" that the tests type in. Sex is 1 or 2
     * as given.
     */
    private static Map<String, Object> account(ApiServer server, String phone, int sex) {
        Map<String, Object> user = server.newUser();
        user.put("phone", phone);
        user.put("pwd", "pass1234");
        user.put("sex", sex);
        return user;
    }

    @Test
    public void registrationWithTheSmsCodeCreatesTheAccountAndAsksForTheProfile() throws Exception {
        final ApiServer server = TestSupport.server();
        final RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.reg_phone, "13900000001");
        // Asks for an SMS code. The server keeps it in smsCodes under the phone number, and the
        // test reads it from there as a user would from the message.
        reg.findViewById(R.id.reg_verification_code_tips).performClick();
        TestSupport.waitFor(() -> server.smsCodes.containsKey("13900000001"));
        type(reg, R.id.reg_verification_code, server.smsCodes.get("13900000001"));
        type(reg, R.id.reg_pwd, "pass1234");
        reg.findViewById(R.id.reg_btn).performClick();

        TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(PerfectDataActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // Exactly one account holds the phone, so the registration made no duplicate.
        assertEquals(1, server.usersWhere("phone", "13900000001").size());
        assertTrue(UserState.getInstance().isLoggedIn());
    }

    @Test
    public void theAgreementOpensAsAPageThatTheServerServes() throws Exception {
        TestSupport.server();
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        login.findViewById(R.id.agreement_menu).performClick();

        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // What the page's web view fetches at that address.
        HttpURLConnection fetched = (HttpURLConnection) new URL(page.getStringExtra("hall_master_data")).openConnection();
        assertTrue(fetched.getContentType().startsWith("text/html"));
        assertTrue(new Scanner(fetched.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<title>用户注册协议</title>"));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndNoAccountIsMade() throws Exception {
        final ApiServer server = TestSupport.server();
        final RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.reg_phone, "13900000002");
        // No code was ever requested for this phone, so "0000" has to be refused.
        type(reg, R.id.reg_verification_code, "0000");
        type(reg, R.id.reg_pwd, "pass1234");
        reg.findViewById(R.id.reg_btn).performClick();

        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.usersWhere("phone", "13900000002").isEmpty());
        // Null means no next screen was started.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void phoneLoginOfACompleteAccountGoesHomeAndSurvivesARestart() throws Exception {
        Map<String, Object> user = account(TestSupport.server(), "13900000003", 2);
        final PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(login, R.id.login_username_input, "13900000003");
        type(login, R.id.login_password_input, "pass1234");
        login.findViewById(R.id.login_btn_text).performClick();

        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.get("uid"), UserState.getInstance().getUid());
        // The start config (pay modes, "me" icons) comes with the login, not only with a restart.
        TestSupport.waitFor(() -> UserState.getInstance().getPayModes() != null);

        // A new start of the process: what was in memory is gone, the IM is logged out; the saved login is read back.
        UserState.getInstance().reset();
        ImSession.setImToken(null);
        NIMClient.getService(AuthService.class).logout();
        assertFalse(UserState.getInstance().isLoggedIn());
        // restoreLogin rebuilds the state from what the login saved; the sign read back is the
        // account's token.
        LoginManager.getInstance().restoreLogin(RuntimeEnvironment.getApplication());
        assertTrue(UserState.getInstance().isLoggedIn());
        assertEquals(user.get("token"), UserState.getInstance().getSign());
        assertEquals(2, UserState.getInstance().getSex());
        // The IM logs in again with the token that the login handed over, which the API's requests carry too.
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The API requests carry the same token as "_imtoken".
        assertEquals(user.get("token"), CommonUtils.getAuthParams().get("_imtoken"));
        // A phone account's password can be changed.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(CommonSettingsActivity.class).setup().get().findViewById(R.id.settings_modify_password_layout).getVisibility());
    }

    @Test
    public void theAgreementOpensWhileLoggedOut() throws Exception {
        final PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        login.findViewById(R.id.agreement_menu).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        android.app.Activity agreement = Robolectric.buildActivity(com.zenroro.club.sv.live.activity.H5WebViewActivity.class, page).setup().get();
        assertEquals("用户注册协议", ((android.widget.TextView) agreement.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrNoNetworkIsToldAndStaysLoggedOut() throws Exception {
        account(TestSupport.server(), "13900000004", 1);
        final PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(login, R.id.login_username_input, "13900000004");
        type(login, R.id.login_password_input, "nope1234");
        login.findViewById(R.id.login_btn_text).performClick();

        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserState.getInstance().isLoggedIn());

        // With the server out of reach the login says so, in the app's words.
        UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");
        login.findViewById(R.id.login_btn_text).performClick();
        TestSupport.waitFor(() -> "网络错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserState.getInstance().isLoggedIn());
        // Without WeChat on the phone, its sign-in says so.
        Robolectric.buildActivity(RegActivity.class).setup().get().findViewById(R.id.login_wechat).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** A tap on 微信 on the registration screen, answered in WeChat by the user with this openid (null: cancelled). */
    private static RegActivity wechatSignIn(String openId) {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        reg.findViewById(R.id.login_wechat).performClick();
        // The assertion requires the answer to be accepted before the entry activity runs.
        assertTrue(WXAPIFactory.answerAuthForTest(openId, "微信用户", 0));
        // The WeChat answer reaches the app through WXEntryActivity, started with the next intent
        // the application recorded.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        return reg;
    }

    @Test
    public void aWeChatSignInCompletesItsProfileWithItsWeChatNameAndTheSameWeChatUserFindsTheSameAccount() throws Exception {
        ApiServer server = TestSupport.server();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing the WeChat package lets its sign-in go on instead of stopping at "未安装微信".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        // A null openid is a cancelled sign-in. It shows "已取消", dismisses the waiting dialog and
        // leaves the app logged out.
        wechatSignIn(null);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserState.getInstance().isLoggedIn());

        final RegActivity reg = wechatSignIn("openid-1");
        TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertTrue(UserState.getInstance().isLoggedIn());
        int uid = UserState.getInstance().getUid();
        // The new account asks only for the sex; the WeChat name goes with it.
        final PerfectDataActivity profile = Robolectric.buildActivity(PerfectDataActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
        // The WeChat profile screen asks only for the sex; the nickname is taken from WeChat.
        profile.findViewById(R.id.perfect_data_wechat_sex_girl).performClick();
        TestSupport.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(SkillSelectActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("微信用户", server.users.get(uid).get("nickname"));

        // The same openid after a logout must find the same uid and go straight home. The count
        // below shows no second account was made.
        LoginManager.getInstance().logout();
        final RegActivity again = wechatSignIn("openid-1");
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(uid, UserState.getInstance().getUid());
        assertEquals(1, server.usersWhere("wechat_openid", "openid-1").size());
        // Nor after a restart do the settings offer a WeChat account a password to change.
        UserState.getInstance().reset();
        LoginManager.getInstance().restoreLogin(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, Robolectric.buildActivity(CommonSettingsActivity.class).setup().get().findViewById(R.id.settings_modify_password_layout).getVisibility());
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnythingIsSent() throws Exception {
        final PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(login, R.id.login_username_input, "13900000005");
        // "ab_12" fails on its underscore with the format message. "abc", letters only, gets the
        // length message. Both toasts are read right after the click, with no wait.
        type(login, R.id.login_password_input, "ab_12");
        login.findViewById(R.id.login_btn_text).performClick();
        assertEquals("密码格式有误，只能为数字、字母", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password_input, "abc");
        login.findViewById(R.id.login_btn_text).performClick();
        assertEquals("密码长度有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileIsCompletedThenTheTastesChosenAndHomeOpens() throws Exception {
        ApiServer server = TestSupport.server();
        // Logs in an account whose profile this screen then completes.
        final Map<String, Object> me = TestSupport.login(0, "");
        Intent intent = new Intent().putExtra("appface", "http://127.0.0.1/face.jpg");
        final PerfectDataActivity profile = Robolectric.buildActivity(PerfectDataActivity.class, intent).setup().get();
        type(profile, R.id.nickname_edit, "Lily");
        // The woman button stores sex 2, both on the server and in UserState.
        profile.findViewById(R.id.sex_select_woman).performClick();
        profile.findViewById(R.id.perfect_data_ok).performClick();

        TestSupport.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(SkillSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lily", me.get("nickname"));
        assertEquals(2, me.get("sex"));
        assertEquals(2, UserState.getInstance().getSex());

        final SkillSelectActivity skills = Robolectric.buildActivity(SkillSelectActivity.class, next).setup().get();
        final android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) skills.findViewById(R.id.activity_skill_select_list);
        // All of the server's skills must be shown before any is tapped, or the taps would hit the
        // wrong cells.
        TestSupport.waitFor(() -> grid.getChildCount() == server.skills.size());
        // Cells 0 and 2 are tapped; the skills saved are "1" and "3".
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        skills.findViewById(R.id.activity_skill_select_ok).performClick();

        TestSupport.waitFor(() -> shadowOf(skills).peekNextStartedActivity() != null);
        Intent home = shadowOf(skills).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened with "isfirstapp" set to true after this first-time flow.
        assertTrue(home.getBooleanExtra("isfirstapp", false));
        assertEquals(Arrays.asList("1", "3"), Arrays.asList((String[]) me.get("skills")));
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheSmsCode() throws Exception {
        final ApiServer server = TestSupport.server();
        final Map<String, Object> user = account(server, "13900000006", 1);
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.forget_phone, "13900000006");
        forget.findViewById(R.id.forget_code_send).performClick();
        TestSupport.waitFor(() -> server.smsCodes.containsKey("13900000006"));
        type(forget, R.id.forget_code, server.smsCodes.get("13900000006"));
        type(forget, R.id.forget_pwd, "newpass9");
        forget.findViewById(R.id.forget_submit).performClick();

        // The screen finishes only after the reset succeeds, and then the stored password is the
        // new one.
        TestSupport.waitFor(forget::isFinishing);
        assertEquals("newpass9", user.get("pwd"));
    }

    @Test
    public void aLoggedInAccountBindsAPhoneAndChangesItsPassword() throws Exception {
        final ApiServer server = TestSupport.server();
        final Map<String, Object> me = TestSupport.login(1, "Tom");
        // Gives the account a known old password to check the change against.
        me.put("pwd", "pass1234");
        final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.bind_phone, "13900000007");
        bind.findViewById(R.id.bind_code_send).performClick();
        TestSupport.waitFor(() -> server.smsCodes.containsKey("13900000007"));
        type(bind, R.id.bind_code, server.smsCodes.get("13900000007"));
        bind.findViewById(R.id.bind_submit).performClick();
        TestSupport.waitFor(bind::isFinishing);
        assertEquals("13900000007", me.get("phone"));

        final UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.update_old_pwd, "wrong");
        type(update, R.id.update_new_pwd, "newpass9");
        update.findViewById(R.id.update_submit).performClick();
        // A wrong old password is refused with a toast and leaves the screen open; the retry with
        // the right one goes through.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(update, R.id.update_old_pwd, "pass1234");
        update.findViewById(R.id.update_submit).performClick();
        TestSupport.waitFor(update::isFinishing);
        assertEquals("newpass9", me.get("pwd"));
    }

    @Test
    public void theChosenAreaCodeGoesBackToRegistration() {
        final RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        reg.findViewById(R.id.area_code_view).performClick();
        // The area list is started for a result, and its result intent is fed back to registration
        // by hand.
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        AreaCodeActivity codes = Robolectric.buildActivity(AreaCodeActivity.class, pick).setup().get();
        android.widget.ListView list = (android.widget.ListView) codes.findViewById(R.id.area_code_list);
        // Position 1, the second item of the list, carries "+852".
        shadowOf(list).performItemClick(1);
        shadowOf(reg).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(codes).getResultIntent());
        assertEquals("+852", ((android.widget.TextView) reg.findViewById(R.id.area_code_text)).getText().toString());
    }
}
