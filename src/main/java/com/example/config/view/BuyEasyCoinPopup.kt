/*
 * Presents a full-screen coin purchase popup that shows the current balance and a single coin-pack
 * page, and turns the user's sku choice into a purchase through BillingRepository. The purchase
 * can go through Google billing, a third-party payment picker or an installment dialog. Results
 * come back through purchaseCallback, which opens a success dialog or a failure popup; both can
 * start the same purchase again. While the window exists, the popup is registered on RxBus and the
 * CommonConfig buy-popup flag is set. On dismiss it releases billing, logs the close and counts
 * shows, refreshing products through SkuSubscriber once a configured maximum is reached.
 */
package com.example.config.view

import android.app.Dialog
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.constants.PaymentChannels
import com.android.billingclient.api.Purchase
import com.example.coin.ui.add.PopCoinFragmentNew
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.PayUtils
import com.example.config.LoadingDialogUtils
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.R
import com.example.config.SpUtils
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.model.SkuModel
import com.example.config.model.SubstepDetail
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.singleClick
import app.constants.CacheKeys
import app.analytics.EntryTracker
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.StatusTracker
import app.network.ApiManager
import app.popup.PopupDialogs
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONException
import org.json.JSONObject
import com.example.config.view.CustomPopupWindow
import com.zyyoona7.popup.BasePopup
import java.util.ArrayList

/**
 * Build instances through create(), which installs a CustomPopupWindow before apply(); initViews,
 * the coin button and the close path cast the window to that type.
 */
class BuyEasyCoinPopup(var msgType: String, var mContext: FragmentActivity, private var currentState: Int, private var initDownX: Int, private var pageUrl: String, private var buyType: String, private var btnClickListener: ViewUtils.ClickCallBack, private var dismissListener: PopupWindow.OnDismissListener, var buyCallback: BillingRepository.BuyCallBack, private var buyBtnStr: String, private var notEnoughStr: String, private var notEnoughBtStr: String, private var buyReason: String, var author_id: String, private var girlUrl: String, private var checkBoxStr: String, private var buyLabelStr: String, private var visitWheel: Int, private var isShowInstall: Boolean, private var functionType: String, private var call_type: String, private var author_country: String) : BasePopup<BuyEasyCoinPopup>() {
    private var popContentLayout: ConstraintLayout? = null
    private var coinIcon: ImageView? = null
    private var coinNum: TextView? = null
    private var viewPager: ViewPager2? = null
    var billingRepository: BillingRepository? = null
    var skuModel: SkuModel? = null
    private var skuSelectListener: ViewUtils.SkuClickCallBack? = null
    /**
     * Set to true whenever a success dialog is requested.
     */
    private var purChaseSusSend = false
    private var mTimer: CountDownTimer? = null
    private var mTimerSy: CountDownTimer? = null
    /**
     * The payment-failure popup. It is non-null while one is showing, which stops a second failure
     * from stacking another; its dismiss callback or a creation error sets it back to null.
     */
    private var mPopWindow: PopupWindow? = null

    init {
        setContext(mContext)
    }

    private var defaultGoogleChanel: String = PaymentChannels.googlePay
    val mFragments = ArrayList<Fragment>()
    private var currentPage = 1
    /**
     * Back press takes the same close path as the close button and returns true to consume the
     * event.
     */
    private val backPressListener: CustomPopupWindow.OnBackPressListener = object : CustomPopupWindow.OnBackPressListener {
        override fun onBackPressed(): Boolean {
            requestClose()
            return true
        }
    }

    /**
     * Shared by the first purchase and every retry. Each attempt re-attaches it with setCallback,
     * and onDismiss and releaseBilling detach it.
     */
    private val purchaseCallback: BillingRepository.PurchaseCallback = object : BillingRepository.PurchaseCallback {
        // Reports the sku end, opens the success dialog and passes the count i on to the caller.
        override fun onPurchaseSuccess(purchase: Purchase, sku: SkuModel, i: Int) {

            FirebaseAnalyticsUtil.reportSkuEnd(sku, "start_callback")
            showSuccessTip(sku, "Congratulations for your purchase success!")
            buyCallback?.buySuccess(i)

        }

        // The caller hears about the failure before the failure popup opens; i is kept as the fail
        // type if the user taps the popup's first action.
        override fun onPurchaseFailed(reason: String, i: Int) {

            buyCallback?.buyFailed(reason)
            showFailureTip("You have cancelled the payment or network error occurred, payment is not completed. Please check!", i)


        }

    }



