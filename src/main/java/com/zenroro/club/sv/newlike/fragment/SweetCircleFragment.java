/*
 * Shows a paged feed of posts in a vertical list with pull-to-refresh and load-more, fetched from
 * the "/feed/dynamic/flist" endpoint. Both gestures set page and isRefresh and then call
 * requestDynamics. Its callbacks pass the response to onDataReceived, which merges it into
 * dynamicList and calls notifyRange to update the adapter. page, isRefresh, dynamicIds and
 * dynamicList are state shared between the listeners and these callbacks, so page and isRefresh
 * must be set before each request. refreshPending and OnDataLoadedListener let a caller learn when
 * the next page-1 load completes. Image and video taps from the adapter open a player or an image
 * preview.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.SweetCircleListResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleEmpty;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleLove;
import com.zenroro.club.sv.common.banner.ListCache;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.fragment.HomeBaseCommunityFragment;
import com.zenroro.club.sv.newlike.manager.NewLikeCacheManager;
import com.zenroro.club.sv.sweetcircle.SweetCircleImageListener;
import com.zenroro.club.sv.sweetcircle.SweetCircleItem;
import com.zenroro.club.sv.sweetcircle.adapter.SweetCircleListAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.activity.VideoPlayActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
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

/**
 * 甜圈
 */
public class SweetCircleFragment extends HomeBaseCommunityFragment implements View.OnClickListener, SweetCircleImageListener {

    private SmartRefreshLayout refreshLayout;
    /**
     * loaded turns true after the first response or failure of any kind; lazyLoad and the delayed
     * cache fill both check it. isRefresh tells the callbacks whether to finish the refresh header
     * or the load-more footer.
     */
    private boolean loaded,isRefresh;
    /**
     * 1-based page number sent with each request; page 1 means the list is replaced rather than
     * appended to.
     */
    private int page=1;
    private RecyclerView recyclerView;
    private WeakReference<Activity> activityRef;
    private SweetCircleListAdapter adapter;
    private List<SweetCircleItem> dynamicList = new ArrayList<>();
    /**
     * Ids of items already shown, used to drop repeats across pages; only a pull-to-refresh clears
     * it.
     */
    private List<String> dynamicIds = new ArrayList<>();
    /**
     * autoRefresh is only read in this class, so refreshIfPending depends on refreshPending alone.
     * refreshPending is set by markRefreshPending and cleared by notifyListLoaded.
     */
    private boolean autoRefresh=true,refreshPending;
    private OnDataLoadedListener listener;

