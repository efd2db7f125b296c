package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

/**
 * Real-name verification: the person's name and ID card number go to /account/realname.
 */
public class RealnameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText idcardEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        ((TextView) findViewById(R.id.top_title)).setText("实名认证");
        findViewById(R.id.top_back).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.realname_name);
        idcardEdit = (EditText) findViewById(R.id.realname_idcard);
        findViewById(R.id.realname_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.realname_submit) {
            String name = nameEdit.getText().toString().trim();
            String idcard = idcardEdit.getText().toString().trim();
            // Both fields are required after trimming. Only emptiness is checked before sending.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
                CommonUtils.showToast("请填写姓名和身份证号");
                return;
            }
            submit(name, idcard);
        }
    }

    private void submit(String name, String idcard) {
        // The progress dialog opens before the request, and both callbacks close it.
        loading();
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("realname", name);
        params.put("idcard", idcard);
        ApiClient.post(UrlConfig.getApiUrl("/account/realname"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgerssDialog();
                // The server's message is shown on success and on rejection. Only result 1 closes
                // the screen with RESULT_OK.
                CommonUtils.showToast(response.getMsg());
                if (response.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                // On a network error the fields keep their text for a retry.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
