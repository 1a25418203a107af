/*
 * Tracks a WebView's navigation. Each page start goes to the registered PageCallback. The URL's
 * host is then matched against a fixed set of known hosts, and a match also raises a
 * video-detected event. Navigation requests are routed so only http and https URLs are loaded, and
 * other schemes are consumed. The other overrides log and defer to WebViewClient's defaults.
 * Callbacks share the last seen WebView, the matched host in currentSite and a signup-page flag.
 */
package app.webui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.webkit.HttpAuthHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.config.LogUtil
import java.net.URL

class CommonWebClient : WebViewClient() {

    /**
     * Last WebView seen in onPageCommitVisible or onPageFinished; null until either has run.
     */
    private var webView: WebView? = null

    /**
     * Set true once a committed URL contains the account signup path; nothing in this class sets
     * it back to false.
     */
    private var isSignupPage = false

    companion object {
        private val TAG = "CommonWebClient"

        private val VIDEO_HOSTS = arrayListOf(
            "www.xnxx.com",
            "vimeo.com",
            "www.xvideos.com",
            "m.tiktok.com",
            "m.vuclip.com"
        )
    }

    private val facebookHost = "m.facebook.com"

    private val instagramHost = "www.instagram.com"
    private val vimeoHost = "vimeo.com"

    private val xvideosHost = "www.xvideos.com"
    private val xnxxHost = "www.xnxx.com"
    private val vuclipHost = "m.vuclip.com"
    private val mthaiHost = "video.mthai.com"
    private val liveleakHost = "www.liveleak.com"

    private val tiktokHost = "m.tiktok.com"

    /**
     * Host picked by onPageStarted for the page being loaded, or empty when no known site matches;
     * onPageFinished logs it. A start skipped for about:blank or an invalid URL leaves the
     * previous value in place.
     */
    private var currentSite: String = ""

    override fun onLoadResource(view: WebView, url: String) {
        super.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        this.webView = view
        LogUtil.logDebug(TAG, "onPageCommitVisible:" + url)

        // Substring test on the whole URL, so any scheme, subdomain or query string around this
        // path still sets the flag.
        if (url != null && url.contains(".instagram.com/accounts/signup/")) {
            isSignupPage = true
        }

        super.onPageCommitVisible(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        this.webView = view
        LogUtil.logDebug(TAG, "onPageFinished11: $currentSite")

        super.onPageFinished(view, url)
    }

    private var pendingUrl: String = ""

    /**
     * Events raised from onPageStarted: onPageUrlChanged on every start, onVideoDetected only when
     * the host matched a known site.
     */
    interface PageCallback {

        /** WebView 真正要加载的 URL */
        fun onPageUrlChanged(url: String)

        /** 页面检测到视频 */
        fun onVideoDetected(type: Int)
    }

    /**
     * Optional receiver; while null, both page events are dropped.
     */
    var listener: PageCallback? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        // Sent before any validation, so about:blank and invalid URLs are reported too; a null url
        // arrives as the text "null" via toString().
        listener?.onPageUrlChanged(url.toString())

        // Early exit skips host matching, but the superclass is still called so default handling
        // runs.
        if (url == "about:blank" || !URLUtil.isValidUrl(url)) {
            super.onPageStarted(view, url, favicon)
            return
        }

        try {
            // URL throws MalformedURLException for input it cannot parse; the catch below logs it
            // and execution still reaches the super call.
            val host = URL(url).host

            // Map the loaded host onto one of the known video sites
            currentSite =
                when {
                    // The first matching branch wins and contains is a substring test, e.g. host
                    // "player.vimeo.com" maps to vimeoHost.
                    host.contains("facebook") -> facebookHost
                    host.contains("vimeo.com") -> vimeoHost
                    host.contains("xvideos") -> xvideosHost
                    host.contains("xnxx") -> xnxxHost
                    host.contains("vuclip") -> vuclipHost
                    host.contains("mthai") -> mthaiHost
                    host.contains("liveleak") -> liveleakHost
                    host.contains("tiktok") -> tiktokHost
                    host.contains("instagram") -> instagramHost
                    else -> ""
                }

            if (currentSite.isNotEmpty()) {
                // Fires once per page start with a match; the argument is a fixed value.
                listener?.onVideoDetected(1)
            }

        } catch (e: Exception) {
            LogUtil.logErrorThrowable("error", "", e)
        }

        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        LogUtil.logDebug(TAG, "onReceivedError: " + error.description)
        super.onReceivedError(view, request, error)

    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String
    ) {
        LogUtil.logDebug(TAG, "onReceivedHttpAuthRequest: ")
        super.onReceivedHttpAuthRequest(view, handler, host, realm)

    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        LogUtil.logDebug(TAG, "onReceivedHttpError: " + errorResponse.data)
        // requestHeaders needs API 21, so older devices log only the error line above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val headers = request.requestHeaders
            LogUtil.logDebug(TAG, "onReceivedHttpError: $headers")
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedLoginRequest(
        view: WebView,
        realm: String,
        account: String?,
        args: String
    ) {
        LogUtil.logDebug(TAG, "onReceivedLoginRequest: ")
        super.onReceivedLoginRequest(view, realm, account, args)

    }

    /**
     * The annotation silences the API-level check on WebResourceRequest.url. The method logs the
     * URL and returns the default response, so requests pass through unchanged.
     */
    @SuppressLint("NewApi")
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {

        LogUtil.logDebug(TAG, "shouldInterceptRequesturl: " + request?.url)

        val url = request?.url

        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()

        // Only http(s) URLs are loaded; other schemes are swallowed
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // Loading here and returning true keeps the navigation inside this same WebView.
            view.loadUrl(request.url.toString())

            return true
        }
        return true
    }

    /**
     * Overload used before API 24: http(s) URLs get the superclass answer, and any other scheme
     * returns true and is not loaded. url!! throws if WebView passes null.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

        LogUtil.logDebug(TAG, url.toString())

        if (url!!.startsWith("http:") || url.startsWith("https:")) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        return true
    }
}
