/*
 * Shows a web page from the "hall_master_data" extra with a clientToHtml bridge whose pageJump
 * forwards to JumpRouter only while the current page has the same scheme and host as that start
 * URL, as decided by H5WebViewActivity.isTrustedUrl on each page start. A page's file input opens
 * a system image chooser, and the picked URI is returned to the WebView in onActivityResult. Links
 * load inside the same WebView, and both the back key and the top back button step through history
 * before the activity closes.
 */
package com.zenroro.club.sv.live.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.ProgressWebView;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;

public class KeFuActivity extends BaseActivity implements View.OnClickListener{

    private ProgressWebView webView;
    private TextView titleView;
    private String title;

    private RelativeLayout topBackLayout;

    private String jsBridgeName = "clientToHtml";
    /**
     * Starts true and is recomputed on every page start; it is read on the bridge's thread, hence
     * volatile.
     */
    private volatile boolean bridgeAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_webview_layout);

        title = getIntent().getStringExtra("title");

        initViews();
        initWebView();
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        topBackLayout = (RelativeLayout) findViewById(R.id.top_back);
        webView = (ProgressWebView) findViewById(R.id.activity_webview);

        if(TextUtils.isEmpty(title)) {
            titleView.setText("详情");
        }else{
            titleView.setText(title);
        }
        topBackLayout.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The start URL is captured by the page-start check; later navigation never changes it.
        final String hallMasterData = getIntent().getStringExtra("hall_master_data");
        topBackLayout.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        // Chooses the cache mode by connectivity; on API 19 and later the setting below replaces
        // it with LOAD_NO_CACHE.
        if(NetworkUtils.isNetworkAvailable(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setWebChromeClientListener(new ProgressWebView.WebChromeClientListener() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                CommonUtils.showToast(message);
                result.confirm();
                return true;
            }

        });
        webView.addJavascriptInterface(this, jsBridgeName);
        // This alert shows a non-cancelable dialog and confirms the result right after showing it,
        // so the script continues without waiting for the tap.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("xxx提示").setMessage(message).setPositiveButton("确定",null);
                b.setCancelable(false);
                b.setIcon(R.mipmap.ic_launcher);
                b.create().show();
                result.confirm();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true obliges this activity to answer the callback later, which
                // onActivityResult does under request code 2.
                KeFuActivity.this.openFileChooser(filePathCallback);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only pages on the opening page's host may use the bridge.
                bridgeAllowed = H5WebViewActivity.isTrustedUrl(url, hallMasterData);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL, of any scheme, is loaded in this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgerssDialog();
            }
        });
        if(Build.VERSION.SDK_INT>=19) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Plain GET with no login parameters.
        webView.loadUrl(hallMasterData);
    }

    @JavascriptInterface
    public void pageJump(final String type, final String value) {
        if (!bridgeAllowed) {
            return;
        }
        // Forwarded to JumpRouter with type and value unchanged.
        JumpRouter.handleRoute(new WeakReference<Context>(KeFuActivity.this), type, value);
    }

    @JavascriptInterface
    public void pageTitle(final String newTitle) {
        // Posted because bridge calls arrive off the main thread; an empty title shows fixed
        // fallback text and leaves the title field unchanged.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(newTitle)){
                    titleView.setText("甜友");
                }else{
                    title = newTitle;
                    titleView.setText(title);
                }
            }
        });
    }


    public ValueCallback<Uri> fileCallback;
    /**
     * Pending callback from onShowFileChooser; only one is held, so opening a second chooser
     * before a result replaces it.
     */
    public ValueCallback<Uri[]> fileCallbacks;

    public void openFileChooser(ValueCallback<Uri[]> fileCallbacks) {
        this.fileCallbacks = fileCallbacks;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);//创建选择器
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // Request code 2 selects the Uri[] branch in onActivityResult.
        startActivityForResult(chooser, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (null == this.fileCallback) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            this.fileCallback.onReceiveValue(result);
            this.fileCallback = null;
        } else if (requestCode == 2) {
            if (null == this.fileCallbacks) {
                return;
            }
            // Cancellation or a missing intent yields an empty array rather than null, so the
            // WebView always gets one answer; the field is cleared so it is not answered twice.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result != null) {
                this.fileCallbacks.onReceiveValue(new Uri[]{result});
            } else {
                this.fileCallbacks.onReceiveValue(new Uri[]{});
            }
            this.fileCallbacks = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; it steps back only when the history index is above 0, and
        // otherwise default handling closes the activity.
        if (this.webView.canGoBack() && event.getKeyCode() == 4 && webView.copyBackForwardList().getCurrentIndex() > 0) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                // Same rule as the back key, without the history index check.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }

    }

}
