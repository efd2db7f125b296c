/*
 * Lists the entries returned by the get_all_answer endpoint and lets the user pick one to answer.
 * Control runs from onCreate to initView, then loadIndustries, then showIndustries once the
 * response arrives. Tapping a row opens MyAnswerActivity with that entry's id and its query as
 * "answertitle", using request code 1. When that screen returns RESULT_OK, this activity also
 * returns RESULT_OK and closes, so the success reaches its own caller.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.my.IndustryResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.view.IndustryAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddProblemActivity extends BaseActivity implements  View.OnClickListener {

    private ListView answerListView;

    private RelativeLayout backLayout;
    /**
     * Starts empty and is replaced by the server's list on a successful load.
     */
    private List<IndustryResponse.Industry> industries = new ArrayList<IndustryResponse.Industry>();
    private IndustryAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addproblem);

        initView();

        // Called after initView because showIndustries needs answerListView to exist.
        loadIndustries();
    }

    public void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.topaddchat_back);
        backLayout.setOnClickListener(this);

        answerListView = (ListView) findViewById(R.id.listview_answer);

    }

    public void loadIndustries() {
        HashMap<String, String> params = CommonUtils.getAuthParams();

        ApiClient.post(UrlConfig.getApiUrl("/account/get_all_answer"),new RequestParams(params),
                new JsonResponseHandler(IndustryResponse.class){
                    @Override
                    public void onSuccess(HttpBaseResponse msg) {
                        final IndustryResponse info = (IndustryResponse) msg;
                        // Result 1 shows the list. Any other result shows the server's message as
                        // a toast. A network failure shows the generic network error string.
                        if(msg.getResult()==1){
                            industries = info.getData();
                            showIndustries(industries);
                        }else{
                            CommonUtils.showToast(info.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                    }
                });
    }

    public void showIndustries(final List<IndustryResponse.Industry> list) {
        // A new adapter is built on each call. The click handler indexes the same list that was
        // given to the adapter, so a row's position selects its entry.
        adapter = new IndustryAdapter(this,list);
        answerListView.setAdapter(adapter);
        answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndustryResponse.Industry mIndustry = list.get(position);
                Intent intent = new Intent(AddProblemActivity.this,MyAnswerActivity.class);
                intent.putExtra("id",mIndustry.getId());
                intent.putExtra("answertitle",mIndustry.getQuery());
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topaddchat_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK closes this screen. A cancelled answer leaves the list
        // open.
        if(requestCode==1 && resultCode==RESULT_OK){
            // The result intent carries no extras, so the caller learns only that an answer
            // succeeded.
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
    }

}
