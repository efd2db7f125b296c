/*
 * Runs the launch screen: after push setup and a domain check it asks for the phone-state
 * permission, then routes to the guide, login or home screen. The route goes requestPermissions,
 * navigateNext, showGuideIfNewVersion, then LoginActivity for logged-out users or
 * loadStartupConfig for logged-in ones. The config response may load an ad image into the splash
 * view. A delayed runnable on the shared handler opens home after splashDurationMs unless a tap on
 * the skip button or the image cancels it and jumps first. Every path that starts another screen
 * finishes this activity.
 */
package com.zenroro.club.sv.start.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.activity.GuideActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.push.getui.GetuiIntentService;
import com.zenroro.club.sv.push.getui.GetuiPushService;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.HashMap;
import java.util.List;

public class StartActivity extends BaseActivity {
    private ImageView startImage;
    private TextView jumpButton;

    /**
     * Lets navigateNext route only once, even if it is called again.
     */
    private boolean firstLaunch = true;
    /**
     * Delay in milliseconds before home opens by itself; used with an ad, with a result code other
     * than 1, and after a network failure.
     */
    private int splashDurationMs = 2000;
    /**
     * Created while the activity is constructed, so posted runnables run on that thread's looper;
     * the same handler posts and cancels jumpRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Default route to home with no jump key; it is removed from the handler before any manual
     * jump.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpTo(null, null);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果本activity不是task中的根activity，且是从桌面启动的，直接finish结束本activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_start);
        // The push client and its intent service are registered with the context from
        // NimSessionHolder rather than with this activity.
        PushManager.getInstance().initialize(NimSessionHolder.getContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(NimSessionHolder.getContext(), GetuiIntentService.class);
        startImage = (ImageView)findViewById(R.id.startimg);
        jumpButton = (TextView)findViewById(R.id.jump_start);

        // Permissions are requested only after the domain check calls back; the rest of startup
        // waits for that.
        ApiClient.checkDomain(new Runnable() {
            @Override
            public void run() {
                //权限请求
                requestPermissions();
            }
        });
    }

    private void requestPermissions() {
        // Granted or denied, startup goes on; the permission result never changes the route.
        AndPermissionCheck permissionCheck = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                navigateNext();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                navigateNext();
            }
        });
        // Asks for READ_PHONE_STATE with request code 200.
        permissionCheck.checkPermission(this, 200, Manifest.permission.READ_PHONE_STATE);
    }

    private void navigateNext() {
        // initBuvid runs on each call, before the firstLaunch guard.
        ApiClient.initBuvid();
        if (firstLaunch) {
            firstLaunch = false;
            // True means the guide has been started and this activity finished, so no other route
            // runs.
            if (!showGuideIfNewVersion()) {
                if (UserState.getInstance().isLoggedIn()) {
                    loadStartupConfig();
                } else {
                    // Logged-out users go straight to login without the startup config request.
                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }
    }

    private boolean showGuideIfNewVersion() {
        PrefsStore sp = PrefsStore.open(this, "version_sp");
        int curVersionCode = LoginManager.getInstance().getVersionCode();
        // The stored code defaults to 0, so on a fresh install any positive current code shows the
        // guide. Example: current 12, stored 0, so the guide opens and 12 is saved; on the next
        // start 12 against 12 returns false. A lower current code also returns false.
        int lastVersionCode = (int) sp.get("versioncode", 0);
		AppLogger.getInstance().log("curVersionCode:" + curVersionCode
                + ", lastVersionCode:" + lastVersionCode);
        if (curVersionCode > lastVersionCode) {
            // Name and code are saved before the guide opens, so the guide appears once per
            // version increase.
            sp.put("version", LoginManager.getInstance().getVersionName());
            sp.put("versioncode", LoginManager.getInstance().getVersionCode());
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    private void jumpTo(String key, String value) {
        Intent intent = null;
        // A non-empty key opens HomeActivity with jump_key and jump_value for the ad's link.
        // Otherwise the standard home intent is used, and any notification bundle from the
        // launching intent is passed on to it.
        if (!TextUtils.isEmpty(key)) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("jump_key", key);
            intent.putExtra("jump_value", value);
        } else {
            intent = JumpRouter.homeIntent(this);
            if(getIntent().getBundleExtra("notification_extra_bundle") != null) {
                intent.putExtra("notification_extra_bundle", getIntent().getBundleExtra("notification_extra_bundle"));
            }
        }
        startActivity(intent);
        // Fades between this screen and the next instead of the default transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (not a repeat) ends the whole process with System.exit, and returning
        // true keeps the default back handling from running.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadStartupConfig() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // Sends the auth params to the startup config endpoint and parses the reply as a
        // PayProportionResponse.
        ApiClient.post(UrlConfig.getApiUrl("/cfg/initCfg"), new RequestParams(params), new JsonResponseHandler(PayProportionResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // When the result code is not 1 a toast is shown and home still opens after the
                // same delay.
                if(response.getResult() == 1) {
                    final PayProportionResponse payResponse = (PayProportionResponse) response;
                    if(payResponse.getData() != null) {
                        // The config is applied before any navigation, so the next screen already
                        // sees it.
                        LoginManager.getInstance().applyConfig(payResponse.getData());
                        if(payResponse.getData().getAdx() != null) {
                            // The ad image is disk-cached as the decoded resource and cross-faded
                            // in; the skip button and both tap handlers are set up only once the
                            // image is ready.
                            Glide
                                    .with(NimSessionHolder.getContext())
                                    .load(payResponse.getData().getAdx().getImg())
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {
                                            // A null drawable keeps the default splash image but
                                            // still shows the skip button.
                                            if(drawable != null) {
                                                startImage.setImageDrawable(drawable);
                                            }
                                            jumpButton.setVisibility(View.VISIBLE);
                                            jumpButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Cancelling the pending runnable stops home from
                                                    // being opened a second time after this manual jump.
                                                    handler.removeCallbacks(jumpRunnable);
                                                    jumpTo(null,null);
                                                }
                                            });
                                            startImage.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    handler.removeCallbacks(jumpRunnable);
                                                    AppLogger.getInstance().logWithTag("adx","getUri_type:"+payResponse.getData().getAdx().getUri_type()+",getUri_param:"+payResponse.getData().getAdx().getUri_param());
                                                    // The ad's uri type and param become the jump key
                                                    // and value; an empty type falls back to the plain
                                                    // home route in jumpTo.
                                                    jumpTo(payResponse.getData().getAdx().getUri_type(),payResponse.getData().getAdx().getUri_param());

                                                }
                                            });

                                        }
                                    });
                            // The countdown starts when the image request is made, not when it
                            // completes, so a slow image shortens the time the ad is visible; e.g.
                            // an image ready at 1500 ms leaves about 500 ms to tap it.
                            handler.postDelayed(jumpRunnable, splashDurationMs);
                        } else {
                            // With no ad, or no config data, home opens at once with no splash
                            // delay.
                            jumpTo(null,null);
                        }

                    } else {
                        jumpTo(null,null);
                    }
                } else {
                    handler.postDelayed(jumpRunnable, splashDurationMs);
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure still reaches home after the same delay, with a failure toast.
                handler.postDelayed(jumpRunnable, splashDurationMs);
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

}
