/*
 * Runs the coin store screen: a balance label and a two-column grid of coin products, where a tap
 * leads to the VIP screen, an installment claim popup, a recommendation popup, a payment-channel
 * chooser or straight into the billing repository. onViewCreated calls initRepository, which
 * builds the BillingRepository and then fills the grid through loadCoinList. purchaseCallback
 * receives purchase outcomes and passes them to the success dialog or the failure popup on the UI
 * thread. selectedSku is the state shared by startPurchase, the other-channel path and the failure
 * retry, so a tap must set it before any of them runs. The RxBus-tagged methods refresh the
 * balance, rebuild the grid or redraw prices when those tags are posted, and onDestroy detaches
 * and releases the repository.
 */
package com.example.coin.ui.add

import app.pay.adapter.CoinProductAdapter
import app.analytics.EventTracker
import app.analytics.PageConfig
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.Purchase
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.CommonInfo
import com.example.config.DensityUtils
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.LogUtil
import com.example.config.PreferenceStore
import com.example.config.StatusBarUtil
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.coin.log.CoinLogActivity
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.AddCoinModel
import com.example.config.model.CommandModel
import com.example.config.model.SkuModel
import com.example.config.singleClick
import com.example.config.web.WebActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.constants.CacheKeys
import app.constants.CurrencyTypes
import app.constants.LevelLimits
import app.analytics.UserSession
import app.constants.PaymentChannels
import kotlinx.android.synthetic.main.add_fragment.*
import app.network.ApiManager
import org.json.JSONException
import org.json.JSONObject
import app.popup.PopupDialogs
import com.zyyoona7.popup.EasyPopup
import java.util.ArrayList

/**
 * Keeps one BillingRepository for its whole life; the grid, the popups and both purchase dialogs
 * all act on that instance and on selectedSku.
 */
class CoinAddFragment : BasePayFragment() {

    /**
     * Null until the first tap. Set by a grid tap, by the recommendation popup's switch action and
     * by the success dialog's OK button. startPurchase buys nothing while it is null.
     */
    var selectedSku: SkuModel? = null
    /**
     * Created lazily by showLoading and then reused; closed by the balance events and by
     * onDestroy.
     */
    private var loadingDialog: Dialog? = null
    private var coinAdapter: CoinProductAdapter? = null
    private var billingRepository: BillingRepository? = null

    /**
     * Written only through setPaying, which onPurchaseSuccess calls with true.
     */
    private var isPaying = false
    /**
     * The failure popup is cached across failures. Its login action captures the errorCode of the
     * failure that built it. The popup's last lambda, or an exception while showing it, resets
     * this to null so the next failure builds a new one.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Set to 1 each time startPurchase runs.
     */
    private var purchaseState = 0
    /**
     * Time in milliseconds of the last login hint. Starting at 0 means the first hourly check
     * passes straight away.
     */
    private var lastRefreshTime = 0L
    private var coinSkus = ArrayList<SkuModel>()
    private var subscribeSkus = ArrayList<SkuModel>()
    private var fragments = ArrayList<Fragment>()
    private var sourcePage = ""
    private var sourceModule = ""
    private var sourceTag = ""
    private var selectedIndex = -1
    private var defaultSkus: ArrayList<SkuModel> = CommonInfo.getSkuList()


