/*
 * Shows a two-column grid of recommendation items fetched page by page from "/v1-1/match/fast",
 * with pull-to-refresh and load-more. The grid is first filled with the page-1 list cached as JSON
 * in user settings. Later responses replace visitables on page 1 and append to it on later pages,
 * and the adapter renders that same list. The ListTypeFactory maps RecommendSupeiItem to its own
 * layout and all other items to the video layout. It routes taps to openVideoShow, which passes a
 * filtered copy of the list through settings to VideoShowActivity. page and isRefresh are shared
 * between the gesture listeners and the request callbacks.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendSupeiItem;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.fragment.HomeBaseCommunityFragment;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;
import com.zenroro.club.sv.newlike.activity.SearchUserActivity;
import com.zenroro.club.sv.newlike.holder.NewLikeSupeiHolder;
import com.zenroro.club.sv.newlike.holder.VideoShowHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.activity.VideoShowActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoShowFragment extends HomeBaseCommunityFragment implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    /**
     * loaded turns true after the first response or failure; isRefresh selects which indicator the
     * callbacks finish.
     */
    private boolean loaded,isRefresh;
    /**
     * 1-based page number; page 1 replaces the grid and later pages append to it.
     */
    private int page=1;
    private WeakReference< Activity > activityRef;
    private RecyclerView recyclerView=null;
    private RecyclerViewMainAdapter adapter=null;
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notify calls.
     */
    private List<Visitable> visitables=new ArrayList<Visitable>();
    public static VideoShowFragment newInstance() {
        Bundle args = new Bundle();
        VideoShowFragment fragment = new VideoShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef=new WeakReference<Activity>(getActivity());
        initView(view);
        // No load starts here. The network is first hit when lazyLoad runs with the view created
        // and visible, or on scrollToTop.
        viewCreated=true;

    }

    private void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                isRefresh=true;
                requestVideos();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; failure paths decrement it so the page is
                // retried.
                page++;
                isRefresh=false;
                requestVideos();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.video_show_recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With two columns and the default span size of 1, even positions are the left
                // column. Each item gets 2.5dp on its inner side, so the gap between columns is
                // 5dp.
                if(parent.getChildLayoutPosition(view)%2==0){
                    outRect.right = ScreenUtil.dip2px(2.5F);
                    outRect.left=ScreenUtil.dip2px(0);
                }else{
                    outRect.left = ScreenUtil.dip2px(2.5F);
                    outRect.right=ScreenUtil.dip2px(0);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activityRef.get(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        ListTypeFactory listTypeFactory=new ListTypeFactory() {
            @Override
            public void clickItem(int position) {
				if (DoubleUtils.isFastDoubleClick()) {
					return;
				}
                openVideoShow(position);
            }
            @Override
            public int type(Visitable visitable) {
                // The returned layout id doubles as the view type and is matched in
                // onCreateViewHolder. An unlisted type gets a null holder.
                if (visitable instanceof RecommendSupeiItem){
                    return R.layout.new_like_recommend_supei_item_layout;
                }
                return R.layout.video_show_item_layout;
            }

            @Override
            public BetterViewHolder onCreateViewHolder(View view, int viewType) {
                switch (viewType){
                    case R.layout.video_show_item_layout:
                        return new VideoShowHolder(view,this);
                    case R.layout.new_like_recommend_supei_item_layout:
                        return new NewLikeSupeiHolder(view,this);
                    default:
                        return null;
                }
            }
        };
        // Filled before the adapter is built, so the last cached page 1 shows at once; an empty
        // list is returned when nothing is cached.
        visitables.addAll(loadVideoCache("home_video_show_data"));
        adapter = new RecyclerViewMainAdapter(listTypeFactory, visitables);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
        if(viewCreated && visible){
            if(loaded){
                return;
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void openVideoShow(int position) {
        Intent intent=new Intent(activityRef.get(),VideoShowActivity.class);
        List<Visitable> curData=new ArrayList<Visitable>();
        curData.addAll(visitables);
        //去掉速配项和带类型的推荐项，同时修正点击位置
        for (int i=curData.size()-1;i>=0;i--){
            // Example: [A, S, B, C] with S a RecommendSupeiItem and a tap on B at position 2. S is
            // removed at index 1, which is below 2, so position becomes 1 and B is at index 1 of
            // [A, B, C].
            if (curData.get(i) instanceof RecommendSupeiItem||(curData.get(i) instanceof RecommendItem && !TextUtils.isEmpty(((RecommendItem) curData.get(i)).getType()))){
                curData.remove(i);
                if (i<position){
                    position--;
                }
            }
        }
        // Only the position travels in the intent; the list goes as JSON under a settings key.
        intent.putExtra("userDataPosition",position);
        Gson gson=new Gson();
        String data=gson.toJson(curData);
        UserState.getInstance().getSettings().put("home_video_show_data_refresh",data);
        startActivity(intent);
    }

    private void requestVideos(){
        HashMap<String,String> params= CommonUtils.getAuthParams();
        params.put("page",""+page);
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/fast"), new RequestParams(params), new JsonResponseHandler(NewLikeResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                loaded=true;
                // On result 1 with null data nothing changes. On any other result only a load-more
                // rolls back its page; page 1 never goes below 1.
                if (response.getResult() == 1) {
                    NewLikeResponse hoResponse = (NewLikeResponse) response;
                    if (hoResponse.getData()!=null){
                        onVideosReceived(hoResponse.getData());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Both failure kinds set loaded, so lazyLoad will not retry on its own after a
                // failed first load.
                loaded=true;
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                    // Reverts the onLoadMore increment so the next load-more asks for the same
                    // page.
                    page--;
                }
            }
        });
    }

    private void onVideosReceived( NewLikeResponse.NewLikeData data){
        if (page == 1) {
            // Cleared before the data is checked, so an empty or null page 1 leaves an empty grid.
            visitables.clear();
        }
        // An empty page calls refreshLayout.finishLoadMoreWithNoMoreData(). On page 1 the list was already cleared, so the
        // grid becomes empty.
        if (data!=null&&data.getList()!=null&&data.getList().size()>0) {
            // Re-enables load-more in case an earlier empty page had closed it.
            refreshLayout.resetNoMoreData();
            if (page == 1) {
                // Only a non-empty page 1 is cached, so the cache keeps the last page 1 that had
                // items.
                saveVideoCache("home_video_show_data",data.getList());
            }
            visitables.addAll(data.getList());
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // The appended rows follow the ones already shown. Example: 20 rows after 10
                // appended inserts rows 10 to 19.
                adapter.notifyItemRangeInserted(visitables.size() - data.getList().size(), data.getList().size());
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            //没有下一列了 关闭加载更多
            if (page == 1) {
                // A later empty page leaves the grid as it is, so no notify is needed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            visible=false;
            onInvisible();
        }else{
            visible=true;
            onVisible();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the ranking list or the user search, chosen by the clicked view's id; other
            // ids do nothing.
            case R.id.home_top_rank:
                startActivity(new Intent(activityRef.get(), NewRankingListActivity.class));
                break;
            case R.id.home_top_search:
                Intent intent = new Intent(activityRef.get(), SearchUserActivity.class);
                activityRef.get().startActivity(intent);
                break;
        }
    }

    public void saveVideoCache(String key, List<RecommendItem> list) {
        // Null or empty lists are not written, so the previous cache stays.
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String data=gson.toJson(list);
            UserState.getInstance().getSettings().put(key,data);
        }
    }

    public List<RecommendItem> loadVideoCache(String key) {
        List<RecommendItem> curList=new ArrayList<RecommendItem>();
        // An absent key falls back to "" and yields an empty list; otherwise Gson parses the
        // stored JSON into RecommendItem objects.
        String typeData=(String) UserState.getInstance().getSettings().get(key,"");
        if (!TextUtils.isEmpty(typeData)){
            Gson gson = new Gson();
            curList = gson.fromJson(typeData, new TypeToken< List<RecommendItem> >() {}.getType());
        }
        return curList;
    }
    @Override
    public void scrollToTop() {
        // The null check covers calls before the view exists; the refresh restarts from page 1.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public View getScrollableView() {
        // Returns the refresh layout, not the RecyclerView, as the scrollable view.
        return this.refreshLayout;
    }
}
