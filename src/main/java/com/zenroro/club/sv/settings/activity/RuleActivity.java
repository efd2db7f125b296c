/*
 * Shows a help page from /h5/guide/whatbean in a WebView with JavaScript on. When NetworkUtils
 * reports type -1 it shows a toast and skips the WebView setup, including the back-bar listener
 * that initWebView attaches. Links open inside the same WebView, so both the system back key and
 * the back bar step back through its history before closing the screen.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

public class RuleActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;
    private String ruleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_webview_layout);
        // The URL is built before initViews; initWebView loads it only when it is not empty.
        ruleUrl = UrlConfig.getApiUrl("/h5/guide/whatbean");
        initViews();

        if (NetworkUtils.getNetworkType(this) == -1) {
            CommonUtils.showToast("网络不稳定");
        } else {
            initWebView();
        }
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        titleView.setText(getString(R.string.my_study));
        webView = (WebView) findViewById(R.id.activity_webview);
    }

    private void initWebView() {
        backLayout.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (!TextUtils.isEmpty(ruleUrl)) {
            webView.loadUrl(ruleUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one page per press; the screen closes only when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
