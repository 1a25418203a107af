/*
 * Holds in-memory purchase state and turns product config plus Play Billing product details into
 * the lists, prices and labels the pay screens show. subscribedGoodsIds is the shared record of
 * owned subscriptions. updateSubscribedList and addSubscribedGoodsId change it and post
 * UPDATE_SUBSCRIBED_LIST on RxBus, while getSubscribableCoins, getVipSkuList and isSubscribed read
 * it. Price text comes from store details found by findProductDetails when isPriceDiscountEnabled
 * allows, otherwise from the SKU's configured price with the cached currency symbol. It also
 * routes other pay channels to a web link or PayActivity, and drives an "Ends in" countdown.
 */
package com.example.config

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.example.config.coin.PayActivity
import com.example.config.model.SkuModel
import com.hwangjr.rxbus.RxBus
import app.constants.CacheKeys
import app.constants.CurrencyTypes
import app.constants.PaymentChannels
import app.constants.VipDurationConstants
import java.text.DecimalFormat

object PayUtils {

    private const val TAG = "PayUtils"
    /**
     * Cached result of refreshLowPriceVip; isLowPriceVipChanged compares a new result against it.
     */
    private var lowPriceVipSku: SkuModel? = null
    private var purchaseList: List<Purchase>? = null
    private var rebuySku:SkuModel? = null
    /**
     * Product ids of acknowledged subscriptions, held for this process only.
     */
    private var subscribedGoodsIds: ArrayList<String> = ArrayList()
    /**
     * Posts only on a real change, so the same ids in another order send nothing. The caller's
     * list is kept as is, not copied, so later addSubscribedGoodsId calls add into that same list.
     */
    fun updateSubscribedList(subsAcknowledgedListArg: ArrayList<String>) {
        if(subsAcknowledgedListArg.size == subscribedGoodsIds.size){
            val result = subsAcknowledgedListArg.all { subscribedGoodsIds.contains(it) }
            if(!result){
                subscribedGoodsIds = subsAcknowledgedListArg
                RxBus.get().post("UPDATE_SUBSCRIBED_LIST", "")
            }
        }else{
            subscribedGoodsIds = subsAcknowledgedListArg
            RxBus.get().post("UPDATE_SUBSCRIBED_LIST", "")
        }
    }

    /**
     * A known id is ignored, so one purchase acknowledged twice posts the update once.
     */
    fun addSubscribedGoodsId(goodsId:String){
        if(!subscribedGoodsIds.contains(goodsId)){
            subscribedGoodsIds.add(goodsId)
            RxBus.get().post("UPDATE_SUBSCRIBED_LIST", "")
        }
    }

    /**
     * The last VIP product flagged ifLowPriceVip wins. Only when none is flagged does it look in
     * sUB_VIP, and then only for non-VIP users who have the low-price feature on and have not
     * closed its dialog.
     */
    fun refreshLowPriceVip():SkuModel? {
        lowPriceVipSku = null
        CommonConfig.get().getChatProducts()?.vip?.forEach {
            if (it.ifLowPriceVip == true) {
                lowPriceVipSku = it
            }
        }
        if(lowPriceVipSku!=null){
            return lowPriceVipSku
        }

        var lowPriceVipDialogClose = SpUtils.getInstance().getBoolean(CacheKeys.getLowPriceVipDialogCloseKey(), false)
        if(!CommonConfig.get().isVip() && BillingRepository.isLowPriceVipEnabled() == true && !lowPriceVipDialogClose){
            CommonConfig.get().getChatProducts()?.sUB_VIP?.forEach { it ->
                if (it.ifLowPriceVip == true) {
                    lowPriceVipSku = it
                }
            }
        }
        return lowPriceVipSku
    }

    fun isLowPriceVipChanged():Boolean{
        // Keeps the previous cached SKU before refreshing; a change is reported only when exactly
        // one of old and new is null, meaning the low-price VIP appeared or disappeared.
        var lowPriceVipSkuOld = lowPriceVipSku
        refreshLowPriceVip()
        if(lowPriceVipSkuOld==null && lowPriceVipSku ==null){
            return false
        }
        if(lowPriceVipSkuOld==null || lowPriceVipSku==null){
            return true
        }
        return false
    }

