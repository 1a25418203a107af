/*
 * Hosts a payment web page in an embedded web view and drives the purchase flow around it.
 * onCreate reads the URL, SKU, order id, pay type and title from the intent extras, reports the
 * payment, builds the chrome client and the PayWebViewClient, installs the JavaScript bridge and
 * loads the URL. When the page reports success, PayWebViewClient sets paySuccess, calls
 * startCloseTimer and calls showSuccessPopup. Events tagged for buying coins or VIP, closing the
 * page or updating coins are forwarded to the purchase manager or the bridge. onDestroy releases
 * the popup web views, the main web view, the timer and the purchase manager.
 */
package com.example.config.coin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.network.ApiManager
import com.example.coin.ui.add.CoinPurchasePopupManager
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.R
import com.example.config.StatusBarUtil
import com.example.config.SystemUtil
import com.example.config.base.BaseActivity
import com.example.config.model.SkuModel
import com.example.config.singleClick
import com.example.config.view.loading.AVLoadingIndicatorView
import com.example.config.web.JavascriptBridge
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.talnero.easysdk.web.util.SPWebHelper
import com.talnero.easysdk.web.view.SPBaseChromeClient
import com.talnero.easysdk.web.view.SPBaseWebViewClient
import com.talnero.easysdk.web.view.SPWebView

import io.reactivex.disposables.Disposable

import me.jessyan.autosize.utils.AutoSizeUtils

import com.zyyoona7.popup.EasyPopup

class PayWebActivity : BaseActivity() {
    val TAG = "PayPalWebActivity"
    private var webViewClient: SPBaseWebViewClient? = null
    private var chromeClient: SPBaseChromeClient? = null
    private var jsBridge: JavascriptBridge? = null
    private var payManager: CoinPurchasePopupManager? = null
    /**
     * Read by PayWebViewClient, which only answers HTTP auth challenges whose host matches this
     * URL's host.
     */
    var url: String? = null
    private var skuModel: SkuModel? = null
    private var orderId: String? = null
    /**
     * Set to true by PayWebViewClient once a result page arrives with status=1; nothing in this
     * class resets it.
     */
    var paySuccess = false
    private var disposable: Disposable? = null
    /**
     * Holds the single close timer; startCloseTimer cancels any earlier one before replacing it,
     * so two timers never run at once.
     */
    var countDownTimer: CountDownTimer? = null

    private var webHelper: SPWebHelper? = null
    private var payType: String? = null
    private var title: String? = null
    /**
     * Every window the page opens through onCreateWindow is tracked here, so onDestroy can destroy
     * it along with the main web view.
     */
    private val popupWebViews = mutableListOf<WebView>()

    @Subscribe(tags = [Tag("JS_GP_BUY_COINS")], thread = EventThread.MAIN_THREAD)
    fun buyCoins(goodsId: String) {
        payManager?.purchaseCoinsById(goodsId)
    }

    @Subscribe(tags = [Tag("JS_GP_BUY_VIP")], thread = EventThread.MAIN_THREAD)
    fun buyVip(goodsId: String) {
        payManager?.purchaseSkuById(goodsId)
    }

    @Subscribe(tags = [Tag("JS_CLOSE_WEB_PAGE")], thread = EventThread.MAIN_THREAD)
    fun closePage(controlId: String) {
        // Only the page whose bridge hash code matches the given id closes this screen, so a close
        // request meant for another page's bridge is ignored.
        if (controlId == jsBridge?.hashCode()?.toString()) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // SPWebHelper gets the first chance at Back; if its goBack returns true, the activity
        // stays open.
        if (webHelper != null && webHelper!!.goBack()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_web)

        StatusBarUtil.setStatusBarColor2(this, Color.WHITE, 0)
        StatusBarUtil.setTransparentStatusBar(this)

        payManager = CoinPurchasePopupManager().apply {
            attach(this@PayWebActivity, "webView")
        }

        url = intent.extras?.getString("URL")
        // A missing PARAMS extra leaves skuModel null, and initViews then reports the SKU id as
        // the text "null".
        skuModel = intent.extras?.getSerializable("PARAMS") as SkuModel?
        orderId = intent.extras?.getString("ID")
        payType = intent.extras?.getString("PAY_TYPE")
        title = intent.extras?.getString("TITLE")

        initViews()

        findViewById<SPWebView>(R.id.webView).webChromeClient = chromeClient
        webViewClient?.apply {
            findViewById<SPWebView>(R.id.webView).webViewClient = this
        }
        findViewById<SPWebView>(R.id.webView).settings.apply {
            configureWebSettings(this)
        }

        webHelper = SPWebHelper()
        // JavaScript may open new windows (see configureWebSettings), so each new window gets its
        // own WebView that shares these clients and settings.
        chromeClient = object : SPBaseChromeClient(webHelper) {
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message,
            ): Boolean {
                val newWebView = WebView(view.context)
                popupWebViews.add(newWebView)
                webViewClient?.apply {
                    newWebView.webViewClient = this
                }
                chromeClient?.run {
                    newWebView.webChromeClient = this
                }
                newWebView.settings.apply {
                    configureWebSettings(this)
                }
                // The new window reaches the page only after its WebView is put into the transport
                // and the message is sent; returning true tells WebView that a window was created.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }


            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                LogUtil.logInfo(TAG, "onJsAlert")
                // The alert is confirmed at once and only logged, so the page's script continues
                // without a dialog being shown.
                result?.confirm()
                return true
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?,
            ): Boolean {
                LogUtil.logInfo(TAG, "onJsPrompt")
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The loading spinner and security icon are hidden as soon as progress passes 10,
                // for example at 11, rather than waiting for the page to finish.
                if (newProgress > 10) {
                    findViewById<AVLoadingIndicatorView>(R.id.loading).visibility = View.GONE
                    findViewById<AVLoadingIndicatorView>(R.id.loading).hide()

                    findViewById<AppCompatImageView>(R.id.security).visibility = View.GONE
                }
            }
        }

