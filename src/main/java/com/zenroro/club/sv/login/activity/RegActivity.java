/*
 * Runs a phone-number registration screen. The user enters a phone number, requests an SMS code,
 * then types the code and a password and submits all three to LoginManager. LoginManager reports
 * loading and completion back through the LoginCallback methods at the end of the class. A
 * successful code request swaps the request label for a 60-second countdown label, and sendingCode
 * blocks a second request while one is pending. An area-code picker started with request code 100
 * fills the area-code label, and that label's text is sent with each code request.
 */
package com.zenroro.club.sv.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.statistics.PageStatistics;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, LoginManager.LoginCallback {

    private TextView title;

    private RelativeLayout back;

    private View areaCodeView;
    private TextView areaCode;

    private EditText regPhoneContainer;
    private EditText regCodeContainer;
    private EditText regPwdContainer;
    private TextView regCodeTips;
    private TextView regCodeCountDownTip;
    private ImageView regPwdBtn;

    /**
     * Starts false, so the first tap on the eye icon shows the password; togglePasswordVisibility
     * flips it before applying the matching transformation.
     */
    private boolean pwdVisible = false;

    private TextView regBtn;

    /**
     * Created on the first successful code request and reused after that, so later requests
     * restart the same 60-second timer.
     */
    private SmsCountDownTimer smsCountDownTimer;

    /**
     * Set when requestSmsCode starts and cleared in both network callbacks; onClick ignores
     * code-label taps while it is true.
     */
    private boolean sendingCode;

    private Resources res;

    private View regAgreement;
    private ImageView wechatLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        res = this.getResources();
        initViews();
        initListeners();
    }

    /**
     * Must run after setContentView. Besides the lookups, it wires the area-code view, the WeChat
     * button and the password editor; the other listeners are set in initListeners.
     */
    private void initViews(){
        regAgreement = (LinearLayout)findViewById(R.id.agreement_menu);
        title = (TextView)findViewById(R.id.top_title);
        back = (RelativeLayout)findViewById(R.id.top_back);

        areaCodeView = findViewById(R.id.area_code_view);
        areaCode = (TextView)findViewById(R.id.area_code_text);
        areaCodeView.setOnClickListener(this);

        regPhoneContainer = (EditText)findViewById(R.id.reg_phone);
        regCodeContainer = (EditText)findViewById(R.id.reg_verification_code);
        regPwdContainer = (EditText)findViewById(R.id.reg_pwd);
        regCodeTips = (TextView)findViewById(R.id.reg_verification_code_tips);
        regCodeCountDownTip = (TextView)findViewById(R.id.reg_verification_code_tips_time);
        regPwdBtn = (ImageView)findViewById(R.id.reg_show_pwd);
        regBtn = (TextView)findViewById(R.id.reg_btn);

        regPwdContainer.setOnEditorActionListener(this);

        wechatLoginBtn = (ImageView)findViewById(R.id.login_wechat);
        wechatLoginBtn.setOnClickListener(this);
    }

    /**
     * Relies on res and the views from initViews, so onCreate calls it after both.
     */
    private void initListeners(){
        title.setText(res.getString(R.string.reg_title));
        back.setOnClickListener(this);
        regPwdBtn.setOnClickListener(this);
        regBtn.setOnClickListener(this);
        regCodeTips.setOnClickListener(this);
        regCodeCountDownTip.setOnClickListener(this);
        regAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_code_view:
                // Request code 100 must match the case handled in onActivityResult.
                startActivityForResult(new Intent(this, AreaCodeActivity.class), 100);
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.reg_verification_code_tips:
            case R.id.reg_verification_code_tips_time:
                // Both the request label and the countdown label arrive here. During the countdown
                // the countdown label is non-clickable, so only a pending request needs this
                // check.
                if(sendingCode) return;
                requestCodeIfPhoneValid();
                break;
            case R.id.reg_show_pwd:
                togglePasswordVisibility();
                break;
            case R.id.reg_btn:
                // A network type of -1 counts as no connection, and submission stops with a toast
                // before any field is validated.
                if (NetworkUtils.getNetworkType(this) == -1) {
                    CommonUtils.showToast("没有网络连接,请检查你的网络环境");
                    return;
                }
                submitRegistration();
                break;
            case R.id.agreement_menu:
                Intent in = new Intent(this, H5WebViewActivity.class);
                // The agreement page URL goes under the hall_master_data key, together with a
                // fixed title.
                in.putExtra("hall_master_data", UrlConfig.getApiUrl("/h5/guide/license"));
                in.putExtra("title", "用户注册协议");
                startActivity(in);
                break;
            case R.id.login_wechat:
                LoginManager.getInstance().loginByWechat(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the area code as it was.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case 100:
                // The picker returns its choice under area_code, and requestSmsCode later sends
                // the label text as the area_code parameter.
                String areaCode = data.getStringExtra("area_code");
                this.areaCode.setText(areaCode);
                break;
        }
    }

    private void requestCodeIfPhoneValid(){
        if(!isPhoneValid()) return;
        requestSmsCode();
    }

    private void togglePasswordVisibility(){
        pwdVisible = !pwdVisible;

        if(pwdVisible){
            // Plain text while visible; the masked transformation below shows one asterisk per
            // character.
            regPwdContainer.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            regPwdBtn.setImageDrawable(res.getDrawable(R.drawable.reg_show_pwd));
        }else{
            regPwdContainer.setTransformationMethod(new MaskedPasswordTransformation());
            regPwdBtn.setImageDrawable(res.getDrawable(R.drawable.reg_hide_pwd));
        }

        String text = regPwdContainer.getText().toString();
        // Puts the cursor after the last character once the transformation changes; for example, a
        // 6-character password puts it at index 6.
        regPwdContainer.setSelection(text.length());
    }

    /**
     * Checks only for emptiness, so any non-empty text passes as a phone number whatever its
     * length or format.
     */
    private boolean isPhoneValid(){
        String phone = regPhoneContainer.getText().toString();
        if(TextUtils.isEmpty(phone)){
            CommonUtils.showToast("请输入正确手机号");
            return false;
        }
        return true;
    }

    public boolean isCodeValid(){
        String code = regCodeContainer.getText().toString();
        if(TextUtils.isEmpty(code)){
            CommonUtils.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Checks, in order, for empty, length outside 4 to 16, and characters other than ASCII letters
     * and digits, toasting the first failure. For example, abc fails on length, abcd! fails on
     * format and abcd12 passes.
     */
    public boolean isPasswordValid(){
        String password = regPwdContainer.getText().toString();
        Pattern p=Pattern.compile("^[A-Za-z0-9]+$");
        Matcher m=p.matcher(password);

        if(TextUtils.isEmpty(password)) {
            CommonUtils.showToast("密码不能为空");
            return false;
        }
        if(password.length() < 4 || password.length() > 16){
            CommonUtils.showToast("密码长度有误");
            return false;
        }
        if(!m.matches()){
            CommonUtils.showToast("密码格式有误，只能为数字、字母");
            return false;
        }
        return true;
    }

    /**
     * Validates phone, code and password in that order and stops at the first failure, so only one
     * toast shows. The outcome comes back through the callback methods such as onLoginFinished.
     */
    private void submitRegistration(){
        if(!isPhoneValid()) return;
        if(!isCodeValid()) return;
        if(!isPasswordValid()) return;
        String phone = regPhoneContainer.getText().toString();
        String pwd = regPwdContainer.getText().toString();
        String code = regCodeContainer.getText().toString();

        LoginManager.getInstance().loginByPhoneWithCode(this, phone, pwd, code);
    }

    private void requestSmsCode(){
        sendingCode = true;
        String phone = regPhoneContainer.getText().toString();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code_type", "1");
        params.put("area_code", areaCode.getText().toString());
        // device_id is the SHA-1 of the phone number followed by a fixed suffix, so the same
        // number always yields the same id.
        params.put("device_id", CommonUtils.sha1(phone + "DEVICE_ID_SALT_PLACEHOLDER"));
        ApiClient.post(UrlConfig.getApiUrl("/passport/phone_code"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Cleared before the result is checked, so a server rejection also allows another
                // attempt.
                sendingCode = false;
                // A result of 1 means the code was sent; any other result shows the server message
                // and leaves the labels unchanged.
                if(response.getResult() == 1){
                    regCodeTips.setVisibility(View.INVISIBLE);
                    regCodeCountDownTip.setVisibility(View.VISIBLE);
                    if(smsCountDownTimer == null){
                        String time = res.getString(R.string.reg_phone_code_tips_time);
                        // 60000 ms with 1000 ms ticks; for example, 59400 ms left shows 59
                        // seconds. When time runs out, the label shows the
                        // reg_phone_code_tips_time text.
                        smsCountDownTimer = new SmsCountDownTimer(time,60 * 1000, 1000);
                    }
                    // Re-enabled only in onFinish, so the countdown label cannot start a new
                    // request mid-countdown.
                    regCodeCountDownTip.setClickable(false);
                    smsCountDownTimer.start();
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                sendingCode = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    public void afterTextChanged(Editable s) {}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null key event does nothing and returns false.
        if(event == null) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Action ids 0 and 4 are EditorInfo.IME_NULL and IME_ACTION_SEND. Any other action is
            // consumed without submitting. Submission runs only on key-up, so one press does not
            // submit twice.
            if(actionId != 0 && actionId != 4){
                return true;
            }else{
                CommonUtils.toggleKeyboard(false, this, regPwdContainer);
                submitRegistration();
            }
        }
        return true;
    }

    /**
     * An inner class that writes into the activity's countdown label, showing whole seconds left
     * with the remainder truncated.
     */
    class SmsCountDownTimer extends CountDownTimer {

        private String finishLabel;

        public SmsCountDownTimer(String finishLabel, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.finishLabel = finishLabel;
        }

        @Override
        public void onFinish() {
            regCodeCountDownTip.setClickable(true);
            regCodeCountDownTip.setText(finishLabel);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            regCodeCountDownTip.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    /**
     * Used when the password is hidden; it wraps the field text instead of copying it.
     */
    public class MaskedPasswordTransformation extends PasswordTransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedCharSequence(source);
        }

        private class MaskedCharSequence implements CharSequence {

            /**
             * Kept as a reference, so length follows later edits to the field.
             */
            private CharSequence source;

            public MaskedCharSequence(CharSequence source) {
                this.source = source;
            }

            public int length() {
                return source.length();
            }

            /* Every character is shown as * */
            public char charAt(int index) {
                return '*';
            }

            /* Return the result of the subsequence call to the original source */
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same RegPage name.
        PageStatistics.onPageStart("RegPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("RegPage");
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog and clears the callback held by LoginManager, so it no longer
        // refers to this finished activity.
        dismissProgerssDialog();
        LoginManager.getInstance().setCallback2(null);
        super.onDestroy();
    }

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

    @Override
    public void finishActivity() {
        // Closes every other activity on the stack and keeps this one.
        ActivityStack.finishAllExcept(this);
    }

    @Override
    public WeakReference<Context> getContextRef() {
        // Builds a new weak reference on each call, so LoginManager does not hold the activity
        // strongly.
        return new WeakReference<Context>(this);
    }

    @Override
    public void startActivity2(Intent intent) {
        startActivity(intent);
    }
}
