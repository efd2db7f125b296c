package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.List;

/**
 * Picks one's trade (extra "sex"): the trades from /account/get_trade, a tap saves it
 * through /account/update_trade and returns its name as "tradeName".
 */
public class IndustryChoiceActivity extends BaseActivity implements View.OnClickListener {

    private ListView tradeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_choice);
        ((TextView) findViewById(R.id.top_title)).setText("选择行业");
        findViewById(R.id.top_back).setOnClickListener(this);
        tradeList = (ListView) findViewById(R.id.industry_choice_list);
        loadTrades();
    }

    private void loadTrades() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("sex", "" + getIntent().getIntExtra("sex", 0));
        ApiClient.post(UrlConfig.getApiUrl("/account/get_trade"), new RequestParams(params), new JsonResponseHandler(IndustryResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1 && ((IndustryResponse) response).getData() != null) {
                    showTrades(((IndustryResponse) response).getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void showTrades(final List<IndustryResponse.Industry> trades) {
        tradeList.setAdapter(new IndustryAdapter(this, trades));
        tradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(trades.get(position));
            }
        });
    }

    private void save(final IndustryResponse.Industry trade) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("trade_id", "" + trade.getId());
        ApiClient.post(UrlConfig.getApiUrl("/account/update_trade"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    Intent data = new Intent();
                    data.putExtra("tradeName", trade.getQuery());
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }
}
