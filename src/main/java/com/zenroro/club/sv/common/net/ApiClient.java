package com.zenroro.club.sv.common.net;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;

import java.util.HashMap;
import java.util.UUID;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The app's HTTP calls to its API server: form posts whose JSON answers a JsonResponseHandler parses.
 */
public class ApiClient {
    /**
     * Each request gets its own context over the client's shared one: requests that run at once would
     * otherwise read each other's connection from it, and one fails with "Connection has been shut down".
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request,
                                                       String contentType, ResponseHandlerInterface handler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
        }
    };

    static {
        client.setTimeout(15000);
    }

    public static void post(String url, RequestParams params, JsonResponseHandler handler) {
        AppLogger.getInstance().debug("http", url + "?" + params);
        client.post(url, params, handler);
    }

    public static void get(String url, RequestParams params, JsonResponseHandler handler) {
        AppLogger.getInstance().debug("http", url + "?" + params);
        client.get(url, params, handler);
    }

    /**
     * Shows the dialog while the request runs and dismisses it when the answer is in.
     */
    public static void postWithDialog(final Dialog dialog, String url, RequestParams params, final JsonResponseHandler handler) {
        if (dialog != null) {
            dialog.show();
        }
        post(url, params, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                dismiss(dialog);
                handler.onSuccess(statusCode, headers, body);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                dismiss(dialog);
                handler.onFailure(statusCode, headers, body, error);
            }
        });
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Settles the API, CDN and upload hosts from the saved domain setting, then runs next.
     */
    public static void checkDomain(Runnable next) {
        PrefsStore store = PrefsStore.open(NimSessionHolder.getContext(), "version_sp");
        String api = (String) store.get("domain_url_api", "");
        if (!TextUtils.isEmpty(api)) {
            UrlConfig.setDomains(api, (String) store.get("domain_url_cdn", api), (String) store.get("domain_url_upload", api));
        }
        next.run();
    }

    /**
     * Gives this install a lasting device id and sends it with every request.
     */
    public static void initBuvid() {
        PrefsStore store = PrefsStore.open(NimSessionHolder.getContext(), "version_sp");
        String buvid = (String) store.get("buvid", "");
        if (TextUtils.isEmpty(buvid)) {
            buvid = UUID.randomUUID().toString();
            store.put("buvid", buvid);
        }
        client.addHeader("buvid", buvid);
    }

    /**
     * Reports the installed packages of this device for the logged-in account.
     */
    public static void reportPackages() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("packages", CommonUtils.getInstalledAppsList());
        post(UrlConfig.getApiUrl("/passport/packages"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
            }
        });
    }
}