    /**
     * -1 is MATCH_PARENT for both width and height; outside touches do not close the popup, and
     * the screen behind is dimmed to 40% black.
     */
    override fun initAttributes() {
        setContentView(R.layout.buy_easy_coin_pop, -1, -1)
        setFocusAndOutsideEnable(false).setBackgroundDimEnable(true).setDimValue(0.4f).setDimColor(Color.BLACK)
    }

    /**
     * Registration pairs with the guarded unregister in onPopupWindowDismiss, and the showing flag
     * lets that method unregister only once.
     */
    override fun onPopupWindowCreated() {
        super.onPopupWindowCreated()
        RxBus.get().register(this)
        CommonConfig.getInstance().setBuyPopShowing(true)
        LogUtil.debug("fuck","onPopupWindowCreated")
    }


    /**
     * Only the first call after creation sees the flag set, so a later call (for example through
     * releaseBilling) skips unregistering; an unregister exception is printed and ignored.
     */
    override fun onPopupWindowDismiss() {
        super.onPopupWindowDismiss()
        if (CommonConfig.getInstance().isBuyPopShowing()) {
            try {
                RxBus.get().unregister(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            CommonConfig.getInstance().setBuyPopShowing(false)
        }
        skuModel = null
        LogUtil.debug("fuck","onPopupWindowDismiss")
    }

    override fun initViews(contentView: View?, popup: BuyEasyCoinPopup?) {


        popContentLayout = findViewById(R.id.pop_content) as ConstraintLayout?
        coinIcon = findViewById(R.id.coin_icon) as ImageView?
        coinNum = findViewById(R.id.coin_num) as TextView?
        viewPager = getContentView()?.findViewById(R.id.pop_viewpager) as ViewPager2

        // Every selection marks a purchase as started, re-attaches purchaseCallback and stores the
        // sku so the failure popup can retry it. Installment skus open the installment dialog
        // without buying. Non-subscription skus go to the channel picker when an extra pay URL
        // exists; all other skus go straight to Google billing.
        skuSelectListener = object : ViewUtils.SkuClickCallBack {
            override fun onSkuSelected(position: Int, sku: SkuModel) {
                billingRepository?.setPurchaseStarted(true)
                billingRepository?.setCallback(purchaseCallback)
                skuModel = sku

                if (sku.ifInstallment == true) {
                    this@BuyEasyCoinPopup.showInstallmentDialog(sku.id)
                } else if (PayUtils.hasExtraPayUrl() && !sku.ifSubScribe) {
                    mContext?.apply {
                        // The chosen channel decides between Google billing and the third-party payment
                        PopupDialogs.showPaySelectPopup(this, sku, { channel: String ->
                            if (channel == PaymentChannels.googlePay) {
                                billingRepository?.buy(sku.goodsId, msgType)
                            } else {
                                // This reads skuModel, which holds the sku stored just above
                                // unless a dismiss has cleared it since.
                                skuModel?.let { PayUtils.startThirdPay(it, author_id) }
                            }
                        }, {}, {})
                    }
                } else {
                    billingRepository?.buy(sku.goodsId, msgType)
                }
            }
        }
        // A positive visitWheel is sent as its digits and anything else as "-1"; for example 3
        // becomes "3" and 0 becomes "-1".
        billingRepository = mContext?.let { BillingRepository(purchaseCallback, pageUrl) }
        if (visitWheel > 0) {
            billingRepository?.setVisitWheel(visitWheel.toString())
        } else {
            billingRepository?.setVisitWheel("-1")
        }
        billingRepository?.setBuyReason(buyReason)
        billingRepository?.setFunctionType(functionType)
        billingRepository?.setCallType(call_type)
        billingRepository?.setAuthorId(author_id)
        billingRepository?.setAuthorCountry(author_country)

        // The purchase flag starts false; only a sku selection or a retry from the success or
        // failure dialogs sets it to true.
        billingRepository?.setPurchaseStarted(false)

        billingRepository?.startConnection()
        // Only one fragment is added, and the adapter hands back these same instances, so the
        // pager has exactly one page.
        mFragments.add(PopCoinFragmentNew.newInstance(initDownX, girlUrl, isShowInstall).apply {
            selectionListener = skuSelectListener
        })
        viewPager?.apply {
            offscreenPageLimit = 2
            adapter = object : FragmentStateAdapter(mContext) {
                override fun createFragment(position: Int): Fragment {
                    return mFragments[position]
                }

                override fun getItemCount(): Int {
                    return mFragments.size
                }
            }
        }

        // Shows the balance at open time; UPDATE_TASK events refresh it later.
        coinNum?.setText(CommonConfig.getInstance().getCoins().toString())
        // When the balance already covers the price named by buyType (a cost key such as
        // coinsPerWhatsapp), the popup offers to pay with coins: enoughClick(0) runs the paid action.
        val enoughBtn = findViewById<TextView>(R.id.enough_btn)
        val config = CommonConfig.getInstance()
        if (config.containsCoinsKey(buyType) && config.hasEnoughCoins(buyType)) {
            enoughBtn?.text = buyBtnStr
            enoughBtn?.visibility = View.VISIBLE
            // The popup is closed before enoughClick(0) runs, so the caller acts after the dismiss
            // has started.
            enoughBtn?.singleClick {
                (getPopupWindow() as CustomPopupWindow).dismissPopup()
                btnClickListener.enoughClick(0)
            }
        } else {
            enoughBtn?.visibility = View.GONE
        }
        // The close button uses the same path as back press, so both report enoughClick(1).
        val mClose = findViewById<View>(R.id.close)
        mClose?.singleClick {
            requestClose()
        }

        (getPopupWindow() as CustomPopupWindow).setOnBackPressListener(backPressListener)
    }

    /**
     * The event payload is ignored; the balance is read again from CommonConfig.
     */
    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateCoins(ignore: String) {

        coinNum?.setText(CommonConfig.getInstance().getCoins().toString())

    }


    /**
     * The payload is a height in pixels given as a string, for example "600" gives 600 px. Text
     * that is not a number makes toInt throw.
     */
    @Subscribe(tags = [Tag("POPUP_EASY_NEW_HEIGHT")], thread = EventThread.MAIN_THREAD)
    fun isEasyPopHeight(height: String) {
        viewPager?.apply {
            layoutParams = viewPager?.layoutParams?.apply {
                this.height = height.toInt()
            }
        }
    }

    override fun onPopupWindowViewCreated(view: View) {
        super.onPopupWindowViewCreated(view)
    }


    /**
     * Runs after each show variant. It stores the show time and a source of "B-" plus pageUrl, so
     * pageUrl "chat" gives "B-chat", then sends the POP_UP_BUY task. If any put throws, the task
     * is not sent.
     */
    private fun trackPopupShow() {
        CommonConfig.getInstance().setBuyPopShowTime(System.currentTimeMillis())
        CommonConfig.getInstance().setBuySource("B-$pageUrl")
        val msgSend = JSONObject()
        try {
            msgSend.put("source_channel", buyReason)
            msgSend.put("page_url", pageUrl)
            msgSend.put("author_id_str", author_id)
            msgSend.put("page_url_parameter", "author_id=$author_id")
            msgSend.put("msg", msgType)
            val sensorsKeys = SensorsKeys
            msgSend.put(sensorsKeys.statusKey(), StatusTracker.currentStatus())
            msgSend.put(sensorsKeys.functionTypeKey(), functionType)
            msgSend.put(sensorsKeys.callTypeKey(), call_type)
            msgSend.put(sensorsKeys.authorCountryKey(), author_country)
            msgSend.put(sensorsKeys.entryPageKey(), EntryTracker.entryPage())
            msgSend.put(sensorsKeys.entryModuleKey(), EntryTracker.entryModule())
            CommonConfig.getInstance().setBuyMsgType(msgType)
            EventTracker.getInstance().trackTask(SensorsLogConst.Tasks.POP_UP_BUY, msgSend)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        LogUtil.debug("BuyEasyPopupNew", "showLog")
    }

    /**
     * Each show override lets the base class show the window first and then records the show.
     */
    override fun showAsDropDown(anchor: View, offsetX: Int, offsetY: Int) {
        super.showAsDropDown(anchor, offsetX, offsetY)
        trackPopupShow()
    }

    override fun showAtAnchorView(anchor: View, xOffset: Int, yOffset: Int, width: Int, height: Int) {
        super.showAtAnchorView(anchor, xOffset, yOffset, width, height)
        trackPopupShow()
    }

    override fun showAtLocation(parent: View?, gravity: Int, xOffset: Int, yOffset: Int) {
        super.showAtLocation(parent, gravity, xOffset, yOffset)
        trackPopupShow()
    }

    /**
     * Resets the show time, detaches and releases billing, clears the sku and notifies the dismiss
     * listener. The show counter then goes up by one. With a stored 2 and a maximum of 3, the
     * count reaches 3, so products are refreshed and the count is not written; with a maximum of
     * 5, 3 is stored. A CLOSE click event is sent last.
     */
    override fun onDismiss() {
        super.onDismiss()
        CommonConfig.getInstance().setBuyPopShowTime(0)
        LogUtil.error("BuyEasyPopupNew", "onDismiss")
        billingRepository?.setCallback(null)
        billingRepository?.release()
        skuModel = null
        dismissListener?.onDismiss()
        val sp = SpUtils.getSinInstance()
        val count = sp.getInt2(CacheKeys.CacheKeyHolder.buyPopCountKey(), 0) + 1
        if (count >= CommonConfig.getInstance().getDialogMaxActionCount()) {
            ApiManager.refreshProducts(SkuSubscriber())
        } else {
            sp.putInt2(CacheKeys.CacheKeyHolder.buyPopCountKey(), count)
        }
        val jsonObject = JSONObject()
        try {
            val sensorsKeys = SensorsKeys
            jsonObject.put(sensorsKeys.actionKey(), "CLOSE")
            jsonObject.put(sensorsKeys.actionNameKey(), "CLOSE")
            jsonObject.put("source_channel", buyReason)
            jsonObject.put("page_url", pageUrl)
            jsonObject.put("author_id_str", author_id)
            jsonObject.put("page_url_parameter", "author_id=$author_id")
            EventTracker.getInstance().trackClick(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        LogUtil.debug("fuck","onDismiss")
    }

    /**
     * Detaches and releases billing and runs the RxBus and flag cleanup without closing the window
     * and without onDismiss's counting or tracking.
     */
    fun releaseBilling() {
        billingRepository?.setCallback(null)
        billingRepository?.release()
        onPopupWindowDismiss()
    }

    private fun requestClose() {
        cancelTimersAndDismiss()
    }

    // Stops the timers, closes the popup and reports the close to the click callback
    private fun cancelTimersAndDismiss() {
        // The timers are cancelled before the window closes.
        mTimer?.cancel()
        mTimerSy?.cancel()
        // A failed dismissPopup is ignored, so the caller still gets enoughClick(1).
        try {
            (getPopupWindow() as CustomPopupWindow).dismissPopup()
        } catch (e: Exception) {
        }
        // enoughClick(1) signals a close, while the coin button sends enoughClick(0).
        if (btnClickListener != null) {
            btnClickListener!!.enoughClick(1)
        }
    }

    /**
     * Builds a non-cancelable dialog on the main thread, so only its two buttons close it; any
     * error while building it means no dialog appears.
     */
    private fun showSuccessTip(sku: SkuModel, content: String) {
        purChaseSusSend = true
        if (mContext == null) {
            ToastUtil.show("Congratulations for your purchase success!")
        } else {
            ThreadUtils.runOnMainThread {
                try {
                    var dialog: Dialog? = Dialog(mContext)
                    val window = dialog?.window
                    window?.decorView?.setPadding(
                        AutoSizeUtils.dp2px(AppManager.getContext(), 20f),
                        AutoSizeUtils.dp2px(AppManager.getContext(), 20f),
                        AutoSizeUtils.dp2px(AppManager.getContext(), 20f),
                        AutoSizeUtils.dp2px(AppManager.getContext(), 20f)
                    )
                    window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
                    val attributes = window?.attributes
                    // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
                    attributes?.width = -1
                    attributes?.height = -2
                    window?.attributes = attributes
                    val view = LayoutInflater.from(mContext).inflate(R.layout.popu_success, null)
                    dialog?.setContentView(view, ViewGroup.LayoutParams(-1, -2))
                    dialog?.setCancelable(false)
                    view.findViewById<TextView>(R.id.buy_number_et).text = content
                    // Cancel closes the dialog and posts TO_PERSONAL_INFO.
                    view.findViewById<Button>(R.id.cancel).singleClick {
                        dialog?.dismiss()
                        RxBus.get().post("TO_PERSONAL_INFO", "")
                    }
                    // Special and subscription skus get a different ok label and do not offer
                    // buying again.
                    if (sku.ifSpecial || sku.ifSubScribe) {
                        view.findViewById<Button>(R.id.ok)?.text =
                            mContext.resources.getString(R.string.coupon_bottom_dialog_layout_tv3)
                    }
                    view.findViewById<View>(R.id.ok)?.singleClick {
                        dialog?.dismiss()
                        // Plain coin packs offer buying the same sku again
                        if (!sku.ifSpecial && !sku.ifSubScribe) {
                            skuModel = sku
                            billingRepository?.setPurchaseStarted(true)
                            billingRepository?.setCallback(purchaseCallback)
                            // Only skus of type "Coins" start a new purchase; for other plain skus
                            // the dialog just closes after purchaseCallback is re-attached.
                            if ("Coins" == sku.type) {
                                billingRepository?.buy(sku.goodsId, msgType)
                            }
                        }
                    }
                    dialog?.show()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Builds and shows the failure popup centered (17 is Gravity.CENTER) over the activity and
     * dims the window. The first action records the error code and asks for login when the user is
     * not logged in. The second action retries skuModel when its type is "Coins" and does nothing
     * when skuModel is null. The last callback clears mPopWindow and restores the window dim.
     */
    private fun showFailureTip(content: String, errorCode: Int) {
        if (mContext == null) {
            ToastUtil.show(content)
        } else {
            ThreadUtils.runOnMainThread {
                try {
                    if (mPopWindow == null) {
                        mPopWindow = PopupDialogs.createPayFailPopup(mContext, {
                            CommonConfig.getInstance().setBuyFailType(errorCode.toString())
                            mPopWindow?.dismiss()
                            if (!CommonConfig.getInstance().isLogin()) {
                                RxBus.get().post("SHOW_LOGIN_ACTIVITY", "")
                            }
                        }, {
                            mPopWindow?.dismiss()
                            billingRepository?.setPurchaseStarted(true)
                            billingRepository?.setCallback(purchaseCallback)
                            if ("Coins" == skuModel?.type) {
                                skuModel?.goodsId?.let { goodsId ->
                                    billingRepository?.buy(goodsId, msgType)
                                }
                            }
                        }, {}, {
                            mPopWindow = null
                            LoadingDialogUtils.restoreWindow(mContext)
                        }, skuModel)
                        val decorView = mContext.window.decorView
                        if (decorView != null) {
                            mPopWindow?.showAtLocation(decorView, 17, 0, 0)
                            LoadingDialogUtils.dimWindow(mContext)
                        }
                    }
                } catch (e: Throwable) {
                    // Clearing the reference after an error lets the next failure try to show the
                    // popup again.
                    mPopWindow = null
                }
            }
        }
    }

    /**
     * A null id does nothing. Otherwise the installment detail is fetched, a claim event with an
     * empty payload is tracked, and the claim popup is shown over the activity's decor view.
     */
    fun showInstallmentDialog(id: Int?) {
        if (id != null) {
            ApiManager.fetchInstallmentDetail(id) { substepDetailIt: SubstepDetail ->
                mContext?.apply {
                    val substepDetailDialog = PopupDialogs.showSubstepClaimPopup(this, substepDetailIt)
                    val decorView = mContext.window.decorView
                    if (decorView != null) {
                        val msgSend = JSONObject()
                        try {
                            EventTracker.getInstance().trackEvent(SensorsLogSender.Events.claim_partition_coins_pop, msgSend)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        substepDetailDialog.show(decorView)
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Fills the base class's private mPopupWindow with a CustomPopupWindow through reflection.
         * This has to happen before apply(), so that the window the popup sets up is the custom
         * type the casts expect.
         */
        fun create(msgType: String, mContext: FragmentActivity, currentState: Int, initDownX: Int, pageUrl: String, buyType: String, btnClickListener: ViewUtils.ClickCallBack, dismissListener: PopupWindow.OnDismissListener, buyCallback: BillingRepository.BuyCallBack, buyBtnStr: String, notEnoughStr: String, notEnoughBtStr: String, buyReason: String, author_id: String, girlUrl: String, checkBoxStr: String, buyLabelStr: String, visitWheel: Int, isShowInstall: Boolean, functionType: String, call_type: String, author_country: String): BuyEasyCoinPopup {
            val mPopup: BuyEasyCoinPopup = BuyEasyCoinPopup(msgType, mContext, currentState, initDownX, pageUrl, buyType, btnClickListener, dismissListener, buyCallback, buyBtnStr, notEnoughStr, notEnoughBtStr, buyReason, author_id, girlUrl, checkBoxStr, buyLabelStr, visitWheel, isShowInstall, functionType, call_type, author_country)
            // Swaps the base popup's window for a CustomPopupWindow
            val field = BasePopup::class.java.getDeclaredField("mPopupWindow")
            field.isAccessible = true
            field[mPopup] = CustomPopupWindow(mContext)
            mPopup.apply() // 需要调用apply()
            return mPopup
        }
    }
}
