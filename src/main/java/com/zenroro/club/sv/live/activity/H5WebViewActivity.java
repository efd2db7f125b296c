/*
 * Shows a web page inside the app, opened from intent extras, and lets the page trigger native
 * actions through a JavaScript bridge named clientToHtml. The start URL from "hall_master_data" is
 * loaded either by GET or by POSTing the login parameters. Each page start recomputes
 * bridgeAllowed by comparing the new URL's scheme and host with that start URL, and pageJump
 * ignores calls while it is false. Bridge calls play SVGA or flash effects, route to other
 * screens, or start a payment: an order is fetched from the server, WeChat Pay or Alipay is
 * launched, and success is reported back to the page by running its pageLoadFinish function.
 * WeChat success is picked up in onResume through the shared PayFlags.enabled flag.
 */
package com.zenroro.club.sv.live.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.flashanimation.view.FlashView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.ProgressWebView;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.pay.AlipayResponse;
import com.zenroro.club.sv.bean.http.pay.WeChatResponse;
import com.zenroro.club.sv.bean.pay.PayMode;
import com.zenroro.club.sv.bean.pay.PayResult;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.account.WechatConfig;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.pay.PayFlags;
import com.zenroro.club.sv.room.manager.RideEffectUrls;
import com.zenroro.club.sv.room.manager.RoomConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import java.nio.charset.Charset;

public class H5WebViewActivity extends BaseActivity implements View.OnClickListener{

    private ProgressWebView webView;
    private TextView titleView;
    private String title;

    private boolean showTop;
    private boolean whiteBack;

    /**
     * Name under which this activity object is exposed to page scripts, so pages call
     * clientToHtml.pageJump(...) and clientToHtml.pageTitle(...).
     */
    private String jsBridgeName = "clientToHtml";

    /**
     * Current page URL: set from the intent, then overwritten by every http(s) link in
     * shouldOverrideUrlLoading; host checks never read it.
     */
    private String hallMasterData;

    private SVGAImageView svgaImageView;
    private FlashView flashView;

    private boolean loadWithGet;

