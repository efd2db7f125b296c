/*
 * Shows a paged list of cash wallet records inside a scroll-tab page. It posts page, type and auth
 * params to /user/wallet_record and appends each page of results to the adapter's backing list.
 * When the list comes to rest with the footer in view, it asks for the next page. Page 1 failures
 * and empty results swap the list for an empty-state view. Failures on later pages roll the page
 * counter back, so the next scroll retries the same page. Scroll events are passed to
 * scrollTabHolder together with this tab's position.
 */
package com.zenroro.club.sv.my.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.RecordDetailsResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.my.adapter.RecordTypeAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashRecordListViewFragment extends ScrollTabHolderFragment {

	public static final String TAG = "CashRecordListViewFragment";

	private ListView listView;
	private RecordTypeAdapter adapter;
	private WeakReference<Activity> activityRef;
	/**
	 * The page number starts at 1. It goes up before a next-page request and down again when that
	 * request fails. For example, if page 3 fails, page returns to 2, and the next scroll asks for
	 * page 3 again.
	 */
	private int page = 1;
	private boolean hasMore = true;
	/**
	 * The adapter keeps this same list instance, so appendRecords changes it in place instead of
	 * replacing it.
	 */
	private List<RecordDetailsResponse.RecordDetails> records = new ArrayList<>();
	private int pageOffset = 0;
	private View footerView;
	private LinearLayout footerRefreshHeader;
	private TextView footerRefreshText;
	private ProgressBar footerProgressBar;
	private Handler handler = new Handler();
	private View noContentView;
	private ImageView noContentImage;
	private TextView noContentText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// The inherited position field is set from the arguments. The arguments must include a
		// "position" int, and an absent bundle throws here.
		position = bundle.getInt("position");
		View view = inflater.inflate(R.layout.fragment_record, container, false);
		activityRef = new WeakReference<Activity>(getActivity());
		listView = (ListView)view.findViewById(R.id.newrecord_lv);
		footerView = inflater.inflate(R.layout.footer_layout, null);
		footerRefreshHeader = (LinearLayout)footerView.findViewById(R.id.footer_refresh_header);
		footerRefreshText = (TextView)footerView.findViewById(R.id.fotter_refresh_text);
		footerProgressBar = (ProgressBar)footerView.findViewById(R.id.progressBar1);
		listView.addFooterView(footerView);
		adapter = new RecordTypeAdapter(records, activityRef.get(), "cash");
		listView.setAdapter(adapter);

		noContentView = view.findViewById(R.id.no_content);
		noContentImage = (ImageView) view.findViewById(R.id.no_content_img);
		noContentText = (TextView) view.findViewById(R.id.no_content_text);

		// State 0 hides the empty-state view before the first request can show another state.
		showEmptyState(0);
		// load only once the views the offline path touches exist
		loadRecords();

		// The placeholder header takes list position 0, which is why scrollToHeader selects
		// position 1 for the first real row.
		View placeHolderView = inflater.inflate(R.layout.header_placeholder, listView, false);
		listView.addHeaderView(placeHolderView);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE: {
					// The footer is the last list item, so reaching it at rest means the user is
					// at the end of the loaded records.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						footerRefreshHeader.setVisibility(View.VISIBLE);
						footerView.setVisibility(View.VISIBLE);
						page++;
						loadRecords();
					}
				}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scroll events go to scrollTabHolder only if it is set, and they carry this tab's
				// position so the holder knows which page scrolled.
				if(scrollTabHolder != null){
					scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
				}
			}
		});
		return view;
	}

	@Override
	public void scrollToHeader(int y, int headerHeight) {
		if (listView == null) {
			return;
		}

		// At y 0, if the list is already past the placeholder, it is left where it is so the
		// user's scroll is kept.
		if (y == 0 && listView.getFirstVisiblePosition() >= 1) {
			return;
		}

		// This places the first record row y pixels below the top of the list.
		listView.setSelectionFromTop(1 , y);
	}

	/**
	 * States are 0 for hidden, 1 for no records and 2 for a network error. Any other value changes
	 * nothing.
	 */
	private void showEmptyState(int state) {
		if (state == 0) {
			noContentView.setVisibility(View.GONE);
		} else if (state == 1) {
			noContentView.setVisibility(View.VISIBLE);
			noContentImage.setImageResource(R.drawable.no_content_hall);
			noContentText.setText("");
		} else if (state == 2) {
			noContentView.setVisibility(View.VISIBLE);
			noContentImage.setImageResource(R.drawable.no_content_net);
			noContentText.setText("你的网络不好，请稍候重试");
		}
	}


	public void loadRecords(){
		int type = NetworkUtils.getNetworkType(activityRef.get());
		// A network type of -1 means there is no connection. No request is made, and the error is
		// shown at once.
		if(type == -1){
			CommonUtils.showToast("没有网络连接,请检查你的网络环境");
			// On page 1 the list is replaced by the network error state. On later pages only the
			// increment from the scroll listener is undone.
			if(page == 1){
				showEmptyState(2);
				listView.setVisibility(View.GONE);
			} else {
				page--;
			}
			return;
		}
		HashMap params = CommonUtils.getAuthParams();
		params.put("page", ""+page);
		params.put("type", "cash");
		ApiClient.post(UrlConfig.getApiUrl("/user/wallet_record"), new RequestParams(params), new JsonResponseHandler(RecordDetailsResponse.class){

			@Override
			public void onSuccess(HttpBaseResponse response) {
				// A result other than 1 is ignored, so the views and the page counter stay as they
				// were.
				if(response.getResult() == 1){
					RecordDetailsResponse cresp = (RecordDetailsResponse) response;
					if(cresp.getData() != null && cresp.getData().size() > 0){
						appendRecords(cresp.getData());
					}else{
						// An empty first page shows the no-records state. An empty later page
						// shows the end-of-list footer text instead.
						if(page == 1){
							showEmptyState(1);
							listView.setVisibility(View.GONE);
						}else {
							footerProgressBar.setVisibility(View.GONE);
							footerRefreshText.setVisibility(View.VISIBLE);
							footerRefreshText.setText("已经到底部了");
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable e) {
				if (page == 1) {
					showEmptyState(2);
					listView.setVisibility(View.GONE);
				} else {
					page--;
				}
			}
		});
	}

	private void appendRecords(List<RecordDetailsResponse.RecordDetails> data){
		// Page 1 brings the list back from any empty state and clears the old records, so a reload
		// does not add duplicate rows.
		if(page == 1){
			listView.setVisibility(View.VISIBLE);
			showEmptyState(0);
			records.clear();
		}
		if(data != null && data.size() > 0){
			records.addAll(data);
			adapter.notifyDataSetChanged();
			footerProgressBar.setVisibility(View.VISIBLE);
			footerRefreshText.setVisibility(View.VISIBLE);
			footerRefreshText.setText("");
		}
	}
}
