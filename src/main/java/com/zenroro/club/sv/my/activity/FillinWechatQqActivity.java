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
 * The anchor's contact for the live application: a WeChat id or a QQ number (at least one) go to
 * /live/anchor/contact.
 */
public class FillinWechatQqActivity extends BaseActivity implements View.OnClickListener {

    private EditText wechatEdit;
    private EditText qqEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillin_wechat_qq);
        ((TextView) findViewById(R.id.top_title)).setText("填写联系方式");
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.top_right_text).setOnClickListener(this);
        wechatEdit = (EditText) findViewById(R.id.fillin_wechat);
        qqEdit = (EditText) findViewById(R.id.fillin_qq);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.top_right_text) {
            String wechat = wechatEdit.getText().toString().trim();
            String qq = qqEdit.getText().toString().trim();
            if (TextUtils.isEmpty(wechat) && TextUtils.isEmpty(qq)) {
                CommonUtils.showToast("请填写微信号或QQ号");
                return;
            }
            submit(wechat, qq);
        }
    }

    private void submit(String wechat, String qq) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("wechat", wechat);
        params.put("qq", qq);
        ApiClient.post(UrlConfig.getApiUrl("/live/anchor/contact"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                CommonUtils.showToast(response.getMsg());
                if (response.getResult() == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
