package com.zenroro.club.sv.newlike.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.SearchResultResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.newlike.adapter.SearchUserAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

/**
 * Finds one user by id or nickname; the row found opens the profile, or the room when the user is
 * live.
 */
public class SearchUserActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private EditText inputView;
    private ListView resultList;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        inputView = (EditText) findViewById(R.id.search_user_input);
        inputView.setOnEditorActionListener(this);
        findViewById(R.id.search_user_cancel).setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.search_user_list);
        emptyView = (TextView) findViewById(R.id.search_user_empty);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key with some non-blank text searches. The text is trimmed, so spaces
        // alone do nothing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText().toString().trim())) {
            searchUser(v.getText().toString().trim());
        }
        // Every editor action is consumed, the search key included, whether or not a search ran.
        return true;
    }

    private void searchUser(String keyword) {
        // Hides the keyboard before the request so the result is not covered.
        CommonUtils.toggleKeyboard(false, this, inputView);
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("keyword", keyword);
        ApiClient.post(UrlConfig.getApiUrl("/u/user/search"), new RequestParams(params), new JsonResponseHandler(SearchResultResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                SearchResultResponse.Search found = ((SearchResultResponse) response).getData();
                if (response.getResult() == 1 && found != null) {
                    // Each search gets a fresh adapter holding just the one user found.
                    resultList.setAdapter(new SearchUserAdapter(SearchUserActivity.this, found));
                    resultList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only toasts; the previous result or empty view stays on
                // screen.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_user_cancel) {
            finish();
        }
    }
}
