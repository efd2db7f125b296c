package com.zenroro.club.sv.mission.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.GirlVideoMatchStartResponse;
import com.zenroro.club.sv.bean.http.GirlVideoMatchStatusResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.mission.stream.LiveStreamManager;
import com.zenroro.club.sv.mission.view.GirlVideoMatchTipsDialog;
import com.zenroro.club.sv.mission.view.GirlVideoStartForbiddenDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GirlVideoMatchActivity extends BaseActivity implements View.OnClickListener, LiveStreamManager.StreamListener {

    private Handler handler;
    private View backBtn;
    private View helpButton;
    private RecyclerView userList;
    private MatchUsersAdapter adapter;
    private TextView onlineText;
    private TextView chatNumText;
    private TextView tipsText;
    private FrameLayout previewParent;
    private View beautyView;
    private View windowView;
    private View startView;
    private View startCloseView;
    private TextView startTitleText;
    private TextView startTipsText;

    private List<String> faceUrls = new ArrayList<>();

    private boolean inFloatingMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_video_match);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler = new Handler();
        initViews();
        initPreview();
        Boolean applyVideo = (Boolean) UserState.getInstance().getSettings().get("girl_video_match_tips", true);
        if(applyVideo){
            new GirlVideoMatchTipsDialog(this).show();
            UserState.getInstance().getSettings().put("girl_video_match_tips", false);
        }
    }

    private void initViews(){
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        helpButton = findViewById(R.id.activity_girl_video_match_help);
        helpButton.setOnClickListener(this);
        userList = (RecyclerView) findViewById(R.id.activity_girl_video_match_users);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userList.setLayoutManager(layoutManager);
        userList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = ScreenUtil.dip2px(5);
                outRect.right = ScreenUtil.dip2px(5);
            }
        });
        adapter = new MatchUsersAdapter();
        userList.setAdapter(adapter);
        onlineText = (TextView) findViewById(R.id.activity_girl_video_match_online);
        chatNumText = (TextView) findViewById(R.id.activity_girl_video_match_chatnum);
        tipsText = (TextView) findViewById(R.id.activity_girl_video_match_tips);
        beautyView = findViewById(R.id.activity_girl_video_match_beauty);
        beautyView.setOnClickListener(this);
        windowView = findViewById(R.id.activity_girl_video_match_window);
        windowView.setOnClickListener(this);
        startView = findViewById(R.id.activity_girl_video_match_start);
        startView.setOnClickListener(this);
        startTitleText = (TextView) findViewById(R.id.activity_girl_video_match_start_title);
        startTipsText = (TextView) findViewById(R.id.activity_girl_video_match_start_tips);
        startCloseView = findViewById(R.id.activity_girl_video_match_start_close);
        startCloseView.setOnClickListener(this);
    }

    private void initPreview(){
        previewParent = (FrameLayout) findViewById(R.id.activity_girl_video_match_preview_parent);
        boolean fromWindow = getIntent().getBooleanExtra("from_window", false);
        if(fromWindow){
            showFloatingState();
        }else{
            LiveStreamManager.getInstance().initStreaming();
        }
        View previewView = LiveStreamManager.getInstance().getPreviewView();
        if(previewView!=null){
            ViewParent tmpParent = previewView.getParent();
            if(tmpParent!=null && tmpParent instanceof ViewGroup){
                ((ViewGroup)tmpParent).removeAllViews();
            }
            previewParent.addView(previewView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LiveStreamManager.getInstance().resumeStream();
        if (handler != null){
            handler.post(pollStatusTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        View floatView = LiveStreamManager.getInstance().getFloatingView();
        if(floatView==null){
            LiveStreamManager.getInstance().pauseStream();
        }
        if (handler != null){
            handler.removeCallbacks(pollStatusTask);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if(inFloatingMode){
            resetState();
        }else{
            finishMatch(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void finishMatch(boolean isStop){
        finish();
        releasePreview();
        if(isStop){
            LiveStreamManager.getInstance().destroy();
        }
    }

    private void releasePreview(){
        LiveStreamManager.getInstance().setListener(null);
        if(handler!=null){
            handler.removeCallbacks(pollStatusTask);
            handler = null;
        }
        previewParent.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.activity_girl_video_match_help:
                JumpRouter.openWebPage(this, "", UrlConfig.rulesPageUrl);
                break;
            case R.id.activity_girl_video_match_beauty:
                LiveStreamManager.getInstance().showBeautyPanel(v);
                break;
            case R.id.activity_girl_video_match_window:
                if(DoubleUtils.isFastDoubleClick()){
                    return;
                }
                AndPermissionCheck permissionCheck = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                    @Override
                    public void onSucceed(int permission, @NonNull List<String> grantedPermissions) {
                        LiveStreamManager.getInstance().pauseStream();
                        LiveStreamManager.getInstance().releaseBeauty();
                        previewParent.removeAllViews();
                        LiveStreamManager.getInstance().showFloatingWindow();
                        LiveStreamManager.getInstance().resumeStream();
                        finishMatch(false);
                    }

                    @Override
                    public void onFailed(int permission, @NonNull List<String> deniedPermissions) {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(GirlVideoMatchActivity.this).setTitle("").setMessage("请在设置->权限管理->悬浮窗，开启悬浮窗权限才可以使用该功能").setPositiveButton("").show();
                    }
                });
                permissionCheck.checkSystemAlertWindowPermission(this, 100);
                break;
            case R.id.activity_girl_video_match_start:
                startMatch();
                break;
            case R.id.activity_girl_video_match_start_close:
                resetState();
                break;
            default:
                break;
        }
    }

    private void startMatch() {
        if(inFloatingMode){
            return;
        }
        loading(false);
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/videopa/start_live"), new RequestParams(params), new JsonResponseHandler(GirlVideoMatchStartResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                GirlVideoMatchStartResponse resp = (GirlVideoMatchStartResponse) response;
                if(resp.getResult()==1 && resp.getData()!=null){
                    if(resp.getData().getState()==1){
                        LiveStreamManager.getInstance().setListener(GirlVideoMatchActivity.this);
                        LiveStreamManager.getInstance().startLive(resp.getData().getRtmp());
                    }else if(resp.getData().getState()==0){
                        dismissProgerssDialog();
                        GirlVideoStartForbiddenDialog forbiddenDialog = new GirlVideoStartForbiddenDialog(GirlVideoMatchActivity.this, resp.getData());
                        forbiddenDialog.show();
                    }
                }else{
                    dismissProgerssDialog();
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void showFloatingState() {
        beautyView.setVisibility(View.GONE);
        windowView.setVisibility(View.VISIBLE);
        startTitleText.setText("正在配对中");
        startTipsText.setVisibility(View.VISIBLE);
        startCloseView.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        inFloatingMode = true;
    }

    public void resetState() {
        LiveStreamManager.getInstance().stopMatch(false);
        beautyView.setVisibility(View.VISIBLE);
        windowView.setVisibility(View.GONE);
        startTitleText.setText("开启视频配对");
        startTipsText.setVisibility(View.GONE);
        startCloseView.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        inFloatingMode = false;
    }

    // Polls the match status every 5 seconds while the screen is shown
    private Runnable pollStatusTask = new Runnable() {
        @Override
        public void run() {
            if (!LiveStreamManager.getInstance().isStopRequested()){
                requestStatus();
            }
            handler.postDelayed(pollStatusTask, 5000L);
        }
    };

    private void requestStatus(){
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/videopa/status"), new RequestParams(params), new JsonResponseHandler(GirlVideoMatchStatusResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult()==1){
                    GirlVideoMatchStatusResponse resp = (GirlVideoMatchStatusResponse) response;
                    updateStatus(resp.getData());
                }
            }
        });
    }

    private void updateStatus(GirlVideoMatchStatusResponse.GirlVideoMatchStatus status){
        onlineText.setText(String.valueOf(status.getOnlinenum()));
        chatNumText.setText(String.valueOf(status.getChatnum()));
        startTipsText.setText(String.valueOf(status.getRecomnum()));
        onlineText.setVisibility(View.VISIBLE);
        chatNumText.setVisibility(View.VISIBLE);
        faceUrls.clear();
        if(status.getFaces()!=null && status.getFaces().size()>0){
            faceUrls.addAll(status.getFaces());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStarted() {
        LiveStreamManager.getInstance().setListener(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFloatingState();
                dismissProgerssDialog();
            }
        });
    }

    @Override
    public void onStartFailed() {
        LiveStreamManager.getInstance().setListener(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgerssDialog();
            }
        });
    }

    private class MatchUsersAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.girl_video_match_users_item, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserViewHolder viewHolder = (UserViewHolder) holder;
            String url = faceUrls.get(position);
            CommonUtils.loadFrescoImage(viewHolder.avatarView, url);
        }

        @Override
        public int getItemCount() {
            return faceUrls==null ? 0 : faceUrls.size();
        }
    }

    private class UserViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView avatarView;

        UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.appface_view);
        }
    }
}
