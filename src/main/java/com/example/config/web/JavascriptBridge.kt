/*
 * Connects a WebView page and the app both ways: the page sends JSON to jsCallNative, which reads
 * an action and then posts an RxBus event, refreshes shared config or pushes the coin count back.
 * callJavascript turns a function name and an argument into a javascript: call that runs in the
 * page. jsCallNative hops to the main thread before calling updateCoins, because WebView calls
 * belong on the UI thread.
 */
package com.example.config.web

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.LogUtil
import com.example.config.model.Girl
import com.example.config.model.LinkClickBean
import com.hwangjr.rxbus.RxBus
import org.json.JSONException
import org.json.JSONObject

class JavascriptBridge(
    webView: WebView
) {

    /**
     * Time in milliseconds of the last coin push; starting at 0 lets the first updateCoins call
     * through.
     */
    private var lastUpdateTime: Long = 0

    private var webView: WebView? = webView

    @Suppress("unused")
    fun callJavascript(functionName: String?, argument: String?) {
        // A null or empty function name produces no call at all.
        if (TextUtils.isEmpty(functionName)) {
            return
        }
        try {
            val sb = StringBuilder()
            sb.append("javascript:").append(functionName)
            // Three call forms: a null argument gives javascript:fn(), an empty one gives
            // javascript:fn(''), and updateCoins with 120 gives javascript:updateCoins('120').
            when {
                argument == null -> sb.append("()")
                "" == argument -> sb.append("('')")
                else -> {
                    // Backslashes and single quotes are escaped so the argument cannot close the
                    // quoted literal, e.g. it's becomes it\'s.
                    val escaped = argument.replace("\\", "\\\\").replace("'", "\\'")
                    sb.append("('").append(escaped).append("')")
                }
            }
            LogUtil.logInfo("CustomJavaScriptInterface", "callJavascript sb $sb")
            // The null callback discards the script's result, and any exception while building or
            // running the call is only printed.
            webView?.evaluateJavascript(sb.toString(), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新当前的金币到h5
     */
    @Suppress("unused")
    fun updateCoins() {
        val tmpTime = System.currentTimeMillis()
        // 小于2秒不更新
        if (tmpTime - lastUpdateTime > 2000) {
            callJavascript("updateCoins", CommonConfig.getInstance().getCoins().toString())
            lastUpdateTime = tmpTime
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    @Throws(JSONException::class)
    fun jsCallNative(json: String?) {
        LogUtil.logInfo("CustomJavaScriptInterface", "json $json")
        val jsonObject = JSONObject(json)
        // The action is compared as an object, so a missing, numeric or unknown action matches no
        // branch and nothing happens.
        val action = jsonObject.opt(JsKeys.actionKey)
        val sensorsLogManager = JsKeys
        val udid: String
        val nickname: String
        val avatar: String
        when (action) {
            sensorsLogManager.buyPopAction() -> RxBus.get().post("JS_BUY_POP", "")
            sensorsLogManager.updateCoinsAction() -> {
                ThreadUtils.runOnMainThread {
                    updateCoins()
                }
            }
            sensorsLogManager.refreshUserAction() -> CommonConfig.getInstance().refreshUserInfo()
            sensorsLogManager.reloadConfigAction() -> CommonConfig.getInstance().reloadConfig()
            sensorsLogManager.closePageAction() -> RxBus.get().post("JS_CLOSE_WEB_PAGE", hashCode().toString())
            sensorsLogManager.buyCoinsAction() -> {
                // Without a goodsId the message is ignored and no purchase event is posted.
                val goodsId = jsonObject.opt(JsKeys.goodsIdKey) ?: return
                RxBus.get().post("JS_GP_BUY_COINS", goodsId.toString())
            }
            sensorsLogManager.buyVipAction() -> {
                val goodsId = jsonObject.opt(JsKeys.goodsIdKey) ?: return
                RxBus.get().post("JS_GP_BUY_VIP", goodsId.toString())
            }
            sensorsLogManager.girlProfileAction() -> {
                udid = jsonObject.optString(JsKeys.udidKey) // udid
                nickname = jsonObject.optString(JsKeys.nicknameKey) // nickname
                avatar = jsonObject.optString(JsKeys.avatarKey) // avatar
                val girl = Girl(udid, nickname)
                girl.avatar = avatar
                girl.udid = udid
                girl.type = "chatGirl"
                // Analytics page and user caches are filled from the current session before the
                // profile jump event is posted.
                SensorsLogTracker.setUdidCache(UserSession.currentUdid())
                SensorsLogTracker.setCountryCache(UserSession.currentCountry())
                SensorsLogTracker.setTertiaryPage(UserSession.currentPage())
                SensorsLogTracker.setSecondaryPage(UserSession.getSecondaryPage())
                SensorsLogTracker.setPrimaryPage(UserSession.getPrimaryPage())
                RxBus.get().post("JS_JUMP_GIRL_PROFILE", girl)
            }
            sensorsLogManager.linkClickAction() -> {
                val title = jsonObject.optString(JsKeys.titleKey)
                val uri = jsonObject.optString(JsKeys.uriKey)
                val data = LinkClickBean(title, uri)
                RxBus.get().post("JS_LINK_CLICK", data)
            }
        }
    }
}
