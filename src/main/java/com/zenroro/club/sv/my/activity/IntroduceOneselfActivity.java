/*
 * Edits the user's personal introduction. The screen is filled from the "intro" extra, a watcher
 * counts characters and caps the text at 100, and the save button posts the text to the account
 * update endpoint. On server success the new text goes back to the caller as the "intro" result
 * extra with RESULT_OK. Result codes 45 and 46 instead open a blocking dialog that leads to a
 * verification screen, and any other result shows the server message. introText, written only by
 * the watcher, is the value the save button sends.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.UpdateIntroResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

public class IntroduceOneselfActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backView;//返回上一层
    private RelativeLayout saveView;//保存数据
    private TextView textNumber;
    private EditText editText;
    private int sex;
    private String originalIntro;//传入的原个人介绍
    /**
     * Latest text seen by the watcher. It stays null until the editor's content changes, which is
     * how the save button tells a screen with no edits apart.
     */
    private String introText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        originalIntro=getIntent().getStringExtra("intro");
        sex=getIntent().getIntExtra("sex",0);
        editText = (EditText) findViewById(R.id.introduceEditText);
        textNumber = (TextView) findViewById(R.id.introducetextnumber);
        backView = (RelativeLayout) findViewById(R.id.topintro_back);
        saveView=(RelativeLayout)findViewById(R.id.topintro_save);
        // The watcher is added before the text is filled in, so setText below already runs it. A
        // real intro therefore sets introText and the counter, and saving without edits still
        // posts that intro.
        editText.addTextChangedListener(textWatcher);
        saveView.setOnClickListener(this);
        backView.setOnClickListener(this);
        editText.setOnClickListener(this);
        if(originalIntro!=null){
            // The placeholder sentence marks a user with no intro. It is shown as a hint, not as
            // editable text, so the watcher never counts it and it is not sent back unless typed.
            if(originalIntro.equals("此用户很懒，什么都没有写")){
                editText.setHint(originalIntro);
            }else{
                editText.setText(originalIntro);
            }
        }

    }

    //更新用户的个人简介
    public void updateIntro(final String intro){
        // Starts from the shared auth parameters and adds the text under "intro"; the save button
        // only calls this with a non-null text.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("intro",intro);
        ApiClient.post(UrlConfig.getApiUrl("/account/update_intro"), new RequestParams(params), new JsonResponseHandler(UpdateIntroResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                 final   UpdateIntroResponse   response1=(UpdateIntroResponse)response;
                // Result 1 hands the saved text to the opening screen and closes this one; intro
                // is final so this callback can read it.
                if(response1.getResult()==1){
                    Intent  intent=new Intent();
                    intent.putExtra("intro",intro);
                    setResult(RESULT_OK,intent);
                   finish();
                }else  if(response1.getResult()==45){//需要认证
                    // The dialog cannot be closed by back or by an outside touch, so the user must
                    // pick one of its two buttons, and each button dismisses it.
                    final     CommonDialog   dialog=new CommonDialog(IntroduceOneselfActivity.this);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.addTextContent(response1.getMsg());
                    dialog.setPositiveButton("去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        // A realpersonverify of 2 opens the result screen; any other value opens
                        // face verification and passes realpersoncomplete along.
                        if(response1.getData().getRealpersonverify()==2){
                            Intent   intent1=new Intent(IntroduceOneselfActivity.this,AppfaceAuthResultActivity.class);
                            startActivity(intent1);

                        }else{
                            Intent   intent1=new Intent(IntroduceOneselfActivity.this,AppfaceAuthActivity.class);
                            intent1.putExtra("realpersoncomplete",response1.getData().getRealpersoncomplete());
                            startActivity(intent1);
                        }
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else if(response1.getResult()==46){
                    final  CommonDialog  dialog=new CommonDialog(IntroduceOneselfActivity.this);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.addTextContent(response1.getMsg());
                    dialog.setPositiveButton("去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent  intent   =new Intent(IntroduceOneselfActivity.this,RealnameActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    // Any other result code only shows the server message; the screen stays open
                    // and the text is kept.
                    CommonUtils.showToast(response1.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Transport failures get a generic network toast; the text stays in the editor so
                // saving can be tried again.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });

    }

    //文本监听器
    TextWatcher textWatcher = new TextWatcher() {
        // Text reported by the last onTextChanged call, read in afterTextChanged for the counter
        // and the length limit.
        private CharSequence currentText;
        private int selectionStart, selectionEnd;

        //改变前
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        //文本变化中
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
            introText = s.toString();
        }

        //文本变化后
        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // The counter is redrawn on every change, including the change made by the limit step
            // below.
            textNumber.setText(currentText.length()+"/100");
            // Past 100 characters, the character just before the cursor is removed and the text is
            // set again. That runs this watcher once more with the shorter text, so the counter is
            // redrawn with the new length. setSelection then puts back the cursor position
            // recorded before the reset.
            if (currentText.length() > 100) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.topintro_back:
                finish();
                break;
            // Tapping the editor clears the placeholder hint, or for a real intro moves the cursor
            // to the end of the text, and in every case shows the cursor.
            case R.id.introduceEditText:
                if(originalIntro!=null){
                    if(originalIntro.equals("此用户很懒，什么都没有写")){
                        editText.setHint("");
                    }else{
                        String i=editText.getText().toString();
                        if(i!=null){
                            editText.setSelection(i.length());
                        }
                    }

                }else{
                    // With no original intro the cursor moves to the end of the typed text.
                    editText.setSelection(editText.length());
                }
                editText.setCursorVisible(true);
                break;
            case R.id.topintro_save:
                // introText is null only when the watcher never ran, that is when a user with the
                // placeholder intro or none has not typed; then nothing is posted. An editor
                // emptied by the user still posts an empty string.
                if(introText!=null){
                    updateIntro(introText);
                }else{
                    CommonUtils.showToast("没做任何修改");
                }


                break;
        }
    }
}
