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
 * Binds a phone number to the logged-in account after an SMS code proves it.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.bind_phone);
        phoneInput = (EditText) findViewById(R.id.bind_phone);
        codeInput = (EditText) findViewById(R.id.bind_code);
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.bind_code_send).setOnClickListener(this);
        findViewById(R.id.bind_submit).setOnClickListener(this);
    }

    /**
     * The phone is read before the back check, but back always finishes, even with an empty phone.
     */
    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString();
        if (v.getId() == R.id.top_back) {
            finish();
            return;
        }
        // Any non-empty text passes here; the number's format is left to the server.
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast("请输入正确手机号");
            return;
        }
        // Both requests start from the auth params, so both go out for the logged-in account.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("phone", phone);
        if (v.getId() == R.id.bind_code_send) {
            // Binding asks for code type 3; the password reset asks for 2. Keep the two apart.
            params.put("code_type", "3");
            post("/passport/phone_code", params, false);
        } else if (v.getId() == R.id.bind_submit) {
            if (TextUtils.isEmpty(codeInput.getText())) {
                CommonUtils.showToast("请输入验证码");
                return;
            }
            params.put("code", codeInput.getText().toString());
            post("/passport/bind_phone", params, true);
        }
    }

    /**
     * A result of 1 is success; any other result shows the server's msg. On success only a submit
     * (finishOnSuccess) toasts and closes. A code send stays on screen so the code can be typed.
     */
    private void post(String path, HashMap<String, String> params, final boolean finishOnSuccess) {
        ApiClient.post(UrlConfig.getApiUrl(path), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                } else if (finishOnSuccess) {
                    CommonUtils.showToast(getString(R.string.phone_bound));
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only toasts, and the screen stays open for another try.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
