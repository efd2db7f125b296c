/*
 * Shows the user agreement page in a WebView with JavaScript enabled, or only a network warning
 * toast when there is no connection. Links clicked inside the page load in the same WebView, and
 * the back button closes the screen.
 */
package com.zenroro.club.sv.login.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleText;//标题栏
	private WebView webView;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocolwebview);
		initViews();
		int networkClass = NetworkUtils.getNetworkType(this);
		// -1 from getNetworkType means no network; the page is then never loaded.
		if (networkClass == -1) {
			CommonUtils.showToast("网络不稳定");
		} else {
			setupWebView();
		}
	}
		
	public void initViews() {
		titleText = (TextView) findViewById(R.id.top_title);
		backLayout = (RelativeLayout) findViewById(R.id.top_back);
		webView = (WebView) findViewById(R.id.activity_webview);
		titleText.setText("用户协议");
		backLayout.setOnClickListener(this);
	}

	private void setupWebView() {
		String readUrl = "https://mobile.host.example/h5/setting/protocol";
		webView.loadUrl(readUrl);
	    WebSettings webset = webView.getSettings();
	    webset.setJavaScriptEnabled(true);
	    webView.setWebViewClient(new WebViewClient() {
				
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
			default:
				break;
		}
		
	}
}
