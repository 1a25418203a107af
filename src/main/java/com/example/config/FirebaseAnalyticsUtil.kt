/*
 * Sends purchase, login, signup, gift, coin and video-time events to Firebase Analytics. Each
 * event is built as a Bundle of standard Firebase parameters and logged through
 * FirebaseAnalytics.getInstance on AppManager.appContext, so AppManager.init must have run first.
 * Purchase events add an item category from BillingRepository when the SKU is known.
 * fetchDynamicLink reads a pending dynamic link for an activity and, on success, stores its
 * referrer query parameter in the ApiManager interceptor.
 */
package com.example.config

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsEvents
import app.analytics.SensorsLogTracker
import app.constants.CoinGiftKeys
import app.network.ApiManager
import app.network.ApiRequestInterceptor
import com.example.config.model.SkuModel
import com.example.config.model.gift.GiftModel
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.tencent.bugly.crashreport.CrashReport

object FirebaseAnalyticsUtil {

    /**
     * Used as the log tag for dynamic link messages; purchase logs use the class's simple name
     * instead.
     */
    private const val TAG = "FirebaseUtil"

    fun reportSkuStart(skuModel: SkuModel?, eventName: String) {
    }
    fun reportSkuEnd(skuModel: SkuModel?, eventName: String) {
    }
    fun isAnalyticsEnabled(): Boolean {
        return false
    }

    /**
     * When data is present, dReferrer becomes the link's referrer parameter, or an empty string
     * when the link or the parameter is missing. The deep-link launch is tracked only for a
     * non-empty value and only when an interceptor exists.
     */
    private fun handleDynamicLink(data: PendingDynamicLinkData?) {
        val deepLink = data?.link
        if (data != null) {
            ApiManager.interceptor?.dReferrer = deepLink?.getQueryParameter(ApiRequestInterceptor.referrerKey) ?: ""
            LogUtil.logInfo(TAG, "success ${ApiManager.interceptor?.dReferrer}")
            ApiManager.interceptor?.dReferrer?.takeIf { it.isNotEmpty() }?.let { SensorsLogTracker.logDeepLinkLaunch() }
        }
        // Runs even when data is null, and then logs a null link.
        LogUtil.logInfo(TAG, "success $deepLink")
    }

    private fun onDynamicLinkFailure(e: Exception) {
        LogUtil.logInfoThrowable(TAG, "getDynamicLink:onFailure", e)
    }

