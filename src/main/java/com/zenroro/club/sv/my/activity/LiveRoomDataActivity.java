/*
 * Shows live room data on two swipeable tabs: the room's live records and a collected list, each
 * loaded page by page from its own endpoint with the user's uid as room id. Each tab keeps its own
 * page counter, has-more flag, backing list, adapter and refreshable list. Pulling down resets a
 * tab to page 1, and scroll loading advances the page while the last page was full. Responses
 * replace the list on page 1 and extend it afterwards. showEmptyState swaps a tab between list,
 * empty notice and network notice, and selectTab keeps the headers in step with the pager.
 */
package com.zenroro.club.sv.my.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.adapter.ContentPagerAdapter;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshBase;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshListView;
import com.zenroro.club.sv.bean.http.LiveRecordCollectResponse;
import com.zenroro.club.sv.bean.http.LiveRecordResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.adapter.CollectAdapter;
import com.zenroro.club.sv.my.adapter.RecordAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRoomDataActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleText;
    private RelativeLayout backView;
    private LayoutInflater inflater;
    private LinearLayout titleLayout1, titleLayout2;
    private TextView titleText1, titleText2;
    private TextView indicatorLine1, indicatorLine2;
    private ViewPager viewPager;

    private ScrollView listEmptyScroll, collectEmptyScroll;
    private LinearLayout listEmptyLayout, collectEmptyLayout;
    private ImageView listEmptyImage, collectEmptyImage;
    private TextView listEmptyText, collectEmptyText;
    private ListView listView, collectListView;
    private RecordAdapter listAdapter;
    private CollectAdapter collectAdapter;
    private PullToRefreshListView liveRefreshList, collectRefreshList;

    private LinearLayout collectTitleLayout;

    /**
     * Backing lists handed to the adapters. They are cleared on page 1 and appended on later
     * pages, and the adapters read them directly.
     */
    private List<LiveRecordResponse.LiveRecordBean> records = new ArrayList<LiveRecordResponse.LiveRecordBean>();
    private List<LiveRecordCollectResponse.LiveRecordCollectData> collectRecords = new ArrayList<LiveRecordCollectResponse.LiveRecordCollectData>();
    /**
     * Page counters start at 1, grow on scroll loading and step back when a later page fails.
     */
    private int listPage = 1;
    private int collectPage = 1;
    /**
     * listHasMore starts true and collectHasMore false, so only the records tab can scroll-load
     * before its first response. After that each flag follows the size of the last page.
     */
    private boolean listHasMore = true;
    private boolean collectHasMore = false;

    /**
     * -1 means no tab is styled yet, so the first selectTab(0) is not skipped by its same-tab
     * check.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_room_data_layout);
        inflater = LayoutInflater.from(this);
        initViews();
        initData();
    }

    private void initViews(){
        titleText = (TextView) findViewById(R.id.top_title);
        backView = (RelativeLayout) findViewById(R.id.top_back);
        titleText.setText(getString(R.string.live_data_title));
        backView.setOnClickListener(this);
        titleLayout1 = (LinearLayout)findViewById(R.id.live_room_data_title_layout1);
        titleLayout2 = (LinearLayout)findViewById(R.id.live_room_data_title_layout2);
        titleText1 = (TextView)findViewById(R.id.live_room_data_text1);
        titleText2 = (TextView)findViewById(R.id.live_room_data_text2);
        indicatorLine1 = (TextView)findViewById(R.id.live_room_data_line1);
        indicatorLine2 = (TextView)findViewById(R.id.live_room_data_line2);

        // Each tab page is inflated without a parent and handed to the pager. Both layouts reuse
        // the same no_content ids, so each placeholder is looked up inside its own page.
        LinearLayout  liveLayout = (LinearLayout) inflater.inflate(R.layout.live_room_manager_list,null);
        liveRefreshList = (PullToRefreshListView) liveLayout.findViewById(R.id.live_room_manage_listview);
        // Pull-up loading is off and scroll loading on; the pull-up callback below is what fetches
        // the next page.
        liveRefreshList.setPullLoadEnabled(false);
        liveRefreshList.setScrollLoadEnabled(true);
        liveRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down restarts from page 1 and assumes more pages until the response says
                // otherwise.
                listPage = 1;
                listHasMore = true;
                loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is fetched only while the last page was full. The counter moves
                // before the request, so loadRecords sends the new page.
                if (listHasMore) {
                    listPage++;
                    loadRecords();
                }
            }
        });
        listView = liveRefreshList.getRefreshableView();
        listEmptyScroll = (ScrollView) liveLayout.findViewById(R.id.no_content_scrollview);
        listEmptyLayout = (LinearLayout) liveLayout.findViewById(R.id.no_content);
        listEmptyLayout.setBackgroundResource(R.color.gray_all_bg_f5f5f5);
        listEmptyImage = (ImageView) liveLayout.findViewById(R.id.no_content_img);
        listEmptyText = (TextView) liveLayout.findViewById(R.id.no_content_text);
        // Starts with the placeholder hidden; the first response decides whether to show it.
        showEmptyState(0, 0);


        LinearLayout  recordLayout = (LinearLayout) inflater.inflate(R.layout.live_room_data_collect_list,null);
        collectRefreshList = (PullToRefreshListView) recordLayout.findViewById(R.id.live_room_data_collect_listview);
        collectRefreshList.setPullLoadEnabled(false);
        collectRefreshList.setScrollLoadEnabled(true);
        collectRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                collectPage = 1;
                // Same reset as the records tab, which also re-enables scroll loading for the
                // collected list.
                collectHasMore = true;
                loadCollects();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (collectHasMore) {
                    collectPage++;
                    loadCollects();
                }
            }
        });
        collectListView = collectRefreshList.getRefreshableView();
        collectEmptyScroll = (ScrollView) recordLayout.findViewById(R.id.no_content_scrollview);
        collectEmptyLayout = (LinearLayout) recordLayout.findViewById(R.id.no_content);
        collectEmptyLayout.setBackgroundResource(R.color.gray_all_bg_f5f5f5);
        collectEmptyImage = (ImageView) recordLayout.findViewById(R.id.no_content_img);
        collectEmptyText = (TextView) recordLayout.findViewById(R.id.no_content_text);
        // Header row of the collected list, shown only together with data.
        collectTitleLayout = (LinearLayout) recordLayout.findViewById(R.id.live_room_data_collect_title_layout);
        showEmptyState(1, 0);

        // Pager index 0 is the records page and 1 the collected page; selectTab, onClick and
        // showEmptyState use this same numbering.
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(liveLayout);
        viewList.add(recordLayout);
        viewPager = (ViewPager) findViewById(R.id.live_room_data_viewpager);
        viewPager.setAdapter(new ContentPagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
    }

    private void initData() {
        titleLayout1.setOnClickListener(this);
        titleLayout2.setOnClickListener(this);
        // The pager already sits on item 0, so setCurrentItem(0) fires no page change and the
        // first header has to be styled here. Both tabs then request their first page at once.
        selectTab(0);
        loadRecords();
        loadCollects();
    }

    /**
     * vIndex picks the tab (0 records, 1 collected) and state the view: 0 hides the placeholder, 1
     * shows the empty notice, 2 the network notice. Any other value changes nothing, and the
     * callers show or hide the list itself.
     */
    private void showEmptyState(int vIndex, int state) {
        if (vIndex == 0) {
            if (state == 0) {//有数据
                listEmptyScroll.setVisibility(View.GONE);
            } else if (state == 1) {//空数据
                listEmptyScroll.setVisibility(View.VISIBLE);
                listEmptyImage.setImageResource(R.drawable.no_content_live_data);
                listEmptyText.setText("暂无直播数据");
            } else if (state == 2) {//网络错误
                listEmptyScroll.setVisibility(View.VISIBLE);
                listEmptyImage.setImageResource(R.drawable.no_content_net);
                listEmptyText.setText("你的网络不好，请稍候重试");
            }
        } else if (vIndex == 1) {
            // The collected tab also shows its header row only while there is data.
            if (state == 0) {
                collectEmptyScroll.setVisibility(View.GONE);
                collectTitleLayout.setVisibility(View.VISIBLE);
            } else if (state == 1) {
                collectEmptyScroll.setVisibility(View.VISIBLE);
                collectEmptyImage.setImageResource(R.drawable.no_content_live_data);
                collectEmptyText.setText("暂无直播数据");
                collectTitleLayout.setVisibility(View.GONE);
            } else if (state == 2) {//网络错误
                collectEmptyScroll.setVisibility(View.VISIBLE);
                collectEmptyImage.setImageResource(R.drawable.no_content_net);
                collectEmptyText.setText("你的网络不好，请稍候重试");
                collectTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.top_back:
                finish();
                break;
            case R.id.live_room_data_title_layout1:
                // Header taps only move the pager; the header styling follows through
                // onPageSelected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.live_room_data_title_layout2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void selectTab(int page) {
        // Selecting the tab that is already current does nothing.
        if (page == currentTab) {
            return;
        }

        currentTab = page;
        // The selected header gets black bold text and a visible indicator. The other gets gray
        // normal text and an invisible indicator, which keeps its space so the layout does not
        // shift.
        if (page == 0) {
            titleText1.setTextColor(getResources().getColor(R.color.black));
            indicatorLine1.setVisibility(View.VISIBLE);
            setTitleBold(titleText1, true);
            titleText2.setTextColor(getResources().getColor(R.color.black));

            titleText2.setTextColor(getResources().getColor(R.color.gray_99));
            indicatorLine2.setVisibility(View.INVISIBLE);
            setTitleBold(titleText2, false);
        } else {
            titleText1.setTextColor(getResources().getColor(R.color.gray_99));
            indicatorLine1.setVisibility(View.INVISIBLE);
            setTitleBold(titleText1, false);
            titleText2.setTextColor(getResources().getColor(R.color.black));

            indicatorLine2.setVisibility(View.VISIBLE);
            setTitleBold(titleText2, true);
        }
    }

    private void setTitleBold(TextView textView, boolean isBold) {
        // Builds a fresh span from the plain text, so any earlier bold span is dropped and the
        // whole title gets the new style.
        String tab = textView.getText().toString();
        SpannableString spanString = new SpannableString(tab);
        if (isBold) {
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(span, 0, tab.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            StyleSpan span = new StyleSpan(Typeface.NORMAL);
            spanString.setSpan(span, 0, tab.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanString);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            selectTab(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Requests the current listPage. Callers set the page before calling, and the handler reads
     * listPage again when the response arrives.
     */
    private void loadRecords() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", "" + listPage);
        // The uid from UserState is sent as the room id for both requests.
        params.put("roomid", "" + UserState.getInstance().getUid());
        ApiClient.post(UrlConfig.getApiUrl("/live/record/get"), new RequestParams(params),
                new JsonResponseHandler(LiveRecordResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // Both refresh indicators are stopped first, whatever the result code. A
                        // result other than 1 leaves the list and page counter as they are.
                        liveRefreshList.onPullDownRefreshComplete();
                        liveRefreshList.onPullUpRefreshComplete();
                        if (response.getResult() == 1) {
                            LiveRecordResponse data = (LiveRecordResponse) response;
                            // A missing data object on page 1 counts as empty; on a later page it
                            // is ignored and listHasMore keeps its value.
                            if (data.getData() != null) {
                                if (listPage == 1) {
                                    liveRefreshList.setVisibility(View.VISIBLE);
                                    showEmptyState(0, 0);
                                }
                                // showRecords gets the page's list, which may itself be empty or
                                // null.
                                showRecords(data.getData().getList());
                            } else if (listPage == 1){
                                liveRefreshList.setVisibility(View.GONE);
                                showEmptyState(0, 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A failure on a later page keeps the records already shown and stops
                        // the spinner. listPage is moved back, so the next scroll asks for the
                        // page that failed again.
                        if (listPage == 1) {
                            liveRefreshList.setVisibility(View.GONE);
                            showEmptyState(0, 2);
                        } else {
                            listPage--;
                        }
                        liveRefreshList.onPullDownRefreshComplete();
                        liveRefreshList.onPullUpRefreshComplete();
                    }
                });
    }

    /**
     * Same flow as loadRecords for the collected list against its own endpoint, with its own page
     * counter, flag and failure rollback.
     */
    private void loadCollects() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", "" + UserState.getInstance().getUid());
        params.put("page", "" + collectPage);
        ApiClient.post(UrlConfig.getApiUrl("/live/record/collect"), new RequestParams(params),
                new JsonResponseHandler(LiveRecordCollectResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        collectRefreshList.onPullDownRefreshComplete();
                        collectRefreshList.onPullUpRefreshComplete();
                        if (response.getResult() == 1) {
                            LiveRecordCollectResponse data = (LiveRecordCollectResponse) response;
                            if (data.getData() != null) {
                                if (collectPage == 1) {
                                    collectRefreshList.setVisibility(View.VISIBLE);
                                    showEmptyState(1, 0);
                                }

                                // Here the data object is itself the list of collected rows.
                                showCollects(data.getData());
                            } else if (collectPage == 1) {
                                collectRefreshList.setVisibility(View.GONE);
                                showEmptyState(1, 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (collectPage == 1) {
                            collectRefreshList.setVisibility(View.GONE);
                            showEmptyState(1, 2);
                        } else {
                            collectPage--;
                        }

                        collectRefreshList.onPullDownRefreshComplete();
                        collectRefreshList.onPullUpRefreshComplete();
                    }
                });
    }

    private void showRecords(List<LiveRecordResponse.LiveRecordBean> data){
        // The adapter is created on first use around the records list, so later clear and addAll
        // calls change what it shows.
        if (listAdapter == null) {
            listAdapter = new RecordAdapter(records, this);
            listView.setAdapter(listAdapter);
        }

        // Page 1 replaces the list, so a pull-down refresh does not keep stale rows.
        if (listPage == 1) {
            records.clear();
        }

        if (data != null && data.size() > 0) {
            records.addAll(data);
            listAdapter.notifyDataSetChanged();
            // Pages hold up to 30 rows: 30 rows mean another page may follow, and fewer end the
            // list. For example, 30 and then 12 rows load pages 1 and 2 and stop scroll loading.
            if (data.size() < 30) {
                listHasMore = false;
            } else {
                listHasMore = true;
            }
        } else {
            // An empty first page shows the empty notice; an empty later page only ends loading.
            if (listPage == 1) {
                liveRefreshList.setVisibility(View.GONE);
                showEmptyState(0, 1);
            } else {
                listHasMore = false;
            }
        }
        // Tells the refreshable list whether to keep offering more, matching the flag checked by
        // onPullUpToRefresh.
        liveRefreshList.setHasMoreData(listHasMore);
    }

    private void showCollects(List<LiveRecordCollectResponse.LiveRecordCollectData> data) {
        // Mirrors showRecords for the collected list with the same 30-row page size.
        if (collectAdapter == null) {
            collectAdapter = new CollectAdapter(collectRecords, this);
            collectListView.setAdapter(collectAdapter);
        }

        if (collectPage == 1) {
            collectRecords.clear();
        }

        if (data != null && data.size() > 0) {
            collectRecords.addAll(data);
            collectAdapter.notifyDataSetChanged();
            if (data.size() < 30) {
                collectHasMore = false;
            } else {
                collectHasMore = true;
            }
        } else {
            if (collectPage == 1) {
                collectRefreshList.setVisibility(View.GONE);
                showEmptyState(1, 1);
            } else {
                collectHasMore = false;
            }
        }
        collectRefreshList.setHasMoreData(collectHasMore);
    }
}