    public static SweetCircleFragment newInstance() {
        Bundle args = new Bundle();
        SweetCircleFragment fragment = new SweetCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sweet_circle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The held activity is the Context for the layout manager, the adapter, intents and the
        // picture preview.
        activityRef=new WeakReference<Activity>(getActivity());
        initView(view);
        // Set after initView so that lazyLoad can rely on refreshLayout existing.
        viewCreated=true;
        // Two seconds after the view is created, the cached copy of the last page 1 is shown, unless
        // a load has landed by then; the first page that lands replaces it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    dynamicList.addAll(ListCache.loadList("home_dynamic_data", SweetCircleDynamic.class));
                    adapter.notifyDataSetChanged();
                }
            }
        }, 2000);
        // Starts the first load only if the fragment is also visible and nothing has loaded yet.
        lazyLoad();
    }

    private void initView(View view) {
        refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                isRefresh=true;
                // Clearing the seen ids keeps page-1 items from being dropped as duplicates of the
                // list about to be replaced.
                dynamicIds.clear();
                requestDynamics();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; onFailure undoes it so the same page is asked
                // for again.
                page++;
                isRefresh=false;
                requestDynamics();
            }
        });
        recyclerView=(RecyclerView)view.findViewById(R.id.sweet_circle_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        adapter=new SweetCircleListAdapter(activityRef.get(), dynamicList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Even positions get 4dp on the right and odd positions 4dp on the left. Example:
                // position 0 gets right=4dp, position 1 gets left=4dp, position 2 gets right=4dp
                // again.
                if(parent.getChildLayoutPosition(view)%2==0){
                    outRect.right = ScreenUtil.dip2px(4);
                    outRect.left=ScreenUtil.dip2px(0);
                }else{
                    outRect.left = ScreenUtil.dip2px(4);
                    outRect.right=ScreenUtil.dip2px(0);
                }
            }
        });
    }

    private void requestDynamics() {
        HashMap<String, String> params= CommonUtils.getAuthParams();
        params.put("page", "" + page);
        ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/flist"), new RequestParams(params),new JsonResponseHandler(SweetCircleListResponse.class){

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Only a page-1 load, success or failure, can complete a pending refresh for the
                // listener.
                if(page == 1) {
                    notifyListLoaded();
                }
                loaded=true;
                // A result other than 1 is a server-side failure. Passing null makes page 1 show
                // the empty placeholder and marks any page as the last one.
                if (response.getResult() == 1) {
                    SweetCircleListResponse lsResponse = (SweetCircleListResponse) response;
                    onDataReceived(lsResponse.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                    onDataReceived(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed load-more keeps the list and its paging; the page is asked for again.
                if (isRefresh) {
                    // A failed refresh clears the list and shows the empty placeholder with
                    // load-more closed.
                    onDataReceived(null);
                }
                if(page == 1) {
                    notifyListLoaded();
                }
                loaded=true;
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                    // Reverts the onLoadMore increment. Example: page goes 2 to 3, the request
                    // fails, page returns to 2.
                    page--;
                }
                // getString needs an attached fragment, and the response may arrive after the
                // fragment is detached.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append to it. Duplicates are dropped by id, and a
     * SweetCircleEmpty placeholder is added when page 1 brings nothing. refreshLayout.finishLoadMoreWithNoMoreData() is
     * called when the server reports the last page or sends no items.
     */
    private void onDataReceived(SweetCircleListResponse.SweetCircleListData data) {
        if (page == 1) {
            //刷新
            dynamicList.clear();
        }
        // oldCount is read after the page-1 clear, so it is 0 for a refresh and the current size
        // for load-more.
        int oldCount = dynamicList.size(), newCount = 0;
        if (data != null) {
            List<SweetCircleDynamic> newList = data.getList();
            if (newList != null && newList.size() > 0) {
                if (page == 1) {
                    // Only page 1 is cached, under the key the delayed fill in onViewCreated reads
                    // back.
                    ListCache.saveList("home_dynamic_data", newList);
                }
//                去重
                for (int i = newList.size() - 1; i >= 0; i--) {
                    SweetCircleDynamic listItem = newList.get(i);
                    if (dynamicIds.contains(listItem.getDynamic_id())) {
                        newList.remove(i);
                        continue;
                    }
                    dynamicIds.add(listItem.getDynamic_id());
                }
                if(newList.size() > 0) {
                    // Re-enables load-more if an earlier page had closed it, but only when
                    // something new arrived.
                    refreshLayout.resetNoMoreData();
                }

                newCount += newList.size();
                dynamicList.addAll(newList);
            }
        }
        // Example: page 1 with an empty list adds one SweetCircleEmpty, so newCount is 1, and
        // load-more is closed. Page 3 with islast=1 appends its items and then closes load-more.
        if (data == null || data.getIslast() == 1 || data.getList() == null || data.getList().size() == 0) {
            if (page == 1 && (data == null || data.getList() == null || data.getList().size() == 0)) {
                newCount++;
                //是第一列且返回值为空 添加一个空占位
                dynamicList.add(new SweetCircleEmpty());
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
            //没有下一列了 关闭加载更多
        }
        notifyRange(oldCount, newCount);
    }

    /**
     * 加载之后更新列表
     */
    private void notifyRange(int oldCount, int newCount) {
        // After a page-1 clear the positions are no longer valid, so the whole list is rebound.
        // Example for load-more: oldCount 10 and newCount 5 insert rows 10 to 14.
        if(page == 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(oldCount, newCount);
        }
    }



    @Override
    public void lazyLoad() {
        // Runs only after onViewCreated and while visible; loaded makes it a one-time load.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the visible flag and the base visibility hooks in step with show and hide calls.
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
        v.getId();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the NewLikeCacheManager singleton each time the fragment stops.
        NewLikeCacheManager.getInstance().release();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void scrollToTop() {
        // The null check covers calls made before the view is created. autoRefresh then fires
        // onRefresh, which resets to page 1.
        if(recyclerView!=null){
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onImageClick(List<SweetCircleImg> imgList, int position, boolean isVideo) {
        // An empty or null image list ignores the tap.
        if (imgList == null || imgList.size() == 0) {
            return;
        }
        if(isVideo){
            // The double-click guard applies only to video, and only the first entry's url is
            // passed to the player.
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            Intent preIntent = new Intent(activityRef.get(), VideoPlayActivity.class);
            preIntent.putExtra("path", imgList.get(0).getUrl());
            startActivity(preIntent);
            return;
        }else {
            List<LocalMedia> medias = new ArrayList<>();
            for (SweetCircleImg caiItem : imgList) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setWidth(caiItem.getWidth());
                localMedia.setHeight(caiItem.getHeight());
                // The preview takes getUrl2 as the path and getUrl as the compressed path of each
                // image.
                localMedia.setPath(caiItem.getUrl2());
                localMedia.setCompressPath(caiItem.getUrl());
                medias.add(localMedia);
            }
            PictureSelector.create(activityRef.get())
                    .themeStyle(R.style.picture_default_style)
                    .openExternalPreview(position, medias);
        }
    }

    public void addDynamic(SweetCircleDynamic dynamic) {
        if(adapter != null) {
            int position = 0;
            // A new post goes to the top, or just below a SweetCircleLove item that occupies row
            // 0. Example: [Love, A, B] becomes [Love, new, A, B] at position 1, and rows 1 to 3
            // are rebound.
            if(dynamicList.size() > 0 && dynamicList.get(0) instanceof SweetCircleLove) {
                position++;
            }
            dynamicList.add(position, dynamic);
            adapter.notifyItemInserted(position);
            adapter.notifyItemRangeChanged(position, dynamicList.size() - position);
        }
    }

    public void updateItemText(int position, String newText) {
        // Needs the adapter, so it may only be called after onViewCreated.
        adapter.addComment(position, newText);
    }

    public void markRefreshPending() {
        refreshPending = true;
    }

    public void refreshIfPending() {
        // Only marks and triggers a refresh; the flag is cleared when the page-1 response or
        // failure arrives.
        if(refreshPending && autoRefresh) {
            refreshLayout.autoRefresh();
        }
    }

    private void notifyListLoaded() {
        // The listener fires at most once per markRefreshPending call.
        if(refreshPending) {
            refreshPending = false;
            if(listener != null) {
                listener.onDataLoaded();
            }
        }
    }

    public void setListener(OnDataLoadedListener listener) {
        this.listener = listener;
    }

    public interface OnDataLoadedListener {
        void onDataLoaded();
    }

    @Override
    public View getScrollableView() {
        // Returns the refresh layout, not the RecyclerView, as the scrollable view.
        return this.refreshLayout;
    }
}
