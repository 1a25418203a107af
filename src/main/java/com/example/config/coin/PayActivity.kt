/*
 * Shows a purchase screen for one coin pack or VIP plan and sends the chosen payment method to
 * in-app billing, to a server-created order page, or to a web checkout page. onCreate reads the
 * SkuModel and ids from the Intent extras, builds the list of methods from
 * CommonConfig.config.payMap, and then sets up the billing connection. The payType field holds the
 * current choice: list clicks change it, the pay button branches on it, and coupon matching and
 * the web extras use its key. A CouponModel posted under the RxBus tag SELECT_COUPON is stored in
 * selectedCoupon and changes the button text and the web checkout price. Billing results come back
 * through a callback that opens either the error popup or a success popup.
 */
package com.example.config.coin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.VideoSwipeEvents
import app.coupon.CouponDialog
import app.network.ApiManager
import app.pay.adapter.PayPriceAdapter
import com.zyyoona7.popup.EasyPopup
import com.android.billingclient.api.Purchase
import com.example.coin.ui.add.CoinAddFragment
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.PayUtils
import com.example.config.R
import app.analytics.EventTracker
import org.json.JSONObject
import com.example.config.StatusBarUtil
import com.example.config.SystemUtil
import com.example.config.UrlParamBuilder
import com.example.config.base.BasePayActivity
import com.example.config.model.CommonResponseT
import com.example.config.model.CouponModel
import com.example.config.model.PayListItem
import com.example.config.model.PayOrderModel
import com.example.config.model.SkuModel
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils

class PayActivity : BasePayActivity() {
    private val tag = "Pay"
    /**
     * Created in initPayData and released in onDestroy; it is null before that, so every use goes
     * through a safe call.
     */
    var billingRepository: BillingRepository? = null
        private set


    /**
     * Set from the INTENT_DATA extra; showPurchaseSuccess can replace it with the sku passed in by
     * a billing callback.
     */
    var sku: SkuModel? = null //传入的支付信息，充值金额，vip套餐等
    /**
     * Holds only the latest createPayOrder subscription, which onDestroy disposes.
     */
    var disposable: Disposable? = null
    private var payAdapter: PayPriceAdapter? = null
    /**
     * Null until a SELECT_COUPON event arrives, and a null event clears it again. It supplies the
     * couponId sent to createPayOrder and the price and coupon fields of the web checkout query.
     */
    var selectedCoupon: CouponModel? = null
        private set


    /**
     * Message view of the shared error popup, looked up again on every showError call.
     */
    private var buyNumberView: AppCompatTextView? = null
    /**
     * Built on the first showError call and reused after that; set back to null when showing it
     * throws, so the next call builds a new one.
     */
    var errorPopup: EasyPopup? = null
        private set

    /**
     * initViews sets this from the first usable payMap entry, and list clicks change it
     * afterwards.
     */
    var payType = PayType.GOOGLE
        private set
    var authorId = ""
        private set
    var chatId = "-1"
        private set
    private var payItems: MutableList<PayListItem> = ArrayList()

    /**
     * Read from the FunctionType extra and passed to BillingRepository.setFunctionType.
     */
    private var intentFunctionType = VideoSwipeEvents.other
    /**
     * Read from the CALL_TYPE extra and passed to BillingRepository.setCallType.
     */
    private var callType = ""

    /**
     * 计算可用优惠券数量（支持取消协程）
     */
    private suspend fun calculateCouponCount(): Int  {
        var couponCounter  = 0
        // The scan runs on the IO dispatcher, and because the call suspends, the launching
        // coroutine waits for the count without blocking the main thread.
        withContext(Dispatchers.IO) {
            // A coupon counts when its limit is at or below the sku price and its payTypeList
            // contains the current payTypeKey or "all". For example, with price 9.99 and payType
            // GOOGLE, a coupon with limit 5 and list [googlePay] counts, but one with limit 20 or
            // list [paypal] does not.
            CommonConfig.config.coupons.forEach { coupon ->
                if (coupon.limit <= sku?.price!!) {
                    val payTypeList = coupon.payTypeList
                    // A null payTypeList makes both checks false, so such a coupon is never
                    // counted.
                    val isTypeMatch = payTypeList?.contains(payTypeKey) == true ||
                            payTypeList?.contains("all") == true
                    if (isTypeMatch) {
                        couponCounter++
                    }
                }

            }
        }
        return couponCounter
    }
    private fun loadAvailableCouponCount() {
        // Launches on the main dispatcher so the text can be written to tv_coupon_price once the
        // IO scan returns.
        CoroutineScope(Dispatchers.Main).launch {
            findViewById<TextView>(R.id.tv_coupon_price).setText("${calculateCouponCount()} ${resources.getString(R.string.activity_pay_tv7)}")
        }
    }

