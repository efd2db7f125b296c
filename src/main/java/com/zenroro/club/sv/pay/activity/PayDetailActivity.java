/*
 * Shows the account's paged payment records in a list and loads further pages as the user scrolls
 * to the bottom. The rechargeDetails list is shared with RechargeDetailAdapter, so each response
 * is merged into it and the adapter is then notified. The page and loadedAll fields carry the
 * paging state between the scroll listener and the request callbacks. An empty first page swaps
 * the list and its header for the no-content view.
 */
package com.zenroro.club.sv.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.pay.RechargeDetailResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.pay.adapter.RechargeDetailAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 金币明细页面
 * 
 */
public class PayDetailActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout topBack;
	private TextView topTitle;

	private ListView listView;
	private RechargeDetailAdapter rechargeAdapter;
	/**
	 * The adapter reads this same list object; it is changed in place here and never replaced.
	 */
	private ArrayList<RechargeDetailResponse.RechargeDetail> rechargeDetails = new ArrayList<>();
	/**
	 * Page number sent to the server, starting at 1; page 1 replaces the list, and later pages
	 * append to it.
	 */
	private int page = 1;
	/**
	 * Set once a later page comes back empty, which stops the scroll listener from requesting
	 * more.
	 */
	private boolean loadedAll = false;
	private LinearLayout noContentView;
	private LinearLayout titleLayout;
	private View titleLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_detail_layout);
		initViews();
		loadDetails();
	}
	

	private void initViews() {
		topBack = (RelativeLayout) findViewById(R.id.top_back);
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(getString(R.string.recharge_detail_title));
		listView = (ListView) findViewById(R.id.recharge_detail_list);
		noContentView = (LinearLayout) findViewById(R.id.no_content);
		titleLayout = (LinearLayout) findViewById(R.id.recharge_detail_title);
		titleLine = findViewById(R.id.recharge_detail_title_line);

		topBack.setOnClickListener(this);
		rechargeAdapter = new RechargeDetailAdapter(this, rechargeDetails);
		listView.setAdapter(rechargeAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling stops with the last row visible: with 20 rows and last
				// visible position 19, 19 == 20 - 1, so page 2 is requested.
				if (scrollState == SCROLL_STATE_IDLE && !loadedAll) {
					int lastVisibleItemPosition = view.getLastVisiblePosition();
					if (lastVisibleItemPosition == view.getCount() - 1) {
						// The page is advanced before the request and is rolled back when the
						// request fails on the network, so the page is requested again.
						page++;
						loadDetails();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}
	
	private void loadDetails() {
		// loading() is paired with dismissProgerssDialog in both callbacks.
		loading();
		// The auth parameters from CommonUtils are posted together with the page number.
		HashMap<String, String> map = CommonUtils.getAuthParams();
		map.put("page", "" + page);
		ApiClient.post(UrlConfig.getApiUrl("/account/paydata_list"), new RequestParams(map), new JsonResponseHandler(RechargeDetailResponse.class){
			@Override
			public void onSuccess(HttpBaseResponse response) {
				dismissProgerssDialog();
				// Only result 1 counts as success; any other result just shows the server's
				// message and leaves the list as it is.
				if (response.getResult() == 1) {
					RechargeDetailResponse rechargeDetailResponse = (RechargeDetailResponse) response;
					if (rechargeDetailResponse != null && rechargeDetailResponse.getData() != null) {
						if (rechargeDetailResponse.getData().getList().size() > 0) {
							noContentView.setVisibility(View.GONE);
							titleLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
							titleLine.setVisibility(View.VISIBLE);
							// A first page clears the old rows before the append, so earlier rows
							// are not kept twice.
							if (page == 1) {
								rechargeDetails.clear();
							}
							rechargeDetails.addAll(rechargeDetailResponse.getData().getList());
							rechargeAdapter.notifyDataSetChanged();
						} else {
							// An empty page 1 means there are no records at all; an empty later
							// page means the end was reached.
							if (page == 1) {
								noContentView.setVisibility(View.VISIBLE);
								titleLayout.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								titleLine.setVisibility(View.GONE);
							} else {
								loadedAll = true;
							}
						}
					}
				} else {
					CommonUtils.showToast(response.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				dismissProgerssDialog();
				if (page > 1) {
					page--;
				}
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// Back returns RESULT_OK with an empty Intent to the caller before closing.
			setResult(RESULT_OK, new Intent());
			finish();
			break;

		default:
			break;
		}
		
	}
	
}
