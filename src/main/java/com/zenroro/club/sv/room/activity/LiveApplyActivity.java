/*
 * Shows the live-streaming application screen: three verification steps (real name, appface auth,
 * WeChat/QQ) and an optional banner. The first states and banner come from intent extras. Tapping
 * a pending step opens that step's activity and sets a flag. When the user comes back, onResume
 * posts to /live/anchor/check and redraws the buttons and banner from the reply. Each step state
 * is an int: 0 is pending and clickable, 1 is under review, 2 is done.
 */
package com.zenroro.club.sv.room.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.RollHeaderBannerView;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.http.MySignGirlResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.activity.FillinWechatQqActivity;
import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播申请
 */
public class LiveApplyActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleView;
    private RelativeLayout backButton;
    private RollHeaderBannerView bannerView;
    private TextView realNameButton, appfaceAuthButton, wechatQqButton;

    /**
     * Set when a step activity is launched and consumed in onResume, so the status is fetched
     * again only after returning from one of those screens, not on every resume.
     */
    private boolean waitingForResult;
    /**
     * Taken only from a successful status check, since the intent does not carry it, so it stays 0
     * until the first check and is then passed to AppfaceAuthActivity as "realpersoncomplete".
     */
    private int realPersonComplete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_apply);
        initViews();
        // A missing extra defaults to 0, which shows that step as pending and clickable.
        int realName = getIntent().getIntExtra("realname", 0);
        int realPer = getIntent().getIntExtra("realperson",0);
        int qq = getIntent().getIntExtra("qq",0);
        // If the extra is absent the banner is null, and showBanner hides the banner view.
        Banner banner = (Banner) getIntent().getSerializableExtra("banner");
        showBanner(banner);
        updateApplyStates(realName, realPer, qq);
    }

    public void initViews(){
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("直播申请");
        backButton = (RelativeLayout) findViewById(R.id.top_back);
        backButton.setOnClickListener(this);

        bannerView = (RollHeaderBannerView) findViewById(R.id.live_apply_banner);
        // Banner taps go to JumpRouter with a weak reference, so the router does not hold this
        // activity alive.
        bannerView.setOnHeaderViewClickListener(new RollHeaderBannerView.OnHeaderViewClickListener() {
            @Override
            public void onHeaderClick(Banner banner, int pos) {
                JumpRouter.handleBanner(new WeakReference<Context>(LiveApplyActivity.this), banner, pos);
            }
        });
        realNameButton = (TextView) findViewById(R.id.live_apply_real_name_btn);
        appfaceAuthButton = (TextView) findViewById(R.id.live_apply_appface_auth_btn);
        wechatQqButton = (TextView) findViewById(R.id.live_apply_wechat_qq_btn);

        realNameButton.setOnClickListener(this);
        appfaceAuthButton.setOnClickListener(this);
        wechatQqButton.setOnClickListener(this);
    }

    /**
     * A step button can only reach this handler while its state is 0, because updateApplyButton
     * removes its listener for states 1 and 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;

            case R.id.live_apply_real_name_btn:
                waitingForResult = true;
                startActivity(new Intent(LiveApplyActivity.this, RealnameActivity.class));
                break;

            case R.id.live_apply_appface_auth_btn:
                waitingForResult = true;
                Intent intent2 = new Intent(this, AppfaceAuthActivity.class);
                intent2.putExtra("realpersoncomplete", realPersonComplete);
                startActivity(intent2);
                break;

            case R.id.live_apply_wechat_qq_btn:
                waitingForResult = true;
                startActivity(new Intent(LiveApplyActivity.this, FillinWechatQqActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so a later resume without a new step launch does
        // not send it again.
        if(waitingForResult){
            waitingForResult = false;
            requestAnchorStatus();
        }
    }

    /**
     * On result 1 with data, this shows a toast when state is 1, then refreshes the banner,
     * realPersonComplete and all three buttons. Any other result shows the server message, and a
     * network failure shows the fail_to_net string. Result 1 with null data changes nothing.
     */
    private void requestAnchorStatus(){
        HashMap<String, String> map = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/live/anchor/check"), new RequestParams(map),
                new JsonResponseHandler(MySignGirlResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                MySignGirlResponse response1 = (MySignGirlResponse) response;
                if (response.getResult() == 1) {
                    if (response1.getData() != null) {
                        if (response1.getData().getState() == 1) {
                            CommonUtils.showToast("恭喜你可以开播啦~");
                        }
                        // A null banner in the reply hides the banner view, even if one was shown
                        // from the intent.
                        showBanner(response1.getData().getBanner());
                        realPersonComplete = response1.getData().getRealpersoncomplete();
                        updateApplyStates(response1.getData().getRealname(),
                                response1.getData().getRealperson(),
                                response1.getData().getQq());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(LiveApplyActivity.this.getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Wraps the single banner in a one-element list because the view takes a list source, then
     * starts it rolling.
     */
    private void showBanner(Banner banner){
        if(banner != null) {
            List<Banner> list = new ArrayList<>();
            list.add(banner);
            bannerView.setDisPlay(true);
            bannerView.setSource(list);
            bannerView.startRoll();
        } else {
            bannerView.setDisPlay(false);
        }
    }


    /**
     * The third argument only picks the pending label: 0 and 1 give "去认证", and 2 gives "去填写".
     */
    private void updateApplyStates(int realName, int realPerson, int qq){
        updateApplyButton(realNameButton, realName, 0);
        updateApplyButton(appfaceAuthButton, realPerson, 1);
        updateApplyButton(wechatQqButton, qq, 2);
    }

    /**
     * States 2 and 1 both grey the button, set black text and detach the click listener; only the
     * text differs. State 0 restores the selector background and reattaches this listener. Any
     * other value leaves the button as it was. Example: (wechatQqButton, 0, 2) shows "去填写" and
     * makes the button clickable.
     */
    private void updateApplyButton(TextView button, int type, int action){
        if (type == 2) {
            button.setBackgroundResource(R.drawable.shape_rect_corners_5_eaeaea);
            button.setText("已完成");
            button.setTextColor(getResources().getColor(R.color.black));
            button.setOnClickListener(null);
        } else if (type == 1) {
            button.setBackgroundResource(R.drawable.shape_rect_corners_5_eaeaea);
            button.setText("审核中");
            button.setTextColor(getResources().getColor(R.color.black));
            button.setOnClickListener(null);
        } else if (type == 0) {
            button.setBackgroundResource(R.drawable.btn_bg_selector);
            if(action == 0 || action == 1){
                button.setText("去认证");
            } else {
                button.setText("去填写");
            }
            button.setTextColor(getResources().getColor(R.color.main_btn_text_color));
            button.setOnClickListener(this);
        }
    }
}