    /**
     * Price and value both carry money, item id and name both carry id, and quantity is fixed at
     * 1.
     */
    fun logFirstPurchase(money: Double, id: String) {
        val bundle = Bundle()
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, money)
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, money)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id)
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
        FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
            AnalyticsEvents.firstPurchase, bundle
        )
        LogUtil.logInfo(FirebaseAnalyticsUtil::class.java.simpleName, "first pay")
    }

    /**
     * A null skuModel still logs the event, carrying only the quantity.
     */
    fun logFirstPurchaseSku(skuModel: SkuModel?) {
        val bundle = Bundle()
        skuModel?.let {
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, it.price)
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, it.price)
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, it.goodsId)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, it.goodsId)
        }
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
        FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
            AnalyticsEvents.firstPurchase, bundle
        )
        LogUtil.logInfo(FirebaseAnalyticsUtil::class.java.simpleName, "first pay")
    }

    /**
     * adsEventTitle is a comma-separated list of event names, and each name is logged as its own
     * event with the same payload; for example, "a,b" logs "a" and then "b". Spaces around names
     * are not trimmed.
     */
    fun logAdPurchase(money: Double, id: String, orderId: String, adsEventTitle: String) {
        val list = adsEventTitle.split(",")
        for (target in list) {
            // The try wraps each name separately, so a failed event is reported to the crash
            // reporter and the remaining names are still logged.
            try {
                val bundle = Bundle()
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, money)
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, money)
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id)
                // The category is added only when BillingRepository has a model for id and that
                // model's type is non-null.
                val model = BillingRepository.getSkuModel(id)
                val type = model?.type
                if (type != null) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, type)
                }
                bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
                bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
                FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
                    target, bundle
                )
                LogUtil.logInfo(FirebaseAnalyticsUtil::class.java.simpleName, "pay $target")
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
    }

    /**
     * Builds the same payload as one pass of logAdPurchase, but logs it once under
     * AnalyticsEvents.purchase.
     */
    fun logPurchase(money: Double, id: String, orderId: String) {
        val bundle = Bundle()
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, money)
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, money)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id)
        val model = BillingRepository.getSkuModel(id)
        val type = model?.type
        if (type != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, type)
        }
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
        FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
            AnalyticsEvents.purchase, bundle
        )
        LogUtil.logInfo(FirebaseAnalyticsUtil::class.java.simpleName, "pay")
    }

    /**
     * Does nothing unless isAnalyticsEnabled() returns true.
     */
    fun fetchDynamicLink(activity: Activity, intent: Intent) {
        if (!isAnalyticsEnabled()) {
            return
        }
        val dynamicLinksInstance = FirebaseDynamicLinks.getInstance()
        // Passing the activity scopes both listeners to it, so they are removed when the activity
        // stops and a later result is not delivered.
        dynamicLinksInstance.getDynamicLink(intent).addOnSuccessListener(activity, OnSuccessListener { data ->
            handleDynamicLink(data)
        }).addOnFailureListener(activity, OnFailureListener { e ->
            onDynamicLinkFailure(e)
        })
    }

    fun logGiftSpend(money: Int) {
        val bundle = Bundle()
        // Divides by 100; for example, money 250 gives a value of 2.5.
        val value = money.toDouble() / 100
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "gift")
        FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
            AnalyticsEvents.virtualCurrencySpend, bundle
        )
        LogUtil.logInfo(FirebaseAnalyticsUtil::class.java.simpleName, "giftSpendVirtualCurrency value:$value")
    }

    fun logVideoChatSpend() {
        val bundle = Bundle()
        // The same fixed value is logged on every call, since the method takes no arguments.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, 0.8)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "minutes")
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "videoChat")
        FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
            AnalyticsEvents.virtualCurrencySpend, bundle
        )
        LogUtil.logInfo(FirebaseAnalyticsUtil::class.java.simpleName, "videoChatSpendVirtualCurrency Spend")
    }

    fun logLogin(loginType: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, loginType)
        FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
            AnalyticsEvents.login, bundle
        )
    }

    fun logSignup(signupType: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, signupType)
        FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
            AnalyticsEvents.signup, bundle
        )
    }

    fun logGiftCost(gift: GiftModel) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, gift.id.toString())
        // VALUE is sent as a string here. Free gifts report "0" under freeGiftSend, coin gifts
        // report their coin count under giftSend, and any other costType logs nothing.
        if (CoinGiftKeys.freeGift == gift.costType) {
            bundle.putString(FirebaseAnalytics.Param.VALUE, "0")
            FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
                AnalyticsEvents.freeGiftSend, bundle
            )
        } else if (CoinGiftKeys.coins == gift.costType) {
            bundle.putString(FirebaseAnalytics.Param.VALUE, gift.coins.toString())
            FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
                AnalyticsEvents.giftSend, bundle
            )
        }
    }

    /**
     * msgType is used directly as the Firebase event name, and coins defaults to "0".
     */
    fun logCoinsEvent(msgType: String, coins: String = "0") {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
        bundle.putString(FirebaseAnalytics.Param.VALUE, coins)
        FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(msgType, bundle)
    }

    fun logVideoTime(time: String, videoType: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.VALUE, time)
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "time")
        // The free variants go to freeVideoTime and the paid variants to payVideoTime; any other
        // videoType logs nothing.
        when (videoType) {
            "freeVideo", "freeZego" -> {
                FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
                    AnalyticsEvents.freeVideoTime, bundle
                )
            }
            "payVideo", "payZego" -> {
                FirebaseAnalytics.getInstance(AppManager.appContext).logEvent(
                    AnalyticsEvents.payVideoTime, bundle
                )
            }
        }
    }

}
