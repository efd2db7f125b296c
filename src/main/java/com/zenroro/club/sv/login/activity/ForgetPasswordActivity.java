package com.zenroro.club.sv.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;

import java.util.HashMap;

/**
 * Sets a new password for a phone number after an SMS code proves it.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.forget_password);
        phoneInput = (EditText) findViewById(R.id.forget_phone);
        codeInput = (EditText) findViewById(R.id.forget_code);
        passwordInput = (EditText) findViewById(R.id.forget_pwd);
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.forget_code_send).setOnClickListener(this);
        findViewById(R.id.forget_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read before the switch, so every branch sees the same text.
        String phone = phoneInput.getText().toString();
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.forget_code_send:
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast("请输入正确手机号");
                    return;
                }
                // Unlike binding, these requests carry no auth params, only what the user typed.
                HashMap<String, String> codeParams = new HashMap<>();
                codeParams.put("phone", phone);
                // Code type 2 here; binding asks with 3.
                codeParams.put("code_type", "2");
                post("/passport/phone_code", codeParams, false);
                break;
            case R.id.forget_submit:
                String password = passwordInput.getText().toString();
                // An empty phone also gets the code prompt here, because only the code-send branch
                // checks the phone on its own.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(codeInput.getText())) {
                    CommonUtils.showToast("请输入验证码");
                    return;
                }
                // The password must be 4 to 16 ASCII letters or digits. "abc" fails on length and
                // "pass word" fails on the space, and both get the same length toast.
                if (!password.matches("^[A-Za-z0-9]{4,16}$")) {
                    CommonUtils.showToast("密码长度有误");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("code", codeInput.getText().toString());
                params.put("pwd", password);
                post("/passport/reset_pwd", params, true);
                break;
        }
    }

    /**
     * Result 1 is success and anything else shows the server's msg. Only the reset submit toasts
     * and closes; a code send leaves the screen open for typing the code.
     */
    private void post(String path, HashMap<String, String> params, final boolean finishOnSuccess) {
        ApiClient.post(UrlConfig.getApiUrl(path), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                } else if (finishOnSuccess) {
                    CommonUtils.showToast(getString(R.string.password_reset));
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only toasts, and the inputs stay as typed for a retry.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
