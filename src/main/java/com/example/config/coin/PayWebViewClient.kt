/*
 * Web view client for the payment page that drives the loading indicators and detects the payment
 * result. Each page start blocks network images and each page finish unblocks them, hides the
 * spinner and security icon and switches the main web view to a hardware layer. A navigation to
 * the recharge result page with status=1 marks the owning activity's payment successful, starts
 * its close timer and shows its success popup. HTTP auth challenges are answered only for the host
 * of the activity's loaded URL, and error callbacks are logged.
 */
package com.example.config.coin

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.appcompat.widget.AppCompatImageView

import app.constants.CacheKeys

import com.example.config.LogUtil
import com.example.config.R
import com.example.config.view.loading.AVLoadingIndicatorView
import com.talnero.easysdk.web.view.SPBaseWebViewClient
import com.talnero.easysdk.web.view.SPWebView

class PayWebViewClient(
    val activity: PayWebActivity,
    view: View,
) : SPBaseWebViewClient(activity, view as SPWebView) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogUtil.logInfo(activity.TAG, "onPageFinished")
        // Reverses the image block set in onPageStarted and configureWebSettings, so images are
        // fetched only after the page has loaded.
        view?.settings?.blockNetworkImage = false
        activity.findViewById<AVLoadingIndicatorView>(R.id.loading)?.visibility = View.GONE
        activity.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()

        activity.findViewById<AppCompatImageView>(R.id.security)?.visibility = View.GONE

        // 启用硬件加速
        activity.findViewById<SPWebView>(R.id.webView)?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogUtil.logInfo(activity.TAG, "onPageStarted")
        view?.settings?.blockNetworkImage = true
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        LogUtil.logInfo(activity.TAG, "onReceivedError WebResourceError")
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogUtil.logInfo(activity.TAG, "onReceivedError failingUrl")
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?,
    ) {
        // The credentials belong to the host of the page this screen loaded.
        if (CacheKeys.shouldUseHttpAuth() && handler != null &&
            host != null && host.equals(Uri.parse(activity.url ?: "").host, ignoreCase = true)) {
            handler.proceed("demo_user", "YOUR_PASSWORD_HERE")
        }
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        LogUtil.logInfo(activity.TAG, "onReceivedHttpError WebResourceResponse")
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?,
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtil.logInfo(activity.TAG, "request?.url ${request?.url}")
        // Only a result URL with status exactly "1", such as ".../recharge-result.html?status=1",
        // counts as success; status=0 or a missing status changes nothing.
        if (request?.url?.toString()?.contains("recharge-result.html")!!) {
            val status = request?.url?.getQueryParameter("status")
            if (status == "1") {
                activity.paySuccess = true
                // The timer starts before the popup is shown, so the screen closes after 5 seconds
                // even if the user never taps OK.
                activity.startCloseTimer()
                activity.showSuccessPopup("Congratulations for your purchase success!")
            }
        }

        val url = request?.url
        if (url?.toString()?.startsWith("http") == true) {
            // Any http or https URL is loaded into the main web view found by id, not into the
            // view passed in, so links followed inside a popup window also open in the main page.
            activity.findViewById<SPWebView>(R.id.webView)?.loadUrl(url.toString())
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
