package com.zenroro.club.sv.login.activity;

import android.os.Bundle;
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
 * Changes the logged-in account's password, given the old one.
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldInput;
    private EditText newInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.update_password);
        oldInput = (EditText) findViewById(R.id.update_old_pwd);
        newInput = (EditText) findViewById(R.id.update_new_pwd);
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.update_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
            return;
        }
        // Only the new password is checked against the 4–16 letters-or-digits rule. The old one
        // goes out as typed, even empty, and the server judges it.
        String password = newInput.getText().toString();
        if (!password.matches("^[A-Za-z0-9]{4,16}$")) {
            CommonUtils.showToast("密码长度有误");
            return;
        }
        // The auth params tie the change to the logged-in account. old_pwd and pwd are added on
        // top of them.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("old_pwd", oldInput.getText().toString());
        params.put("pwd", password);
        ApiClient.post(UrlConfig.getApiUrl("/passport/update_pwd"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Result 1 means the password changed. Any other result shows the server's msg and
                // keeps the screen open for another try.
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                CommonUtils.showToast(getString(R.string.password_changed));
                finish();
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only toasts; both fields keep their text.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
