/*
 * Shows a limited-time offer for one SkuModel over a FragmentActivity, with its discount, price,
 * struck-through original price and a countdown, and starts a Play Billing purchase through a
 * BillingRepository. initViews binds the views, opens the billing connection and wires the close,
 * more, buy and product clicks. Purchase results come back through billingCallback, which opens a
 * success dialog or a payment-failed popup whose retry buys goodsId again. The object registers
 * with RxBus when its window is created, to receive price updates. onPopupWindowDismiss cancels
 * the timer, releases billing and unregisters. Analytics are sent when the popup shows, on each
 * reported click, and as a close event on dismissal when no click action was recorded.
 */
package com.example.config.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.analytics.ClickNameConfig
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.CurrencyTypes
import app.popup.PopupDialogs
import com.android.billingclient.api.Purchase
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.CommonInfo
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.ThreadUtils
import com.example.config.LoadingDialogUtils
import com.example.config.LogUtil
import com.example.config.R
import com.example.config.TimeFormatter
import com.example.config.ToastUtil
import com.example.config.coin.AddActivity
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.model.SkuModel
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONException
import org.json.JSONObject
import com.zyyoona7.popup.BasePopup

/**
 * popType picks the layout: CurrencyTypes.vip gets the VIP texts, the VIP icon and no countdown,
 * and any other value gets the coin variant. moreOk runs only for the VIP "more" click, and
 * listener is called after every onDismiss.
 */
