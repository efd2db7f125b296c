/*
 * Shows one user's dynamic posts inside a header view pager, as either a paged list or a
 * placeholder page. onViewCreated reads the arguments packed by newInstance, and setupContent then
 * picks a branch. When isFeed is above 0 and the viewer is a friend or the owner, the
 * LRecyclerView is shown, loadData fetches pages from the feed endpoint, and showList merges them
 * into dynamicList. Otherwise the ScrollView shows an empty prompt or a locked page whose button
 * opens a friend-request dialog. onBecomeFriend and onDynamicPublished change the flags and rerun
 * setupContent, and getScrollableView applies the same test.
 */
package com.zenroro.club.sv.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPagerFragment;
import com.zenroro.club.sv.bean.http.SweetCircleListResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.activity.UserInfoActivity;
import com.zenroro.club.sv.my.view.ChatSendDialog;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoSweetCircleFragment extends HeaderViewPagerFragment implements SweetCircleImageListener {

    private View rootView;
    private ScrollView scrollView;
    private TextView emptyText;
    private View sweetButton;
    private ViewGroup emptyLayout,forbiddenLayout;
    private String toUid;
    /**
     * isFriend is compared only with 1, and isFeed with 0 or with values above 0; onBecomeFriend
     * and onDynamicPublished change them after the arguments set them.
     */
    private int isFriend,isFeed;

    /**
     * The adapter holds this same list object, so showList edits it in place and then notifies the
     * adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private List<SweetCircleItem> dynamicList = new ArrayList<>();
    private LRecyclerView recyclerView;
    private SweetCircleListAdapter adapter;
    /**
     * One-based page number sent to the server; load-more raises it before each request, and a
     * failed request lowers it again, though never below 1.
     */
    private int page = 1;
    /**
     * A weak reference lets the activity be collected while requests or dialogs are pending; get()
     * then returns null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The values go into the argument Bundle, which the system restores when it recreates the
     * fragment, so onViewCreated reads them from there.
     */
    public static UserInfoSweetCircleFragment newInstance(String toUid,int isFriend,int isFeed) {
        Bundle args = new Bundle();
        args.putString("toUid",toUid);
        args.putInt("isFriend",isFriend);
        args.putInt("isFeed",isFeed);
        UserInfoSweetCircleFragment fragment = new UserInfoSweetCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_userinfo_sweet_circle_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        // The default applies only when the key is absent; a key stored with a null value still
        // returns null, so the check below maps that case to the empty string.
        toUid = getArguments().getString("toUid","");
        if(toUid==null){
            toUid = "";
        }
        isFriend = getArguments().getInt("isFriend",0);
        isFeed = getArguments().getInt("isFeed",0);
        rootView = view;
        initViews(rootView);
        // lazyLoad checks viewCreated, so the flag has to be set after the views exist and before
        // that call.
        viewCreated = true;
        lazyLoad();
    }

    private void initViews(View view) {
        recyclerView = (LRecyclerView) view.findViewById(R.id.activity_userinfo_recyclerview);
        scrollView = (ScrollView) view.findViewById(R.id.activity_userinfo_scrollview);
        setupContent(view);
    }

    private void setupContent(View view) {
        // After onViewCreated toUid is never null, so this guard only matters if setupContent is
        // reached before the arguments are read.
        if(toUid==null){
            return;
        }
        // Ownership is tested by comparing toUid with the string form of UserState's getUid;
        // the same test recurs below and in getScrollableView, and they must stay in step.
        if(isFeed > 0 && (isFriend == 1 || toUid.equals(""+ UserState.getInstance().getUid()))){ //好友或自己才可以看动态
            scrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
            adapter = new SweetCircleListAdapter(activityRef.get(), dynamicList, this);
            final LRecyclerViewAdapter headerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(headerAdapter);
            recyclerView.addItemDecoration(SpacesItemDecoration.newInstance(ScreenUtil.dip2px(8),0,3,0));
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The page is advanced before the request so loadData sends the next page
                    // number; the response handlers step it back on failure.
                    page += 1;
                    loadData();
                }
            });
            // Each rebuild restarts at page 1, so showList clears dynamicList instead of appending
            // to rows left from an earlier state.
            page = 1;
            loadData();
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setNestedScrollingEnabled(false);
            // Only on another user's profile does the load-more footer get 80dp of extra bottom
            // padding; the owner's list keeps the default footer.
            if(!toUid.equals(""+UserState.getInstance().getUid()) && recyclerView.getFootView()!=null){
                recyclerView.getFootView().setPadding(0,0,0, ScreenUtil.dip2px(80));
            }
        }else{
            recyclerView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // These views are looked up only in this branch, so they stay null for as long as the
            // list branch is the one in use.
            emptyLayout = (ViewGroup) view.findViewById(R.id.activity_userinfo_empty_layout);
            emptyText = (TextView) view.findViewById(R.id.activity_userinfo_empty_text);
            forbiddenLayout = (ViewGroup) view.findViewById(R.id.activity_userinfo_forbidden_layout);
            sweetButton = view.findViewById(R.id.activity_userinfo_sweet_btn);
            // An isFeed of 0 gets the empty prompt, worded for the owner or for a visitor. Any
            // other value that reaches here, such as 1 with isFriend 0 on another user's profile,
            // gets the locked page.
            if(isFeed == 0){
                emptyLayout.setVisibility(View.VISIBLE);
                forbiddenLayout.setVisibility(View.GONE);
                if(toUid.equals(""+ UserState.getInstance().getUid())){
                    emptyText.setText("发布你的第一条动态，让大家快速认识你吧～");
                }else{
                    emptyText.setText("Ta还没发表动态，快去邀请Ta发布吧～");
                }
            }else{
                forbiddenLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // The tapped dialog sends a friend request; on success the profile rebuilds its
                // fragments, or this list opens in UserInfoVideoActivity.
                sweetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ChatSendDialog(activityRef, toUid, 1, new ChatSendDialog.FriendRequestListener() {
                            @Override
                            public void sendSuccess(){
                                CommonUtils.showToast("恭喜你成为Ta的密友");
                                if (activityRef.get() instanceof UserInfoActivity) {
                                    ((UserInfoActivity)activityRef.get()).refreshFragments();
                                } else {
                                    onBecomeFriend();
                                }
                            }
                        }).show();
                    }
                });
            }
        }
    }

    /**
     * With isFeed above 0, setting isFriend to 1 makes setupContent take the list branch, so the
     * list becomes visible and page 1 loads.
     */
    public void onBecomeFriend(){
        isFriend = 1;
        setupContent(rootView);
    }

    @Override
    public View getScrollableView() {
        // This returns the list when setupContent made it visible and the ScrollView otherwise;
        // for example, isFeed 0 always returns the ScrollView.
        if(isFeed > 0 && (isFriend == 1 || toUid.equals(""+ UserState.getInstance().getUid()))) { //好友或自己才可以看动态
            return recyclerView;
        }else{
            return scrollView;
        }
    }

    private void loadData() {
        // The page number and the target uid are added as strings to the shared auth parameters.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", ""+page);
        params.put("tuid", toUid);
        ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/fuserlist"), new RequestParams(params), new JsonResponseHandler(SweetCircleListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The list's loading state is ended before the result is inspected, so it is
                // released after success and after a server error alike.
                recyclerView.refreshComplete(page);
                // Only a result of 1 counts as success; any other value shows the server message
                // and undoes the page increment.
                if (response.getResult() == 1) {
                    SweetCircleListResponse sweetCircleListResponse = (SweetCircleListResponse) response;
                    showList(sweetCircleListResponse.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                    // Rolling back lets the next load-more retry the same page. Example: a failed
                    // request for page 3 leaves page at 2, while page 1 stays 1.
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                recyclerView.refreshComplete(page);
                // getString needs the fragment to be attached, so the toast is skipped after
                // detach, but the page rollback still runs.
                if (isAdded()) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void showList(SweetCircleListResponse.SweetCircleListData sweetCircleListData) {
        if (page == 1) {
            dynamicList.clear();
        }
        int size = 0;
        // islast turns false whenever the response holds at least one item, so an empty or null
        // response is what calls setNoMore and ends load-more.
        boolean islast = true;
        if(sweetCircleListData!=null && sweetCircleListData.getList()!=null && sweetCircleListData.getList().size()>0) {
            islast = false;
            size = sweetCircleListData.getList().size();
            dynamicList.addAll(sweetCircleListData.getList());
            sweetCircleListData.getIslast();
        }
        if(islast){
            recyclerView.setNoMore(true);
        }
        // Page 1 has cleared and refilled the list, so the whole data set is refreshed.
        if(page == 1){
            adapter.notifyDataSetChanged();
        }else {
            // Appended rows are reported as inserted. Example: 10 items already
            // shown, 5 arrive → range starts at 15 − 5 = 10, count 5.
            adapter.notifyItemRangeInserted(dynamicList.size()-size,size);
        }
    }

    /**
     * A non-null post sets isFeed to 1 and rebuilds, so an owner who saw the empty prompt now gets
     * the list loaded from page 1; null is ignored.
     */
    public void onDynamicPublished(SweetCircleDynamic sweetCircleDynamic){
        if(sweetCircleDynamic!=null){
            isFeed = 1;
            setupContent(rootView);
        }
    }

    /**
     * This does nothing until the list branch has created the adapter.
     */
    public void updateItem(int position,String id){
        if(adapter!=null){
            adapter.addComment(position,id);
        }
    }

    @Override
    public void onImageClick(List<SweetCircleImg> imgList, int position, boolean isVideo) {
        // A null or empty list opens nothing.
        if(imgList==null||imgList.size()==0) {
        }else if(isVideo){
            // A second tap within the double-click window is dropped so the player opens only
            // once.
            if (!DoubleUtils.isFastDoubleClick()) {
                Intent intent = new Intent(activityRef.get(), VideoPlayActivity.class);
                // Videos play from the first entry's getUrl, while the image preview below uses
                // each entry's getUrl2.
                intent.putExtra("path", imgList.get(0).getUrl());
                startActivity(intent);
            }
        }else{
            // Each image becomes a LocalMedia carrying its path and size, and the external preview
            // opens at the tapped position.
            List<LocalMedia> medias = new ArrayList<>();
            for(SweetCircleImg sweetCircleImg : imgList){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(sweetCircleImg.getUrl2());
                localMedia.setWidth(sweetCircleImg.getWidth());
                localMedia.setHeight(sweetCircleImg.getHeight());
                medias.add(localMedia);
            }
            PictureSelector.create(activityRef.get()).themeStyle(R.style.picture_default_style).openExternalPreview(position, medias);
        }
    }
}
