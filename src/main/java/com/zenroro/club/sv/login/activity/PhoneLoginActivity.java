/*
 * Signs a user in with phone number and password. The login button validates both fields locally,
 * hides the keyboard and hands the values to the shared login manager with this activity as its
 * callback. Through the callback methods the manager shows and hides the loading dialog, starts
 * screens via startActivity2 and finishes this or other activities. Links lead to the agreement
 * page, registration and password recovery, and onDestroy passes null to the manager's
 * setCallback2.
 */
package com.zenroro.club.sv.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, TextView
    .OnEditorActionListener, LoginManager.LoginCallback {

    private TextView titleText;
    private RelativeLayout backLayout;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView forgetPasswordText;
    private TextView loginButton;
    private TextView agreeClauseText;
    private String phoneNumber;
    private String password;
    private View agreementMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelogin);
        initViews();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.top_title);
        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        titleText.setText("手机登录");
        usernameInput = (EditText) findViewById(R.id.login_username_input);
        passwordInput = (EditText) findViewById(R.id.login_password_input);
        forgetPasswordText = (TextView) findViewById(R.id.login_forget_password);
        loginButton = (TextView) findViewById(R.id.login_btn_text);
        agreeClauseText = (TextView) findViewById(R.id.iagreeclause);

        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreeClauseText.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        usernameInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);

        agreementMenu = findViewById(R.id.agreement_menu);
        agreementMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_username_input:
                usernameInput.setFocusable(true);
                break;
            case R.id.agreement_menu:
                Intent intent = new Intent(PhoneLoginActivity.this, H5WebViewActivity.class);
                // The H5 screen reads the page address from the hall_master_data extra.
                intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/h5/guide/license"));
                intent.putExtra("title", "用户注册协议");
                startActivity(intent);
                break;
            case R.id.login_password_input:
                passwordInput.setFocusable(true);
                break;

            case R.id.login_forget_password:
                Intent intent1 = new Intent(PhoneLoginActivity.this, ForgetPasswordActivity
                    .class);
                startActivity(intent1);
                break;

            case R.id.iagreeclause:
                Intent intent2 = new Intent(PhoneLoginActivity.this, RegActivity.class);
                this.startActivity(intent2);
                break;
            case R.id.login_btn_text:
                attemptLogin();

                break;
            case R.id.top_back:
                finish();
                break;
        }

    }

    /**
     * Each validator stores the field text in phoneNumber or password, and loginByPhone reads
     * those fields, so validation must run first.
     */
    public void attemptLogin() {

        if (!validatePhone()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }
        // 收起键盘
        CommonUtils.toggleKeyboard(false, this, usernameInput);
        LoginManager.getInstance().loginByPhone(this, phoneNumber, password);
    }

    /**
     * Only rejects an empty field; the number's format is not checked here.
     */
    private boolean validatePhone() {
        phoneNumber = usernameInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            CommonUtils.showToast("请输入正确手机号");
            return false;
        }
        return true;
    }

    /**
     * Accepts 4 to 16 letters or digits: "abc" fails the length check, while "abc_12" passes the
     * length but fails the pattern.
     */
    private boolean validatePassword() {
        password = passwordInput.getText().toString();
        String regex = "^[A-Za-z0-9]+$";

        //编译正则表达式
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(password);
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showToast("密码长度有误");
            return false;
        }

        if (password.length() < 4 || password.length() > 16) {
            CommonUtils.showToast("密码长度有误");
            return false;
        } else if (!matcher.matches()) {
            CommonUtils.showToast("密码格式有误，只能为数字、字母");
            return false;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // Without a key event it returns false so the default editor handling runs; every key
        // event is consumed, and only the key-up of IME_NULL or IME_ACTION_SEND starts a login.
        if (event == null) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
                CommonUtils.toggleKeyboard(false, this, passwordInput);

                attemptLogin();
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        dismissProgerssDialog();
        LoginManager.getInstance().setCallback2((LoginManager.LoginCallback) null);
        super.onDestroy();
    }

    /**
     * Finishes only this screen instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void hideLoading() {
        dismissProgerssDialog();
    }

    @Override
    public void onLoginFinished() {
        finish();
    }

    /**
     * Finishes every other tracked activity while keeping this one.
     */
    @Override
    public void finishActivity() {
        ActivityStack.finishAllExcept(this);
    }

    @Override
    public WeakReference<Context> getContextRef() {
        // Returns a fresh weak reference on each call, so holding it does not keep the activity
        // alive.
        return new WeakReference<>(this);
    }

    @Override
    public void startActivity2(Intent intent) {
        startActivity(intent);
    }
}
