/*
 * Shows the user's real-name and face verification states and sends each tap to the matching
 * screen. The statuses are fetched again in every onResume, so they reflect changes made in the
 * screens this activity opens. The response sets the tip on both items and stores the
 * face-verification state and completion value. onClick later reads these stored values to choose
 * the destination.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.VerifyResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

public class VerifyActivity extends BaseActivity implements View.OnClickListener{

    private MyItemLayout realnameItem;
    private MyItemLayout appfaceItem;
    /**
     * This holds 0 until a response arrives, so tapping the face item before then opens
     * AppfaceAuthActivity.
     */
    private int realpersonVerify;
    private int realpersonComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the tips each time the user returns from
        // a verification screen.
        loadVerifyStatus();
    }

    public void initViews(){
        TextView title = findViewById(R.id.top_title);
        RelativeLayout button = findViewById(R.id.top_back);
        button.setOnClickListener(this);
        title.setText("我的认证");
        realnameItem = findViewById(R.id.activity_verify_realname);
        appfaceItem = findViewById(R.id.activity_verify_appface);
        realnameItem.setOnClickListener(this);
        appfaceItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.activity_verify_realname:
                startActivity(new Intent(this, RealnameActivity.class));
                break;
            case R.id.activity_verify_appface:
                // States 1 and 2 open the result screen. Any other state opens the authentication
                // flow and passes the stored completion value as "realpersoncomplete".
                if (realpersonVerify == 1 || realpersonVerify == 2){
                    startActivity(new Intent(this, AppfaceAuthResultActivity.class));
                }else{
                    Intent intent = new Intent(this, AppfaceAuthActivity.class);
                    intent.putExtra("realpersoncomplete",realpersonComplete);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void loadVerifyStatus(){
        HashMap<String,String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/verify"),new RequestParams(params),new JsonResponseHandler(VerifyResponse.class){

            @Override
            public void onSuccess(HttpBaseResponse httpBaseResponse){
                if (httpBaseResponse.getResult() == 1) {
                    VerifyResponse verifyResponse  = (VerifyResponse)httpBaseResponse;
                    if (verifyResponse.getData() != null){
                        showVerifyStatus(verifyResponse.getData().getUserverify(),realnameItem);
                        // These are stored before onClick can use them. Until this point, they
                        // keep the values from the previous load, or 0 if nothing has loaded yet.
                        realpersonVerify = verifyResponse.getData().getRealpersonverify();
                        realpersonComplete = verifyResponse.getData().getRealpersoncomplete();
                        showVerifyStatus(verifyResponse.getData().getRealpersonverify(),appfaceItem);
                    }
                }else {
                    // For any result other than 1, the server's message is shown and the items
                    // keep their previous tips.
                    CommonUtils.showToast(httpBaseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error){
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * A state of 0 shows "未认证" and a state of 2 shows "审核中", both with tip type 2. Any other
     * value, including 1, sets tip type 0 with null text.
     */
    private void showVerifyStatus(int verify, MyItemLayout verifyItem) {
        if(verify==0){
            verifyItem.setRightTips(2, "未认证");
        }else if(verify==2){
            verifyItem.setRightTips(2, "审核中");
        }else{
            verifyItem.setRightTips(0, null);
        }
    }

}