    /**
     * Passed to the repository when it is built and set again before every buy, so outcomes return
     * here on each purchase path.
     */
    val purchaseCallback = object : BillingRepository.PurchaseCallback {
        // Marks the fragment as paying, reports the sku and shows the success dialog. Any
        // throwable from the dialog path is printed rather than thrown back into the billing
        // caller.
        override fun onPurchaseSuccess(purchase: Purchase, sku: SkuModel, id: Int) {
            setPaying(true)

            FirebaseAnalyticsUtil.reportSkuEnd(sku, "start_callback")

            if (id == 0) {
                try {
                    showSuccessMessage(sku, "Congratulations for your purchase success!")
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            } else {
                try {
                    showSuccessMessage(sku, "Congratulations for your purchase success!")
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
        }

        // The reason text is not shown to the user. A fixed message is shown instead, and id
        // becomes the error code that the failure popup stores if the user taps login.
        override fun onPurchaseFailed(reason: String, id: Int) {
            try {
                showPaymentFailure(
                "You have cancelled the payment or network error occurred, payment is not completed. Please check!",
                id
            )
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Used as the repository's and the adapter's page name, and as page_url in the refresh
         * click event.
         */
        val coinPageName = "Coin"
        private val TAG = "AddFragment"

        fun newInstance() = CoinAddFragment()
    }

    /**
     * The repository is built, marked as started and connected before the grid exists, so a tap
     * can never reach startPurchase with no repository.
     */
    private fun initRepository() {
        billingRepository = BillingRepository(purchaseCallback, coinPageName).apply {
            setPurchaseStarted(true)
            startConnection()
        }
        loadCoinList()
    }

    /**
     * Sets the source channel and pay tag on every call. The failure retry and the success
     * dialog's OK button set only the started flag and the callback, so they reuse the channel and
     * tag last set here. purchaseState becomes 1 even when no sku is selected.
     */
    private fun startPurchase() {
        purchaseState = 1
        billingRepository?.apply {
            setPurchaseStarted(true)
            setCallback(this@CoinAddFragment.purchaseCallback)
            setSourceChannel("add_buy_coin")
            setPayTag(UserSession.currentPage())
            val currentSelectedSku = this@CoinAddFragment.selectedSku
            if (currentSelectedSku != null) {
                buy(currentSelectedSku.goodsId)
            }
        }
    }


    /**
     * Prefers an external app that can handle ACTION_VIEW for the URL. If none resolves, it opens
     * WebActivity with the URL under the "URL" extra. It does nothing when the fragment has no
     * activity.
     */
    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        if (uri != null) {
            val activity = getActivity()
            if (activity != null) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    this.startActivity(intent)
                } else {
                    val intent2 = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("URL", url)
                    intent2.putExtras(bundle)
                    this.startActivity(intent2)
                }
            }
        }
    }

    fun updateCouponBadge() {
    }

    /**
     * Applies only to logged-out users, at most once per hour (60*60*1000 = 3,600,000 ms). For
     * example, with lastRefreshTime at 0 the first call always shows the hint.
     */
    private fun checkCoinRefresh() {
        if (!CommonConfig.getInstance().isLogin() && System.currentTimeMillis() - this.lastRefreshTime > 60 * 60 * 1000) {
            this.refreshCoinsIfStale()
        }
    }

    /**
     * Shows the login hint popup anchored to the coin balance view; its action posts
     * SHOW_LOGIN_ACTIVITY. The time is stamped before the popup is shown, so the hour window
     * starts from this showing whatever the user does.
     */
    private fun refreshCoinsIfStale() {
        val activity = getActivity()
        if (activity != null) {
            val popup = PopupDialogs.showLoginHintPopup(activity) {
                RxBus.get().post("SHOW_LOGIN_ACTIVITY", "")
            }
            lastRefreshTime = System.currentTimeMillis()
            popup.show(coin_num)
        }
    }

    /**
     * Can run many times, on SPECIAL_UPDATE, PRODUCT_UPDATE and UPDATE_SHOW_DUOBAO, and each call
     * builds a new adapter and reattaches the grid.
     */
    fun loadCoinList() {
        val moreList = ArrayList<AddCoinModel>()
        var RemoteConfigOpen = CommonConfig.getInstance().isAutoGP()
        if (RemoteConfigOpen) {
            val appFirstRe =
                PreferenceStore.getDefault()
                    .getString(CacheKeys.appFirstRe(), "")
            RemoteConfigOpen = appFirstRe!!.isEmpty()
            if (RemoteConfigOpen) {
                val onlyOnceDes = CommonConfig.getInstance().getTaskRewardCoins()
                moreList.add(
                    AddCoinModel(
                        3,
                        "Give us 5 stars",
                        """${onlyOnceDes} Coins""",
                        CommonConfig.getInstance().getTaskRewardCoins(),
                        0,
                        ""
                    )
                )
            }
        }
        RemoteConfigOpen = CommonConfig.getInstance().isCheckInEnabled()
        if (RemoteConfigOpen) {
            moreList.add(AddCoinModel(LevelLimits.five, "Daily Check-in", "GO", CommonConfig.getInstance().getTaskRewardCoins(), 0, ""))
        }
        RemoteConfigOpen = CommonConfig.getInstance().isLuckyGameEnabled()
        if (RemoteConfigOpen) {
            moreList.add(AddCoinModel(LevelLimits.six, "Lucky Coin Game", "GO", CommonConfig.getInstance().getTaskRewardCoins(), 0, ""))
        }

        // The balance comes from CommonConfig's cached value, not from the server.
        coin_num?.text = CommonConfig.getInstance().getCoins().toString()

        // 依次从商品配置、本地缓存、支付仓库缓存中取金币商品
        var coinList: ArrayList<SkuModel> = CommonInfo.getCoinSkus()
        // The first non-empty source wins. For example, if CommonInfo returns nothing and the chat
        // products have coins, the stored list and the repository cache are never consulted. If
        // every source is empty, coinList stays empty and the grid shows no items.
        if (coinList.isNullOrEmpty() && CommonConfig.getInstance().getChatProducts() != null &&
            !CommonConfig.getInstance().getChatProducts()?.coins.isNullOrEmpty()
        ) {
            CommonConfig.getInstance()?.getChatProducts()?.coins?.let {
                coinList = ArrayList(it)
            }
        } else if (coinList.isNullOrEmpty() &&
            !PreferenceStore.getDefault().getList(CacheKeys.googleBooksList(), SkuModel::class.java).isNullOrEmpty()
        ) {
            val booksList = PreferenceStore.getDefault().getList(CacheKeys.googleBooksList(), SkuModel::class.java)
            coinList = if (booksList != null) ArrayList(booksList) else ArrayList()
        } else if (coinList.isNullOrEmpty() && !BillingRepository.SkuCache.skuList.isNullOrEmpty()) {
            coinList = ArrayList(BillingRepository.SkuCache.skuList)
        }

        coinAdapter = CoinProductAdapter(1, coinList, coinPageName).apply {
            setOnItemClickListener(object : CoinProductAdapter.OnItemClickListener {

                // Checks run in this order: a null item is ignored, VIP items open AddVipActivity,
                // installment items open the claim popup, items with guide data may show the
                // recommendation popup, and everything else goes to the chooser or to a direct
                // purchase.
                override fun onItemClick(data: SkuModel?, position: Int) {
                    val coinModel = data ?: return
                    if (coinModel.type == CurrencyTypes.vip) {

                        // Records the buy-coin page and element in SensorsLogTracker before
                        // leaving for the VIP screen.
                        SensorsLogTracker.setPage(PageConfig.pageBuyCoin())
                        SensorsLogTracker.setPageElement(PageConfig.buyCoinLogPageBtn())
                        val intent = Intent(getContext(), AddVipActivity::class.java)
                        // REORDER_TO_FRONT brings an existing AddVipActivity forward instead of
                        // stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        intent.putExtra("PARAMS_ARG", coinModel.vipType)
                        intent.putExtra("PARAMS_ARG1", TrackEventNames.addBuyCoin)
                        startActivity(intent)

                        return
                    }
                    // Set before the installment and guide checks, so every later purchase path
                    // for this tap uses the tapped item.
                    selectedSku = coinModel
                    // Comparing with == true treats a null flag as false.
                    if (coinModel.ifInstallment ==true){
                        handleInstallmentClaim(selectedSku?.id)
                        return
                    }

                    if (coinModel.guideData != null) {
                        // Elapsed milliseconds are divided by 1000 and compared with
                        // getGuideInterval. For example, a guide shown 1800 s ago with an interval
                        // of 3600 skips the popup and falls through to the normal flow.
                        if ((System.currentTimeMillis() - CommonConfig.getInstance()
                                .getLastGuideTime()) / 1000 > CommonConfig.getInstance().getGuideInterval()
                        ) {
                            // Stamped before the popup is shown, so the guide is rate-limited even
                            // if the user dismisses it.
                            CommonConfig.getInstance().setLastGuideTime(
                                System.currentTimeMillis()
                            )

                            val ctx = getContext()
                            if (ctx != null) {
                                // The first lambda keeps the tapped item; the second switches to
                                // the product the guide recommends.
                                PopupDialogs.showRechargeRecommendation(
                                    ctx,
                                    coinModel.guideData,
                                    {
                                        // Subscriptions always skip the channel chooser and go
                                        // straight to billing.
                                        if (CommonInfo.isMultiPayEnabled() && !coinModel.ifSubScribe) {
                                            PopupDialogs.showPaySelectPopup(
                                                ctx,
                                                coinModel,
                                                { channel ->
                                                    if (channel == PaymentChannels.googlePay) {
                                                        startPurchase()
                                                    } else {
                                                        selectedSku?.let { CommonInfo.startOtherPay(it) }
                                                    }
                                                },
                                                {},
                                                {}
                                            )
                                        } else {
                                            startPurchase()
                                        }
                                    },
                                    {
                                        // Scans the coinList captured when the grid was built,
                                        // looking for recProductId. A matching item becomes
                                        // selectedSku before it is bought. If no item matches,
                                        // nothing happens.
                                        for (sku in coinList) {
                                            if (sku.id == coinModel.guideData.recProductId) {
                                                selectedSku = sku
                                                if (CommonInfo.isMultiPayEnabled() && !sku.ifSubScribe) {
                                                    PopupDialogs.showPaySelectPopup(
                                                        ctx,
                                                        sku,
                                                        { channel ->
                                                            if (channel == PaymentChannels.googlePay) {
                                                                startPurchase()
                                                            } else {
                                                                selectedSku?.let { CommonInfo.startOtherPay(it) }
                                                            }
                                                        },
                                                        {},
                                                        {}
                                                    )
                                                    continue
                                                }
                                                startPurchase()
                                            }
                                        }
                                    }
                                )
                            }
                            // Returns whenever the guide interval has elapsed, even with no
                            // context, so the normal flow runs only when the interval has not
                            // passed.
                            return
                        }
                    }

                    val RemoteConfigOpen = CommonInfo.isMultiPayEnabled()

                    // Direct billing is used when multi-pay is off or the item is a subscription.
                    if (!RemoteConfigOpen || coinModel.ifSubScribe ) {
                        startPurchase()
                        return
                    }

                    val ctx = getContext()
                    if (ctx != null) {
                        // The googlePay channel goes through startPurchase; any other channel
                        // hands selectedSku to CommonInfo.startOtherPay. The last two lambdas do
                        // nothing.
                        PopupDialogs.showPaySelectPopup(
                            ctx,
                            coinModel,
                            { channel ->
                                if (channel == PaymentChannels.googlePay) {
                                    startPurchase()
                                } else {
                                    selectedSku?.let { CommonInfo.startOtherPay(it) }
                                }
                            }, {
                            }, {
                            }
                        )
                    }
                }
            })
        }

        coin_list?.adapter = coinAdapter
        // Two columns per row.
        coin_list?.layoutManager = GridLayoutManager(getContext(), 2)
    }

    // 分期领取：拉取分期详情后弹出领取弹窗
    private fun handleInstallmentClaim(id: Int?) {
        // Items without an id cannot be claimed, so nothing happens.
        if (id == null) return
        ApiManager.fetchInstallmentDetail(id) { detail ->
            val context = getContext()
            // The context is checked again inside the response, because the fragment may have lost
            // it by then.
            if (context != null) {
                val popup = PopupDialogs.showSubstepClaimPopup(context, detail)
                // The claim event is tracked with an empty JSON object, and the popup is shown
                // only while rootView exists.
                rootView?.let { rootView ->
                    val jsonObject = JSONObject()
                    try {
                        EventTracker.getInstance()
                            .trackEvent(
                                SensorsLogSender.Events.claim_partition_coins_pop,
                                jsonObject
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    popup.show(rootView)
                }
            }
        }
    }

    fun setPaying(isPaying: Boolean) {
        this.isPaying = isPaying
    }

    /**
     * The click opens the policy URL through openUrl and does nothing when none is configured. The
     * drawing keeps the default link paint but replaces the color and removes the underline.
     */
    private val policyLinkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val policyUrl = CommonConfig.getInstance().getPolicyUrl()
            if (policyUrl != null) {
                this@CoinAddFragment.openUrl(policyUrl)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FFFF4444")
            ds.isUnderlineText = false
        }
    }

    /**
     * Same behaviour as policyLinkSpan, but for the service URL.
     */
    private val serviceLinkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val serviceUrl = CommonConfig.getInstance().getServiceUrl()
            if (serviceUrl != null) {
                this@CoinAddFragment.openUrl(serviceUrl)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FFFF4444")
            ds.isUnderlineText = false
        }
    }

    /**
     * Returns null until onViewCreated has run initRepository.
     */
    fun getRepository() = billingRepository

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.add_fragment, container, false)
    }

