/*
 * Shows a two-column grid of live rooms for one tab and keeps it in sync with the server list
 * endpoint. newInstance stores the tab in the arguments, and onViewCreated reads it back, builds
 * the views, sets the inherited viewCreated flag and calls lazyLoad. lazyLoad starts one automatic
 * refresh only when the view exists, the fragment is visible and nothing has loaded yet. Both that
 * refresh and a pull-to-refresh run requestLiveList, whose callbacks replace the shared items list
 * and switch the empty-state panel between hidden, no-rooms and network-error.
 */
package com.zenroro.club.sv.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter2;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.hall.HallResponse;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveChildFragment extends HomeBaseFragment {

    private RecyclerView recyclerView = null;
    /**
     * Sent as the "tab" request parameter; it stays null if the fragment has no arguments and is
     * "" if the arguments lack the key.
     */
    private String tab;
    private LRecyclerViewAdapter2 adapter = null;
    /**
     * Backing list shared by reference with RecyclerViewMainAdapter; requestLiveList clears and
     * refills this same object, so replacing it would leave the adapter showing a stale list.
     */
    private List<Visitable> items = new ArrayList<>();
    /**
     * Held weakly and used here only as the context for the grid layout manager.
     */
    private WeakReference<Activity> activityRef;
    private LinearLayout noContentLayout;
    private ImageView noContentImage;
    private TextView noContentText;
    private SmartRefreshLayout refreshLayout;

    /**
     * The tab travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static LiveChildFragment newInstance(String tab) {
        Bundle args = new Bundle();
        args.putString("tab", tab);
        LiveChildFragment fragment = new LiveChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tab = args.getString("tab", "");
        }
        initViews(view);
        // Set only after initViews, because requestLiveList and lazyLoad use refreshLayout and the
        // adapter built there; until then requestLiveList returns at once.
        viewCreated = true;
        lazyLoad();
    }

    private void initViews(View view) {
        activityRef = new WeakReference<Activity>(getActivity());
        noContentLayout = view.findViewById(R.id.live_child_no_content);
        noContentImage = view.findViewById(R.id.live_child_no_content_img);
        noContentText = view.findViewById(R.id.live_child_no_content_text);

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // autoRefresh in lazyLoad also ends up in this listener, so every load goes through
        // requestLiveList.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout j) {
                requestLiveList();
            }
        });

        recyclerView = view.findViewById(R.id.live_child_list);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        GridLayoutManager layoutManager = new GridLayoutManager(activityRef.get(),2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        RecyclerViewMainAdapter mAdapter = new RecyclerViewMainAdapter(new ListTypeFactory(), items);
        // The wrapper is what the RecyclerView holds, so change notifications in requestLiveList
        // go to it rather than to mAdapter.
        adapter = new LRecyclerViewAdapter2(mAdapter);
        recyclerView.setAdapter(adapter);

        // The no-rooms panel shows until the first non-empty response hides it.
        updateNoContentState(1);
    }

    //更新无房间时的背景显示
    private void updateNoContentState(int state) {
        // 0 hides the panel, 1 shows the no-rooms image and text, 2 shows the network-error image
        // and text; any other value changes nothing.
        if (state == 0) {
            noContentLayout.setVisibility(View.GONE);
        } else if (state == 1) {
            noContentLayout.setVisibility(View.VISIBLE);
            noContentImage.setImageResource(R.drawable.no_content_live);
            noContentText.setText("暂时没有正在进行的直播");
        } else if (state == 2) {
            if (noContentLayout == null) {
                return;
            }
            noContentLayout.setVisibility(View.VISIBLE);
            noContentImage.setImageResource(R.drawable.no_content_net);
            noContentText.setText("你的网络不好，请稍候重试");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Set by both success and failure, so lazyLoad triggers at most one automatic refresh per
     * instance; after that only a pull refreshes.
     */
    private boolean loaded;

    //刷新房间列表
    public void requestLiveList() {
        if (!viewCreated) {
            return;
        }
        HashMap<String,String> map= CommonUtils.getAuthParams();
        map.put("tab", tab);
        ApiClient.post(UrlConfig.getApiUrl("/live/home/livelist"), new RequestParams(map), new JsonResponseHandler(HallResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                loaded = true;
                // Called before the branch so the spinner stops whether or not rooms came back.
                refreshLayout.finishRefresh();
                // Only result 1 with a non-empty list counts as content; for example, result 1
                // with an empty list clears the grid and shows the no-rooms panel.
                if (response.getResult() == 1 && ((HallResponse) response).getData() != null && ((HallResponse) response).getData().getList() != null
                        && ((HallResponse) response).getData().getList().size()>0) {
                    List<HallMasterData> data = ((HallResponse) response).getData().getList();
                    items.clear();
                    items.addAll(data);
                    adapter.notifyDataSetChanged();
                    updateNoContentState(0);
                } else {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    updateNoContentState(1);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the old items stay in the grid under the network-error panel, and
                // finishRefresh(false) ends the refresh as failed.
                updateNoContentState(2);
                loaded = true;
                refreshLayout.finishRefresh(false);
            }
        });
    }

    //首次请求刷新房间列表
    @Override
    public void lazyLoad() {
        // autoRefresh fires the refresh listener, which runs requestLiveList.
        if (viewCreated && visible && !loaded) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the inherited visible flag, which lazyLoad checks, in step with show and hide
        // transactions.
        if (hidden) {
            visible = false;
            onInvisible();
        } else {
            visible = true;
            onVisible();
        }
    }

    //置顶
    @Override
    public void scrollToTop() {
        // Null until initViews has run, so calls made before the view exists do nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
