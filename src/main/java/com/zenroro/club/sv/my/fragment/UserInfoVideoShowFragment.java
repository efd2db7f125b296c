/*
 * Shows one user's short videos as a two-column grid that pages in from the server, and falls back
 * to an empty-message page when there are none. initViews sets the empty text, and setupRecycler
 * builds the grid, wires load-more and calls loadData. loadData's showList merges the results into
 * videoList and switches between the grid and the ScrollView. When the first page's more_flg is 1,
 * only the first pnum items are free: the inner holder locks the others and offers a friend
 * request, and openVideo hands only the free items to the player. moreFlag and freeCount are
 * shared by showList, openVideo and the holder; resetMoreFlag clears the lock, and refresh reloads
 * page 1, which sets both values again.
 */
package com.zenroro.club.sv.my.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPagerFragment;
import com.zenroro.club.sv.bean.http.UserVideoShowListResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.activity.UserInfoActivity;
import com.zenroro.club.sv.my.view.ChatSendDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.activity.VideoShowActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoVideoShowFragment extends HeaderViewPagerFragment {

    private View rootView;
    private ScrollView scrollView;
    private TextView emptyText;
    private String toUid;
    /**
     * Set from the first page's more_flg; a value of 1 locks every item from index freeCount
     * onward.
     */
    private int moreFlag;
    /**
     * Set from the first page's pnum: the number of leading items that stay unlocked while
     * moreFlag is 1.
     */
    private int freeCount;

    /**
     * RecyclerViewMainAdapter holds this same list object, so showList and removeVideo edit it in
     * place and then notify the adapter.
     */
    private List<Visitable> videoList = new ArrayList<>();
    private RecyclerViewMainAdapter adapter;
    private LRecyclerView recyclerView;
    private int page = 1;
    private WeakReference<Activity> activityRef;
    private LRecyclerViewAdapter headerAdapter = null;

    public static UserInfoVideoShowFragment newInstance(String toUid) {
        Bundle args = new Bundle();
        args.putString("toUid",toUid);
        UserInfoVideoShowFragment fragment = new UserInfoVideoShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_userinfo_video_show_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        // A key stored with a null value returns null despite the default, which is why the check
        // below replaces null with the empty string.
        toUid = getArguments().getString("toUid","");
        if(toUid==null){
            toUid = "";
        }
        rootView = view;
        initViews(rootView);
        viewCreated = true;
        lazyLoad();
    }

    private void initViews(View view) {
        recyclerView = (LRecyclerView) view.findViewById(R.id.activity_userinfo_recyclerview);

        scrollView = (ScrollView) view.findViewById(R.id.activity_userinfo_scrollview);
        // The empty page starts hidden, and showList reveals it only when page 1 comes back empty.
        scrollView.setVisibility(View.GONE);

        emptyText = (TextView) view.findViewById(R.id.activity_userinfo_empty_text);
        // The owner and a visitor get different empty messages, chosen by comparing toUid with the
        // signed-in uid as text.
        if(toUid.equals(""+ UserState.getInstance().getUid())){
            emptyText.setText("你还没有小视频，快去发布吧～");
        }else{
            emptyText.setText("Ta还没发表小视频，快去邀请Ta发布吧～");
        }

        setupRecycler(view);
    }

    private void setupRecycler(View view) {
        if(toUid==null){
            return;
        }
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Two items per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activityRef.get(),2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The factory maps every item to the same user-video layout and holder, and routes taps
        // back to openVideo.
        ListTypeFactory factory = new ListTypeFactory() {
            @Override
            public void clickItem(int pos){
                // Taps within the double-click window are dropped so the player opens only once.
                if (!DoubleUtils.isFastDoubleClick()) {
                    openVideo(pos);
                }
            }
            @Override
            public BetterViewHolder onCreateViewHolder(View view, int viewType) {
                return new UserVideoShowHolder(view, this);
            }

            @Override
            public int type(Visitable visitable) {
                return R.layout.video_show_user_item_layout;
            }
        };

        adapter = new RecyclerViewMainAdapter(factory, videoList);
        headerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; unlike a success, a failed request here
                // does not step it back.
                page += 1;
                loadData();
            }
        });
        loadData();
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.refresh();
    }

    private void openVideo(int position){
        Intent intent = new Intent(activityRef.get(), VideoShowActivity.class);
        List<Visitable> tempList = new ArrayList<>();
        // With moreFlag 1, only items below freeCount go to the player. Example: 10 loaded and
        // freeCount 3 gives indices 0 to 2, while any other flag passes all 10.
        if(moreFlag==1){
            for(int i=0;i<videoList.size();i++){
                if(i<freeCount){
                    tempList.add(videoList.get(i));
                }
            }
        }else{
            tempList.addAll(videoList);
        }
        Gson gson = new Gson();
        String message = gson.toJson(tempList);
        // The list reaches the player as JSON stored in settings under this key, and the intent
        // carries only the position, toUid and the flag.
        UserState.getInstance().getSettings().put("home_video_show_data_refresh",message);
        intent.putExtra("userDataPosition",position);
        intent.putExtra("toUid",toUid);
        intent.putExtra("more_flg",moreFlag);
        // Activity.startActivityForResult delivers the result, request code 30002, to the
        // activity's onActivityResult and not to this fragment.
        activityRef.get().startActivityForResult(intent, 30002);
    }

    @Override
    public View getScrollableView() {
        // The grid is the scroll target only while videos are loaded, which matches the view
        // showList made visible.
        if(videoList.size()>0) {
            return recyclerView;
        }else{
            return scrollView;
        }
    }

    private void loadData() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", ""+page);
        params.put("tuid", toUid);
        ApiClient.post(UrlConfig.getApiUrl("/feed/vshow/getuserlists"), new RequestParams(params), new JsonResponseHandler(UserVideoShowListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The loading state is ended before the result is checked, so both outcomes
                // release it.
                recyclerView.refreshComplete(0);
                if (response.getResult() == 1) {
                    UserVideoShowListResponse userVideoShowListResponse = (UserVideoShowListResponse) response;
                    // Null data is skipped, so the current items and the grid or empty-page
                    // visibility stay as they were.
                    if(userVideoShowListResponse.getData()!=null) {
                        showList(userVideoShowListResponse.getData());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
                recyclerView.refreshComplete(0);
            }
        });
    }

    /**
     * This removes the first item whose dynamic_id matches, then rebinds the rows after it so
     * their captured positions and lock state stay right. Example: removing index 2 of 6 notifies
     * a removal at 2 and then a change over 3 rows starting at 2.
     */
    public void removeVideo(String dynamic_id) {
        if (dynamic_id == null) return;
        for (int i = 0; i < videoList.size(); i++) {
            RecommendItem homeVideoShowItem = (RecommendItem) videoList.get(i);
            if (homeVideoShowItem.getDynamic_id().equals(dynamic_id)) {
                videoList.remove(i);
                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, videoList.size() - i);
                break;
            }
        }
    }

    private void showList(UserVideoShowListResponse.UserVideoShowListData userVideoShowListData) {
        // Page 1 replaces the list instead of appending to it.
        if (page == 1) {
            videoList.clear();
        }
        int size = 0;
        if(userVideoShowListData!=null && userVideoShowListData.getList()!=null && userVideoShowListData.getList().size()>0) {
            size = userVideoShowListData.getList().size();
            videoList.addAll(userVideoShowListData.getList());
            // The lock settings and visibility are taken from the first page only; later pages
            // keep them.
            if(page == 1) {
                moreFlag = userVideoShowListData.getMore_flg();
                freeCount = userVideoShowListData.getPnum();
                recyclerView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }else{
            // An empty or null page ends load-more, and on page 1 it also swaps the grid for the
            // empty page.
            recyclerView.setNoMore(true);
            if(page == 1){
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
        // Later pages notify only the appended range, which starts at the old size: 8 shown plus 4
        // new gives a start of 8 and a count of 4.
        if(page == 1){
            adapter.notifyDataSetChanged();
        }else {
            adapter.notifyItemRangeInserted(videoList.size()-size,size);
        }
    }

    /**
     * This restarts at page 1, so showList clears the list and reads more_flg and pnum again.
     */
    public void refresh(){
        page = 1;
        loadData();
    }

    /**
     * Unlocks every item locally and rebinds all rows so the lock overlays disappear, while the
     * list itself stays as it is.
     */
    public void resetMoreFlag(){
        moreFlag = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * As an inner class it reads the fragment's moreFlag, freeCount, toUid and activityRef when
     * binding and handling taps.
     */
    public class UserVideoShowHolder extends BetterViewHolder {

        private View tagView,lockView;
        private SimpleDraweeView cover;
        private TextView intro;
        private Context context;

        public UserVideoShowHolder(View itemView, final ListTypeFactory typeFactory) {
            super(itemView, typeFactory);
            context = itemView.getContext();
            cover = (SimpleDraweeView) itemView.findViewById(R.id.video_show_item_img);
            intro = (TextView)itemView.findViewById(R.id.video_show_item_intro);
            lockView = itemView.findViewById(R.id.video_show_item_lock);
            tagView = itemView.findViewById(R.id.video_show_item_tag);
        }

        @Override
        public void bindItem(Visitable visitable,final int position){
            final RecommendItem item = (RecommendItem)visitable;

            // Items without a cover get the default drawable, so a reused view does not keep an
            // earlier item's cover.
            if(!TextUtils.isEmpty(item.getCover())){
                CommonUtils.loadFrescoImage(cover, item.getCover());
            }else{
                cover.setActualImageResource(R.drawable.default_img_bg);
            }
            intro.setText(item.getIntro());

            // items beyond the free count are locked when more_flg is set
            if(moreFlag==1 && position>=freeCount){
                lockView.setVisibility(View.VISIBLE);
            }else{
                lockView.setVisibility(View.GONE);
            }
            if(item.getIs_tj()==1){
                tagView.setVisibility(View.VISIBLE);
            }else{
                tagView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a locked item offers a friend request instead of playing; a
                    // successful request refreshes the profile's fragments, or this list in
                    // UserInfoVideoActivity.
                    if(moreFlag==1 && position>=freeCount){
                        new ChatSendDialog(activityRef, toUid, 1, new ChatSendDialog.FriendRequestListener() {
                            @Override
                            public void sendSuccess(){
                                CommonUtils.showToast("恭喜你成为Ta的密友");
                                if (activityRef.get() instanceof UserInfoActivity) {
                                    ((UserInfoActivity)activityRef.get()).refreshFragments();
                                } else {
                                    resetMoreFlag();
                                }
                            }
                        }).show();
                    }else {
                        // typeFactory is the factory built in setupRecycler, whose clickItem
                        // applies the double-click guard and then opens the player.
                        if (typeFactory != null) {
                            typeFactory.clickItem(position);
                        }
                    }
                }
            });
        }
    }
}