    /**
     * The callback is cleared before the repository is released. Then the adapter timers are
     * cancelled and the loading dialog is dismissed, so no dialog window outlives the fragment.
     */
    override fun onDestroy() {
        billingRepository?.setCallback(null)
        billingRepository?.release()
        coinAdapter?.cancelAllTimers()
        dismissLoading()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fits the status-bar spacer only while an activity is attached.
        activity?.let { StatusBarUtil.fitStatusBarView(it, view.findViewById(R.id.bar)) }

        initRepository()

        view.findViewById<View>(R.id.back)?.singleClick { activity?.onBackPressed() }

        // The loading dialog shown here is dismissed by the PUSH_COIN_NUMBER or UPDATE_TASK
        // events; the status load brings the server's balance with UPDATE_TASK.
        view.findViewById<View>(R.id.refresh)?.singleClick {
            // A JSONException while building the click event is printed, and the refresh still
            // goes ahead.
            try {
                val json = JSONObject()
                json.put(SensorsKeys.prevPageElementType(), "REFRESH")
                json.put(SensorsKeys.elementType(), "refresh");
                json.put("page_url", coinPageName)

                EventTracker.getInstance().trackClick(json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Reconnects billing and reloads the config and room status before showing the loading
            // dialog that the balance events later close.
            billingRepository?.startConnection()
            CommonConfig.getInstance().refreshConfig()
            CommonConfig.getInstance().refreshRoomStatus()
            showLoading()
        }

        // The record icon opens the coin log screen.
        coin_record_img?.singleClick { getContext()?.startActivity(Intent(getContext(), CoinLogActivity::class.java)) }

        // 初始化优惠券角标
        updateCouponBadge()
    }

    /**
     * Any exception from dismiss is printed instead of thrown, for example when the dialog's
     * window is already gone.
     */
    fun dismissLoading() {
        try {
            loadingDialog?.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun showLoading() {
        // Builds the dialog only once. context!! throws if the fragment is detached at that
        // moment.
        loadingDialog ?: run {
            loadingDialog = ViewUtils.createLoadingDialog(context!!, "", true)
        }
        loadingDialog?.show()
    }


    private fun finishActivity() {
        activity?.finish()
    }

    /**
     * Always finishes the host activity and reports the back press as handled.
     */
    fun handleBackPress(): Boolean {
        finishActivity()
        return true
    }

    @Subscribe(tags = [Tag("GP_COINS_PRICE_UPDATE")], thread = EventThread.MAIN_THREAD)
    fun coinsPriceUpdate(action: String) {
        LogUtil.logInfo(TAG, "coinsPriceUpdate")
        // Only redraws the existing adapter's cells; the product list itself is not rebuilt.
        coinAdapter?.notifyDataSetChanged()
    }

    @Subscribe(tags = [Tag("PUSH_COIN_NUMBER")], thread = EventThread.MAIN_THREAD)
    fun refreshCoins(commandModel: CommandModel?) {
        // A null model leaves the loading dialog and the label as they are.
        commandModel?.let {
            this.dismissLoading()
            coin_num?.text = it.data.coins.toString()
        }

        // This runs even when the model is null, with the same logged-out, once-per-hour rule as
        // checkCoinRefresh.
        if (!CommonConfig.getInstance().isLogin() && System.currentTimeMillis() - this@CoinAddFragment.lastRefreshTime > 60 * 60 * 1000) {
            this.refreshCoinsIfStale()
        }
    }

    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateCoins(update: String) {
        // The event string is ignored; the balance is read again from CommonConfig.
        this.dismissLoading()
        coin_num?.text = CommonConfig.getInstance().getCoins().toString()
    }

    @Subscribe(tags = [Tag("SPECIAL_UPDATE"), Tag("PRODUCT_UPDATE")], thread = EventThread.MAIN_THREAD)
    fun specialUpdate(key: String) {
        LogUtil.logInfo(TAG, "specialUpdate")
        // Both tags rebuild the whole grid and its adapter.
        this.loadCoinList()
    }

    @Subscribe(tags = [Tag("GP_VIP_PRICE_UPDATE")], thread = EventThread.MAIN_THREAD)
    fun vipPriceUpdate(vipPriceUpdate: String) {
        // Only logs; the grid is not touched.
        LogUtil.logInfo(TAG, "vipPriceUpdate")
    }

    @Subscribe(tags = [Tag("GP_SUB_VIP_PRICE_UPDATE")], thread = EventThread.MAIN_THREAD)
    fun subVipUpdate(subVipPriceUpdate: String) {
        // Only logs.
        LogUtil.logInfo(TAG, "subVipUpdate")
    }

    @Subscribe(tags = [Tag("UPDATE_SHOW_DUOBAO")], thread = EventThread.MAIN_THREAD)
    fun updateShowDuoBao(updateShowDuoBao: String?) {
        // Rebuilds the grid.
        this@CoinAddFragment.loadCoinList()
    }

    @Subscribe(
        tags = [Tag("HAS_BUY_SPECIAL")],
        thread = EventThread.MAIN_THREAD
    )
    fun updateSpecial(special: String) {
        // Asks the current adapter to drop its expired special items; it does nothing if the grid
        // has not been built.
        coinAdapter?.removeExpiredSpecial()
    }

    @Subscribe(tags = [Tag("UPDATE_COUPON_COUNT")], thread = EventThread.MAIN_THREAD)
    fun updateCouponCount(count: String) {
        this.updateCouponBadge()
    }

    private fun showPaymentFailure(message: String, errorCode: Int) {
        // runOnUiThread runs at once on the main thread and posts otherwise. With no activity,
        // nothing is shown, not even a toast.
        activity?.runOnUiThread { showPopupOnUi(message, errorCode) }
    }

    private fun showPopupOnUi(message: String, errorCode: Int) {
        // Without a context no popup can be built, so the message falls back to a toast.
        if (context == null) {
            ToastUtil.show2(message)
            return
        }

        if (popupWindow == null) {
            // Built once and then reused until the cache is reset. The lambdas are login, retry,
            // an empty action and the cache reset, passed together with the sku that was selected
            // when the popup was built.
            popupWindow = PopupDialogs.createPayFailPopup(
                context!!,
                {
                    // 跳转登录
                    CommonConfig.getInstance().setPayErrorCode(errorCode.toString())
                    popupWindow?.dismiss()
                    // The login screen is requested only for logged-out users; the error code is
                    // stored in every case.
                    if (!CommonConfig.getInstance().isLogin()) {
                        RxBus.get().post("SHOW_LOGIN_ACTIVITY", "")
                    }
                },
                {
                    // 重试
                    popupWindow?.dismiss()
                    // Sets the started flag and the callback again before buying, as startPurchase
                    // does.
                    billingRepository?.apply {
                        setPurchaseStarted(true)
                        setCallback(this@CoinAddFragment.purchaseCallback)
                        val currentSku = this@CoinAddFragment.selectedSku
                        // Retry mirrors the original launch. "Coins" items use the in-app flow by
                        // goodsId and are skipped when goodsId is null; other types buy by
                        // their goodsId too; with no selection nothing happens.
                        if ("Coins" == currentSku?.type) {
                            currentSku.goodsId?.let { goodsId ->
                                buy(goodsId)
                            }
                        } else if (currentSku != null) {
                            buy(currentSku.goodsId)
                        }
                    }
                },
                {
                },
                {
                    popupWindow = null
                },
                selectedSku
            )
        }

        try {
            popupWindow?.let {
                it.showAtLocation(coin_num, Gravity.CENTER, 0, 0)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Clearing the cache makes the next failure build a new popup.
            popupWindow = null
        }
    }

    private fun showSuccessMessage(sku: SkuModel, message: String) {
        // Without a context the fixed success text is toasted, and the message argument is not
        // used.
        if (context == null) {
            ToastUtil.show2("Congratulations for your purchase success!")
            return
        }

        activity?.runOnUiThread { showSuccessDialogOnUi(message, sku) }
    }

    private fun showSuccessDialogOnUi(message: String, sku: SkuModel) {
        // The context is checked again because the post may run after the fragment has detached.
        if (context == null) return

        val width = CommonConfig.getInstance().getScreenWidth()
        val padding = DensityUtils.dp2px(40.0f)
        // Dialog width = screen width − 40 dp. For example, if dp2px returns 120 for 40 dp, a 1080
        // px screen gives a 960 px dialog.
        val dialogWidth = width - padding

        val popupBuilder = EasyPopup.create().setContentView(context!!, R.layout.popu_success, dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val basePopup = popupBuilder.apply()

        basePopup?.findViewById<AppCompatTextView>(R.id.buy_number_et)?.text = message

        // For special or subscription items, OK is relabeled and Cancel is hidden; tapping OK then
        // only closes the dialog.
        if (sku.ifSpecial || sku.ifSubScribe) {
            basePopup?.findViewById<Button>(R.id.ok)?.text = resources.getString(R.string.coupon_bottom_dialog_layout_tv3)
            basePopup?.findViewById<Button>(R.id.cancel)?.visibility = View.GONE
        }

        basePopup?.findViewById<View>(R.id.ok)?.let {
            it.singleClick {
                basePopup?.dismiss()
                if (sku.ifSpecial || sku.ifSubScribe) return@singleClick

                // For other items OK buys the same sku again. selectedSku is updated so that a
                // failure retry targets this sku.
                selectedSku = sku
                billingRepository?.apply {
                    setPurchaseStarted(true)
                    setCallback(this@CoinAddFragment.purchaseCallback)
                    if ("Coins" == sku.type) {
                        buy(sku.goodsId)
                    } else {
                        buy(sku.goodsId)
                    }
                }
            }
        }

        basePopup?.findViewById<Button>(R.id.cancel)?.let {
            it.singleClick {
                basePopup?.dismiss()
                // Cancel closes the dialog and posts TO_PERSONAL_INFO.
                RxBus.get().post("TO_PERSONAL_INFO", "")
            }
        }

        // Every close of the dialog runs the logged-out, hourly login hint check.
        basePopup?.setOnDismissListener { checkCoinRefresh() }

        try {
            // Anchored to the balance view. A failure to show is printed and the purchase result
            // is still kept.
            basePopup?.showAtLocation(coin_num, Gravity.CENTER, 0, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