    /**
     * The last coin flagged ifRebuy wins; returns null when none is flagged or no products are
     * loaded.
     */
    fun refreshRebuySku():SkuModel?{
        rebuySku = null
        CommonConfig.get().getChatProducts()?.coins?.forEach {
            if(it.ifRebuy==true){
                rebuySku = it
            }
        }
        return rebuySku
    }

    fun hasVipPrivilege(privilegeType:String) : Boolean{
        if(CommonConfig.get().isVip()){
            return true
        }
        return false
    }

    /**
     * Coins to show: every non-subscription item, every unsubscribed VIP-type item
     * and at most one other unsubscribed subscription item.
     * Subscribed items are only marked as subscribed and left out.
     */
    fun getSubscribableCoins(): ArrayList<SkuModel> {
        val result = ArrayList<SkuModel>()
        // Caps the other unsubscribed subscription items at one, so list order decides which of
        // them is shown.
        var subsCount = 0
        CommonConfig.get().getChatProducts()?.coins?.forEach {
            if(!it.ifSubScribe){
                // The subscribed flag is written on the shared product objects, so every holder of
                // these SKUs sees it.
                it.subscribed=false
                result.add(it)
            }else if(it.ifSubScribe && subscribedGoodsIds.contains(it.goodsId)){
                it.subscribed=true
            }else{
                it.subscribed=false
                if(it.type == CurrencyTypes.vip){
                    result.add(it)
                }
                else if(subsCount < 1){
                    subsCount++
                    result.add(it)
                }
            }
        }
        return result
    }

    fun isIndia(): Boolean {
        // True if either the runtime country code or the build's country_code resource is "in".
        return CommonConfig.get().getCountryCode() == "in" || AppManager.getAppContext().resources.getString(R.string.country_code) == "in"
    }

    fun isNotThirdWeb(): Boolean {
        return CommonConfig.get().getPayChannel() != PaymentChannels.thirdWeb
    }

    fun isNotThirdWebPay(): Boolean {
        return isNotThirdWeb()
    }

    fun hasExtraPayUrl(): Boolean {
        return CommonConfig.get().getExtraPayInfo() != null && CommonConfig.get().getExtraPayInfo()?.url != null
    }

    fun openSkuLink(skuModel: SkuModel,authorId:String="") {
        val extraPayInfo = CommonConfig.get().getExtraPayInfo()
        // Does nothing when no extra pay info is configured.
        if (extraPayInfo != null) {
            val url: String?
            if (!skuModel.ifSubScribe) {
                // One-time products get a URL built from the base URL, the product and the author;
                // subscriptions use the base URL unchanged. A null base URL gives a null url.
                url = extraPayInfo.url?.let {
                    UrlParamBuilder.buildProductUrl(it, skuModel, authorId)
                }
            } else {
                url = extraPayInfo.url
            }
            LinkClickUtils.handleLinkClick(extraPayInfo.title, url)
        }
    }

    /** The other channel: checkout (PayActivity) with the product, bought for the host [authorId] if any. */
    fun startThirdPay(skuModel: SkuModel, authorId: String = "") {
        // Nothing happens when no activity is current.
        val activity = AppManager.getCurrentActivity() ?: return
        activity.startActivity(Intent(activity, PayActivity::class.java).putExtra("INTENT_DATA", skuModel).putExtra("AUTHOR_ID", authorId))
    }

    private var PAY_SCHEME_PREFIXES = arrayOf( "paytmmp://pay?",
        "phonepe://pay?",
        "gpay://upi/pay?",
        "upi://mandate?",
        "upi://pay?",
        "mobikwik://open?",
        "com.amazon.mobile.shopping://?",
        "bharatpe://open?",
        "freecharge://?",
        "whatsapp://pay/?"
        )

