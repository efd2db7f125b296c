/*
 * Edits the remark name shown for another user, whose uid, nickname and current remark arrive as
 * intent extras. initViews prefills the field with the remark, uses the nickname as the hint,
 * limits input to 8 characters and opens the keyboard. The save button calls saveRemark, which
 * posts the remark to the server. On success it returns the remark to the caller as the
 * "remarkname" result extra and caches it locally under the uid before finishing.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

/**
 * 设置备注名
 */
public class SetRemarkNameActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView titleText;
    private TextView saveText;

    private EditText remarkEdit;
    private String originalNickname;
    private String originalRemark;
    private String targetUid;

    /**
     * Local store named "remark_name_file", keyed by target uid; it is written only after the
     * server accepts a remark.
     */
    private PrefsStore remarkPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarkname);

        remarkPrefs = PrefsStore.open(this,"remark_name_file");

        originalNickname = getIntent().getStringExtra("nickname");
        originalRemark = getIntent().getStringExtra("remarkname");
        targetUid = getIntent().getStringExtra("uid");

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void initViews() {
        titleText = (TextView)findViewById(R.id.top_title);
        titleText.setText("备注名");
        backButton = (RelativeLayout)findViewById(R.id.top_back);
        backButton.setOnClickListener(this);

        saveText = (TextView)findViewById(R.id.top_right_text);
        saveText.setText("保存");
        saveText.setOnClickListener(this);

        remarkEdit = (EditText)findViewById(R.id.remarkname_text);
        // LengthFilter caps the text at 8 characters, both for typing and for the setText below,
        // so a longer stored remark is cut to 8 when shown.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(8)};
        remarkEdit.setFilters(filters);
        if(!TextUtils.isEmpty(originalNickname)){
            remarkEdit.setHint(originalNickname);
        }else{
            remarkEdit.setHint("");
        }
        if(!TextUtils.isEmpty(originalRemark)){
            remarkEdit.setText(originalRemark);
            // Places the cursor at the end of the prefilled remark rather than at the start.
            remarkEdit.setSelection(originalRemark.length());
        }else{
            remarkEdit.setText("");
        }
        remarkEdit.setFocusable(true);
        remarkEdit.setFocusableInTouchMode(true);
        remarkEdit.requestFocus();
        remarkEdit.setOnClickListener(this);
        // The keyboard is opened from a Runnable posted 300 ms later instead of directly inside
        // onCreate.
        remarkEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.toggleKeyboard(true,SetRemarkNameActivity.this,remarkEdit);
            }
        },300);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_text:
                String remark = remarkEdit.getText().toString();
                // Empty text is mapped to "", so save always passes a non-null value and an empty
                // remark is sent as "" rather than skipped.
                saveRemark(TextUtils.isEmpty(remark) ? "" : remark);
                break;
            // Tapping the field requests focus again and moves the cursor to the end of the
            // current text.
            case R.id.remarkname_text:
                remarkEdit.requestFocus();
                remark = remarkEdit.getText().toString();
                if(!TextUtils.isEmpty(remark)){
                    remarkEdit.setSelection(remark.length());
                }
                break;
        }
    }


    //保存备注名
    public void saveRemark(final String remark) {

        // Shows the progress dialog, which both callbacks dismiss. On a result other than 1 the
        // page stays open and shows the server message.
        loading();
        HashMap<String,String> params = CommonUtils.getAuthParams();
        params.put("tuid",targetUid);
        if(!TextUtils.isEmpty(remark)){
            params.put("remarkname",remark);
        }else{
            params.put("remarkname","");
        }

        ApiClient.post(UrlConfig.getApiUrl("/social/friend/remark"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgerssDialog();
                if(response.getResult() == 1){
                    CommonUtils.showToast("保存成功");

                    Intent data = new Intent();
                    data.putExtra("remarkname",remark);
                    // The result is set before finish so the caller receives RESULT_OK with the
                    // new remark, which may be an empty string.
                    setResult(RESULT_OK,data);

                    remarkPrefs.put(targetUid,remark);
                    finish();

                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
                dismissProgerssDialog();
            }
        });
    }
}
