/*
 * Runs a two-step authorization from a screen whose verify button shows only when the launching
 * intent carries the boolean extra "zhima" as true. Tapping that button posts the common auth
 * params to /account/aliLogin. A reply with result 1 and data is turned into an auth info query
 * string and handed to the Alipay SDK's AuthTask on a new thread. That thread sends the SDK's
 * result map back to the main-thread handler as message 2. On success the handler posts the
 * returned auth code to /account/zhimaVerify and closes the screen; any other outcome shows a
 * toast.
 */
package com.zenroro.club.sv.my.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.AuthResult;
import com.zenroro.club.sv.bean.http.AlipayAuthoriResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;
import java.util.Map;

public class ZhimaVerifyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout closeButton;
    private RelativeLayout verifyButton;

    /**
     * Set from the intent in onCreate and cleared by a verify reply that carries data; within this
     * class it is read only at creation, to pick the button's visibility.
     */
    private boolean zhimaMode;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // The map is the raw result of AuthTask.authV2, sent by the thread started in
                    // authWithAlipay, which is the only code here that sends what 2.
                    Map<String, String> authResult = (Map<String, String>) msg.obj;
                    AuthResult authresult = new AuthResult(authResult, true);
                    String resultStatus = authresult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                            && TextUtils.equals(authresult.getResultCode(), "200")) {
                        // finish() does not wait for the verify request, so its reply is handled
                        // after the screen has begun closing.
                        verifyZhimaCode(authresult.getAuthCode());
                        ZhimaVerifyActivity.this.finish();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText( ZhimaVerifyActivity.this, "授权失败"
                                + String.format("authCode:%s", authresult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhimaahcation_layout);

        closeButton = findViewById(R.id.top_close);
        verifyButton = findViewById(R.id.starVerfy_btn);
        verifyButton.setOnClickListener(this);
        // Defaults to false when the extra is missing, which hides the verify button and leaves
        // only the close button.
        zhimaMode = getIntent().getBooleanExtra("zhima", false);
        if (zhimaMode) {
            verifyButton.setVisibility(View.VISIBLE);
        } else {
            verifyButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.starVerfy_btn:
                startAlipayAuth();
                break;
            case R.id.top_close:
                finish();
                break;
        }
    }

    /**
     * Only a reply with result 1 and non-null data goes on to authorization. Any other successful
     * reply ends without feedback, and a network failure shows the fail_to_net string.
     */
    public void startAlipayAuth() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/account/aliLogin"), new RequestParams(params),
                new JsonResponseHandler(AlipayAuthoriResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse baseResponse) {
                        if (baseResponse.getResult() == 1) {
                            AlipayAuthoriResponse resp = (AlipayAuthoriResponse) baseResponse;
                            if (resp.getData() != null) {
                                authWithAlipay(resp.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                    }
                });
    }

    public void authWithAlipay(final AlipayAuthoriResponse.AlipayAuthor author) {
        // The author data becomes a key/value map through CommonUtils and is joined into one query
        // string, the form authV2 takes.
        String authInfo = CommonUtils.joinQueryParams(CommonUtils.buildAlipayParams(author));
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask authTask = new AuthTask(ZhimaVerifyActivity.this);
                // authV2 blocks until the user finishes or leaves the Alipay flow, so it runs on
                // this worker thread, not the main thread.
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                // 2 is the only case handleMessage dispatches on; any other value would be ignored
                // there.
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Adds the auth code to the common params. Only a reply with result 1 and non-null data clears
     * zhimaMode, and failures show the network toast.
     */
    public void verifyZhimaCode(String code) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("code", code);
        ApiClient.post(UrlConfig.getApiUrl("/account/zhimaVerify"), new RequestParams(params),
                new JsonResponseHandler(ToUserRoomInfoResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse baseResponse) {
                        if (baseResponse.getResult() == 1) {
                            ToUserRoomInfoResponse resp = (ToUserRoomInfoResponse) baseResponse;
                            if (resp.getData() != null) {
                                zhimaMode = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                    }
                });
    }
}