    /**
     * Gives the key for payType that is used in payMap lookups, in coupon payTypeList matching, by
     * CouponDialog and in the PAY_TYPE extra.
     */
    private val payTypeKey: String
        get() {
            return when (payType) {
                PayType.GOOGLE -> "googlePay"
                PayType.WALLET -> "payerMax"
                PayType.PAYPAL -> "paypal"
            }
        }
    /**
     * 检查是否有可用的优惠券
     */
    private fun hasAvailableCoupons(): Boolean {
        // Checks only that the coupon list is non-empty; unlike calculateCouponCount, it does not
        // filter by price or pay type.
        return CommonConfig.config.coupons.isNotEmpty()
    }

    private fun showCouponDialog() {
        if (hasAvailableCoupons()) {
            val tag = "CouponBottomDialog"
            // Passes the sku price and the current pay-type key to the dialog; updateCouponDisplay
            // opens the dialog the same way.
            CouponDialog.newInstance(sku?.price,payTypeKey).show(supportFragmentManager, tag)
        }
    }

    /**
     * The three payment routes the pay button branches on; payTypeKey maps each one to its string
     * key.
     */
    enum class PayType {
        PAYPAL, GOOGLE, WALLET
    }

    fun parseIntentData(intent: Intent) {
        //传入的支付信息，充值金额，vip套餐等
        sku = intent.extras?.getSerializable("INTENT_DATA") as SkuModel?
        authorId = intent.extras?.getString("AUTHOR_ID", "").toString()
        // When the Intent has no extras bundle, the safe call yields null and toString() turns it
        // into the text "null" instead of the default.
        chatId = intent.extras?.getString("CHAT_ID","-1").toString()
        intentFunctionType = intent.extras?.getString("FunctionType",VideoSwipeEvents.other).toString()
        callType = intent.extras?.getString("CALL_TYPE","").toString()
    }