    fun isPriceDiscountEnabled(): Boolean {
        // A price text length of zero turns the feature off outright.
        if(BillingRepository.getPriceTextLength() == 0){
            return false
        }
        val maxPriceShowLen = CommonConfig.get().getConfigData()?.maxPriceShowLen
        // Enabled when the configured maximum is at least the price text length, for example a max
        // of 10 with a length of 8. A missing max disables it.
        return maxPriceShowLen != null && maxPriceShowLen.toInt() >= BillingRepository.getPriceTextLength()
    }

    fun hasDiscount(sku: SkuModel): Boolean {
        // With discount pricing on, realDiscount alone decides; with it off, a configured original
        // price above 0 counts as a discount.
        if (isPriceDiscountEnabled() && sku.realDiscount > 0) {
            return true
        }
        if (isPriceDiscountEnabled() && sku.realDiscount <= 0) {
            return false
        }
        if (sku.oriPrice > 0) {
            return true
        }
        return false
    }



    fun setPurchases(purchases: List<Purchase>?) {
        purchaseList = purchases
    }

    fun getSkuPriceText(sku: SkuModel): String {
        // The store's formatted price is preferred. The configured price is the fallback when
        // discount pricing is off, no store details match, or the store text is empty.
        if (isPriceDiscountEnabled()) {
            val details = findProductDetails(sku)
            if (details != null) {
                val offerToken = getOfferToken(details)
                if(offerToken.isNotEmpty()){
                    return offerToken
                }
            }
        }
        return CacheKeys.getCurrencySymbol() + Validator.trimZeroDecimal(sku.price.toString())
    }

    fun getDiscountedPrice(sku: SkuModel): String {
        if(isPriceDiscountEnabled() && sku.realDiscount>0){
            val details = findProductDetails(sku)
            if (details != null) {
                val priceMicros = getPriceMicros(details)
                if (priceMicros > 0) {
                    // Micros are millionths of the currency unit: 4990000 gives 4.99.
                    val price = priceMicros / 1_000_000.0
                    // Works back to the price before the discount: 4.99 at a realDiscount of 50
                    // gives 4.99 * 100 / 50 = 9.98, shown as "9.98".
                    val baseDailyPrice = price * 100 / (100 - sku.realDiscount)
                    return BillingRepository.getCurrencySymbol() + DecimalFormat("0.00").format(baseDailyPrice)
                }
            }
        }
        // Falls back to the configured oriPrice with trailing zero decimals trimmed.
        return CacheKeys.getCurrencySymbol() + Validator.trimZeroDecimal(sku.oriPrice.toString())
    }

    fun getDailyPriceText(sku: SkuModel): String? {
        val details = findProductDetails(sku)
        if (details != null) {
            val priceMicros = getPriceMicros(details)
            if (priceMicros > 0) {
                val price = priceMicros / 1_000_000.0
                // Splits the store price over sku.num days: 4.99 over 7 is 0.713, shown as
                // "0.7/Day". DecimalFormat rounds half-even.
                val baseDailyPrice = price / sku.num
                return BillingRepository.getCurrencySymbol() + DecimalFormat("0.0").format(baseDailyPrice) + "/Day"
            }
        }
        return null
    }

    fun findProductDetails(sku: SkuModel): ProductDetails? {
        // Searches coin, then subscription, then VIP details and returns the first product id
        // match; a missing list counts as empty.
        for (coinDetails in BillingRepository.getCoinDetailsList() ?: emptyList()) {
            if (sku.goodsId == coinDetails.productId) return coinDetails
        }

        for (subsDetails in BillingRepository.getSubsDetailsList() ?: emptyList()) {
            if (sku.goodsId == subsDetails.productId) return subsDetails
        }
        for (vipDetails in BillingRepository.getVipDetailsList() ?: emptyList()) {
            if (sku.goodsId == vipDetails.productId) return vipDetails
        }
        return null
    }

    /**
     * "inapp" products use their one-time offer. Subscriptions use the first pricing phase of the
     * first offer, which for an offer with a trial or introductory phase is that phase. Returns an
     * empty string when any level is missing.
     */
    fun getFormattedPrice(details: ProductDetails?): String {
        if (details == null) return ""
        return if (details.productType == "inapp") {
            details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
        } else {
            val basePlans = details.subscriptionOfferDetails
            if (basePlans != null && basePlans.isNotEmpty()) {
                val offerDetails = basePlans[0]?.pricingPhases?.pricingPhaseList
                if (offerDetails != null && offerDetails.isNotEmpty()) {
                    offerDetails.get(0)?.formattedPrice ?: ""
                } else ""
            } else ""
        }
    }

