package utils;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Frees a web view whose page is gone: stops its media and loading and destroys it. */
public class WebViewReleaser {
    public static void release(WebView webView) {
        if (webView == null) return;
        webView.stopLoading();
        webView.onPause();
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
