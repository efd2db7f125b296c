/*
 * Shows a paged list of gifts of the MyGiftActivity.TAB_SEND type, fetched from the same
 * charge_gift endpoint as the received list but with this type. Page 1 loads when the view is
 * created, pull-down reloads from page 1, and scroll loading requests the next page while hasMore
 * allows. The refresh listener and the response handlers share page and hasMore: the listener
 * advances or resets page, and the handlers append rows, show an empty or network panel, or undo
 * the page step after a failure. Both handlers drop the response entirely once the fragment has no
 * activity.
 */
package com.zenroro.club.sv.settings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshBase;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshListView;
import com.zenroro.club.sv.bean.http.MyGiftResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.settings.adapter.GiftListAdapter;
import com.zenroro.club.sv.settings.activity.MyGiftActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySendGiftFragment extends BaseFragment {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private GiftListAdapter adapter;
    private LinearLayout noContentLayout;
    private ImageView noContentImage;
    private TextView noContentText;

    /**
     * Same list instance the adapter reads; page 1 with data clears it, later pages add to its
     * end.
     */
    private List<MyGiftResponse.MyGift> gifts = new ArrayList<>();
    /**
     * 1-based page sent to the server; reset by pull-down, raised by scroll loading, lowered again
     * when a later page fails.
     */
    private int page = 1;
    /**
     * True after pull-down or any page with rows, false after an empty page; failures do not touch
     * it.
     */
    private boolean hasMore = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because initAdapter sets the adapter on listView.
        initViews(view);
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载送出
        loadGifts(MyGiftActivity.TAB_SEND);
        return inflater.inflate(R.layout.my_gift_list_layout, null);
    }

    private void initViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.my_gift_list);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 with hasMore true lets scroll loading work again after an
                // earlier empty page ended it.
                page = 1;
                hasMore = true;
                loadGifts(MyGiftActivity.TAB_SEND);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page only advances while hasMore is set; it starts false and a page that returns
                // data sets it.
                if(hasMore){
                    page++;
                    loadGifts(MyGiftActivity.TAB_SEND);
                }
            }
        });
        listView = refreshListView.getRefreshableView();
        noContentLayout = (LinearLayout) view.findViewById(R.id.no_content);
        noContentImage = (ImageView) view.findViewById(R.id.no_content_img);
        noContentText = (TextView) view.findViewById(R.id.no_content_text);
        // The empty-state panel starts hidden.
        showEmptyState(0);

    }

    /**
     * 0 hides the panel, 1 shows the nothing-sent image and message, 2 shows the network image and
     * message; other values do nothing.
     */
    private void showEmptyState(int state){
        if(state ==0){
            noContentLayout.setVisibility(View.GONE);
        }else if(state == 1){
            noContentLayout.setVisibility(View.VISIBLE);
            noContentImage.setImageResource(R.drawable.no_content_gift);
            noContentText.setText("还没有送出过礼物");
        }else if(state == 2){
            noContentLayout.setVisibility(View.VISIBLE);
            noContentImage.setImageResource(R.drawable.no_content_net);
            noContentText.setText("你的网络不好，请稍候重试");
        }
    }

    private void initAdapter(){
        // The TAB_SEND type is passed so the adapter knows which kind of gift list it renders.
        adapter = new GiftListAdapter(getActivity(), gifts, MyGiftActivity.TAB_SEND);
        listView.setAdapter(adapter);
    }

    @Override
    public void onVisible() {
        if (viewCreated && visible) {
            return;
        }
    }

    private void loadGifts(int type) {
        // Page 1 relies on the refresh indicator; later pages also show the activity's loading
        // dialog, which needs a BaseActivity host.
        if(page>1) {
            ((BaseActivity) getActivity()).loading();
        }
        // Page and type are added to the auth params as strings, e.g. page "3" for the third
        // batch.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", page + "");
        params.put("type", type + "");
        ApiClient.post(UrlConfig.getApiUrl("/account/charge_gift"), new RequestParams(params), new JsonResponseHandler(MyGiftResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // With no activity attached the response is dropped entirely, including the
                // indicator reset and the list update.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dismissProgerssDialog();
                // Either gesture may have started the request, so both indicators are completed.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                // Only result code 1 goes further; any other code leaves the list, paging and
                // panels unchanged.
                if(response.getResult() == 1) {
                MyGiftResponse res = (MyGiftResponse) response;
                if(response.getResult() == 1 && res != null) {
                    if(res.getData() != null && res.getData().size()>0) {
                        // First page with rows: old rows are replaced, the list is shown and any
                        // empty or network panel is hidden.
                        if(page==1){
                            gifts.clear();
                            listView.setVisibility(View.VISIBLE);
                            showEmptyState(0);
                        }
                        hasMore = true;
                        gifts.addAll(res.getData());
                        adapter.notifyDataSetChanged();
                    }else{
                        // No rows on page 1 hides the list behind the nothing-sent panel; no rows
                        // on a later page keeps what is shown and just ends paging. Example: pages
                        // 1 and 2 give 20 rows, page 3 gives none, so 20 rows stay and hasMore is
                        // false.
                        if(page == 1){
                            hasMore = false;
                            showEmptyState(1);
                            listView.setVisibility(View.GONE);
                        }else{
                            hasMore = false;
                        }
                    }
                    // Tells the view whether scroll loading may fire again.
                    refreshListView.setHasMoreData(hasMore);
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A detached fragment ignores the failure, so page keeps any step already made.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dismissProgerssDialog();
                // A failed first page shows the network panel; a failed later page undoes the
                // step, e.g. page 2 fails and returns to 1, so the next scroll asks for 2 again.
                if(page == 1) {
                    showEmptyState(2);
                    listView.setVisibility(View.GONE);
                } else {
                    page--;
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }
}