    /**
     * Same lookup as getFormattedPrice, but returns micros, and 0 when anything is missing;
     * callers treat 0 as having no store price.
     */
    fun getPriceMicros(details: ProductDetails?): Long {
        if (details == null) return 0L
        return if (details.productType == "inapp") {
            details.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
        } else {
            val basePlans = details.subscriptionOfferDetails
            if (basePlans != null && basePlans.isNotEmpty()) {
                val offerDetails = basePlans[0]?.pricingPhases?.pricingPhaseList
                if (offerDetails != null && offerDetails.isNotEmpty()) {
                    offerDetails.get(0)?.priceAmountMicros ?: 0L
                } else 0L
            } else 0L
        }
    }

    /**
     * Same lookup and result as getFormattedPrice; getSkuPriceText uses it for the shown price.
     */
    fun getOfferToken(details: ProductDetails?): String {
        if (details == null) return ""
        return if (details.productType == "inapp") {
            details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
        } else {
            val basePlans = details.subscriptionOfferDetails
            if (basePlans != null && basePlans.isNotEmpty()) {
                val offerDetails = basePlans[0]?.pricingPhases?.pricingPhaseList
                if (offerDetails != null && offerDetails.isNotEmpty()) {
                    offerDetails.get(0)?.formattedPrice ?: ""
                } else ""
            } else ""
        }
    }

    fun getCostPerDayText(sku: SkuModel):String{
        // Uses the configured price, not store details: a price of 30 over a num of 30 gives
        // "1.0/Day" after the currency symbol.
        var value = sku.price / sku.num;
        var text = DecimalFormat("0.0").format(value) + "/Day"
        return CacheKeys.getCurrencySymbol() + text
    }

    /**
     * Each level fills its own cached list in CommonConfig the first time it is asked for. The
     * list takes every configured privilege type whose subVipType, with null read as 0, is at or
     * below vipLevel; for example, level 2 takes subVipType 0, 1 and 2 but not 3. A cache left
     * empty is rebuilt on the next call, and an unknown level gives a new empty list.
     */
    fun getPrivilegeList(vipLevel: Int): ArrayList<String> {
        var list:ArrayList<String>? = null
        if(vipLevel == VipDurationConstants.getFirstLevel()){
            if(CommonConfig.get().getFirstLevelPrivileges().isNullOrEmpty()){
                // An empty list is installed first so the adds below have a target; the list
                // returned is the shared cache itself.
                CommonConfig.get().setFirstLevelPrivileges(ArrayList())
                CommonConfig.get().getConfigData()?.vipPrivilegeList?.forEach {
                    if ((it.subVipType?:0) <= vipLevel) {
                        it.type?.let { it1 ->
                            CommonConfig.get().getFirstLevelPrivileges()?.add(it1)
                        }
                    }
                }
            }
            list = CommonConfig.get().getFirstLevelPrivileges()
        }else if(vipLevel == VipDurationConstants.getSecondLevel()){
            if(CommonConfig.get().getSecondLevelPrivileges().isNullOrEmpty()){
                CommonConfig.get().setSecondLevelPrivileges(ArrayList())
                CommonConfig.get().getConfigData()?.vipPrivilegeList?.forEach {
                    if ((it.subVipType?:0) <= vipLevel) {
                        it.type?.let { it1 ->
                            CommonConfig.get().getSecondLevelPrivileges()?.add(it1)
                        }
                    }
                }
            }
            list = CommonConfig.get().getSecondLevelPrivileges()

        }else if(vipLevel == VipDurationConstants.getThirdLevel()){
            if(CommonConfig.get().getThirdLevelPrivileges().isNullOrEmpty()){
                CommonConfig.get().setThirdLevelPrivileges(ArrayList())
                CommonConfig.get().getConfigData()?.vipPrivilegeList?.forEach {
                    if ((it.subVipType?:0) <= vipLevel) {
                        it.type?.let { it1 ->
                            CommonConfig.get().getThirdLevelPrivileges()?.add(it1)
                        }
                    }
                }
            }
            list = CommonConfig.get().getThirdLevelPrivileges()
        }
        if(list!=null){
            return list
        }
        return ArrayList()
    }

