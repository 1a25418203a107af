package com.talnero.easysdk.web.view;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The SDK's page client; logs the performance reports the page posts. */
public class SPBaseWebViewClient extends WebViewClient implements H5PerformanceListener {

    protected final Activity mActivity;
    protected final WebView mWebView;

    public SPBaseWebViewClient(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    @Override
    public void onH5Performance(String performance) {
        Log.d("SPWebView", "H5 performance: " + performance);
    }
}
