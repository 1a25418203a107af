/*
 * Shows a URL in a WebView with an optional title bar and transparent background, and routes RxBus
 * events from page script to purchases, link handling and a buy popup. onCreate reads the
 * arguments that newInstance packed. onCreateView inflates the layout. setupWebView then runs from
 * onActivityCreated: it installs one shared pair of clients, applies the settings, adds the
 * "jsInterface" bridge and only then loads the URL. Windows the page opens become child WebViews
 * with the same clients, and they are destroyed with the view. The host activity calls
 * isTargetWebView and goBackIfPossible.
 */
package com.example.config.web

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.constants.CacheKeys
import com.example.coin.ui.add.CoinPurchasePopupManager
import com.example.config.BillingRepository
import com.example.config.LinkClickUtils
import com.example.config.LogUtil
import com.example.config.R
import com.example.config.ViewUtils
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.LinkClickBean
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.loading.AVLoadingIndicatorView
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

class WebFragment : BaseFragment() {
    companion object {

        /**
         * Stores the values in the arguments Bundle under the keys onCreate reads back, so they
         * survive the system recreating the fragment.
         */
        fun newInstance(url: String, title: String, bgTransparent : Boolean): WebFragment {
            val fragment = WebFragment()
            val args = Bundle()
            args.putString("URL", url)
            args.putString("TITLE", title)
            args.putBoolean("BG_TRANSPARENT", bgTransparent)
            fragment.arguments = args
            return fragment
        }
    }
    private var url : String? =null
    private var title : String? =null
    /**
     * Held in a field so onCreateWindow can give this same instance to every child WebView.
     */
    private var chromeClient : WebChromeClient? = null //os创建多窗口使用
    /**
     * Shared with child windows in the same way. It stays null until setupWebView assigns it.
     */
    private var webViewClient : WebViewClient? = null
    /**
     * Its hashCode string is the identifier that isTargetWebView compares against. A new bridge is
     * created on each setupWebView call.
     */
    private var jsBridge : JavascriptBridge? = null
    /**
     * Created and attached in onCreate, detached in onDestroy. The purchase handlers do nothing
     * while it is null.
     */
    private var purchaseManager: CoinPurchasePopupManager? = null
    private var bgTransparent = false
    private var payPopup: BuyEasyCoinPopup? = null
    /**
     * Every WebView made by onCreateWindow is kept here, because none of them is added to the
     * layout and onDestroyView must destroy them.
     */
    private val childWebViews = mutableListOf<WebView>()

    @Subscribe(
        tags = [Tag("JS_GP_BUY_COINS")], thread = EventThread.MAIN_THREAD
    ) fun buyCoins(arg: String) {
        // Passes the page's id string through unchanged to the purchase manager.
        purchaseManager?.purchaseCoinsById(arg)
    }
    @Subscribe(
        tags = [Tag("JS_GP_BUY_VIP")], thread = EventThread.MAIN_THREAD
    ) fun buyVip(arg: String) {
        purchaseManager?.purchaseSkuById(arg)
    }
    // 点击显示购买弹窗
    @Subscribe(
        tags = [Tag("JS_BUY_POP")], thread = EventThread.MAIN_THREAD
    )
    /**
     * Opens the popup with fixed texts. The obj payload is ignored, and both callbacks passed in
     * take no action.
     */
    fun showBuyPop(obj: String?) {
        showBuyDialog(
            1,
            0,
            resources.getString(R.string.Buy_Vip_And_Coins_tv29),
            resources.getString(R.string.Buy_Vip_And_Coins_tv29),
            resources.getString(R.string.Buy_Vip_And_Coins_tv29),
            "Buy Coins Now",
            "",
            "",
            "",
            resources.getString(R.string.Buy_Vip_And_Coins_tv29),
            "",
            object : ViewUtils.ClickCallBack {
                override fun enoughClick(price: Int) {

                }
            },
            object : BillingRepository.BuyCallBack {
                override fun buySuccess(price: Int) {

                }

                override fun buyFailed(reason: String) {

                }
            }
        )
    }
    //更新任务类型
    @Subscribe(
        tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD
    ) fun updateCoins(arg: String) {
        // Ignores the event argument and calls the bridge's updateCoins.
        jsBridge?.updateCoins()
    }


