/*
 * Lists present records page by page from /account/convert_list. loadPresents posts the current
 * page number and adds the rows to the shared presents list that PresentAdapter draws. The scroll
 * listener raises page and calls it again when the user stops at the last row. isLoading blocks
 * overlapping requests, and noMoreData stops paging after a later page comes back empty.
 */
package com.zenroro.club.sv.settings.activity;

import android.app.Activity;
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
import com.zenroro.club.sv.bean.http.PresentDetailResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.settings.adapter.PresentAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description ：礼物明细
 */
public class PresentDetailActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	private ListView listView;
	private LinearLayout emptyView;
	private LinearLayout titleLayout;
	
	private View titleLine;
	/**
	 * The list is owned by this activity and handed to PresentAdapter, so it is changed in place
	 * and followed by notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<PresentDetailResponse.PresentDetail> presents = new ArrayList<PresentDetailResponse.PresentDetail>();
	
	private PresentAdapter adapter;
	/**
	 * Pages are numbered from 1; only page 1 clears the list or shows the empty view.
	 */
	private int page = 1;
	
	/** 是否已没有更多数据 */
	private boolean noMoreData = false;
	
	/** 是否正在加载 */
	private boolean isLoading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_detail_layout);
		initViews();
		loadPresents();
	}
	
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(getString(R.string.present_detail_title));
		
		listView = (ListView) findViewById(R.id.present_detail_list);
		emptyView = (LinearLayout) findViewById(R.id.no_content);
		
		titleLayout = (LinearLayout) findViewById(R.id.present_detail_title);
		titleLine = findViewById(R.id.present_detail_title_line);
		
		backLayout.setOnClickListener(this);
		adapter = new PresentAdapter(this, presents);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 已经没有更多数据，直接返回
					if (noMoreData) {
						return;
					}
					
					// More data is loaded only when the list stops scrolling with its last row
					// visible and no request is running. page is bumped before the request and
					// rolled back on failure, so a failed page is fetched again on the next scroll.
					if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
						page++;
						loadPresents();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	private void loadPresents() {
		// isLoading is set before the request and cleared in both callbacks, so the scroll
		// listener cannot start a second page while one is pending.
		isLoading = true;
		loading();
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("page", page + "");
		ApiClient.post(UrlConfig.getApiUrl("/account/convert_list"), new RequestParams(params), new JsonResponseHandler(PresentDetailResponse.class) {

			@Override
			public void onSuccess(HttpBaseResponse t) {
				dismissProgerssDialog();
				isLoading = false;
				if (t.getResult() == 1) {
					PresentDetailResponse response = (PresentDetailResponse) t;
					
					// This check follows the cast; a response whose data is null returns with the
					// progress dialog already dismissed and the list untouched.
					if (response == null || response.getData() == null) {
						return ;
					}
					
					if(response.getData().getList().size() > 0) {
						emptyView.setVisibility(View.GONE);
						titleLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
						titleLine.setVisibility(View.VISIBLE);
						
						// Page 1 replaces the list; later pages append, so page 2's rows go after
						// page 1's.
						if (page == 1) {
							presents.clear();
						}
						
						presents.addAll(response.getData().getList());
						adapter.notifyDataSetChanged();
					} else {
						// An empty first page hides the list, header and divider and shows the
						// empty view; an empty later page only stops further paging.
						if (page == 1) {
							emptyView.setVisibility(View.VISIBLE);
							titleLayout.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							titleLine.setVisibility(View.GONE);
						} else {
							noMoreData = true;
						}
					}
					
				} else {
					// Rolls back the page that just failed so the same page is asked for again;
					// page 1 is never lowered below 1.
					if (page > 1) {
						page--;
					}
					CommonUtils.showToast(t.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable e) {
				dismissProgerssDialog();
				isLoading = false;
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
			// Returns RESULT_OK with an empty intent to the screen that started this one.
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			break;

		default:
			break;
		}
	}
}
