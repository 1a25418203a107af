package com.example.config

import android.os.Handler
import android.os.Looper
import app.network.ApiManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.example.config.model.SkuModel
import com.hwangjr.rxbus.RxBus
import java.util.Currency

/**
 * Google Play Billing wrapper used by every purchase flow. Products come from the server config
 * (CommonConfig chatProducts: Coins and VIP are one-time, SUB_VIP are subscriptions); their Play
 * details are cached for price display. A purchase is verified by the server, then consumed
 * (coins) or acknowledged (VIP), and only then reported as a success. Without the Play service the
 * connection fails and every purchase is reported as failed.
 */
class BillingRepository(private var callback: PurchaseCallback? = null, private val pageUrl: String = "") :
    PurchasesUpdatedListener, BillingClientStateListener {

    interface BuyCallBack {
        fun buySuccess(i: Int)
        fun buyFailed(reason: String)
    }

    interface PurchaseCallback {
        fun onPurchaseSuccess(purchase: Purchase, sku: SkuModel, code: Int)
        fun onPurchaseFailed(reason: String, code: Int)
    }

    /** The server's product list (coins) as last received in the config. */
    object SkuCache {
        val skuList: List<SkuModel>? get() = CommonConfig.getInstance().getChatProducts()?.Coins
    }

    private val handler = Handler(Looper.getMainLooper())
    private val client: BillingClient = BillingClient.newBuilder(AppManager.appContext).setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
    private val track = LinkedHashMap<String, String>()
    private var purchaseStarted = false
    private var autoStart = false
    private var pendingGoodsId: String? = null
    private var released = false

    fun setCallback(cb: PurchaseCallback?) { callback = cb }
    fun setPurchaseStarted(started: Boolean) { purchaseStarted = started }
    fun setAutoStart(auto: Boolean) { autoStart = auto }
    fun setFunctionType(v: Any?) { track["function_type"] = v.toString() }
    fun setCallType(v: Any?) { track["call_type"] = v.toString() }
    fun setAuthorId(v: Any?) { track["author_id"] = v.toString() }
    fun setAuthorCountry(v: Any?) { track["author_country"] = v.toString() }
    fun setChatId(v: Any?) { track["chat_id"] = v.toString() }
    fun setPayTag(v: Any?) { track["pay_tag"] = v.toString() }
    fun setProductId(v: Any?) { track["product_id"] = v.toString() }
    fun setSourceChannel(v: Any?) { track["source_channel"] = v.toString() }
    fun setVisitWheel(v: Any?) { track["visit_wheel"] = v.toString() }
    fun setBuyReason(v: Any?) { track["buy_reason"] = v.toString() }

    fun startConnection() {
        if (released) return
        if (client.isReady) queryProducts() else client.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        LogUtil.logInfo(TAG, "setup ${result.responseCode} ${result.debugMessage}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            queryProducts()
        } else {
            pendingGoodsId?.let { pendingGoodsId = null; fail("Billing unavailable: ${result.debugMessage}", result.responseCode) }
        }
    }

    override fun onBillingServiceDisconnected() {
        LogUtil.logInfo(TAG, "billing service disconnected")
    }

    private fun queryProducts() {
        val products = CommonConfig.getInstance().getChatProducts()
        // Each list of Play prices, once stored, is announced to the screens that show those prices.
        query(products?.Coins, BillingClient.ProductType.INAPP) { coinDetails = it; RxBus.get().post("GP_COINS_PRICE_UPDATE", "") }
        query(products?.VIP, BillingClient.ProductType.INAPP) { vipDetails = it; RxBus.get().post("GP_VIP_PRICE_UPDATE", "") }
        query(products?.SUB_VIP, BillingClient.ProductType.SUBS) { subsDetails = it; RxBus.get().post("GP_SUB_VIP_PRICE_UPDATE", "") }
    }

    private fun query(skus: List<SkuModel>?, type: String, store: (List<ProductDetails>) -> Unit) {
        val ids = skus?.map { it.goodsId }?.filter { it.isNotEmpty() }?.distinct()
        if (ids.isNullOrEmpty()) return
        val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }).build()
        client.queryProductDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                store(list)
                handler.post { pendingGoodsId?.let { id -> if (findDetails(id) != null) { pendingGoodsId = null; buy(id) } } }
            }
        }
    }

    /** Starts the Play purchase of goodsId from the current activity; msgType is kept for the report. */
    fun buy(goodsId: String, msgType: String? = null) {
        if (released) return
        msgType?.let { track["msg_type"] = it }
        purchaseStarted = true
        val details = findDetails(goodsId)
        val activity = AppManager.getCurrentActivity()
        if (details == null || activity == null || !client.isReady) {
            if (autoStart && !client.isReady) {
                pendingGoodsId = goodsId
                startConnection()
            } else {
                fail("Product $goodsId is not available", BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
            }
            return
        }
        val builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let { builder.setOfferToken(it) }
        val flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(builder.build()))
        CommonConfig.getInstance().getUserId().takeIf { it.isNotEmpty() }?.let { flow.setObfuscatedAccountId(it) }
        val result = client.launchBillingFlow(activity, flow.build())
        if (result.responseCode != BillingClient.BillingResponseCode.OK) fail(result.debugMessage, result.responseCode)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases.isNullOrEmpty()) {
            fail(if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) "cancel" else result.debugMessage, result.responseCode)
            return
        }
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { verify(it) }
    }

    /** The server credits the purchase; then Play is told it is consumed (coins) or acknowledged. */
    private fun verify(purchase: Purchase) {
        val goodsId = purchase.products.firstOrNull() ?: return
        val model = getSkuModel(goodsId)
        val details = findDetails(goodsId)
        val price = details?.oneTimePurchaseOfferDetails?.formattedPrice
            ?: details?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: ""
        val currency = details?.oneTimePurchaseOfferDetails?.priceCurrencyCode
            ?: details?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode ?: ""
        LogUtil.logInfo(TAG, "verify $goodsId page=$pageUrl $track")
        ApiManager.purchaseProduct(purchase.originalJson, purchase.signature, purchase.orderId ?: "", track["chat_id"] ?: "",
            model?.type ?: "", model, { ok, _ ->
                if (!ok || model == null) {
                    fail("verify failed", BillingClient.BillingResponseCode.ERROR)
                } else {
                    if (model.type == "Coins") {
                        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { r, _ ->
                            LogUtil.logInfo(TAG, "consume ${r.responseCode}")
                        }
                    } else if (!purchase.isAcknowledged) {
                        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { r ->
                            LogUtil.logInfo(TAG, "acknowledge ${r.responseCode}")
                        }
                    }
                    deliver { it.onPurchaseSuccess(purchase, model, BillingClient.BillingResponseCode.OK) }
                }
            }, false, goodsId, price, currency)
    }

    private fun fail(reason: String, code: Int) = deliver { it.onPurchaseFailed(reason, code) }

    /** A result reaches the callback once per started purchase, on the main thread. */
    private fun deliver(action: (PurchaseCallback) -> Unit) {
        handler.post {
            val cb = callback
            if (purchaseStarted && cb != null && !released) {
                purchaseStarted = false
                action(cb)
            }
        }
    }

    fun release() {
        released = true
        callback = null
        pendingGoodsId = null
        handler.removeCallbacksAndMessages(null)
        client.endConnection()
    }

    companion object {
        private const val TAG = "BillingRepository"
        @Volatile private var coinDetails: List<ProductDetails>? = null
        @Volatile private var vipDetails: List<ProductDetails>? = null
        @Volatile private var subsDetails: List<ProductDetails>? = null

        private fun findDetails(goodsId: String): ProductDetails? =
            listOfNotNull(coinDetails, vipDetails, subsDetails).flatten().firstOrNull { it.productId == goodsId }

        @JvmStatic fun getCoinDetailsList(): List<ProductDetails>? = coinDetails
        @JvmStatic fun getVipDetailsList(): List<ProductDetails>? = vipDetails
        @JvmStatic fun getSubsDetailsList(): List<ProductDetails>? = subsDetails

        @JvmStatic
        fun getSkuModel(goodsId: String?): SkuModel? {
            val p = CommonConfig.getInstance().getChatProducts() ?: return null
            return (p.Coins + p.VIP + p.SUB_VIP).firstOrNull { it.goodsId == goodsId }
        }

        /** Longest Play price text of the one-time products, 0 before they are known. */
        @JvmStatic
        fun getPriceTextLength(): Int = listOfNotNull(coinDetails, vipDetails).flatten()
            .maxOfOrNull { it.oneTimePurchaseOfferDetails?.formattedPrice?.length ?: 0 } ?: 0

        /** Symbol of the Play price currency; dollars until Play prices are known. */
        @JvmStatic
        fun getCurrencySymbol(): String {
            val code = listOfNotNull(coinDetails, vipDetails).flatten().firstOrNull()?.oneTimePurchaseOfferDetails?.priceCurrencyCode
            return if (code == null) "$" else runCatching { Currency.getInstance(code).symbol }.getOrDefault(code)
        }

        /** True when the config offers a low-price VIP product that Play also knows. */
        @JvmStatic
        fun isLowPriceVipEnabled(): Boolean = CommonConfig.getInstance().getChatProducts()?.VIP
            ?.any { sku -> sku.ifLowPriceVip == true && vipDetails?.any { it.productId == sku.goodsId } == true } == true
    }
}
