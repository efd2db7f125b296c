package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top; page alerts go to the listener.
 */
public class ProgressWebView extends WebView {

    public interface WebChromeClientListener {
        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }

    private ProgressBar progressBar;
    private WebChromeClientListener listener;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays children out absolutely, so x and y of 0 pin the 3dp bar to the top left.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        addView(progressBar);
        // Setting another WebChromeClient on this view replaces this one, losing the bar and the
        // alert hook.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again when a new load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (listener != null) {
                    // Returning true tells the WebView the listener handles the alert, which must
                    // then confirm or cancel result.
                    return listener.onJsAlert(view, url, message, result);
                }
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    public void setWebChromeClientListener(WebChromeClientListener listener) {
        this.listener = listener;
    }
}
