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
 * Answers one profile question (extras "id", "answertitle", and "mAnswers" for the answer so far)
 * through /account/update_answer.
 */
public class MyAnswerActivity extends BaseActivity implements View.OnClickListener {

    private int questionId;
    private EditText answerEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        // A missing "id" extra gives 0, and that 0 is still sent as the question id when saving.
        questionId = getIntent().getIntExtra("id", 0);
        ((TextView) findViewById(R.id.top_title)).setText("回答问题");
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.top_right_text).setOnClickListener(this);
        ((TextView) findViewById(R.id.my_answer_question)).setText(getIntent().getStringExtra("answertitle"));
        answerEdit = (EditText) findViewById(R.id.my_answer_edit);
        String answer = getIntent().getStringExtra("mAnswers");
        if (!TextUtils.isEmpty(answer)) {
            answerEdit.setText(answer);
            // Puts the cursor after the earlier answer so typing continues it.
            answerEdit.setSelection(answer.length());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.top_right_text) {
            // Trimmed, so an answer of only spaces counts as empty and is never sent.
            String answer = answerEdit.getText().toString().trim();
            if (TextUtils.isEmpty(answer)) {
                CommonUtils.showToast("请填写回答");
                return;
            }
            save(answer);
        }
    }

    private void save(String answer) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("id", "" + questionId);
        params.put("answer", answer);
        ApiClient.post(UrlConfig.getApiUrl("/account/update_answer"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 returns RESULT_OK and closes. Any other result shows the server's
                // message and keeps the typed answer for another try.
                if (response.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // The screen stays open on a network error, so the text is not lost.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
