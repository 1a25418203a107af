package com.example.config.web

import android.view.ViewGroup
import android.webkit.WebView

object WebViewDestroyer {

    /**
     * 移除webview相关的view
     */
    fun destroyWebView(webView: WebView) {
        // Detach, clear children, then destroy. A WebView without a parent skips the detach step.
        val parent = webView.parent as? ViewGroup
        parent?.removeView(webView) // 从父容器中移除 WebView
        webView.removeAllViews()  // 移除所有子视图
        webView.destroy() // 销毁 WebView
    }
}