        // Passes the activity itself so the client can reach its views, its url and the success
        // methods.
        webViewClient = PayWebViewClient(this, findViewById<View>(R.id.webView))

        webHelper?.initWebView(
            this.application, this,
            findViewById<SPWebView>(R.id.webView),
            chromeClient, webViewClient
        )

        jsBridge = JavascriptBridge(findViewById<SPWebView>(R.id.webView))
        // Page scripts reach the bridge under the name jsInterface.
        findViewById<SPWebView>(R.id.webView)?.addJavascriptInterface(jsBridge, "jsInterface")

        url?.run {
            LogUtil.logInfo(TAG, "url:$this")
            findViewById<SPWebView>(R.id.webView).loadUrl(this)
        }
    }

    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateCoins(coins: String) {
        jsBridge?.updateCoins()
    }

    override fun onDestroy() {
        popupWebViews.forEach { it.destroy() }
        popupWebViews.clear()
        findViewById<SPWebView>(R.id.webView)?.destroy()
        super.onDestroy()

        // Runs after super.onDestroy; both the disposable and the timer are null-checked because
        // either may never have been created.
        if (null != disposable && !disposable!!.isDisposed) disposable!!.dispose()
        if (null != countDownTimer) countDownTimer!!.cancel()
        payManager?.apply { detach() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Moves back in the page history only for the Back key and only when history exists;
        // otherwise the default key handling runs.
        if (findViewById<SPWebView>(R.id.webView).canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<SPWebView>(R.id.webView).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        webHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun initViews() {
        if (!title.isNullOrBlank()) findViewById<TextView>(R.id.tv_title).text = title

        findViewById<AVLoadingIndicatorView>(R.id.loading).setIndicator("BallScaleIndicator")
        findViewById<AVLoadingIndicatorView>(R.id.loading).show()

        findViewById<ImageView>(R.id.iv_back)?.singleClick {
            finish()
        }

        // Kotlin string concatenation turns a null payType or orderId into the text "null", so the
        // report call always gets non-null strings.
        ApiManager.reportPay(payType + "", orderId + "", skuModel?.id.toString())
    }

    fun showSuccessPopup(content: String) {
        // Posted to the UI thread because it is called from PayWebViewClient's URL-loading
        // callback.
        runOnUiThread {
            EasyPopup.create()
                .setContentView(
                    this,
                    R.layout.paypal_popu_success,
                    SystemUtil.getScreenWidth(applicationContext) - AutoSizeUtils.dp2px(applicationContext, 40f),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .apply()?.run {
                    findViewById<AppCompatTextView>(R.id.buy_number_et)?.text = content
                    findViewById<View>(R.id.ok)?.singleClick {
                        dismiss()
                        // Confirming cancels the pending auto-close, so result code 2000 is set
                        // before finish instead of the timer closing the screen with no result.
                        countDownTimer?.cancel()
                        setResult(2000)
                        finish()
                    }

                    // Showing a popup on a finishing or destroyed activity would fail, so the
                    // popup is built but not shown in that case.
                    if (!this@PayWebActivity.isFinishing && !this@PayWebActivity.isDestroyed)
                        showAtLocation(this@PayWebActivity.window?.decorView, Gravity.CENTER, 0, 0)
                }
        }
    }

    fun startCloseTimer() {
        // Special SKUs additionally notify CommonConfig that they were purchased before the close
        // countdown starts.
        if (skuModel?.ifSpecial == true)
            CommonConfig.instance.onSpecialSkuPurchased()

        countDownTimer?.cancel()
        // Gives the success popup 5 seconds, ticking every second with no action, before the
        // screen closes by itself.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                finish()
            }
        }
        countDownTimer?.start()
    }

    fun configureWebSettings(webSettings: WebSettings) {
        webSettings.run {
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            setSupportMultipleWindows(true)
            setSupportZoom(false)
            builtInZoomControls = false
            useWideViewPort = false
            loadWithOverviewMode = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            // Images start blocked; PayWebViewClient blocks them again at each page start and
            // unblocks them at page finish, so images load after the page content.
            blockNetworkImage = true
            mediaPlaybackRequiresUserGesture = false
            // The cache path is resolved but not used
            applicationContext.cacheDir.absolutePath
        }
    }

    companion object

}
