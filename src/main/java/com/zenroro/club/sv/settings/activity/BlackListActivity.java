/*
 * Shows the signed-in user's block list from the server and lets them remove entries from it.
 * onCreate finds the views, builds the adapter over blackList, then posts the list request, whose
 * success callback fills that same list and switches between the list and the empty view. A long
 * press opens a popup, and any item in it opens a confirm dialog. Confirming posts the removal and
 * drops the entry locally once the server answers with result 1.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.Friends;
import com.zenroro.club.sv.bean.http.BlackListResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.settings.adapter.BlackListAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.popuwindow.RecentConstactsItemLongClickPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	private ListView listView;
	private BlackListAdapter adapter;
	/**
	 * Shared by reference with the adapter, so every change here must be followed by
	 * notifyDataSetChanged for the list to redraw.
	 */
	private List<Friends> blackList = new ArrayList<Friends>();
	private RecentConstactsItemLongClickPopuWindow popupWindow;
	private LinearLayout emptyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list_layout);
		initViews();
		initListeners();
		loadBlackList();
	}
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(getString(R.string.settings_blacklist));
		listView = (ListView) findViewById(R.id.my_black_list);
		emptyView=(LinearLayout) findViewById(R.id.no_content);
	}
	private void initListeners() {
		backLayout.setOnClickListener(this);
		
		// The adapter is created here, before loadBlackList runs, so the load callback always has
		// an adapter to notify.
		adapter = new BlackListAdapter(blackList, this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					 final int position, long id) {
				if(popupWindow==null){
					// Created on the first long press and reused for later ones.
					popupWindow = new RecentConstactsItemLongClickPopuWindow(BlackListActivity.this, 104, -1);

				}
				// The listener is set again on every long press so that it captures the position
				// just pressed. The popup's item index is ignored, so any item leads to the remove
				// dialog.
				popupWindow.setOnPopuItemclickListener(new RecentConstactsItemLongClickPopuWindow.OnPopuItemclickListener() {
					@Override
					public void click(int index) {
						showRemoveDialog(position);
					}
				});
				popupWindow.showAtLocation((View) findViewById(R.id.my_black_list_layout),Gravity.CENTER, 0, 0);
				return true;
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			// This button returns an empty intent with RESULT_OK. Leaving with the system back key
			// keeps the default canceled result.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	private void loadBlackList() {
		// The progress shown here is dismissed in both callbacks.
		loading();
		HashMap<String, String> paramsMap = CommonUtils.getAuthParams();
		ApiClient.post(UrlConfig.getApiUrl("/user/list_black"), new RequestParams(paramsMap), new JsonResponseHandler(BlackListResponse.class) {
			
			@Override
			public void onSuccess(HttpBaseResponse response) {
				dismissProgerssDialog();
				BlackListResponse resp = (BlackListResponse)response;
				if(resp!=null&&resp.getResult()==1){
					// A null data block, a null list and an empty list all show the empty view
					// instead of the list.
					if(resp.getData()!=null&&resp.getData().getBlacklist()!=null&&resp.getData().getBlacklist().size()>0){
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Appends to the entries already held; in this class the list is loaded
						// only once, from onCreate.
						blackList.addAll(resp.getData().getBlacklist());
						adapter.notifyDataSetChanged();
					}else{
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}else {
					CommonUtils.showToast(resp.getMsg());
				}
			}
			@Override
			public void onFailure(Throwable error) {
				dismissProgerssDialog();
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});
	}
	private void showRemoveDialog(final int position){
		// A new dialog is built for each request, and the position is captured final so the
		// positive button acts on the row that was long-pressed.
		final CommonDialog dialog = new CommonDialog(BlackListActivity.this);
		dialog.addTextContent("确定移除吗？");
		dialog.setPositiveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeBlack(position);
				// removeBlack only starts the request, so the dialog closes at once without
				// waiting for the server.
				dialog.dismiss();
			}
		});
		dialog.setNegativeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	private void removeBlack(final int position) {
		Map<String, String> paramsMap = CommonUtils.getAuthParams();
		// The entry is read when the request is built; that same entry is removed again when the
		// success callback runs.
		final Friends friend = blackList.get(position);
		// The uid is sent as its decimal string, e.g. uid 1024 becomes "1024".
		paramsMap.put("touid", ""+friend.getUid());
		ApiClient.post(UrlConfig.getApiUrl("/user/remove_black"), new RequestParams(paramsMap), new JsonResponseHandler(HttpBaseResponse.class) {
			
			@Override
			public void onSuccess(HttpBaseResponse response) {
				if(response!=null&&response.getResult()==1){
					// Removal is by entry, so other removals finishing first do not shift it.
					blackList.remove(friend);
					adapter.notifyDataSetChanged();
					// Removing the last entry switches back to the empty view, the same state that
					// a load with no entries gives.
					if(blackList.size()<=0){
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					
					CommonUtils.showToast("操作成功");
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
}
