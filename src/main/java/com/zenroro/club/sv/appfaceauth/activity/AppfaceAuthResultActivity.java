/*
 * Shows the outcome of a face-authentication attempt and lets the user act on a failure. The
 * result comes either from the "data" extra sent by AppfaceAuthRecordActivity or, when that is
 * absent, from the realPersonShow request. renderResult turns it into one of three states: under
 * manual review, success or failure. On failure the user can pick a new avatar through
 * AvatarPicker or submit for manual review. After a new avatar, the "from" extra decides between
 * recording again and asking the server to verify again.
 */
package com.zenroro.club.sv.appfaceauth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.AppfaceAuthResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.upload.AvatarPicker;
import com.zenroro.club.sv.common.upload.UploadListenerAdapter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

/**
 * 人脸检测结果
 */
public class AppfaceAuthResultActivity extends BaseActivity implements OnClickListener{

    /**
     * Optional user id from the "tuid" extra; fetchResult adds it to the request only when it is
     * non-empty.
     */
    private String userTuid;
    private TextView resultTitle,resultTips;
    private ImageView resultIcon,videoImage,appfaceImage;
    private TextView updateButton,manualReviewButton;
    private AvatarPicker retryHelper;
    /**
     * "record" when opened by AppfaceAuthRecordActivity; any other value, or none, sends avatar
     * changes to requestVerify.
     */
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appface_auth_result);
        userTuid = getIntent().getStringExtra("tuid");
        // The listener reads fromPage only when it fires, so assigning fromPage a few lines below
        // is enough.
        retryHelper = new AvatarPicker(this,new UploadListenerAdapter(){
            @Override
            public void onAvatarChanged() {
                if(fromPage != null && fromPage.equals("record")){
                    // If this check fails the user stays on this screen and no request is made.
                    if(!JumpRouter.checkFeatureAvailable(6)){
                        return;
                    }
                    Intent intent = new Intent(AppfaceAuthResultActivity.this, AppfaceAuthRecordActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    requestVerify();
                }
            }
        });
        AppfaceAuthResponse.AppfaceAuthData data = (AppfaceAuthResponse.AppfaceAuthData) getIntent().getSerializableExtra("data");
        fromPage = getIntent().getStringExtra("from");
        bindResult(data);
    }

    public void bindResult(AppfaceAuthResponse.AppfaceAuthData data){
        TextView topTitleText = (TextView) findViewById(R.id.top_title);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.top_back);
        backLayout.setOnClickListener(this);
        topTitleText.setText("头像认证");

        resultTitle = (TextView) findViewById(R.id.appface_auth_result_title);
        // Title and tips start blank so nothing stale shows while fetchResult is pending.
        resultTitle.setText("");
        resultTips = (TextView) findViewById(R.id.appface_auth_result_tips);
        resultTips.setText("");
        resultIcon = (ImageView) findViewById(R.id.appface_auth_result_icon);
        videoImage = (ImageView) findViewById(R.id.appface_auth_result_video_img);
        appfaceImage = (ImageView) findViewById(R.id.appface_auth_result_appface);

        updateButton = (TextView) findViewById(R.id.appface_auth_result_update_btn);
        manualReviewButton = (TextView) findViewById(R.id.appface_auth_result_man_btn);
        // Html.fromHtml renders the second half of the label in the colour given by the font tag.
        manualReviewButton.setText(Html.fromHtml("认证总是失败？<font color='#ff3473'>点我人工审核 ></font>"));
        if(data != null){
            renderResult(data,false);
        }else{
            //结果无跳转过来，重新访问接口获取结果
            fetchResult();
        }
    }

    //isCheckAvatar:是否已提交人工审核
    private void renderResult(AppfaceAuthResponse.AppfaceAuthData data, boolean isCheckAvatar){
        // Callers must pass non-null data unless isCheckAvatar is true, because the else branch
        // reads data.getReason(). Reason 2, or a submitted manual review, shows the pending state
        // with both action buttons hidden.
        if(isCheckAvatar || (data!=null && data.getReason() == 2)){
            resultIcon.setVisibility(View.GONE);
            resultTitle.setText("提交成功！人工审核中");
            resultTips.setText("（预计1~2个工作日完成审核）");
            updateButton.setVisibility(View.GONE);
            manualReviewButton.setVisibility(View.GONE);
        }else{//reason 1认证成功，其他认证失败
            resultIcon.setVisibility(View.VISIBLE);
            if(data.getReason()==1){
                resultTitle.setText("头像认证成功");
                resultTips.setText("（人脸信息与头像相似度高，确认头像为本人）");
                resultIcon.setImageResource(R.drawable.appface_auth_success);
                updateButton.setVisibility(View.GONE);
                manualReviewButton.setVisibility(View.GONE);
            }else{
                resultTitle.setText("抱歉，头像认证失败");
                resultTips.setText("（人脸信息与头像相似度低，请更换你的头像）");
                resultIcon.setImageResource(R.drawable.appface_auth_fail);
                // Any reason other than 1 and 2 lands here, and only this state shows the update
                // and manual-review buttons and attaches their click handlers.
                updateButton.setVisibility(View.VISIBLE);
                manualReviewButton.setVisibility(View.VISIBLE);
                updateButton.setOnClickListener(this);
                manualReviewButton.setOnClickListener(this);
            }
        }

        // Images are loaded only when data is present, so after a manual-review submission the
        // images already shown stay in place.
        if(data != null){
            // The live-capture image picks its loader through LoginManager's debug-device check;
            // the avatar image always uses loadImageWithPlaceholderOnly.
            if(LoginManager.getInstance().isNeteaseDebugDevice()){
                CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(),data.getRealPerson_img(),R.drawable.default_img_bg,videoImage);
            }else{
                CommonUtils.loadImageWithPlaceholder(NimSessionHolder.getContext(),data.getRealPerson_img(),R.drawable.default_img_bg,videoImage);
            }
            CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(),data.getAppface_img(),R.drawable.default_img_bg,appfaceImage);
        }
    }

    /**
     * 以用户身份，获取认证状态和照片地址
     */
    public void fetchResult(){
        HashMap<String,String> params = CommonUtils.getAuthParams();
        if(!TextUtils.isEmpty(userTuid)){
            params.put("tuid", userTuid);
        }
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/realPersonShow"), new RequestParams(params), new JsonResponseHandler(AppfaceAuthResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A result other than 1 shows the server message. A result of 1 with no data
                // leaves the blank title and tips in place.
                if(response.getResult()==1){
                    AppfaceAuthResponse result = (AppfaceAuthResponse) response;
                    if(result.getData()!=null){
                        renderResult(result.getData(),false);
                    }
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));

            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The manual-review request is sent only after the user confirms in this dialog.
            case R.id.appface_auth_result_man_btn:
                final CommonDialog dialog = new CommonDialog(AppfaceAuthResultActivity.this);
                dialog.addTextContent("提交人工审核前，请确保头像和人脸识别图像为同一个人，否则将被驳回");
                dialog.setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("提交人工审核", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        requestManualReview();
                    }
                });
                dialog.show();
                break;
            case R.id.appface_auth_result_update_btn:
                // The pick returns through onActivityResult, and a completed avatar change ends in
                // the onAvatarChanged listener set in onCreate.
                retryHelper.pickImage();
                break;
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results reach the helper, so a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            retryHelper.onActivityResult(requestCode,data);
        }
    }

    //请求比对接口
    private void requestVerify(){
        // The progress started here is dismissed first in both the success and failure callbacks.
        loading(false);
        HashMap<String,String> params = CommonUtils.getAuthParams();
        params.put("type","1");
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/realPersonVerify"), new RequestParams(params), new JsonResponseHandler(AppfaceAuthResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgerssDialog();
                if(response.getResult()==1){
                    AppfaceAuthResponse result = (AppfaceAuthResponse) response;
                    if(result.getData()!=null){
                        renderResult(result.getData(),false);
                    }
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    //提交人工审核
    private void requestManualReview(){
        HashMap<String,String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/goAvatarCheck"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult()==1){
                    // Passing null with true selects the pending-review state. A result other than
                    // 1 is dropped without a message.
                    AppfaceAuthResultActivity.this.renderResult(null,true);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