    private fun setupWebView() {
        // Transparent mode hides the title bar, clears the root background and makes the WebView
        // background transparent with alpha 0. The page then shows over whatever lies behind the
        // fragment.
        if (bgTransparent) {
            val rootLl = requireView().findViewById<RelativeLayout>(R.id.bar_layout)
            rootLl?.visibility = View.GONE
            val root_cl = requireView().findViewById<ConstraintLayout>(R.id.root_cl)
            root_cl?.background = null
            val webView = requireView().findViewById<WebView>(R.id.webView)
            webView?.setBackgroundColor(Color.TRANSPARENT)
            val webView2 = requireView().findViewById<WebView>(R.id.webView)
            val background = webView2?.background
            background?.alpha = 0
        }
        // Only a null title is skipped. Any string, including an empty one, replaces the text.
        if (title != null) {
            val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
            tvTitle?.text = title
        }
        // The spinner stays visible until progress passes 10 or a page finishes; both paths hide
        // it.
        val loading = requireView().findViewById<AVLoadingIndicatorView>(R.id.loading)
        loading?.setIndicator("BallScaleIndicator")
        loading?.show()
        requireView().findViewById<ImageView?>(R.id.iv_back)?.singleClick {
            activity?.finish()
        }
        chromeClient = object : WebChromeClient() {

                // Builds a fresh WebView with the shared clients and settings. It hands that view
                // back through the WebViewTransport, and sending the message lets WebView load the
                // new window into it. Returning true tells WebView the window was created.
                override fun onCreateWindow(
                    view: WebView,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message
                ): Boolean {
                    val childView = WebView(view.context)
                    childWebViews.add(childView)
                    val clientLocal = webViewClient
                    if (clientLocal != null){
                        childView.webViewClient = clientLocal
                    }
                    // Read at call time, when the field already holds this same client. The local
                    // copy allows the null check to smart-cast.
                    val chromeClient = chromeClient
                    if (chromeClient != null){
                        childView.webChromeClient = chromeClient
                    }
                    val webSettings = childView.settings
                    configureSettings(webSettings)
                    // 添加新窗口到当前窗口
                    val transport = resultMsg.obj as WebView.WebViewTransport
                    transport.webView = childView
                    resultMsg.sendToTarget()
                    return true
                }

                // Confirms at once and returns true, so no dialog appears and the page script
                // continues as if the alert were dismissed.
                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    LogUtil.logInfo("WebFragment","onJsAlert")
                    result?.confirm()
                    return true
                }

                override fun onJsPrompt(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    defaultValue: String?,
                    result: JsPromptResult?
                ): Boolean {
                    LogUtil.logInfo("WebFragment","onJsPrompt")
                    // Prompts are only logged and then get the default handling.
                    return super.onJsPrompt(view, url, message, defaultValue, result)
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    LogUtil.logInfo("WebFragment","onProgressChanged newProgress $newProgress")
                    // Runs on every progress step. For example, 5 leaves the spinner up, while 11
                    // hides it and the security icon; later steps repeat the hiding.
                    if (newProgress > 10) {
                        val loadingAv = this@WebFragment.view?.findViewById<AVLoadingIndicatorView?>(R.id.loading)
                        loadingAv?.visibility = View.GONE
                        loadingAv?.hide()
                        val security =
                            this@WebFragment.view?.findViewById<AppCompatImageView?>(R.id.security)
                        security?.visibility = View.GONE
                    }
                }
            }

