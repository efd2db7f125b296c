/*
 * Shows one user's posts as a paged list, or a single post when the launching intent sets
 * isDetail. In list mode, requestList posts the page number and dynamic_id, and bindListData puts
 * the reply into dataList, which the adapter shares. On page 1 a server count can hold the later
 * posts in pendingList behind a cover item until revealPendingItems moves them in. The first page
 * also sets up a bottom menu for chatting, calling or greeting the other user, and the greetFlag
 * and callType it stores decide what onClick does. Results from started screens add a new post or
 * a comment in place.
 */
package com.zenroro.club.sv.sweetcircle.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.SweetCircleDetailResponse;
import com.zenroro.club.sv.bean.http.SweetCircleListResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleCover;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleLove;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.my.view.GreetDialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click handler for the title bar and bottom menu, and as the image listener handed to
 * the list adapter, so taps on post media land in onImageClick.
 */
public class SweetCircleListActivity extends BaseActivity implements View.OnClickListener,SweetCircleImageListener {
    private LRecyclerView recyclerView;
    private SweetCircleListAdapter adapter;
    private LRecyclerViewAdapter lRecyclerAdapter = null;
    /**
     * The same list object is given to the adapter, so every change here must be followed by a
     * notify call on lRecyclerAdapter for the rows to match.
     */
    private List<SweetCircleItem> dataList = new ArrayList<>();
    /**
     * Holds the first-page posts past the pnum limit while a cover item stands at the end of
     * dataList; it is emptied when they are revealed.
     */
    private List<SweetCircleItem> pendingList = new ArrayList<>();
    /**
     * One-based page number sent with each list request; refresh resets it to 1 and load more
     * increments it.
     */
    private int page = 1;
    private String dynamicId;
    private String toUid;
    private String nickname;
    /**
     * Set only when the first page reports realtime status 1 or 2; while null, the call button
     * does nothing.
     */
    private CallType callType = null;
    /**
     * Mirrors the server's greet_flg: 1 lets the greet button open the dialog, 0 shows the
     * already-greeted toast, and -1 enables the call button. Before any page is bound it holds 0,
     * so a greet tap shows the toast.
     */
    private int greetFlag;