    // Spellings callers use through CommonInfo.
    fun priceText(sku: SkuModel): String = getSkuPriceText(sku)
    fun formatPrice(sku: SkuModel): String = getSkuPriceText(sku)
    fun formatOriginalPrice(sku: SkuModel): String = getDiscountedPrice(sku)
    fun privilegeList(vipLevel: Int): ArrayList<String> = getPrivilegeList(vipLevel)
    fun vipSkuList(): ArrayList<SkuModel> = getVipSkuList()
    fun getCoinSkus(): ArrayList<SkuModel> = getSubscribableCoins()
    /**
     * Reads the persisted SKU list and copies it into a new ArrayList.
     */
    fun getSkuList(): ArrayList<SkuModel> = ArrayList(SpUtils.getDefault().getList(CacheKeys.skuList, SkuModel::class.java))
    fun isMultiPayEnabled(): Boolean = hasExtraPayUrl()
    fun startOtherPay(sku: SkuModel) = startThirdPay(sku)
    /**
     * True once any subscription id is known, whatever product it belongs to.
     */
    fun isSubscribed(): Boolean = subscribedGoodsIds.isNotEmpty()
    /** A user without a subscription is sent to the product's web pay page. */
    fun showSubscribe(sku: SkuModel) = openSkuLink(sku)
    /**
     * Renames the property's JVM getter so it does not clash with the getSkuModel() function
     * below, which would otherwise have the same JVM signature.
     */
    @get:JvmName("skuModelValue")
    val skuModel: SkuModel? get() = ViewUtils.selectBuySku()
    fun getSkuModel(): SkuModel? = skuModel

    fun getVipSkuList(): ArrayList<SkuModel> {
        // The ArrayList is new, but its SkuModel objects are shared with the config, so the flags
        // and texts set below change them there too.
        val vipList: ArrayList<SkuModel>? =
            CommonConfig.get().getChatProducts()?.vip?.let { ArrayList(it) }

        // Store daily price text is used for every item only when the first item's text is at most
        // 13 characters; otherwise every item uses getCostPerDayText, so the list never mixes the
        // two formats.
        var hasText2Num13 = (vipList!=null  && vipList.isNotEmpty()) && (getDailyPriceText(vipList[0])?.let { it.length <= 13 } == true)

        vipList?.forEach {
            if(subscribedGoodsIds.contains(it.goodsId)){
                it.subscribed = true
            }else{
                it.subscribed = false
            }
            // Items with a num of 0 or less get empty text instead of a per-day division.
            if (it.num > 0) {
                if (hasText2Num13) {
                    it.costPerDay = getDailyPriceText(it)
                } else {
                    it.costPerDay = getCostPerDayText(it)
                }
            } else {
                it.costPerDay = ""
            }
        }

        return vipList ?: ArrayList()
    }

    /**
     * Rewrites the text each second with the remaining time, and hides hideView when the time runs
     * out; a null view is skipped.
     */
    class EndsInCountDownTimer(
        millisInFuture: Long,
        private val textView: TextView?,
        private val hideView: View?
    ) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            if (textView != null) {
                @SuppressLint("SetTextI18n") val text1 =
                    "Ends in " + TimeUtils.formatHmsGmt(millisUntilFinished)
                textView.text = text1
            }
        }

        override fun onFinish() {
            if (hideView != null) {
                hideView.visibility = View.GONE
            }
        }
    }

    fun startEndsInCountDown(
        countDown: TextView,
        millisInFuture: Long,
        lt_spcical: View
    ): CountDownTimer{
        // The timer is returned so the caller can cancel it; until then it keeps updating the
        // views until it finishes.
        val timer : CountDownTimer = EndsInCountDownTimer(millisInFuture, countDown, lt_spcical)
        timer.start()
        return timer
    }

}