    /**
     * Looks up views, so it must run after setContentView; onCreate calls it after parseIntentData
     * and initViews.
     */
    fun initPayData() {
        // Started first; the coupon count fills in asynchronously while the rest of the setup
        // runs.
        loadAvailableCouponCount()
        // Only the exact strings "Coins" and "VIP" change the icon, the label and the pay channel;
        // any other type leaves them as laid out.
        when (sku?.type) {
            "Coins" -> {
                findViewById<ImageView>(R.id.coin_icon).setImageResource(R.drawable.coin_log)
                sku?.let {
                    // A zero or negative num leaves the coins label unchanged.
                    if (it.num > 0) {
                        findViewById<TextView>(R.id.coins).setText((it.num).toString())
                    }
                }
                CommonConfig.config.setPayChannel("pay_buy_coins")
            }

            "VIP" -> {
                findViewById<ImageView>(R.id.coin_icon).setImageResource(R.drawable.vip_icon)
                sku?.title?.let {
                    findViewById<TextView>(R.id.coins).setText(it)
                }
                CommonConfig.config.setPayChannel("pay_buy_vip")
            }
        }
        // A null sku or goodsId is stored as the text "null".
        CommonConfig.config.setGoodsId(sku?.goodsId.toString())
        updatePriceText()

        // On success this callback opens showPurchaseSuccess. On failure it opens showError with
        // the billing code, and a non-null code also makes the feedback button appear.
        billingRepository = BillingRepository(
            object : BillingRepository.PurchaseCallback {
                override fun onPurchaseSuccess(purchase: Purchase, sku: SkuModel, code: Int) {
                    FirebaseAnalyticsUtil.reportSkuEnd(sku,"start_callback")
                    try {
                        // Caught here so an exception while building the popup does not propagate
                        // back into the billing callback.
                        showPurchaseSuccess(sku, "Congratulations for your purchase success!")
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

                override fun onPurchaseFailed(reason: String, code: Int) {

                    try {
                        showError("You have cancelled the payment or network error occurred, payment is not completed. Please check!", code)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            },
            CoinAddFragment.coinPageName
        )

        billingRepository?.setFunctionType(intentFunctionType)

        billingRepository?.setCallType(callType)

        billingRepository?.setChatId(chatId)

        billingRepository?.setAuthorId(authorId)

        // The pay button handler calls setAutoStart(true) again before each native Google Pay buy.
        billingRepository?.setAutoStart(true)
        billingRepository?.startConnection()
    }

    /**
     * Reads sku, so parseIntentData must run first; it also sets the starting payType before
     * initPayData runs.
     */
    fun initViews() {
        updateCouponVisibility()
        findViewById<ConstraintLayout>(R.id.cl_coupon_select)?.singleClick {
            showCouponDialog()
        }

        // RecyclerView 初始化
        val layoutM: RecyclerView.LayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.pay_list)?.layoutManager = layoutM

        // Cleared so that calling this again does not append duplicate items.
        payItems.clear()
        // Entries are read in payMap's iteration order, and the entry at index 0 becomes the
        // default, recommended item and sets payType. Unknown keys yield null and are skipped, but
        // they still use up an index. So if the first key is unknown, no item is marked default
        // and payType stays GOOGLE.
        CommonConfig.config.payMap.entries.withIndex().forEach { item ->
            val pay = when (item.value.key) {
                "googlePay" -> PayListItem("gp", false, false, 0)
                "paypal" -> PayListItem("pp", false, false, sku?.ppExtraCoins)
                "payerMax" -> PayListItem("wallet", false, false, sku?.ppExtraCoins)
                else -> null
            }
            pay?.let {
                if (item.index == 0) {
                    it.isDefault = true
                    it.isRec = true
                    payType = when (item.value.key) {
                        "paypal" -> PayType.PAYPAL
                        "googlePay" -> PayType.GOOGLE
                        else -> PayType.WALLET
                    }
                }
                payItems.add(it)
            }

        }

        payAdapter = PayPriceAdapter(R.layout.item_pay_list, payItems)
        findViewById<RecyclerView>(R.id.pay_list)?.adapter = payAdapter

        // A tap updates payType and then calls updateCouponDisplay, which reopens the coupon
        // dialog whenever any coupon exists. A click event is tracked afterwards, with the channel
        // name taken from the new payType.
        payAdapter?.setOnItemClickListener { adapter, view, position ->
            payAdapter?.selectDefault(position)
            // The cast expects the adapter data to be PayListItem objects; an unknown type string
            // leaves payType unchanged.
            when ((adapter.data?.get(position) as PayListItem).type) {
                "gp" -> {
                    payType = PayType.GOOGLE
                    updateCouponDisplay()
                }

                "pp" -> {
                    payType = PayType.PAYPAL
                    updateCouponDisplay()
                }

                "wallet" -> {
                    payType = PayType.WALLET
                    updateCouponDisplay()
                }
            }
            // Tracking errors are caught so they do not interrupt the selection.
            try {
                EventTracker.getInstance().trackClick(JSONObject(
                    mapOf(
                        "click_name" to when (payType) {
                            PayType.GOOGLE -> "Google Pay"
                            PayType.PAYPAL -> "Paypal"
                            else -> "Wallet"
                        },
                        "click_action" to "SELECT",
                        "click_element" to "BUTTON",
                        "project_type" to sku?.goodsId.toString(),
                        "page_url" to "Pay",
                        "source_channel" to if (sku?.type != "VIP") "pay_buy_coins" else "pay_buy_vip",
                        "recharge_channels" to when (payType) {
                            PayType.GOOGLE -> "Google Pay"
                            PayType.PAYPAL -> "Paypal"
                            else -> "Wallet"
                        },
                    )
                ))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Does the same selection as the item click but sends no analytics event; a negative
        // position is ignored.
        payAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0) {
                return@setOnItemChildClickListener
            }
            payAdapter?.selectDefault(position)
            when ((adapter.data?.get(position) as PayListItem).type) {
                "gp" -> {
                    payType = PayType.GOOGLE
                    updateCouponDisplay()
                }

                "pp" -> {
                    payType = PayType.PAYPAL
                    updateCouponDisplay()
                }

                "wallet" -> {
                    payType = PayType.WALLET
                    updateCouponDisplay()
                }
            }
        }
        // Branches on the current payType. The analytics click is sent after every branch,
        // including while PayPal's order request is still pending.
        findViewById<AppCompatButton>(R.id.pay_btn)?.singleClick {
            when (payType) {
                PayType.GOOGLE -> {
                    // A non-empty googlePay value in payMap sends Google Pay through a web page
                    // instead of the billing library; only a missing or empty value starts a
                    // native purchase.
                    val url = CommonConfig.config.payMap["googlePay"]
                    if (url.isNullOrEmpty()) {
                        billingRepository?.setAutoStart(true)
                        when(sku?.type){
                            "Coins" -> {
                                billingRepository?.setPayTag("pay_buy_coin")
                                // Coins and VIP both buy by goodsId but set different pay tags;
                                // other sku types start nothing.
                                sku?.goodsId?.let { billingRepository?.buy(it) }
                            }
                            "VIP" -> {
                                billingRepository?.setPayTag("pay_buy_vip")
                                sku?.let { billingRepository?.buy(it.goodsId) }
                            }
                        }
                    } else {
                        openPayWeb(url)
                    }
                }

                PayType.PAYPAL -> {
                    // A null product id or coupon id is sent as the text "null" because of
                    // toString().
                    val params = mapOf(
                        "productId" to sku?.id.toString(),
                        "authorId" to authorId,
                        "chatId" to chatId,
                        "couponId" to selectedCoupon?.id.toString()
                    )
                    // PayWebActivity opens only when the response is non-null and carries non-null
                    // data with a non-null url; otherwise the success handler does nothing.
                    // Request errors show the error popup without a code, so the feedback button
                    // stays hidden.
                    disposable = ApiManager.createPayOrder(params)
                        .subscribe(
                            { t: CommonResponseT<PayOrderModel>? ->
                                if (t != null && t.data != null) {
                                    val url = t.data?.url
                                    if (url != null) {
                                        val intent =
                                            Intent(this@PayActivity, PayWebActivity::class.java)
                                        val bundle = Bundle()
                                        // Uses the same extras as openPayWeb, but the URL comes
                                        // from the server instead of being built here, and no
                                        // coupon price is appended to it.
                                        bundle.putSerializable("PARAMS", sku)
                                        bundle.putString("URL", url)
                                        bundle.putString("PAY_TYPE", payTypeKey)
                                        bundle.putString("ID", authorId)
                                        intent.putExtras(bundle)
                                        startActivityForResult(intent, 1000)
                                        finish()

                                    }
                                }
                            },
                            { throwable: Throwable ->
                                showError("Request failed！", null)
                                throwable.printStackTrace()
                            })
                }

                PayType.WALLET -> {
                    // Looks up payMap using rechargeUrl as the key, and falls back to rechargeUrl
                    // itself when that entry is missing or empty.
                    val url = CommonConfig.config.payMap[rechargeUrl]
                    openPayWeb(
                        if (url.isNullOrEmpty()) rechargeUrl else url
                    )
                }
            }
            try {
                EventTracker.getInstance().trackClick(JSONObject(
                    mapOf(
                        "click_name" to "pay${sku?.price}",
                        "click_action" to "ADD",
                        "click_element" to "BUTTON",
                        "page_url" to "Pay",
                        "project_type" to sku?.goodsId.toString(),
                        "author_id_str" to authorId,
                        "page_url_parameter" to "author_id=${authorId}",
                        "source_channel" to if (sku?.type != "VIP") "pay_buy_coins" else "pay_buy_vip",
                        "recharge_channels" to when (payType) {
                            PayType.GOOGLE -> "Google Pay"
                            PayType.PAYPAL -> "Paypal"
                            else -> "Wallet"
                        },
                    )
                ))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<ImageView>(R.id.iv_close)?.singleClick{
            finish()
        }

    }

    /**
     * Appends the product, price and coupon fields, built by UrlParamBuilder, directly after url,
     * then opens PayWebActivity and finishes this activity. The price is the selected coupon's
     * offPrice when one is set, or else the sku price: price 9.99 with a coupon whose offPrice is
     * 7.99 sends 7.99. With no coupon selected, couponName and couponId are sent empty.
     */
    private fun openPayWeb(url: String) {

        val urlStr = StringBuilder().append(url).append(
            UrlParamBuilder.buildQuery(
                mutableMapOf(
                    "productName" to sku?.title.toString(),
                    "productId" to sku?.id.toString(),
                    "oriPrice" to sku?.oriPrice.toString(),
                    "price" to (selectedCoupon?.offPrice?.toDouble() ?: sku?.price).toString(),
                    "couponName" to (selectedCoupon?.title  ?:""),
                    "couponId" to (selectedCoupon?.id?.toString()  ?:""),
                    "authorId" to authorId,
                    "chatId" to chatId
                )
            )
        ).toString()


        val intent = Intent(this@PayActivity, PayWebActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("PARAMS", sku)
        bundle.putString("URL", urlStr)
        bundle.putString("PAY_TYPE", payTypeKey)
        bundle.putString("ID", authorId)
        intent.putExtras(bundle)
        startActivityForResult(intent, 1000)
        finish()
    }


    /**
     * Runs on the UI thread, so billing callbacks can call it from other threads. The popup is
     * created once and reused, and every call binds its text and button listeners again. The
     * feedback button is hidden unless code is non-null; in that case a tap saves the code through
     * saveCouponId and dismisses the popup.
     */
    fun showError(message: String, code: Int?) {
        runOnUiThread {
            if (errorPopup == null) {
                errorPopup = EasyPopup.create()
                    .setContentView(
                        this,
                        R.layout.popu_success,
                        SystemUtil.getScreenWidth(applicationContext) - AutoSizeUtils.dp2px(
                            applicationContext,
                            40f
                        ),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    .apply()
            }
            // A later listener further down replaces this ok listener with one that also retries
            // the payment.
            errorPopup?.findViewById<View>(R.id.ok)?.singleClick {
                errorPopup!!.dismiss()
            }
            buyNumberView = errorPopup?.findViewById(R.id.buy_number_et)
            buyNumberView?.text = message
            errorPopup?.findViewById<AppCompatTextView>(R.id.title)?.setText(resources.getString(R.string.popu_success_tv6))
            errorPopup?.findViewById<Button>(R.id.feedback_bt)?.visibility = View.GONE
            code?.let { me ->
                val feedback =
                    errorPopup?.findViewById<Button>(R.id.feedback_bt)
                feedback?.visibility = View.VISIBLE
                feedback?.singleClick {
                    CommonConfig.config.saveCouponId(me.toString())
                    errorPopup?.dismiss()
                }
            }
            errorPopup?.findViewById<Button>(R.id.cancel)?.singleClick {
                errorPopup?.dismiss()
            }
            // Ok dismisses the popup and clicks the pay button again, retrying with the current
            // payType.
            errorPopup?.findViewById<Button>(R.id.ok)?.singleClick {
                errorPopup?.dismiss()
                findViewById<AppCompatButton>(R.id.pay_btn)?.performClick()
            }
            // Skipped while the activity is finishing or destroyed; if showing throws, the popup
            // is dropped so the next call creates a fresh one.
            if (!this.isFinishing && !this.isDestroyed) {
                try {
                    errorPopup?.showAtLocation(this.window?.decorView, Gravity.CENTER, 0, 0)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    errorPopup = null
                }
            }
        }
    }

    /**
     * Builds a new popup on every call. For special or subscription skus, the ok button gets
     * different text and cancel is hidden. For other skus, ok stores the purchased sku in this.sku
     * and clicks pay again to buy once more.
     */
    fun showPurchaseSuccess(sku: SkuModel, message: String) {
        runOnUiThread {

            // a separate popup instance, not the shared error popup
            val popup = EasyPopup.create()
                .setContentView(
                    this,
                    R.layout.popu_success,
                    SystemUtil.getScreenWidth(applicationContext) - AutoSizeUtils.dp2px(
                        applicationContext,
                        40f
                    ),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .apply()
            popup?.findViewById<AppCompatTextView>(R.id.buy_number_et)?.text = message
            if (sku.ifSpecial || sku.ifSubScribe) {
                popup?.findViewById<Button>(R.id.ok)
                    ?.setText(resources.getString(R.string.coupon_bottom_dialog_layout_tv3))
                popup!!.findViewById<Button>(R.id.cancel)?.visibility = View.GONE
            }
            popup?.findViewById<View>(R.id.ok)?.singleClick {
                popup?.dismiss()

                if (!sku.ifSpecial && !sku.ifSubScribe) {
                    this@PayActivity.sku = sku
                    findViewById<AppCompatButton>(R.id.pay_btn)?.performClick()
                }
            }
            popup!!.findViewById<Button>(R.id.cancel)?.singleClick {
                popup?.dismiss()
                // Cancel posts TO_PERSONAL_INFO, the same event onActivityResult posts for result
                // code 2000.
                RxBus.get().post("TO_PERSONAL_INFO","")
            }
            if (!this.isFinishing && !this.isDestroyed) {
                popup!!.showAtLocation(this.window?.decorView, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * 更新优惠券显示
     */
    private fun updateCouponDisplay() {
        // When any coupon exists, changing the pay type reopens the coupon dialog so a coupon can
        // be picked for the new type. With no coupons, it resets the price text, the coupon label
        // and the adapter prices.
        if (hasAvailableCoupons()) {
            val tag = "CouponBottomDialog"
            CouponDialog.newInstance(sku?.price,payTypeKey).show(supportFragmentManager, tag)
        } else {
            updatePriceText()
            findViewById<TextView>(R.id.tv_coupon_price)?.text = ""
            payAdapter?.updatePrices(payType,null,null)
        }
    }

    private fun updatePriceText() {
        sku?.let {
            // The price label and the pay button both use PayUtils.formatPrice; a null sku leaves
            // both unchanged.
            findViewById<TextView>(R.id.price_value)?.text = PayUtils.formatPrice(it)
            findViewById<AppCompatButton>(R.id.pay_btn)?.text = "Pay\t\t" + PayUtils.formatPrice(it)
        }
    }

    private fun updatePayButtonPrice(coupon: CouponModel?) {
        // A null coupon clears the coupon label.
        coupon?.let { findViewById<TextView>(R.id.tv_coupon_price)?.text = it.title } ?: kotlin.run {
            findViewById<TextView>(R.id.tv_coupon_price)?.text = ""
        }
        // When offPrice differs from the sku price, the button shows both prices with the first
        // struck through, both prices go to the adapter, and the method returns early.
        coupon?.offPrice?.let { offPrice->
            if(offPrice.toDouble() != sku?.price){
                val sp = SpannableString("Pay\t\t$" + sku?.price + "\t\t->\t\t$" + offPrice.toDouble())
                // "Pay\t\t$" is six characters, so the span runs from the "$" at index 5 to the
                // end of the price. For price 4.99 the end is 4 + 6 = 10, which crosses out
                // "$4.99".
                sp.setSpan(StrikethroughSpan(), 5, sku?.price.toString().length + 6,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<AppCompatButton>(R.id.pay_btn)?.setText(sp);
                sku?.price?.let { sp->
                    payAdapter?.let { adapter ->
                        adapter.updatePrices(payType = payType, pp = offPrice.toDouble(), gp = sp)
                        // This return skips the plain-price reset below.
                        return
                    }
                }
            }
        }
        // Reached when there is no coupon, no offPrice, an offPrice equal to the price, a null sku
        // price or no adapter; the button then shows the raw price.
        findViewById<AppCompatButton>(R.id.pay_btn)?.text = "Pay\t\t$" + sku?.price
        sku?.price?.let { sp->
            payAdapter?.updatePrices(payType = payType, pp =  null, gp =  null)
        }
        return

    }

    /**
     * Shows or hides both coupon views together, based only on whether any coupon exists.
     */
    private fun updateCouponVisibility() {
        if (hasAvailableCoupons()) {
            findViewById<ConstraintLayout>(R.id.cl_coupon_select)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.pay_coupon_select)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_coupon_select)?.visibility = View.GONE
            findViewById<TextView>(R.id.pay_coupon_select)?.visibility = View.GONE
        }
    }

    /**
     * Order matters: the layout must be set before any findViewById, and the Intent data must be
     * parsed before initViews and initPayData read sku.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        StatusBarUtil.setStatusBarColor2(this, Color.WHITE, 0)
        StatusBarUtil.setLightStatusBar(this)
        // 初始化数据
        val intent = intent
        parseIntentData(intent)
        initViews()
        initPayData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2000 for request 1000 posts TO_PERSONAL_INFO on RxBus; all other
        // results are ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            RxBus.get().post("TO_PERSONAL_INFO","")
        }
    }

    /**
     * 资源回收
     */
    override fun onDestroy() {
        // Disposing the pending order request stops its callbacks from running after the activity
        // is destroyed.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        billingRepository?.setCallback(null) // 断开回调
        billingRepository?.release() // 释放 Billing
        super.onDestroy()
    }


    @Subscribe(
        tags = [Tag("SELECT_COUPON")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * RxBus calls this on the main thread for SELECT_COUPON posts; a null payload clears the
     * coupon and resets the price display.
     */
    fun onSelectCoupon(event: CouponModel?) {
        this.selectedCoupon = event
        updatePayButtonPrice(event)
    }

    companion object {
        /**
         * Mutable shared value that serves both as the default wallet checkout page and as the
         * payMap key tried for it.
         */
        var rechargeUrl = "https://payments.example/recharge.html"
    }
}
