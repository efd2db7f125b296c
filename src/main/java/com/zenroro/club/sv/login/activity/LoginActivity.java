package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.utils.CommonUtils;

/**
 * Where a logged-out user starts: phone login or registration. A session that ended elsewhere
 * passes its reason as "msg_tips", which is shown here.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This screen is not finished when phone login or registration opens, so backing out of
        // either returns here.
        findViewById(R.id.login_phone).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        // A missing or empty msg_tips shows no toast.
        String tips = getIntent().getStringExtra("msg_tips");
        if (!TextUtils.isEmpty(tips)) {
            CommonUtils.showToast(tips);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_phone:
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegActivity.class));
                break;
        }
    }
}
