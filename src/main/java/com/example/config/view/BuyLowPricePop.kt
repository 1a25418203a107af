/*
 * Shows a full-screen, dimmed offer popup for one discounted coin SKU, with its price, an optional
 * "Ends in" countdown and an avatar carousel. When the popup is built it sets up a
 * CoinPurchasePopupManager tagged with the function, call and author values. The buy button starts
 * a purchase by goods id, and a successful purchase closes the popup on the main thread. While the
 * window exists it listens on RxBus for price updates. Dismissal releases the purchase manager,
 * timer and carousel before the caller's dismiss listener is called.
 */
package com.example.config.view

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.Purchase
import com.example.coin.ui.add.CoinPurchasePopupManager
import com.example.config.BillingRepository
import com.example.config.LogUtil
import com.example.config.PayUtils
import com.example.config.R
import com.example.config.ThreadUtils
import com.example.config.TimeFormatter
import com.example.config.model.Girl
import com.example.config.model.SkuModel
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.zyyoona7.popup.BasePopup

class BuyLowPricePop(
    private val context: FragmentActivity,
    val skuModel: SkuModel,
    private val functionType:String,
    private val callType:String,
    private val authorId:String,
    private val girls: ArrayList<Girl>?,
    private val dismissListener: PopupWindow.OnDismissListener?
) : BasePopup<BuyLowPricePop>() {

    private val TAG = "BuyLowPricePop"
    private var bannerContainer: LoopScrollAvatar? = null
    private var closeBtn: ImageView? = null
    private var titleTv: TextView? = null
    private var descTv: TextView? = null
    private var coinCountTv: TextView? = null
    private var priceTv: TextView? = null
    private var countDownTv: TextView? = null
    private var buyBtn: TextView? = null
    /**
     * Replaced each time the views are built. The old timer is cancelled before it is replaced,
     * and the current one is cancelled on dismiss, so no countdown keeps writing to the text view
     * after the popup closes.
     */
    private var countDownTimer: CountDownTimer? = null
    private var payPresenter: CoinPurchasePopupManager?=null
    companion object {
        fun create(
            context: FragmentActivity,
            skuModel: SkuModel,
            functionType:String,
            callType:String,
            authorId:String,
            girls: ArrayList<Girl>?,
            dismissListener: PopupWindow.OnDismissListener?
        ): BuyLowPricePop {
            // Plain factory that passes every argument to the constructor unchanged.
            return BuyLowPricePop(context,skuModel,functionType,callType,authorId,girls,dismissListener)
        }
    }
    init {
        // Gives the base popup its host activity at construction, before the popup is built.
        setContext(context)
    }
    /**
     * A purchase result may arrive off the main thread, so dismiss is posted to the main thread. A
     * failed purchase leaves the popup open so the user can retry or close it.
     */
    private val purchaseCallback: BillingRepository.PurchaseCallback = object : BillingRepository.PurchaseCallback {
        override fun onPurchaseSuccess(purchase: Purchase, sku: SkuModel, code: Int) {
            ThreadUtils.runOnMainThread {
                dismiss()
            }
        }

        override fun onPurchaseFailed(reason: String, code: Int) {
        }
    }

    override fun initAttributes() {
        // -1 for both width and height is MATCH_PARENT, so the layout fills the window.
        setContentView(R.layout.low_price_guide_pop, -1, -1)
        // The popup takes no focus and outside touches do not close it. The background is dimmed
        // with opaque black at 0.5 alpha.
        val popup = setFocusAndOutsideEnable(false)
            .setBackgroundDimEnable(true)
            .setDimValue(0.5f) as BuyLowPricePop?
        popup!!.setDimColor(-0x1000000)
    }


    override fun onPopupWindowCreated() {
        super.onPopupWindowCreated()
        RxBus.get().register(this)
    }
    /**
     * Unregistering is wrapped in a try block so an exception from RxBus does not escape
     * dismissal.
     */
    override fun onPopupWindowDismiss() {
        super.onPopupWindowDismiss()
        try {
            RxBus.get().unregister(this)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Runs on the main thread for each event on the GP_COINS_PRICE_UPDATE tag and recomputes the
     * price text from the same skuModel.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("GP_COINS_PRICE_UPDATE")])
    fun coinsPriceUpdate(action: String) {
        LogUtil.logInfo(TAG, "coinsPriceUpdate")
        if (skuModel != null) {
            priceTv?.text = PayUtils.getSkuPriceText(skuModel)
        }
    }
    override fun initViews(contentView: View?, popup: BuyLowPricePop?) {
        // The purchase manager is created each time the views are built. It gets the purchase
        // callback, is attached with the "tenSecondBuyCountDown" source string, and then has its
        // repository tagged with this popup's function, call and author values.
        payPresenter = CoinPurchasePopupManager()
        payPresenter?.externalListener = purchaseCallback
        payPresenter?.attach(context, "tenSecondBuyCountDown")
        payPresenter?.repository?.setFunctionType(functionType)
        payPresenter?.repository?.setCallType(callType)
        payPresenter?.repository?.setAuthorId(authorId)



        bannerContainer = findViewById(R.id.image_banner_container) as LoopScrollAvatar?
        closeBtn = findViewById(R.id.close) as ImageView?
        titleTv = findViewById(R.id.title_tv) as TextView?
        descTv = findViewById(R.id.desc_tv) as TextView?
        coinCountTv = findViewById(R.id.coin_count_tv) as TextView?
        priceTv = findViewById(R.id.price_tv) as TextView?
        countDownTv = findViewById(R.id.count_down_tv) as TextView?
        buyBtn = findViewById(R.id.buy_btn) as TextView?

        if(skuModel!=null){
            priceTv?.text = PayUtils.getSkuPriceText(skuModel)
            // The countdown shows only while the SKU's expiry lies in the future. For example, an
            // expireTime 90000 ms from now passes about 90000 ms both to the initial text and to
            // the timer.
            if(skuModel.expireTime> System.currentTimeMillis()){
                if(countDownTv!=null){
                    countDownTv!!.visibility = View.VISIBLE
                    countDownTv!!.text = "Ends in ${TimeFormatter.formatHmsGmt(skuModel.expireTime-  System.currentTimeMillis())}"
                    countDownTimer?.cancel()
                    countDownTimer =  PayUtils.startEndsInCountDown(countDownTv!!,skuModel.expireTime-  System.currentTimeMillis(),countDownTv!!)
                }
            }else{
                if(countDownTv!=null){
                    countDownTv!!.visibility = View.GONE
                }
            }
        }

        closeBtn?.singleClick{
            dismiss()
        }
        buyBtn?.singleClick {
            // Buys the SKU this popup was created with, identified by goodsId.
            payPresenter?.purchaseCoinsById(skuModel.goodsId)
        }

        // The carousel shows only for a non-empty list. It takes the first avatar URL of each girl
        // whose avatar list is non-empty and skips null URLs, so it can start looping with fewer
        // URLs than girls, or none.
        if(girls!=null&&girls.isNotEmpty()){
            bannerContainer?.visibility = View.VISIBLE
            girls?.let {
                val urls = ArrayList<String>()
                it
                    .filter { girl -> girl.avatarList?.isNotEmpty() == true }
                    .forEach { girl ->
                        girl.avatarList?.get(0)?.url?.let { coverUrl ->
                            urls.add(coverUrl)
                        }
                    }
                bannerContainer?.setImagesData(urls)
            }
            bannerContainer?.startLoop();
        }else{
            bannerContainer?.visibility = View.GONE
        }
    }
    /**
     * Releases resources in order: the purchase manager, the timer, the carousel loop, then the
     * base dismissal. The external listener is called last.
     */
    override fun onDismiss() {
        payPresenter?.detach()
        countDownTimer?.cancel()
        bannerContainer?.stopLoop();
        super.onDismiss()
        dismissListener?.onDismiss()
    }

}
