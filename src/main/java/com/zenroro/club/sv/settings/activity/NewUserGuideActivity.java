/*
 * Shows the help page in a web view, loaded by POSTing the login parameters to it. A button
 * fetches the customer service page URL and opens it in another activity. The login parameters are
 * built once in initWebView and reused for every link on the same scheme and host, which is
 * reposted with them; links elsewhere load normally. Back, from either the title bar or the system
 * key, walks the web view's history before closing the screen.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.ProgressWebView;
import com.zenroro.club.sv.bean.http.CustomServiceResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.live.activity.KeFuActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

import java.nio.charset.Charset;

public class NewUserGuideActivity extends BaseActivity implements View.OnClickListener {

	private ProgressWebView webView;
	private TextView titleView;
	private RelativeLayout backLayout;
	/**
	 * The help page address; isApiHost compares every clicked link against it.
	 */
	private String url;
	private ImageView customerButton;
	private View unreadBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_webview_layout);
		url = UrlConfig.getApiUrl("/h5/help");
		initViews();
		initWebView();
		// Runs after initViews because customerButton is only found there.
		customerButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		titleView = (TextView)findViewById(R.id.top_title);
		backLayout = (RelativeLayout)findViewById(R.id.top_back);
		customerButton = (ImageView)findViewById(R.id.customer_btn);
		unreadBadge = findViewById(R.id.customer_unread);
		customerButton.setOnClickListener(this);
		titleView.setText(getString(R.string.my_guide));
		webView = (ProgressWebView)findViewById(R.id.activity_webview);
	}

	private void initWebView(){
		backLayout.setOnClickListener(this);
		// Captured once; later navigations reuse this same string even if the login state changes
		// while the page is open.
		final String params = LoginManager.getInstance().buildLoginParams();
		webView.getSettings().setJavaScriptEnabled(true);
		//网络不可用，加载缓存
		if(NetworkUtils.isNetworkAvailable(this)){
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// A JavaScript alert shows as a toast and is confirmed at once, so the page script
		// continues without a dialog.
		webView.setWebChromeClientListener(new ProgressWebView.WebChromeClientListener() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				CommonUtils.showToast(message);
				result.confirm();
				return true;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Returning false leaves the WebView to load links on another host itself, without
				// the login parameters.
				if(!isApiHost(url)){
					return false;
				}
				// Posted to the view's queue so the new POST starts after this callback has
				// returned true.
				webView.post(new Runnable() {
					
					@Override
					public void run() {
						webView.postUrl(url, params.getBytes(Charset.forName("UTF-8")));	
					}
				});
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view,String url){
				dismissProgerssDialog();
			}
		});
		
		// Runs after the network check, so on API 19 and above this mode replaces whichever one
		// that check chose.
		if (Build.VERSION.SDK_INT >= 19) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} 
		webView.postUrl(url, params.getBytes(Charset.forName("UTF-8")));	
	}

	private boolean isApiHost(String target) {
		if(target == null){
			return false;
		}
		Uri base = Uri.parse(url);
		Uri other = Uri.parse(target);
		// Scheme and host must both match, ignoring case; paths and ports are not compared. A link
		// to the same host in a different letter case matches, while the same host over another
		// scheme does not.
		return base.getHost() != null && base.getHost().equalsIgnoreCase(other.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(other.getScheme());
	}
	
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.customer_btn:
				openCustomerService();
				break;
			case R.id.top_back:
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
				break;
			default:break;
		}
	}
	public void openCustomerService(){
		HashMap<String, String> paramMap = CommonUtils.getAuthParams();
		ApiClient.post(UrlConfig.getApiUrl("/customservice/cfg"), new RequestParams(paramMap), new JsonResponseHandler(CustomServiceResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse response) {
				if(response.getResult()==1){
					CustomServiceResponse resp = (CustomServiceResponse)response;
					if(resp.getData()!=null&&resp.getData().getUrl()!=null){
						Intent intent = new Intent(NewUserGuideActivity.this, KeFuActivity.class);
						// The URL goes out under the extra key "hall_master_data". A result other
						// than 1, or a missing URL, opens nothing and shows no message.
						intent.putExtra("hall_master_data", resp.getData().getUrl());
						intent.putExtra("title",  "咨询客服");
						startActivity(intent);
					}

				}
			}

			@Override
			public void onFailure(Throwable error) {
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});
	}
}