        webViewClient = object : WebViewClient() {

                // Hides the same views whichever WebView finished, then switches the main WebView
                // to a hardware layer.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    LogUtil.logInfo("WebFragment","onPageFinished ")
                    val loadingAv = this@WebFragment.view?.findViewById<AVLoadingIndicatorView?>(R.id.loading)
                    loadingAv?.visibility = View.GONE
                    loadingAv?.hide()
                    val security =
                        this@WebFragment.view?.findViewById<AppCompatImageView?>(R.id.security)
                    security?.visibility = View.GONE
                    val wv = this@WebFragment.view?.findViewById<WebView?>(R.id.webView)
                    wv?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    LogUtil.logInfo("WebFragment","onReceivedError WebResourceError")
                }

                // Besides the host match, the challenge is answered only when the CacheKeys switch
                // is on and the handler is present. The host comparison ignores case.
                override fun onReceivedHttpAuthRequest(
                    view: WebView?,
                    handler: HttpAuthHandler?,
                    host: String?,
                    realm: String?
                ) {
                    // The credentials belong to the host of the page this fragment loaded; any
                    // other host's challenge is cancelled.
                    if (CacheKeys.isHttpAuthEnabled() && handler != null &&
                        host != null && host.equals(Uri.parse(this@WebFragment.url ?: "").host, ignoreCase = true)) {
                        // Returns so the super call below does not also respond to this handler.
                        handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD")
                        return
                    }
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    LogUtil.logInfo("WebFragment","onReceivedHttpError WebResourceResponse")
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    return super.shouldInterceptRequest(view, request)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Any URL whose text starts with "http", including https, is loaded into the
                    // main WebView. Returning true keeps this WebView from loading it itself.
                    // Other schemes fall through to the default handling.
                    LogUtil.logInfo("WebFragment","request?.url ${request?.url}")
                    request?.url?.let{uri->
                        if (uri.toString().startsWith("http")){
                            // Child windows are never shown, so their links also open in the
                            // page's own WebView.
                            val wv = this@WebFragment.view?.findViewById<WebView?>(R.id.webView)
                            wv?.loadUrl(uri.toString())
                            return true
                        }
                    }

                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    url: String?
                ): WebResourceResponse? {
                    return super.shouldInterceptRequest(view, url)
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LogUtil.logInfo("WebFragment","onReceivedError failingUrl")
                }
            }

        //设置所有的webview的同一client
        requireView().findViewById<WebView>(R.id.webView)?.webChromeClient = chromeClient
        // These calls set the clients only on the main WebView; child windows receive them in
        // onCreateWindow.
        webViewClient?.let {
            requireView().findViewById<WebView>(R.id.webView)?.webViewClient = it
        }
        requireView().findViewById<WebView>(R.id.webView)?.let {
            val webSettings = it.settings
            configureSettings(webSettings)
        }

        // The interface is added before loadUrl because WebView injects added objects on the next
        // page load, so the first page can reach "jsInterface".
        jsBridge = JavascriptBridge(requireView().findViewById(R.id.webView))
        requireView().findViewById<WebView>(R.id.webView)?.addJavascriptInterface(jsBridge!!,"jsInterface")

        // With a null url nothing is loaded, and the spinner stays until a later load.
        url?.let {
            requireView().findViewById<WebView>(R.id.webView)?.loadUrl(it)
        }
    }

    fun isTargetWebView(arg: String): Boolean {
        // A bridge whose hashCode is 12345 matches only the argument "12345". While jsBridge is
        // null the right side is null, so the result is false.
        return arg == jsBridge?.hashCode()?.toString()

    }

    fun goBackIfPossible(): Boolean {
        // Checks only the main WebView's history. With no view yet, or after it is destroyed, it
        // returns false and the activity handles Back itself.
        val webView = view?.findViewById<WebView>(R.id.webView)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * The same settings are applied to the main WebView and to every child window. The automatic
     * window opening and multiple-window support are what make WebView call onCreateWindow.
     */
    fun configureSettings(webSettings: WebSettings) {
        webSettings.javaScriptCanOpenWindowsAutomatically = true // 自动打开窗口
        webSettings.javaScriptEnabled = true // 支持JavaScript
        webSettings.setSupportMultipleWindows(true) // 支持多个窗口
        webSettings.setSupportZoom(false) // 不支持缩放
        webSettings.builtInZoomControls = false// 不显示缩放控件
        webSettings.useWideViewPort = false // 不启用宽视口
        webSettings.loadWithOverviewMode = true // 根据内容调整缩放比例，使宽页面适应屏幕
        webSettings.domStorageEnabled = true // 启用DOM存储 API
        webSettings.loadsImagesAutomatically = true // 自动加载图片
        webSettings.mediaPlaybackRequiresUserGesture = false // 允许自动播放媒体
        val appCachePath = this.context?.cacheDir?.absolutePath
    }

    fun showBuyDialog(
        counts: Int,
        coinsPrice: Int,
        btnStr: String,
        notEnoughStr: String,
        notEnoughBtStr: String,
        buyReason: String,
        author_id: String,
        girlIconUrl: String,
        checkBoxStr: String,
        buyLabelStr: String,
        buyType: String,
        clickCallBack: ViewUtils.ClickCallBack,
        buyCallBack: BillingRepository.BuyCallBack
    ) {
        // Stops before building the popup, because creating it needs a live activity.
        if (activity?.isFinishing == true || activity?.isDestroyed == true) return
        // payPopup becomes null when there is no activity, and the show call below is then skipped
        // through ?..
        payPopup =
            activity?.let {
                ViewUtils.createBuyVipAndCoinsPopup(
                    it,
                    "view_play",
                    counts,
                    coinsPrice,
                    buyType,
                    clickCallBack,
                    object : ViewUtils.PopDismissListener {
                        override fun onDismiss() {
                            restoreWindow()
                        }
                    },
                    buyCallBack,
                    btnStr,
                    notEnoughStr,
                    notEnoughBtStr,
                    buyReason,
                    author_id,
                    girlIconUrl,
                    checkBoxStr,
                    buyLabelStr,
                    -1
                )
            }
        try {
            // The supportFragmentManager check needs a non-null activity. So the popup shows only
            // when an activity exists that is neither finishing nor destroyed.
            if ((activity == null || activity?.isFinishing == false) &&
                (activity == null || activity?.isDestroyed == false) &&
                (activity?.supportFragmentManager != null) &&
                (activity == null || activity?.isFinishing == false) &&
                (activity == null || activity?.isDestroyed == false)
            ) {
                payPopup?.showAtLocation(requireView().findViewById(R.id.webView), 80, 0, 0)
            }
        } catch (e: Throwable) {

        }
    }

    //点击链接后的跳转
    @Subscribe(
        tags = [Tag("JS_LINK_CLICK")], thread = EventThread.MAIN_THREAD
    ) fun linkClick(linkClickBean: LinkClickBean?) {
        // Null events are ignored. Otherwise the title and uri go to LinkClickUtils unchanged.
        if (linkClickBean == null) return
        LinkClickUtils.handleLinkClick(
            linkClickBean.title,
            linkClickBean.uri)
    }
    /**
     * setupWebView runs here because requireView needs the view that onCreateView has already
     * returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupWebView()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_web, container, false)
        return rootView
    }

    /**
     * The arguments are read before any view exists, so setupWebView sees url, title and
     * bgTransparent. A missing BG_TRANSPARENT key defaults to false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("URL")
            title = it.getString("TITLE")
            bgTransparent = it.getBoolean("BG_TRANSPARENT",false)
            LogUtil.logInfo("WebFragment","url $url title:$title isBgTransparent:$bgTransparent")
        }
        purchaseManager = CoinPurchasePopupManager()
        // The manager is attached only if an activity is available at this point; otherwise it
        // stays unattached.
        activity?.let { purchaseManager?.attach(it, "webView") }
    }
    override fun onDestroy() {
        super.onDestroy()
        purchaseManager?.detach()
    }

    /**
     * Each child window is destroyed before super runs. Clearing the list means a recreated view
     * starts with no stale children.
     */
    override fun onDestroyView() {
        childWebViews.forEach { it.destroy() }
        childWebViews.clear()
        super.onDestroyView()
    }
}