    private View bottomMenu, imButton, avButton, greetButton;
    private ImageView avIcon, greetIcon;
    private TextView imText, avText, greetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweet_circle);
        initView();
    }

    private void initView(){
        View topBackLayout = findViewById(R.id.top_back);
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topBackLayout.setOnClickListener(this);
        findViewById(R.id.top_right).setOnClickListener(this);
        recyclerView = (LRecyclerView) findViewById(R.id.sweet_circle_list);
        // Adds 80dp of bottom space under the row whose layout position equals the number of data
        // items; with five posts, position 5 gets it and every other row gets none.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if(parent.getChildLayoutPosition(view) == dataList.size()){
                    outRect.bottom = ScreenUtil.dip2px(80);
                }else{
                    outRect.bottom = ScreenUtil.dip2px(0);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets dataList itself and this activity as its image listener;
        // lRecyclerAdapter wraps it, so notify calls go to the wrapper.
        adapter = new SweetCircleListAdapter(this,dataList, this);
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.addItemDecoration(SpacesItemDecoration.newInstance(ScreenUtil.dip2px(8), 0, 3, 0));

        // Without isDetail, the screen lists one user's posts and wires the bottom menu; with it,
        // only one post is loaded and both refresh and load more are turned off.
        if(!getIntent().getBooleanExtra("isDetail", false)){
            bottomMenu = findViewById(R.id.activity_userinfo_bottom_menu);
            imButton = findViewById(R.id.activity_userinfo_to_im);
            imText = (TextView) findViewById(R.id.activity_userinfo_to_im_text);
            avButton = findViewById(R.id.activity_userinfo_to_im_av);
            greetButton = findViewById(R.id.activity_userinfo_to_greet);
            avIcon = (ImageView) findViewById(R.id.activity_userinfo_to_im_av_icon);
            greetIcon = (ImageView) findViewById(R.id.activity_userinfo_to_greet_icon);
            avText = (TextView) findViewById(R.id.activity_userinfo_to_im_av_text);
            greetText = (TextView) findViewById(R.id.activity_userinfo_to_greet_text);
            imButton.setOnClickListener(this);
            avButton.setOnClickListener(this);
            greetButton.setOnClickListener(this);
            dynamicId = getIntent().getStringExtra("dynamic_id");
            toUid = getIntent().getStringExtra("touid");
            nickname = getIntent().getStringExtra("nickname");
            // If any of the three extras is missing, no listeners are set and no request is made,
            // so the list stays empty.
            if(toUid == null || dynamicId == null || nickname == null){
                return;
            }
            topTitle.setText(nickname + "的动态");
            // Pull to refresh goes back to page 1 without the dialog, so bindListData clears and
            // rebuilds the list, including the cover split.
            recyclerView.setOnRefreshListener(() -> {
                page = 1;
                requestList(false);
            });

            // Load more fetches the next page only when nothing waits in pendingList; while posts
            // are held behind the cover, the server is not asked for more.
            recyclerView.setOnLoadMoreListener(() -> {
                if (pendingList.size() == 0) {
                    page++;
                    requestList(false);
                }
            });
            // Load more starts off and is switched on by bindListData once a page arrives without
            // a cover, or by revealPendingItems.
            recyclerView.setLoadMoreEnabled(false);
            requestList(true);
        }else{
            topTitle.setText("动态详情");
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);
            String dynamic_id = getIntent().getStringExtra("dynamic_id");
            loading();
            requestDetail(dynamic_id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.activity_userinfo_to_greet:
                if(toUid != null){
                    // Only greet_flg 1 opens the dialog and 0 shows the toast; any other value
                    // does nothing here.
                    if (greetFlag == 1) {
                        GreetDialog greetDialog = new GreetDialog(this, toUid);
                        greetDialog.setOnGreetSentListener(new GreetDialog.OnGreetSentListener() {
                            @Override
                            public void onGreetSent() {
                                // After a greet is sent, the flag drops to 0 and the menu takes
                                // the same gray already-greeted look that bindListData gives
                                // greet_flg 0, so a second tap only shows the toast.
                                greetFlag = 0;
                                imButton.setVisibility(View.GONE);
                                avButton.setVisibility(View.GONE);
                                greetButton.setVisibility(View.VISIBLE);
                                greetIcon.setVisibility(View.GONE);
                                greetText.setText("已打过招呼，TA回复后即可畅聊");
                                greetButton.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                            }
                        });
                        greetDialog.show();
                    }
                    else if (greetFlag == 0) {
                        CommonUtils.showToast("你和TA打过招呼了");
                    }
                }
                break;
            case R.id.activity_userinfo_to_im_av:
                if(toUid != null){
                    // The call button acts only after the server said chat is open (greet_flg -1)
                    // and a call type was chosen from the realtime status.
                    if (greetFlag == -1) {
                        if (callType != null) {
                            ChatLauncher.startCall(this, toUid, null, nickname, callType);
                        }
                    }
                }
                break;
            case R.id.activity_userinfo_to_im:
                if(toUid != null){
                    ChatLauncher.startChat(this, toUid, null, nickname);
                }
                break;
            case R.id.top_right:
                // A SweetCircleLove item is only looked for at index 0; it is dropped before the
                // message screen opens.
                if(dataList.size() > 0 && dataList.get(0) instanceof SweetCircleLove){
                    dataList.remove(0);
                    lRecyclerAdapter.notifyItemRemoved(0);
                    // Items after it shift up by one, so their rows are rebound.
                    lRecyclerAdapter.notifyItemRangeChanged(0, dataList.size());
                }
                startActivity(new Intent(this, SweetCircleMsgActivity.class));
                break;
        }
    }

    /**
     * Moves the posts held in pendingList into the list in place of the trailing cover item,
     * enables load more, and switches the bottom menu to the chat and call buttons. It does
     * nothing unless the last item is a SweetCircleCover. Example: three posts plus the cover,
     * with seven pending, becomes ten posts.
     */
    public void revealPendingItems(){
        if(dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof SweetCircleCover){
            dataList.remove(dataList.size() - 1);
            // The revealed items start where the cover was. When page is 1, notifyItemRange
            // redraws everything, so the range is not used.
            int positionStart = dataList.size();
            if(pendingList.size() > 0){
                dataList.addAll(pendingList);
            }

            // Called even when pendingList is empty, with a count of zero.
            notifyItemRange(positionStart, pendingList.size());

            pendingList.clear();
            recyclerView.setLoadMoreEnabled(true);

            // The menu is switched to the chat and call layout here without checking greetFlag.
            bottomMenu.setPadding(0, 0, 0, 0);
            imButton.setVisibility(View.VISIBLE);
            avButton.setVisibility(View.VISIBLE);
            greetButton.setVisibility(View.GONE);
        }
    }

    /**
     * With showLoading, progress is shown as a dialog; otherwise the list's own refresh or
     * load-more indicator is stopped through refreshComplete(page) when the reply comes.
     */
    private void requestList(final boolean showLoading){
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("page", page + "");
        params.put("dynamic_id", dynamicId);
        if(showLoading){
            loading();
        }
        ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/fuserlist_v2"), new RequestParams(params), new JsonResponseHandler(SweetCircleListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(showLoading){
                    dismissProgerssDialog();
                }else{
                    recyclerView.refreshComplete(page);
                }

                // A result of 1 means success; anything else shows the server's message and leaves
                // the list unchanged.
                if(response.getResult() == 1){
                    SweetCircleListResponse listResponse = (SweetCircleListResponse) response;
                    bindListData(listResponse.getData());
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if(showLoading){
                    dismissProgerssDialog();
                }else{
                    // The page counter is rolled back on failure, so the next load more retries
                    // the same page.
                    recyclerView.refreshComplete(page);
                    // A failed page 1 keeps page at 1, so the counter never drops below the first
                    // page.
                    if(page > 1){
                        page--;
                    }
                }
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Applies one page of the list reply: page 1 replaces the list, later pages append, and the
     * first page also sets up the bottom menu. positionStart and itemCount track the appended
     * range for notifyItemRange.
     */
    private void bindListData(SweetCircleListResponse.SweetCircleListData sweetCircleListData){
        if(page == 1){
            dataList.clear();
        }
        // Measured after any clear, so on page 2 with 20 posts already shown, the new rows start
        // at index 20.
        int positionStart = dataList.size();
        int itemCount = 0;
        if(sweetCircleListData != null){
            // islast 1 stops load more; an empty list or null data does the same below.
            if(sweetCircleListData.getIslast() == 1){
                recyclerView.setNoMore(true);
            }

            // The chat and greet menu is set up only on the first page, and only when viewing
            // another user. getUid() is compared as the current user's id in string form.
            if(page == 1 && toUid != null && !toUid.equals(UserState.getInstance().getUid() + "")){
                // A chat_flg other than 1 leaves the bottom menu at whatever visibility the layout
                // gives it.
                if(sweetCircleListData.getChat_flg() == 1){
                    bottomMenu.setVisibility(View.VISIBLE);
                    greetFlag = sweetCircleListData.getGreet_flg();
                    if (sweetCircleListData.getGreet_flg() == 1) {
                        bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
                        imButton.setVisibility(View.GONE);
                        avButton.setVisibility(View.GONE);
                        greetButton.setVisibility(View.VISIBLE);
                        greetText.setText("和TA打招呼");
                        greetIcon.setImageResource(R.drawable.userinfo_p2p_greet_icon);
                        greetButton.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                    }
                    else if (sweetCircleListData.getGreet_flg() == 0) {
                        bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
                        imButton.setVisibility(View.GONE);
                        avButton.setVisibility(View.GONE);
                        greetButton.setVisibility(View.VISIBLE);
                        greetIcon.setVisibility(View.GONE);
                        greetText.setText("已打过招呼，TA回复后即可畅聊");
                        greetButton.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                    }
                    else if (sweetCircleListData.getGreet_flg() == -1) {
                        bottomMenu.setPadding(0, 0, 0, 0);
                        imButton.setVisibility(View.VISIBLE);
                        avButton.setVisibility(View.VISIBLE);
                        greetButton.setVisibility(View.GONE);
                        // When isSdkReady is true, the call button is hidden and the chat button
                        // fills the menu; otherwise the call button is shaped by realtime_status.
                        if (UserState.getInstance().isSdkReady()) {
                            avButton.setVisibility(View.GONE);
                            imText.setText("聊天");
                            bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
                            imButton.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                        } else {
                            avButton.setVisibility(View.VISIBLE);
                            // Status 1 offers video and 2 offers audio, each with the price text
                            // appended when present; 3 shows a gray button and clears callType;
                            // any other value leaves the button's text, icon and callType as they
                            // were.
                            if (sweetCircleListData.getRealtime_status() == 1 ) {
                                if (!TextUtils.isEmpty(sweetCircleListData.getVideo_price_msg())) {
                                    avText.setText("视频聊  " + sweetCircleListData.getVideo_price_msg());
                                } else {
                                    avText.setText("视频聊");
                                }
                                avIcon.setImageResource(R.drawable.userinfo_p2p_video_icon);
                                avButton.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                                callType = CallType.VIDEO;
                            } else if (sweetCircleListData.getRealtime_status() == 2) {
                                if (!TextUtils.isEmpty(sweetCircleListData.getVideo_price_msg())) {
                                    avText.setText("语音聊  " + sweetCircleListData.getVideo_price_msg());
                                } else {
                                    avText.setText("语音聊");
                                }
                                avIcon.setImageResource(R.drawable.userinfo_p2p_audio_icon);
                                avButton.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                                callType = CallType.AUDIO;
                            } else if (sweetCircleListData.getRealtime_status() == 3) {
                                avText.setText("仅接受与密友视频聊");
                                avIcon.setImageResource(R.drawable.userinfo_p2p_gray_icon);
                                avButton.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                                callType = null;
                            }
                        }
                    }
                }
            }

            if(sweetCircleListData.getList() != null && sweetCircleListData.getList().size() > 0){
                List<SweetCircleDynamic> sweetCircleDynamicList = sweetCircleListData.getList();
                // The cover split applies only to page 1 with more_flg 1; every other page appends
                // all items and enables load more.
                if(page == 1 && sweetCircleListData.getMore_flg() == 1){
                    // Only the first pnum items are shown; the rest wait behind a cover item
                    pendingList.clear();
                    // pnum sets how many posts show before the cover. Example: pnum 3 and ten
                    // posts gives three posts plus the cover in dataList, seven in pendingList and
                    // itemCount 4. If pnum is at least the list size, all posts show and the cover
                    // still follows, with nothing pending.
                    int firstItemCount = sweetCircleListData.getPnum();
                    int c = 0;
                    for(int i = 0; i < sweetCircleDynamicList.size(); i++){
                        if(i < firstItemCount){
                            c++;
                            dataList.add(sweetCircleDynamicList.get(i));
                        }else{
                            pendingList.add(sweetCircleDynamicList.get(i));
                        }
                    }

                    // The cover carries the viewed user's id.
                    SweetCircleCover sweetCircleCover = new SweetCircleCover();
                    sweetCircleCover.setTouid(toUid);
                    dataList.add(sweetCircleCover);
                    itemCount = c + 1;
                    // Load more stays off while the cover stands, which together with the
                    // pendingList check keeps page 2 from loading before the reveal.
                    recyclerView.setLoadMoreEnabled(false);
                }else{
                    itemCount = sweetCircleDynamicList.size();
                    recyclerView.setLoadMoreEnabled(true);
                    dataList.addAll(sweetCircleDynamicList);
                }
            }else{
                recyclerView.setNoMore(true);
            }
        }else{
            recyclerView.setNoMore(true);
        }
        // itemCount stays 0 when the reply has no posts or no data, so a later page with nothing
        // new inserts no rows.
        notifyItemRange(positionStart, itemCount);
    }

    /**
     * Page 1 always does a full redraw, because the list was cleared. Later pages insert only the
     * appended range.
     */
    private void notifyItemRange(int positionStart, int itemCount) {
        if (page == 1) {
            lRecyclerAdapter.notifyDataSetChanged();
        } else {
            lRecyclerAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled results and results without data are ignored.
        if(resultCode != RESULT_OK || data == null){
            return;
        }
        if(requestCode == 100){
            SweetCircleDynamic dynamic = (SweetCircleDynamic) data.getSerializableExtra("new_dynamic");
            if(dynamic != null){
                // A new post goes to the top, or just below a SweetCircleLove item at index 0; the
                // rows from there on are rebound because their positions shifted.
                int insertIndex = 0;
                int dataSize = dataList.size();
                if(dataSize > 0){
                    if(dataList.get(0) instanceof SweetCircleLove){
                        insertIndex = 1;
                    }
                }
                dataList.add(insertIndex, dynamic);
                lRecyclerAdapter.notifyItemInserted(insertIndex);
                lRecyclerAdapter.notifyItemRangeChanged(insertIndex, dataList.size() - insertIndex);
            }
        }else if(requestCode == 101){
            String msg = data.getStringExtra("msg");
            // A missing position reaches addComment as -1.
            int position = data.getIntExtra("position", -1);
            adapter.addComment(position, msg);
        }
    }

    /**
     * Fetches one post and appends it to dataList without clearing it; a successful reply with no
     * data shows the server message instead.
     */
    private void requestDetail(String dynamicId){
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("dynamic_id", dynamicId);
        loading();
        ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/detail"), new RequestParams(params), new JsonResponseHandler(SweetCircleDetailResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgerssDialog();
                if(response.getResult() == 1){
                    SweetCircleDetailResponse detailResponse = (SweetCircleDetailResponse) response;
                    if(detailResponse.getData() != null){
                        dataList.add(detailResponse.getData());
                        lRecyclerAdapter.notifyDataSetChanged();
                    }else{
                        CommonUtils.showToast(response.getMsg());
                    }
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onImageClick(List<SweetCircleImg> sweetCircleImgList, int position, boolean isVideo) {
        if(sweetCircleImgList == null || sweetCircleImgList.size() == 0){
            return;
        }
        if(isVideo){
            if (!DoubleUtils.isFastDoubleClick()) {
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("path", sweetCircleImgList.get(0).getUrl());
                startActivity(intent);
            }
        }else{
            List<LocalMedia> imageList = new ArrayList<>();
            for(SweetCircleImg sweetCircleImg : sweetCircleImgList){
                LocalMedia media = new LocalMedia();
                media.setWidth(sweetCircleImg.getWidth());
                media.setHeight(sweetCircleImg.getHeight());
                media.setPath(sweetCircleImg.getUrl2());
                media.setCompressPath(sweetCircleImg.getUrl());
                imageList.add(media);
            }
            PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .openExternalPreview(position, imageList);
        }
    }
}
