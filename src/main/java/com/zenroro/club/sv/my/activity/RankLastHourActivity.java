/*
 * Shows the previous hour's ranking, fetched from /rank/getrank, together with a bar showing the
 * user's own rank. onCreate builds the list, then loadRank posts the request under a progress
 * dialog. A result of 1 with a non-empty list hides the empty view, shows the bar and passes the
 * data to showRankData, which fills the bar and sets a RoomRankAdapter. The bar slides down by its
 * own height while the user drags the list and slides back when scrolling stops. Two AnimatorSets
 * drive this, and each one cancels the other.
 */
package com.zenroro.club.sv.my.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.RoomRankHttpResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.my.adapter.RoomRankAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RankLastHourActivity extends BaseActivity implements View.OnClickListener {

    private TextView topTitle;
    private RelativeLayout topBack;
    private ListView rankList;
    private RoomRankAdapter rankAdapter;

    private ViewGroup emptyView;
    private ViewGroup myRankLayout;
    private ImageView myRankImage;
    private TextView myRankNum;
    private TextView myRankStar;

    /**
     * Each slide method cancels the other's running set before building and starting its own.
     */
    private AnimatorSet showAnimator, hideAnimator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_hour_layout);
        initViews();
        loadRank();
    }

    public void initViews() {
        topBack = (RelativeLayout) findViewById(R.id.top_back);
        topTitle = (TextView) findViewById(R.id.top_title);

        topTitle.setText("上小时女神榜");
        topBack.setOnClickListener(this);

        rankList = (ListView) findViewById(R.id.rank_hour_list);
        // A blank 60dp footer adds space after the last row. It is added here because older
        // Android versions require footers to be added before setAdapter, which happens later in
        // showRankData.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(60)));
        rankList.addFooterView(view);
        rankList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fling is not handled: the bar leaves on a finger drag and returns only once the
                // list is idle, so after a fling it stays out until the list stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    slideMyRankOut();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    slideMyRankIn();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        emptyView = (ViewGroup) findViewById(R.id.rank_hour_empty);
        myRankLayout = (ViewGroup) findViewById(R.id.rank_hour_my);
        myRankImage = (ImageView) findViewById(R.id.rank_hour_my_img);
        myRankNum = (TextView) findViewById(R.id.rank_hour_my_num);
        myRankStar = (TextView) findViewById(R.id.rank_hour_my_star);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    /**
     * 显示排行榜
     */
    public void showRankData(RoomRankHttpResponse.RoomRankData roomRankData) {
        myRankNum.setText(String.valueOf("上小时魅力  " + roomRankData.getMy_value()));
        CommonUtils.loadImageWithTransform(getApplicationContext(), roomRankData.getMy_appface(), R.drawable.default_appface_circle_bg, myRankImage);
        // A rank of 0 or less means not ranked. Example: rank 3 shows 排 3 位, with the 3 in the
        // highlight color.
        if (roomRankData.getMy_rank()>0) {
            myRankStar.setText(Html.fromHtml("排 <font color='#ff5676'>" + roomRankData.getMy_rank() + "</font> 位"));
        }
        else {
            myRankStar.setText("未上榜");
        }
        // The last adapter argument is 0 when getSex() == 1 and 4 otherwise.
        rankAdapter = new RoomRankAdapter(roomRankData.getRank(), this, roomRankData.getShow_score(), UserState.getInstance().getSex()==1 ? 0 : 4);
        rankList.setAdapter(rankAdapter);
        // On debug devices the value of every rank row is summed into the title. Example: values
        // 120 and 80 give 上小时女神榜(200); a null or empty list gives (0).
        if (LoginManager.getInstance().isNeteaseDebugDevice()) {
            int totalValue = 0;
            if(roomRankData.getRank()!=null && roomRankData.getRank().size()>0){
                for (RoomRankHttpResponse.RoomRank roomRank : roomRankData.getRank()) {
                    totalValue = totalValue + roomRank.getValue();
                }
            }
            topTitle.setText("上小时女神榜" + "(" + totalValue + ")");
        }
    }

    /**
     * Requests the rcost ranking of the last hour (daytype hour, last 1). Every reply path
     * dismisses the progress dialog.
     */
    public void loadRank() {
        loading();
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("type", "rcost");
        params.put("daytype","hour");
        params.put("last","1");
        ApiClient.post(UrlConfig.getApiUrl("/rank/getrank"),
                new RequestParams(params),
                new JsonResponseHandler(RoomRankHttpResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse resp) {
                        // data is read before the result check; the cast relies on the handler
                        // being built with RoomRankHttpResponse.class.
                        RoomRankHttpResponse.RoomRankData data = ((RoomRankHttpResponse) resp).getData();
                        if (resp.getResult() == 1) {
                            // Null data, a null rank list or an empty list shows the empty view
                            // and hides the own-rank bar, so showRankData never receives an empty
                            // list from here. A result other than 1 only closes the dialog.
                            if (data == null || data.getRank() == null || data.getRank().size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                myRankLayout.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                myRankLayout.setVisibility(View.VISIBLE);
                                showRankData(data);
                            }
                            dismissProgerssDialog();
                        } else {
                            dismissProgerssDialog();
                        }
                    }
                    @Override
                    public void onFailure(Throwable error) {
                        dismissProgerssDialog();
                    }
                });
        // Dismisses the dialog again after 5 seconds, whether or not a reply has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgerssDialog();
            }
        }, 5000);
    }

    /**
     * Cancels a running hide so the show starts from wherever the bar stopped. Animating from the
     * current translationY to 0 avoids a jump, over 500 ms.
     */
    private void slideMyRankIn() {
        if ((hideAnimator != null) && (hideAnimator.isRunning())) {
            hideAnimator.cancel();
        }
        if ((hideAnimator == null) || (!hideAnimator.isRunning())) {
            showAnimator = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();
            if (myRankLayout != null) {
                Animator animator1 =
                        ObjectAnimator.ofFloat(myRankLayout, "translationY",
                                new float[] { myRankLayout.getTranslationY(), 0 });
                animators.add(animator1);
            }
            showAnimator.setDuration(500);
            showAnimator.playTogether(animators);
            showAnimator.start();
        }
    }

    /**
     * Mirrors slideMyRankIn: moves the bar down by its own height over 300 ms. getHeight is 0
     * before layout, so a slide before the first layout moves nothing.
     */
    private void slideMyRankOut() {
        if ((showAnimator != null) && (showAnimator.isRunning())) {
            showAnimator.cancel();
        }
        if ((showAnimator == null) || (!showAnimator.isRunning())) {
            hideAnimator = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();
            if (myRankLayout != null) {
                Animator animator1 =
                        ObjectAnimator.ofFloat(myRankLayout, "translationY", new float[] {
                                myRankLayout.getTranslationY(), myRankLayout.getHeight() });
                animators.add(animator1);
            }
            hideAnimator.setDuration(300);
            hideAnimator.playTogether(animators);
            hideAnimator.start();
        }
    }
}