class LimitOfferPopup(
    val mContext: FragmentActivity,
    val skuModel: SkuModel,
    private val pageUrl: String,
    private val chatId: String,
    val buyCallback: BillingRepository.BuyCallBack,
    listener: PopupWindow.OnDismissListener?,
    val popType: String,
    val moreOk: () -> Unit,
    private val functionType: String
) : BasePopup<LimitOfferPopup>() {
    companion object {
        /**
         * Only constructs the popup. The caller still has to show it, and the views, billing and
         * countdown are set up later in initViews.
         */
        fun create(
            mContext: FragmentActivity,
            skuModel: SkuModel,
            pageUrl: String,
            chatId: String,
            buyCallback: BillingRepository.BuyCallBack,
            listener: PopupWindow.OnDismissListener?,
            popType: String,
            moreOk: () -> Unit,
            functionType: String
        ): LimitOfferPopup {
            val popup = LimitOfferPopup(
                mContext,
                skuModel,
                pageUrl,
                chatId,
                buyCallback,
                listener,
                popType,
                moreOk,
                functionType
            )
            return popup
        }

        // Shows the payment-failed popup; its retry action repeats the last purchase
        private fun showOfferPopup(popup: LimitOfferPopup, code: Int) {
            // Only one failure popup can exist at a time: while popupWindow is non-null, a second
            // failure shows nothing.
            try {
                if (popup.popupWindow == null) {
                    // This first action stores the failure code as a string in config.popupType,
                    // closes the failure popup, and posts SHOW_LOGIN_ACTIVITY when the user is not
                    // logged in.
                    popup.popupWindow = PopupDialogs.createPayFailPopup(popup.mContext, {
                        val config = CommonConfig.getConfig()
                        config.popupType = code.toString()
                        popup.popupWindow?.dismiss()
                        if (!CommonConfig.getConfig().isLoggedIn()) {
                            RxBus.get().post("SHOW_LOGIN_ACTIVITY", "")
                        }
                    }, {
                        // Retry re-arms the repository with the same callback and buys goodsId,
                        // which holds the id remembered from the buy tap that started the failed
                        // purchase.
                        popup.popupWindow?.dismiss()
                        popup.billingRepository?.setPurchaseStarted(true)
                        popup.billingRepository?.setCallback(popup.billingCallback)
                        val isBuyCoin = popup.skuModel?.type == "Coins"
                        if (isBuyCoin) {
                            popup.billingRepository?.buy(popup.goodsId)
                        } else {
                            popup.billingRepository?.buy(popup.goodsId)
                        }
                    }, {}, {
                        // The window dimmed together with this popup is restored only here, when
                        // the failed popup goes away.
                        popup.popupWindow = null
                        LoadingDialogUtils.restoreWindow(popup.mContext)
                    }, popup.skuModel) {
                        // This last action closes the failure popup and the offer popup together.
                        popup.popupWindow?.dismiss()
                        popup.dismiss()
                    }
                    // The failure popup is centred on the activity's decor view, and then the
                    // activity window is dimmed until the dismissal action restores it.
                    popup.mContext.window.decorView?.let { decorView ->
                        popup.popupWindow?.showAtLocation(decorView, Gravity.CENTER, 0, 0)
                        LoadingDialogUtils.dimWindow(popup.mContext)
                    }
                }
            } catch (e: Throwable) {
                // Resetting the field on any error lets a later failure try to show the popup
                // again.
                popup.popupWindow = null
            }
        }

        /**
         * Builds a non-cancelable dialog from popu_success with 20dp padding, a transparent
         * background and full width. It puts the message in buy_number_et, hides the ok view and
         * leaves only cancel to close it.
         */
        private fun showSuccessDialog(popup: LimitOfferPopup, message: String) {
            try {
                val dialog = Dialog(popup.mContext)
                dialog.window?.decorView?.setPadding(
                    AutoSizeUtils.dp2px(AppManager.appContext, 20f),
                    AutoSizeUtils.dp2px(AppManager.appContext, 20f),
                    AutoSizeUtils.dp2px(AppManager.appContext, 20f),
                    AutoSizeUtils.dp2px(AppManager.appContext, 20f)
                )
                dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
                // The attributes are edited in place and then assigned back, so the window applies
                // the new width and height.
                dialog.window?.attributes?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    dialog.window?.attributes = this
                }

                val rootView = LayoutInflater.from(popup.mContext).inflate(R.layout.popu_success, null)
                dialog.setContentView(rootView, ViewGroup.LayoutParams(-1, -2))
                dialog.setCancelable(false)
                rootView.findViewById<TextView>(R.id.buy_number_et).text = message
                rootView.findViewById<Button>(R.id.cancel).singleClick {
                    dialog.dismiss()
                }
                rootView.findViewById<View>(R.id.ok)?.visibility = View.GONE
                dialog.show()
            } catch (ignored: Throwable) {
            }
            // The offer popup is dismissed even when building the dialog threw.
            popup.dismiss()
        }
    }

    /**
     * The dialog is built through ThreadUtils.runOnMainThread, so the billing callback can call
     * this from wherever it runs.
     */
    private fun showSuccess(model: SkuModel, message: String) {
        if (mContext == null) {
            ToastUtil.show2("Congratulations for your purchase success!")
            return
        }
        ThreadUtils.runOnMainThread {
            showSuccessDialog(this, message)
        }
    }

    /**
     * Maps the click name to an action: redirect becomes REDIRECT, open and the alternate open
     * name become OPEN, and close becomes CLOSE. An unknown name keeps the previous clickAction.
     * The stored action also makes onDismiss skip its automatic close report. For example, a buy
     * tap sets OPEN, and the later dismissal sends no close event.
     */
    private fun reportClick(clickName: String) {
        val obj = JSONObject()
        try {
            if (clickName  == ClickNameConfig.redirectName()) {
                clickAction = SensorsLogConst.ClickAction.REDIRECT.name
            } else if (clickName  == ClickNameConfig.openName() || clickName  == ClickNameConfig.openAltName()) {
                clickAction = SensorsLogConst.ClickAction.OPEN.name
            } else if (clickName  == ClickNameConfig.closeName()) {
                clickAction = SensorsLogConst.ClickAction.CLOSE.name
            }
            obj.put(SensorsKeys.clickActionKey(), clickAction)
            obj.put(SensorsKeys.clickNameKey(), clickName)
            // Pay type is "vip" only when popType equals CurrencyTypes.vip, and "coins" for every
            // other value.
            if (popType == CurrencyTypes.vip) {
                obj.put(SensorsKeys.payTypeKey(), "vip")
            } else {
                obj.put(SensorsKeys.payTypeKey(), "coins")
            }
            obj.put(
                SensorsKeys.taskKey(),
                SensorsLogConst.Tasks.limited_time_offer_pop.str
            )
            EventTracker.getInstance().trackClick(obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The log line is written even when building the JSON failed.
        LogUtil.logError(logTag, "showLog")
    }

    /**
     * Sends the limited_time_offer_pop task event with the pay type. Both show overrides call it,
     * so each show is reported once.
     */
    private fun reportPopShow() {
        val obj = JSONObject()
        try {
            if (popType == CurrencyTypes.vip) {
                obj.put(SensorsKeys.payTypeKey(), "vip")
            } else {
                obj.put(SensorsKeys.payTypeKey(), "coins")
            }
            EventTracker.getInstance()
                .trackTask(SensorsLogConst.Tasks.limited_time_offer_pop, obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        LogUtil.logError(logTag, "showLog")
    }

    /**
     * The message is used only for the toast branch. The popup branch passes only the failure code
     * on.
     */
    private fun showFailure(message: String, code: Int) {
        if (mContext == null) {
            ToastUtil.show2(message)
            return
        }
        ThreadUtils.runOnMainThread {
            showOfferPopup(this, code)
        }
    }

    private val logTag: String = "BuyCountDownPopNew"

    /**
     * BasePopup receives the activity at construction, before initAttributes and initViews run.
     */
    init {
        setContext(mContext)
    }

    /**
     * Readable from outside so PopCountDownTimer can rewrite it each tick. startCountDown does
     * nothing while it is null.
     */
    var timeText: TextView? = null
        private set
    private var percentageText: TextView? = null
    private var skuNameText: TextView? = null
    private var skuPriceText: TextView? = null
    private var oriPriceText: TextView? = null
    private var buyText: TextView? = null
    private var moreText: TextView? = null
    private var closeImage: ImageView? = null
    private var productLayout: ConstraintLayout? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created in initViews and readable so the companion's retry action can buy through the same
     * repository.
     */
    var billingRepository: BillingRepository? = null
        private set
    /**
     * Set to the SKU id on each buy tap, and reused by the failure popup's retry.
     */
    var goodsId: String = ""
    private var limitLayout: LinearLayout? = null
    private var titLe: TextView? = null
    private var contentTv: TextView? = null
    private var coinIcon: ImageView? = null
    private var specialDeals: TextView? = null
    /**
     * Failure popup, non-null while it is shown. Its dismissal action sets it back to null.
     */
    private var popupWindow: PopupWindow? = null
    private var dismissListener: PopupWindow.OnDismissListener? = listener
    /**
     * Empty until reportClick matches a known click name, and onDismiss checks it for emptiness.
     */
    private var clickAction = ""
    /**
     * Passed to the repository at creation and set again before every buy. On success it reports
     * to Firebase, shows the success dialog, which also closes this popup, and then tells
     * buyCallback. On failure it tells buyCallback first and then shows the failure popup with the
     * code.
     */
    private val billingCallback = object : BillingRepository.PurchaseCallback {
        override fun onPurchaseSuccess(
            purchase: Purchase,
            sku: SkuModel,
            code: Int
        ) {
            FirebaseAnalyticsUtil.reportSkuEnd(sku, "start_callback")
            showSuccess(sku, "Congratulations for your purchase success!")
            buyCallback?.buySuccess(code)
        }

        override fun onPurchaseFailed(reason: String, code: Int) {
            buyCallback?.buyFailed(reason)
            showFailure(
                "You have cancelled the payment or network error occurred, payment is not completed. Please check!",
                code
            )
        }
    }

    override fun initAttributes() {
        // The content fills the screen (-1, -1), does not take focus, closes on outside touches
        // and dims the background to 40% black.
        setContentView(R.layout.limit_offer_pop, -1, -1)
        setFocusable(false)
            .setOutsideTouchable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setDimColor(Color.BLACK)
    }

    override fun onPopupWindowCreated() {
        super.onPopupWindowCreated()
        // Registered when the window is built. onPopupWindowDismiss unregisters inside a try,
        // because it can run when this object was never registered.
        RxBus.get().register(this)
    }

    /**
     * Runs the shared teardown: dismiss, cancel the countdown, detach and release billing, then
     * unregister from RxBus.
     */
    override fun onPopupWindowDismiss() {
        super.onPopupWindowDismiss()
        dismiss()
        countDownTimer?.cancel()
        billingRepository?.setCallback(null)
        billingRepository?.release()
        try {
            RxBus.get().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports the show event only after the window is actually shown by super.
     */
    override fun showAsDropDown(anchor: View, xOff: Int, yOff: Int) {
        super.showAsDropDown(anchor, xOff, yOff)
        reportPopShow()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        reportPopShow()
    }

    /**
     * Refreshes the price text while the popup is registered with RxBus. The action argument is
     * not read.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("GP_COINS_PRICE_UPDATE")])
    fun coinsPriceUpdate(action: String) {
        LogUtil.logInfo(logTag, "coinsPriceUpdate")
        skuModel?.let { model ->
            skuPriceText?.text = CommonInfo.formatPrice(model)
        }
    }

    /**
     * Without a recorded click action, the dismissal counts as a close click. The external
     * listener is always called afterwards.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (clickAction.isEmpty()) {
            reportClick(ClickNameConfig.closeName())
        }
        dismissListener?.onDismiss()
    }

    /**
     * Looks up every view before anything uses it. The VIP branch swaps texts and the icon, shows
     * specialDeals and hides ll_limit.
     */
    override fun initViews(view: View?, popup: LimitOfferPopup?) {
        timeText = findViewById(R.id.time_tv) as TextView?
        percentageText = findViewById(R.id.percentage) as TextView?
        skuNameText = findViewById(R.id.sku_name) as TextView?
        skuPriceText = findViewById(R.id.sku_price) as TextView?
        oriPriceText = findViewById(R.id.oriPrice) as TextView?
        buyText = findViewById(R.id.buy_tv) as TextView?
        moreText = findViewById(R.id.more_tv) as TextView?
        closeImage = findViewById(R.id.close_img) as ImageView?
        productLayout = findViewById(R.id.product_layout) as ConstraintLayout?
        limitLayout = findViewById(R.id.ll_limit) as LinearLayout?
        titLe = findViewById(R.id.pop_tv_title) as TextView?
        contentTv = findViewById(R.id.pop_tv_content) as TextView?
        coinIcon = findViewById(R.id.coin_icon) as ImageView?
        specialDeals = findViewById(R.id.special_deals) as TextView?
        if(popType== CurrencyTypes.vip){
            limitLayout?.visibility=View.GONE
            titLe?.text =AppManager.appContext.getString(R.string.limit_offer_pop_title1)
            contentTv?.text = AppManager.appContext.getString(R.string.limit_offer_pop_des1)
            coinIcon?.setImageResource(R.drawable.vip_icon)
            specialDeals?.visibility = View.VISIBLE
            buyText?.text = AppManager.appContext.getString(R.string.limit_offer_pop_tv5)
        }
        // Initial time text comes from the SKU's expireTime, or 0 when it is missing. For coins,
        // the countdown later overwrites it.
        timeText?.text = TimeFormatter.formatHmsGmt(skuModel?.expireTime ?: 0L)
        skuModel?.let { model ->
            percentageText?.text = "${model.discount}%"
        }
        // Assigning the flag, rather than OR-ing it in, leaves only strike-through on the original
        // price.
        oriPriceText?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        skuModel?.let { model ->
            if (popType == CurrencyTypes.vip) {
                skuNameText?.text = model.title
            } else {
                // Coin titles keep only the text before the first space, so "500 Coins" shows as
                // "500".
                val skuName = model.title.substring(0, model.title.indexOf(" "))
                skuNameText?.text = skuName
            }
            skuPriceText?.text = CommonInfo.formatPrice(model)
            oriPriceText?.text = CommonInfo.formatOriginalPrice(model)
        }
        closeImage?.singleClick {
            dismiss()
        }

        // Reports a redirect, closes the popup and caches udid and country. Then VIP runs moreOk
        // and coins opens AddActivity.
        moreText?.singleClick {
            reportClick(ClickNameConfig.redirectName())
            dismiss()
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())
            if (popType == CurrencyTypes.vip) {
                moreOk.invoke()
            } else {
                mContext?.startActivity(
                    Intent(
                        mContext,
                        AddActivity::class.java
                    )
                )
            }
        }

        // A fresh repository is built per initViews with the shared callback and pageUrl. The
        // purchase flag starts false until a buy tap sets it.
        billingRepository = if (mContext != null) BillingRepository(billingCallback, pageUrl) else null
        billingRepository?.setFunctionType(functionType)
        billingRepository?.setChatId(chatId)
        billingRepository?.setPurchaseStarted(false)
        billingRepository?.startConnection()

        // If the user is not subscribed and the SKU's ifSubScribe is not true (false or null), the
        // subscription offer for this SKU opens and the popup closes. Otherwise billing is armed
        // and the SKU id is bought and remembered in goodsId.
        buyText?.singleClick {
            reportClick(ClickNameConfig.openName())
            val isSubscribe = CommonInfo.isSubscribed()
            if (!isSubscribe && skuModel?.ifSubScribe != true) {
                skuModel?.let {
                    CommonInfo.showSubscribe(it)
                }
                dismiss()
            } else {
                billingRepository?.setPurchaseStarted(true)
                billingRepository?.setCallback(billingCallback)
                val isBuyCoin = skuModel?.type == "Coins"
                skuModel?.let { model ->
                    if (isBuyCoin) {
                        val skuId = model.goodsId
                        skuId?.let {
                            billingRepository?.buy(it)
                            goodsId = it
                        }
                    } else {
                        val skuId = model.goodsId
                        skuId?.let {
                            billingRepository?.buy(it)
                            goodsId = it
                        }
                    }
                }
            }
        }

        // Same purchase flow as the buy button, reported under the alternate open name.
        productLayout?.singleClick {
            reportClick(ClickNameConfig.openAltName())
            val isSubscribe = CommonInfo.isSubscribed()
            if (!isSubscribe && skuModel?.ifSubScribe != true) {
                skuModel?.let {
                    CommonInfo.showSubscribe(it)
                }
                dismiss()
            } else {
                billingRepository?.setPurchaseStarted(true)
                billingRepository?.setCallback(billingCallback)
                val isBuyCoin = skuModel?.type == "Coins"
                skuModel?.let { model ->
                    if (isBuyCoin) {
                        val skuId = model.goodsId
                        skuId?.let {
                            billingRepository?.buy(it)
                            goodsId = it
                        }
                    } else {
                        val skuId = model.goodsId
                        skuId?.let {
                            billingRepository?.buy(it)
                            goodsId = it
                        }
                    }
                }
            }

        }
        // Coins only. Remaining time is offerSku.expireTime minus now, so an expiry 90 s ahead
        // gives a 90000 ms timer. An already-passed expiry gives zero or less, and CountDownTimer
        // then calls onFinish at once, closing the popup.
        if (popType != CurrencyTypes.vip) {
            startCountDown(CommonConfig.getConfig().offerSku!!.expireTime - System.currentTimeMillis())
        }
    }

    /**
     * Teardown for callers: billing is detached and released, then the dismissal cleanup also
     * dismisses the popup, cancels the timer and unregisters from RxBus.
     */
    fun destroy() {
        billingRepository?.setCallback(null)
        billingRepository?.release()
        // onPopupWindowDismiss repeats the callback reset and release done just above.
        onPopupWindowDismiss()
    }

    /**
     * Without a time view there is nothing to update, so no timer is made.
     */
    private fun startCountDown(time: Long) {
        if (timeText == null) {
            return
        }
        countDownTimer = PopCountDownTimer(time, this)
        countDownTimer?.start()
    }

    /**
     * Holds the popup until onPopupWindowDismiss cancels the timer.
     */
    private class PopCountDownTimer(
        millisInFuture: Long,
        private val activity: LimitOfferPopup
    ) :
        CountDownTimer(millisInFuture, 1000) {
        /**
         * Closes the offer when time runs out. Errors from dismissing are printed and swallowed.
         */
        override fun onFinish() {
            try {
                activity.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Called about once per second with the remaining milliseconds, which formatHmsGmt turns
         * into the shown time.
         */
        override fun onTick(millisUntilFinished: Long) {
            activity.timeText?.text = TimeFormatter.formatHmsGmt(millisUntilFinished)
        }
    }
}