    /**
     * Start URL captured once in onCreate; every scheme and host comparison is made against it, so
     * following links cannot move it.
     */
    private String trustedUrl;
    /**
     * Written in onPageStarted and read by pageJump on the bridge's own thread, hence volatile; it
     * starts true, so calls made before the first page start are accepted.
     */
    private volatile boolean bridgeAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_webview_layout);

        // Defaults when extras are absent: top bar shown, dark back arrow, POST loading.
        showTop = getIntent().getBooleanExtra("showTop", true);
        whiteBack = getIntent().getBooleanExtra("whiteBack", false);
        title = getIntent().getStringExtra("title");
        hallMasterData = getIntent().getStringExtra("hall_master_data");
        loadWithGet = getIntent().getBooleanExtra("get", false);
        // Copied before any navigation, so later writes to hallMasterData leave the comparison
        // base unchanged.
        trustedUrl = hallMasterData;

        initViews();
        initWebView();
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        // With the top bar hidden, only a floating back arrow is shown, white or dark by
        // whiteBack; both back controls lead to onClick.
        if(!showTop){
            findViewById(R.id.webview_top_layout).setVisibility(View.GONE);
            ImageView back = (ImageView) findViewById(R.id.activity_mall_back_view);
            if(whiteBack){
                back.setImageResource(R.drawable.arrow_white_left);
            }else{
                back.setImageResource(R.drawable.arrow_left);
            }
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }else {
            RelativeLayout backRtl = (RelativeLayout) findViewById(R.id.top_back);
            if(TextUtils.isEmpty(title)) {
                titleView.setText("详情");
            }else{
                titleView.setText(title);
            }
            backRtl.setOnClickListener(this);
        }

        svgaImageView =(SVGAImageView) findViewById(R.id.activity_mall_svga_image);
        svgaImageView.setClearsAfterStop(true);
        // The callbacks do nothing; playback ends through stopSvgaAnimation, and
        // setClearsAfterStop removes the last frame when it stops.
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onRepeat() {
            }
        });
        flashView = (FlashView) findViewById(R.id.activity_mall_flashview);
        webView = (ProgressWebView) findViewById(R.id.activity_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built once and reused as the POST body for the first load and for every same-host POST
        // navigation.
        final String loginParams = LoginManager.getInstance().buildLoginParams();

        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 24) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        // Page alert() is shown as a toast and confirmed at once, so the script is not left
        // waiting.
        webView.setWebChromeClientListener(new ProgressWebView.WebChromeClientListener() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                CommonUtils.showToast(message);
                result.confirm();
                return true;
            }
        });
        // Only the methods marked @JavascriptInterface, pageJump and pageTitle, are callable from
        // the page.
        webView.addJavascriptInterface(this, jsBridgeName);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                bridgeAllowed = isTrustedUrl(url, trustedUrl);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; the user is not prompted.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    url = request.getUrl().toString();
                }else{
                    url = request.toString();
                }

                // Only http and https links are handled here; other schemes return false and the
                // WebView handles them itself.
                if(url.startsWith("http:") || url.startsWith("https:") ) {
                    // Recorded before the branch, even for links that are then left to the
                    // WebView.
                    hallMasterData = url;
                    // GET mode loads any host directly. POST mode resends the login parameters
                    // only to the start URL's scheme and host; other hosts return false and the
                    // WebView loads them normally, without the parameters.
                    if(loadWithGet) {
                        webView.loadUrl(url);
                    }else if(isTrustedUrl(url, trustedUrl)){
                        webView.postUrl(url, loginParams.getBytes(Charset.forName("UTF-8")));
                    }else{
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        if(Build.VERSION.SDK_INT>=19) {
            // On API 19 and later pages are always fetched from the network, never from cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.requestFocusFromTouch();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                AppLogger.getInstance().log("url="+url);
                AppLogger.getInstance().log("userAgent="+userAgent);
                AppLogger.getInstance().log("contentDisposition="+contentDisposition);
                AppLogger.getInstance().log("mimetype="+mimetype);
                AppLogger.getInstance().log("contentLength="+contentLength);
                // The download URL is handed to JumpRouter under the route "download_file"; the
                // other details are only logged.
                JumpRouter.handleRoute(new WeakReference<Context>(H5WebViewActivity.this), "download_file", url);
            }
        });
        // The first load mirrors the navigation rule: plain GET, or POST with the login parameters
        // as UTF-8 bytes.
        if(loadWithGet) {
            webView.loadUrl(hallMasterData);
        }else {
            webView.postUrl(hallMasterData, loginParams.getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * Called from page script on a WebView thread. type selects the action and value carries its
     * argument. Errors such as a malformed URL, a non-numeric effect id or a null type (switch on
     * null throws) are caught and logged below.
     */
    @JavascriptInterface
    public void pageJump(final String type, final String value) {
        AppLogger.getInstance().log("type:"+type+",value:"+value);
        // Calls are dropped silently while the current page's scheme or host differs from the
        // start URL.
        if(!bridgeAllowed){
            return;
        }
        try{
            switch (type) {
                case "effect_svga":
                    Context context = NimSessionHolder.getContext();
                    SVGAParser parser = new SVGAParser(context);
                    // value must be an absolute URL; otherwise MalformedURLException goes to the
                    // catch.
                    URL url = new URL(value);
                    parser.parse(url, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            // Replaces any drawable already shown and starts playback; parse
                            // errors are ignored.
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        }
                        @Override
                        public void onError() {
                        }
                    });
                    break;
                case "effect_svga_close":
                    stopSvgaAnimation();
                    break;
                case "effect_json":
                    // value is parsed as an integer for RideEffectUrls.getUrl, e.g. "3" gives 3; a
                    // non-numeric value throws NumberFormatException, which is logged below.
                    flashView.reload(RideEffectUrls.getUrl(Integer.valueOf(value)),"flashAnims");
                    flashView.play(RideEffectUrls.getUrl(Integer.valueOf(value)),0);
                    break;
                case "effect_json_close":
                    stopFlashAnimation();
                    break;
                case "h5_member":
                    // value has the form "total_fee|pay_type|pbid|coin"; see startPay.
                    startPay(value);
                    break;
                default:
                    // Any other type is forwarded to JumpRouter with type and value unchanged.
                    JumpRouter.handleRoute(new WeakReference<Context>(H5WebViewActivity.this), type, value);
                    break;
            }
            return;
        }catch(Exception e){
            AppLogger.getInstance().logError(e);
            return;
        }
    }

    @JavascriptInterface
    public void pageTitle(final String newTitle) {
 		// The bridge thread may not touch views, so the update is posted; an empty title shows
 		// fixed fallback text and leaves the title field unchanged.
 		webView.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(newTitle)){
                	if(titleView!=null)
                	titleView.setText("甜友");
                }else{
                	title = newTitle;
                	if(titleView!=null)
                	titleView.setText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_mall_back_view:
            case R.id.top_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; both helpers check for null views.
        stopSvgaAnimation();
        stopFlashAnimation();
    }

    private void stopSvgaAnimation() {
        // Stops only a running animation; passing true clears the displayed frame.
        if(svgaImageView != null && svgaImageView.isAnimating()) {
            svgaImageView.stopAnimation(true);
        }
    }

    private void stopFlashAnimation() {
        if(flashView != null){
            flashView.stop();
        }
    }

    /** Whether the page is on the trusted page's host, with the same scheme. */
    static boolean isTrustedUrl(String url, String trustedUrl) {
        if(url == null || trustedUrl == null){
            return false;
        }
        Uri target = Uri.parse(url);
        Uri trusted = Uri.parse(trustedUrl);
        return target.getHost() != null
                && TextUtils.equals(target.getScheme(), trusted.getScheme())
                && TextUtils.equals(target.getHost(), trusted.getHost());
    }

    /**
     * Sign returned with the Alipay order; it is sent to /pay/isverify and cleared once that
     * request succeeds.
     */
    private String alipaySign = "";
    /**
     * Created lazily with the configured app id, then replaced in launchWeChatPay by one bound to
     * the app id from the order.
     */
    private IWXAPI wxApi;
    /**
     * Mode of the last payment started; onResume checks it and onPaySuccess saves its id.
     */
    private PayMode payMode;

    /**
     * Splits value on '|'. For example, "6|2|10|60" yields four parts with pay_type "2", so an
     * Alipay order is requested. split drops trailing empty strings, so "6|2|10|" has three parts
     * and is ignored. Extra parts are ignored, and a pay_type other than "1" or "2" does nothing.
     */
    private void startPay(String value){
        if(!TextUtils.isEmpty(value)){
            String[] args = value.split("\\|");
            if(args.length<4){
                return;
            }
            String total_fee = args[0];
            String pay_type = args[1];
            String pbid = args[2];
            String coin = args[3];
            if (null != pay_type) {
                if ("1".equals(pay_type)) {
                    payMode = PayMode.WechatPay;
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(NimSessionHolder.getContext(), WechatConfig.getAppId());
                        wxApi.registerApp(WechatConfig.getAppId());
                    }
                    // Without the WeChat app installed, a download dialog is shown and no order is
                    // requested.
                    if (!wxApi.isWXAppInstalled()) {
                        showWeChatNotInstalledDialog();
                    } else {
                        requestWeChatOrder(total_fee,pbid,coin);
                    }
                } else if ("2".equals(pay_type)) {
                    payMode = PayMode.AliPay;
                    requestAlipayOrder(total_fee,pbid,coin);
                }
            }
        }
    }

    /**
     * Reached from payHandler for Alipay and from onResume for WeChat Pay; it clears
     * RoomConfig.rechargePending, tells the page through pageLoadFinish, and stores the mode id
     * under "pay_mode_save".
     */
    private void onPaySuccess() {
        RoomConfig.rechargePending = false;
        CommonUtils.showToast("支付成功");
        webView.loadUrl("javascript:pageLoadFinish()");
        if(payMode != null){
            UserState.getInstance().getSettings().put("pay_mode_save",payMode.getId());
        }
    }


    protected void requestAlipayOrder(String total_fee, String pbid, String coin) {
        // Paired with dismissProgerssDialog on every failure path; on success it stays until the
        // payment result arrives.
        loading(false);
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("total_fee", total_fee);
        params.put("pbid", pbid);
        params.put("coin", coin);
        ApiClient.post(UrlConfig.getApiUrl("/pay/alipay_trade"), new RequestParams(params), new JsonResponseHandler(AlipayResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult()==1){
                    AlipayResponse alipayresponse = (AlipayResponse) response;
                    if(alipayresponse.getData()!=null) {
                        AlipayResponse.AlipayData data = alipayresponse.getData();
                        // sign_data goes to the SDK; sign is kept for the later verification
                        // request.
                        payWithAlipay(data.getSign_data());
                        alipaySign = data.getSign();
                        return;
                    }
                }
                dismissProgerssDialog();
                CommonUtils.showToast(response.getMsg());
            }
            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the payment ends, so it runs on a new thread; the result map is
     * posted to payHandler with what = 1, matching SDK_PAY_FLAG.
     */
    protected void payWithAlipay(String rawInfo) {
        final String orderInfo = rawInfo;   // 订单信息
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(H5WebViewActivity.this);
            Map<String,String> result = alipay.payV2(orderInfo,true);
            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            payHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    dismissProgerssDialog();
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String,String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is shown before verification; the verification outcome does not
                        // change the UI.
                        onPaySuccess();
                        //支付成功后需要验证一下的
                        verifyAlipayResult(payResult.getResult());
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            CommonUtils.showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "4000")) {// 支付失败
                            CommonUtils.showToast("订单支付失败");
                        } else if (TextUtils.equals(resultStatus, "6001")) {// 用户中途取消
                            CommonUtils.showToast("取消支付");
                        } else if (TextUtils.equals(resultStatus, "6002")) {// 网络连接出错
                            CommonUtils.showToast("网络连接出错");
                        } else {
                            CommonUtils.showToast("支付失败");
                        }
                    }
                    break;
                }
            }
        };
    };

    /**
     * 验证阿里支付结果正确性
     */
    protected void verifyAlipayResult(String content){
        // Sends the sign kept from the order together with the synchronous result string.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("sign", alipaySign);//签名
        params.put("content", content);
        ApiClient.post(UrlConfig.getApiUrl("/pay/isverify"), new RequestParams(params), new JsonResponseHandler(AlipayResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult()==1){
                    //验证结果成功，暂不处理
                }
                //验证完毕
                alipaySign = "";
            }
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }


    /**
     * Same flow as requestAlipayOrder; on success the progress dialog stays until onResume
     * dismisses it.
     */
    protected void requestWeChatOrder(String total_fee, String pbid, String coin) {
        loading(false);
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("total_fee", total_fee);
        params.put("pbid", pbid);
        params.put("coin", coin);
        ApiClient.post(UrlConfig.getApiUrl("/pay/newWxPay"), new RequestParams(params), new JsonResponseHandler(WeChatResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult()==1){
                    WeChatResponse wxresp = (WeChatResponse) response;
                    if(wxresp.getData()!=null) {
                        WeChatResponse.WeChatData wxdata = wxresp.getData();
                        launchWeChatPay(wxdata);
                        return;
                    }
                }
                CommonUtils.showToast(response.getMsg());
                dismissProgerssDialog();
            }
            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    public void launchWeChatPay(WeChatResponse.WeChatData wxdata) {
        // Only a return_msg of exactly "OK" starts payment; otherwise a signature error toast is
        // shown.
        if(wxdata.getReturn_msg().equals("OK")){
            try{
                // The previous API instance is unregistered, with errors logged and ignored,
                // before one bound to the order's app id is created.
                if(wxApi != null){
                    wxApi.unregisterApp();
                }
            }catch(Exception e){
                AppLogger.getInstance().logError(e);
            }
            wxApi = WXAPIFactory.createWXAPI(NimSessionHolder.getContext(), wxdata.getAppid());
            wxApi.registerApp(wxdata.getAppid());
            PayReq request = new PayReq();
            request.appId = wxdata.getAppid();
            request.partnerId = wxdata.getMch_id();
            request.prepayId= wxdata.getPrepay_id();
            request.packageValue = "Sign=WXPay";
            request.nonceStr= wxdata.getNonce_str();
            request.timeStamp= wxdata.getTimestamp();
            request.sign= wxdata.getSign();
            request.extData	= "app data";
            // Hands the request to the WeChat app; its result is not observed here, and onResume
            // picks it up through PayFlags.enabled.
            wxApi.sendReq(request);
        }else{
            CommonUtils.showToast(getString(R.string.pay_result_signature));
        }
    }

    /***
     * 未安装微信
     */
    public void showWeChatNotInstalledDialog() {
        // The confirm button opens the WeChat website in a browser; cancel or a tap outside just
        // closes the dialog.
        final CommonDialog ivNoWeChat = new CommonDialog(H5WebViewActivity.this);
        ivNoWeChat.setCanceledOnTouchOutside(true);
        ivNoWeChat.addTextContent("未安装微信,是否马上下载");
        ivNoWeChat.setPositiveButton(getResources().getString(R.string.btn_ok), v -> {
            ivNoWeChat.dismiss();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("http://weixin.qq.com");
            intent.setData(uri);
            startActivity(intent);
        });
        ivNoWeChat.setNegativeButton(getResources().getString(R.string.btn_cancel), v -> ivNoWeChat.dismiss());
        ivNoWeChat.show();
    }

    @Override
    protected void onResume() {
        // When the last payment was WeChat Pay and PayFlags.enabled is set, success is handled
        // once and the flag is cleared, so a later resume does not repeat it. The progress dialog
        // is dismissed on every resume.
        if(payMode != null && payMode == PayMode.WechatPay){
            if(PayFlags.enabled){
                onPaySuccess();
                PayFlags.enabled = false;
            }
        }
        dismissProgerssDialog();
        super.onResume();
    }
}
