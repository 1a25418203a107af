/*
 * Shows a full-screen VIP purchase popup where the user picks one of up to three tiers and buys it
 * through BillingRepository. initViews does the setup in order: it finds the views, builds the
 * linked terms text, configures and connects the billing repository, picks the starting tab from
 * the SKU flags and privilegeType, and then builds one pager page per tier that has a privilege
 * list. Tab taps and page swipes both go through selectTab, which restyles the tabs, moves the
 * pager and refreshes the buy button from the shared subscription flags and price texts. Billing
 * results come back through purchaseCallback, which opens a success dialog or a retry popup, and
 * onDismiss releases the repository. The popup must be built with create(), because initViews and
 * dismissCustomWindow cast the base window to CustomPopupWindow.
 */
package com.example.config.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.Purchase
import com.example.coin.ui.add.BuyEasyVipFragment
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.CommonInfo
import com.example.config.DensityUtils
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.ThreadUtils
import com.example.config.LoadingDialogUtils
import com.example.config.LogUtil
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.model.SkuModel
import com.example.config.singleClick
import com.example.config.web.WebActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.popup.PopupDialogs
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONException
import org.json.JSONObject
import com.example.config.view.CustomPopupWindow
import app.analytics.CurrencyNames
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.constants.VipFeatureKeys
import app.constants.VipDurationConstants
import com.zyyoona7.popup.BasePopup

/**
 * Purchase popup with up to three tiers (vip, plus, unlimited), shown as both a tab row and a
 * ViewPager2. Tab index 0, 1 and 2 is used as the tier and an index into skuList; pageTypes maps
 * page positions to tiers.
 */
class BuyEasyVipPopup(
    msgType: String,
    mContext: FragmentActivity,
    pageUrl: String,
    dismissListener: PopupWindow.OnDismissListener,
    buyCallback: BillingRepository.BuyCallBack,
    buyReason: String,
    author_id: String,
    productId: Int,
    functionType: String,
    call_type: String,
    author_country: String,
    privilegeType: String
) : BasePopup<BuyEasyVipPopup>() {
    // UI控件
    private var vipLayout: ConstraintLayout? = null
    private var vipPlusLayout: ConstraintLayout? = null
    private var vipUnlimitedLayout: ConstraintLayout? = null
    private var vipImage: ImageView? = null
    private var vipPlusImage: ImageView? = null
    private var vipUnlimitedImage: ImageView? = null
    private var vipEveryDayText: TextView? = null
    private var vipPlusEveryDayText: TextView? = null
    private var vipUnlimitedEveryDayText: TextView? = null
    private var vipTitleText: TextView? = null
    private var vipPlusTitleText: TextView? = null
    private var vipUnlimitedTitleText: TextView? = null
    private var privacyText: TextView? = null
    private var buyButton: TextView? = null
    /**
     * Holds one page per tier that has a privilege list, backed by the fragments list and kept in
     * step with pageTypes.
     */
    private var viewPager: ViewPager2? = null

    /**
     * Set to true by showPurchaseSuccess.
     */
    private var purchaseSucceeded = false

    /**
     * Holds the payment-failure popup, not the base class window. It stays non-null while that
     * popup is open, which stops showPopupWindow from stacking a second one.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Created only in initViews, and only when an activity is present; until then every billing
     * call below is skipped by the safe calls.
     */
    var billingRepository: BillingRepository? = null
        private set

    /**
     * The SKU from the last buy tap or success-dialog purchase. The retry button in the failure
     * popup buys it again, and onDismiss clears it.
     */
    var selectedSku: SkuModel? = null

    // 订阅状态
    private var vipSubscribed = false
    /**
     * These three flags, with vipSubscribed, are filled in initViews and again in
     * updateVIPSubscriptionStatus. updateBuyButton reads them to show either the subscribed label
     * or a price label.
     */
    private var plusSubscribed = false
    private var unlimitedSubscribed = false
    /**
     * The constructor arguments are copied into fields so the log, billing setup and purchase
     * calls can read them after construction.
     */
    val msgType: String = msgType //消息类型
    val activity: FragmentActivity? = mContext
    private var pageUrl: String = pageUrl
    private var onDismissListener: PopupWindow.OnDismissListener? = dismissListener
    val buyCallback: BillingRepository.BuyCallBack? = buyCallback
    private var buyReason: String = buyReason
    private var authorId: String = author_id //作者id
    private var productId: Int = productId
    private var functionType: String = functionType
    private var callType: String = call_type
    private var authorCountry: String = author_country
    private var privilegeType: String = privilegeType

    /**
     * Passes the activity to the base popup before create() swaps in the custom window and calls
     * apply().
     */
    init {
        setContext(mContext)
    }

    /**
     * Filled in initViews in the same order as pageTypes, and served by position to the ViewPager2
     * adapter.
     */
    val fragments = ArrayList<Fragment>() //viewPager的Fragment

    /**
     * The tier type of each page, in the same order as fragments.
     */
    private val pageTypes = ArrayList<Int>()
    /**
     * Formatted prices per tier, filled from CommonInfo.priceText and passed into the buy button
     * strings.
     */
    private var vipPriceText = ""
    private var plusPriceText = ""
    private var unlimitedPriceText = ""
    /**
     * Stays -1 until initViews resolves a default, then takes 0, 1 or 2 as selectTab runs.
     */
    var selectedTab = -1 //记录选中的index
        private set
    /**
     * Read once, when the popup is constructed. updateVIPSubscriptionStatus reads
     * CommonInfo.vipSkuList() again instead of this copy.
     */
    val skuList: ArrayList<SkuModel> = CommonInfo.vipSkuList() //商品数据

    /**
     * Routes a close request from CustomPopupWindow to the same dismiss path that the close icon
     * uses.
     */
    private val popupShowListener = object : CustomPopupWindow.OnCloseListener {
        override fun onClose(): Boolean {
            hidePopupInternal()
            return true
        }
    }

    /**
     * Makes the terms part of the privacy text tappable and opens the agreement URL, but only when
     * the config returns one.
     */
    private val agreementSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val url = CommonConfig.getInstance().agreementUrl()
            if (url != null) {
                openUrl(url)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Colours the link text red with no underline, matching the selected tab title colour.
            ds.color = Color.parseColor("#FFFF4444")
            ds.isUnderlineText = false
        }
    }

    /**
     * Works the same way as agreementSpan, but opens the privacy URL from config.
     */
    private val privacySpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val url = CommonConfig.getInstance().privacyUrl()
            if (url != null) {
                openUrl(url)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FFFF4444")
            ds.isUnderlineText = false
        }
    }

    /**
     * Set on the repository before each purchase, and cleared in onDismiss.
     */
    private val purchaseCallback = object : BillingRepository.PurchaseCallback {
        // Reports the end of the SKU flow, shows the success dialog, then forwards the verify code
        // to the caller's callback.
        override fun onPurchaseSuccess(purchase: Purchase, sku: SkuModel, verify: Int) {
            FirebaseAnalyticsUtil.reportSkuEnd(sku, "start_callback")
            showPurchaseSuccess(sku, "Congratulations for your purchase success!")
            this@BuyEasyVipPopup.buyCallback?.buySuccess(verify)
        }

        // The caller is told about the failure before the retry popup is built; the verify code is
        // saved later if the user taps that popup's first button.
        override fun onPurchaseFailed(msg: String, verify: Int) {
            this@BuyEasyVipPopup.buyCallback?.buyFailed(msg)
            showPurchaseError(
                "You have cancelled the payment or network error occurred, payment is not completed. Please check!",
                verify
            )
        }
    }

    /**
     * Runs after every show override. It stamps the show time, which onDismiss resets to 0, and
     * records the buy source as "B-" plus the page URL.
     */
    private fun reportShowLog() {
        CommonConfig.getInstance().setVipPopupShowTime(System.currentTimeMillis())
        // With pageUrl "chat", the stored buy source would be "B-chat".
        CommonConfig.getInstance().setBuyFrom("B-$pageUrl")
        val eventData = JSONObject()
        try {
            // source_channel uses privilegeType when it is set and falls back to buyReason when it
            // is empty, the same choice initViews makes for the repository.
            if (privilegeType.isNullOrEmpty()) {
                eventData.put("source_channel", buyReason)
            } else {
                eventData.put("source_channel", privilegeType)
            }
            eventData.put("page_url", pageUrl)
            eventData.put("author_id_str", authorId)
            eventData.put("page_url_parameter", "author_id=$authorId")
            eventData.put("msg", msgType)
            eventData.put(SensorsKeys.currencyKey(), CurrencyNames.vip)
            eventData.put(SensorsKeys.functionTypeKey(), functionType)
            eventData.put(SensorsKeys.callTypeKey(), callType)
            // callType is sent under both the call type key and the call mode key.
            eventData.put(SensorsKeys.callModeKey(), callType)
            eventData.put(SensorsKeys.sourcePageKey(), SensorsLogTracker.sourcePage())
            eventData.put(SensorsKeys.sourceModuleKey(), SensorsLogTracker.sourceModule())
            // Stored inside the try block, so a JSONException thrown by an earlier put skips this
            // line and the tracking call.
            CommonConfig.getInstance().setBuyMsgType(msgType)
            EventTracker.getInstance().trackTask(SensorsLogConst.Tasks.POP_UP_BUY, eventData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        LogUtil.logError("BuyEasyVipPopup", "showLog")
    }

    /**
     * Opens a URL in any app that can view it, and otherwise in the in-app WebActivity.
     */
    private fun openUrl(url: String) {
        val webUri = Uri.parse(url)
        if (webUri != null) {
            val intent = Intent(Intent.ACTION_VIEW, webUri)
            // resolveActivity returns null when no activity matches the VIEW intent, and that case
            // goes to the WebActivity fallback under the "URL" extra.
            if (intent.resolveActivity(activity!!.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                val intent2 = Intent(activity, WebActivity::class.java)
                val args = Bundle()
                args.putString("URL", url)
                intent2.putExtras(args)
                activity.startActivity(intent2)
            }
        }
    }

    /**
     * Shared close path for the close icon and the CustomPopupWindow close listener.
     */
    private fun hidePopupInternal() {
        dismissCustomWindow()
    }

    /**
     * The cast only succeeds when create() has installed a CustomPopupWindow; any exception is
     * swallowed, so the close request then does nothing.
     */
    private fun dismissCustomWindow() {
        try {
            (getPopupWindow() as CustomPopupWindow).dismissPopup()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Each of the three show overrides calls the base show first and then logs the impression, so
     * every way of opening the popup reports once.
     */
    override fun showAsDropDown(anchor: View, offsetX: Int, offsetY: Int) {
        super.showAsDropDown(anchor, offsetX, offsetY)
        reportShowLog()
    }

    override fun showAtAnchorView(anchor: View, yGravity: Int, xGravity: Int, x: Int, y: Int) {
        super.showAtAnchorView(anchor, yGravity, xGravity, x, y)
        reportShowLog()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        reportShowLog()
    }

    /**
     * Cleanup order matters: the show time is reset, then the billing callback is detached before
     * release so no late result reaches this popup, and the caller's listener runs last.
     */
    override fun onDismiss() {
        super.onDismiss()
        CommonConfig.getInstance().setVipPopupShowTime(0L)
        LogUtil.logInfo("BuyEasyVipPopup", "onDismiss")
        billingRepository?.setCallback(null)
        billingRepository?.release()
        // Cleared so that a retry from a failure popup that outlives this popup finds no SKU to
        // buy.
        selectedSku = null
        onDismissListener?.onDismiss()
    }

    /**
     * RxBus handler on the main thread for the subscribed-list update. It refreshes flags and
     * prices from a fresh SKU list, then redraws the buy button for the current tab.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag(value = "UPDATE_SUBSCRIBED_LIST")])
    fun updateVIPSubscriptionStatus(msg: String?) {
        // SKUs whose subVipType matches none of the three tiers are ignored.
        for (skuModel in CommonInfo.vipSkuList()) {
            val vipType = skuModel.subVipType
            when (vipType) {
                VipDurationConstants.vip() -> {
                    vipSubscribed = skuModel.subscribed
                    vipPriceText = CommonInfo.priceText(skuModel)
                }
                VipDurationConstants.vipPlus() -> {
                    plusSubscribed = skuModel.subscribed
                    plusPriceText = CommonInfo.priceText(skuModel)
                }
                VipDurationConstants.vipUnlimited() -> {
                    unlimitedSubscribed = skuModel.subscribed
                    unlimitedPriceText = CommonInfo.priceText(skuModel)
                }
            }
        }
        // A selectedTab of -1, meaning initViews has not run, falls back to the vip label.
        when (selectedTab) {
            0 -> updateBuyButton(VipDurationConstants.vip())
            1 -> updateBuyButton(VipDurationConstants.vipPlus())
            2 -> updateBuyButton(VipDurationConstants.vipUnlimited())
            else -> updateBuyButton(VipDurationConstants.vip())
        }
    }

    /**
     * Uses full-size content (-1 is MATCH_PARENT), blocks outside touches from dismissing, and
     * dims the screen behind the popup with 40% black.
     */
    protected override fun initAttributes() {
        setContentView(R.layout.buy_easy_vip_pop, -1, -1)
        setFocusAndOutsideEnable(false).setBackgroundDimEnable(true).setDimValue(0.4f).setDimColor(Color.BLACK)
    }

    /**
     * Runs once when apply() builds the popup. The steps below depend on each other in order: the
     * tab choice needs skuList, the pages need pageTypes, and the final selectTab needs both the
     * pager and the buy button.
     */
    override fun initViews(view: View?, popup: BuyEasyVipPopup?) {
        vipLayout = findViewById(R.id.vip_cl) as ConstraintLayout?
        vipPlusLayout = findViewById(R.id.vip_plus_cl) as ConstraintLayout?
        vipUnlimitedLayout = findViewById(R.id.vip_unlimited_cl) as ConstraintLayout?

        vipImage = findViewById(R.id.vip_image) as ImageView?
        vipPlusImage = findViewById(R.id.vip_plus_image) as ImageView?
        vipUnlimitedImage = findViewById(R.id.vip_unlimited_image) as ImageView?

        vipEveryDayText = findViewById(R.id.vip_every_day) as TextView?
        vipPlusEveryDayText = findViewById(R.id.vip_plus_every_day) as TextView?
        vipUnlimitedEveryDayText = findViewById(R.id.vip_unlimited_every_day) as TextView?

        viewPager = getContentView()?.findViewById(R.id.pop_viewpager)

        // Title views whose font and colour selectTab switches between selected and unselected.
        vipTitleText = findViewById(R.id.vip_tv) as TextView?
        vipPlusTitleText = findViewById(R.id.vip_plus_tv) as TextView?
        vipUnlimitedTitleText = findViewById(R.id.vip_unlimited_tv) as TextView?

        privacyText = findViewById(R.id.privacy_tv) as TextView?

        val agreementStart = activity!!.resources.getString(R.string.vip_privacy_tv1, "MatchX").length
        // Each span offset is the length of a shorter formatted string (tv1, tv2, tv3) that is
        // taken to be a prefix of tv4. The agreement link spans from len(tv1) to len(tv2), and the
        // privacy link from len(tv3) to one character before the end.
        val agreementEnd = activity.resources.getString(R.string.vip_privacy_tv2, "MatchX").length
        val privacyStart = activity.resources.getString(R.string.vip_privacy_tv3, "MatchX", "MatchX").length
        val description = activity.resources.getString(R.string.vip_privacy_tv4, "MatchX", "MatchX")
        // The text is set as SPANNABLE so the ClickableSpans keep working once assigned.
        val builder = SpannableStringBuilder()
        builder.append(description)
        builder.setSpan(agreementSpan, agreementStart, agreementEnd, 0)
        builder.setSpan(privacySpan, privacyStart, description.length - 1, 0)
        // LinkMovementMethod is what sends taps inside the TextView to the spans.
        privacyText?.movementMethod = LinkMovementMethod.getInstance()
        privacyText?.setText(builder, TextView.BufferType.SPANNABLE)

        buyButton = findViewById(R.id.buy_btn) as TextView?
        val closeButton = findViewById(R.id.close) as ImageView?
        if (closeButton != null) {
            closeButton.singleClick {
                hidePopupInternal()
            }
        }
        // The repository receives purchaseCallback here, and the buy paths set it again before
        // each purchase, because onDismiss clears it.
        billingRepository = if (activity != null) BillingRepository(
            purchaseCallback,
            pageUrl
        ) else null
        // A productId of 0 or below is sent to the repository as "-1".
        if (productId > 0) {
            billingRepository?.setProductId(productId.toString())
        } else {
            billingRepository?.setProductId("-1")
        }
        if (privilegeType.isNullOrEmpty()) {
            billingRepository?.setSourceChannel(buyReason)
        } else {
            billingRepository?.setSourceChannel(privilegeType)
        }
        billingRepository?.setFunctionType(functionType)
        billingRepository?.setCallType(callType)
        billingRepository?.setAuthorId(authorId)
        billingRepository?.setAuthorCountry(authorCountry)
        // The purchase flag starts false and is only turned on by an actual buy call.
        billingRepository?.setPurchaseStarted(false)
        // Connects to billing as soon as the views are ready, so the connection can finish before
        // the user taps buy.
        billingRepository?.startConnection()
        //默认展示下标
        var index = 0
        // First pass: among SKUs flagged as default, the first one whose tier grants privilegeType
        // wins. With VipFeatureKeys.all(), the last default SKU wins.
        for (skuModel in skuList) {
            // Example: with SKUs [vip, plus(default), unlimited(default)] and a privilegeType that
            // both plus and unlimited grant, the first match wins and selectedTab becomes 1. With
            // VipFeatureKeys.all(), each default SKU overwrites the choice, so it becomes 2.
            if (skuModel.ifDefault) {
                if (privilegeType != VipFeatureKeys.all()) {
                    val list = CommonInfo.privilegeList(skuModel.subVipType ?: VipDurationConstants.vip())
                    if (list.contains(privilegeType) && selectedTab == -1) {
                        selectedTab = index
                    }
                } else {
                    selectedTab = index
                }
            }
            index++
        }
        // The counter is reset so the second pass indexes the same list positions again.
        index = 0
        // Saves the result of the first pass, so the all() branch below can tell whether a default
        // was already chosen.
        val defaultTab = selectedTab
        // Second pass: it builds a page for each tier that has a privilege list and fills that
        // tier's per-day text, flag and price. When no default SKU granted privilegeType, it also
        // picks the first SKU that does.
        for (skuModel in skuList) {
            val vipType = skuModel.subVipType
            when (vipType) {
                VipDurationConstants.vip() -> {
                    val list = CommonInfo.privilegeList(VipDurationConstants.vip())
                    // A tier whose privilege list is null gets no page, and its tab stays at its
                    // layout visibility, but its price and flag are still stored.
                    if (list != null) {
                        val array = list.toString()
                        val fragment = BuyEasyVipFragment.newInstance(array, privilegeType, false)
                        fragments.add(fragment)
                        pageTypes.add(VipDurationConstants.vip())
                        vipLayout?.visibility = View.VISIBLE
                    }
                    val costPerDay = skuModel.costPerDay
                    if (costPerDay != null) {
                        vipEveryDayText?.text = costPerDay
                    }
                    vipSubscribed = skuModel.subscribed
                    vipPriceText = CommonInfo.priceText(skuModel)
                }
                VipDurationConstants.vipPlus() -> {
                    val plusList = CommonInfo.privilegeList(VipDurationConstants.vipPlus())
                    if (plusList != null) {
                        val array = plusList.toString()
                        val fragment = BuyEasyVipFragment.newInstance(array, privilegeType, false)
                        fragments.add(fragment)
                        pageTypes.add(VipDurationConstants.vipPlus())
                        vipPlusLayout?.visibility = View.VISIBLE
                    }
                    val costPerDay = skuModel.costPerDay
                    if (costPerDay != null) {
                        vipPlusEveryDayText?.text = costPerDay
                    }
                    plusSubscribed = skuModel.subscribed
                    plusPriceText = CommonInfo.priceText(skuModel)
                }
                VipDurationConstants.vipUnlimited() -> {
                    val vipList = CommonInfo.privilegeList(VipDurationConstants.vipUnlimited())
                    if (vipList != null) {
                        val array = vipList.toString()
                        val fragment = BuyEasyVipFragment.newInstance(array, privilegeType, false)
                        fragments.add(fragment)
                        pageTypes.add(VipDurationConstants.vipUnlimited())
                        vipUnlimitedLayout?.visibility = View.VISIBLE
                    }
                    val costPerDay = skuModel.costPerDay
                    if (costPerDay != null) {
                        vipUnlimitedEveryDayText?.text = costPerDay
                    }
                    unlimitedSubscribed = skuModel.subscribed
                    unlimitedPriceText = CommonInfo.priceText(skuModel)
                }
            }
            // Example: with no default SKU and a privilegeType granted only by unlimited at
            // position 2, selectedTab becomes 2. When nothing matches, it stays -1 and the when
            // below falls back to vip.
            if (privilegeType != VipFeatureKeys.all()) {
                val list = CommonInfo.privilegeList(skuModel.subVipType ?: VipDurationConstants.vip())
                if (list.contains(privilegeType) && selectedTab == -1) {
                    selectedTab = index
                }
            } else if (defaultTab == -1) {
                // With VipFeatureKeys.all(), the last SKU is picked only when the first pass
                // chose no default.
                selectedTab = index
            }
            index++
        }

        // An offscreen limit of 3 keeps up to three tier pages alive, so the pager does not
        // rebuild them while the user swipes.
        viewPager?.let { vp ->
            vp.setOffscreenPageLimit(3)
            // The adapter serves pages straight from fragments, so the order of fragments is the
            // page order.
            vp.adapter = object : FragmentStateAdapter(activity!!) {
                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getItemCount(): Int {
                    return fragments.size
                }
            }
            // Swiping maps the page position to a tier through pageTypes, so swiping and tapping a
            // tab take the same path through selectTab.
            vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // A position with no entry in pageTypes is ignored. When selectTab sets
                    // currentItem to the page already shown, ViewPager2 does not fire this
                    // callback again, so the two calls do not loop.
                    pageTypes.getOrNull(position)?.let { selectTab(it) }
                }
            })
        }
        // Each tab tap goes to selectTab with its own tier; singleClick wraps the handler.
        vipLayout?.singleClick {
            selectTab(VipDurationConstants.vip())
        }
        vipPlusLayout?.singleClick {
            selectTab(VipDurationConstants.vipPlus())
        }
        vipUnlimitedLayout?.singleClick {
            selectTab(VipDurationConstants.vipUnlimited())
        }
        // Applies the tab chosen above. When no tab was chosen (-1), selectTab(vip) sets
        // selectedTab to 0.
        when (selectedTab) {
            0 -> selectTab(VipDurationConstants.vip())
            1 -> selectTab(VipDurationConstants.vipPlus())
            2 -> selectTab(VipDurationConstants.vipUnlimited())
            else -> selectTab(VipDurationConstants.vip())
        }
        // Starts a purchase of skuList[selectedTab]. It does nothing when no tab is chosen, the
        // list is empty, or that SKU is already subscribed.
        buyButton?.singleClick {
            if (selectedTab == -1 || skuList.size == 0) return@singleClick
            // 保存商品信息到类变量
            selectedSku = skuList[selectedTab]
            // 检查订阅状态
            selectedSku?.let { sku ->
                if (sku.subscribed) {
                    return@singleClick
                }

                // 初始化并启动购买流程
                billingRepository?.apply {
                    // The purchase flag and callback are set before buy so the repository can
                    // report this purchase back to this popup.
                    setPurchaseStarted(true)
                    setCallback(this@BuyEasyVipPopup.purchaseCallback)
                    buy(sku.goodsId, this@BuyEasyVipPopup.msgType)
                }
            }
        }

        (getPopupWindow() as CustomPopupWindow).setOnCloseListener(popupShowListener)
    }

    /**
     * 选择当前购买参数
     */
    fun selectTab(type: Int) {
        // Restyles all three tabs so only the chosen tier is highlighted: it gets the "ok"
        // background, a wider box, a bold red title and its icon. It then moves the pager and
        // refreshes the buy button. A type matching none of the tiers changes nothing.
        when (type) {
            VipDurationConstants.vip() -> {
                selectedTab = 0
                vipLayout?.setBackgroundResource(R.drawable.vip_tab_btnok_bg)
                vipPlusLayout?.setBackgroundResource(R.drawable.vip_tab_btnno_bg)
                vipUnlimitedLayout?.setBackgroundResource(R.drawable.vip_tab_btnno_bg)

                // The selected vip tab widens to 110dp while plus shrinks to 100dp and unlimited
                // stays 105dp; all three keep a height of 50dp.
                val vipParams = vipLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipParams.width = DensityUtils.dp2px(110f)
                vipParams.height = DensityUtils.dp2px(50f)
                // These margins are set only in this branch, and the other branches do not reset
                // them.
                vipParams.marginStart = DensityUtils.dp2px(10f)
                vipLayout?.layoutParams = vipParams

                val vipPlusParams = vipPlusLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipPlusParams.width = DensityUtils.dp2px(100f)
                vipPlusParams.height = DensityUtils.dp2px(50f)
                vipPlusLayout?.layoutParams = vipPlusParams

                val vipUnlimitedParams =
                    vipUnlimitedLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipUnlimitedParams.width = DensityUtils.dp2px(105f)
                vipUnlimitedParams.height = DensityUtils.dp2px(50f)
                vipUnlimitedParams.marginEnd = DensityUtils.dp2px(10f)
                vipUnlimitedLayout?.layoutParams = vipUnlimitedParams

                // Font resources need API 26 (O). Older devices get a bold or normal sans-serif
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_bold)
                } else {
                    vipTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                }
                vipTitleText?.setTextColor(Color.parseColor("#FFFF4444"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipPlusTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_medium)
                } else {
                    vipPlusTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
                vipPlusTitleText?.setTextColor(Color.parseColor("#FF999999"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipUnlimitedTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_medium)
                } else {
                    vipUnlimitedTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
                vipUnlimitedTitleText?.setTextColor(Color.parseColor("#FF999999"))
                vipImage?.visibility = View.VISIBLE
                vipPlusImage?.visibility = View.GONE
                vipUnlimitedImage?.visibility = View.GONE
                // The page for this tier is looked up in pageTypes.
                viewPager?.currentItem = pageTypes.indexOf(VipDurationConstants.vip()).coerceAtLeast(0)
                // indexOf returns -1 when this tier has no page, and coerceAtLeast(0) then shows
                // the first page.
                updateBuyButton(VipDurationConstants.vip())
            }
            VipDurationConstants.vipPlus() -> {
                selectedTab = 1
                vipLayout?.setBackgroundResource(R.drawable.vip_tab_btnno_bg)
                vipPlusLayout?.setBackgroundResource(R.drawable.vip_tab_btnok_bg)
                vipUnlimitedLayout?.setBackgroundResource(R.drawable.vip_tab_btnno_bg)
                val vipParams = vipLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipParams.width = DensityUtils.dp2px(100f)
                vipParams.height = DensityUtils.dp2px(50f)
                vipLayout?.layoutParams = vipParams
                val vipPlusParams = vipPlusLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipPlusParams.width = DensityUtils.dp2px(110f)
                vipPlusParams.height = DensityUtils.dp2px(50f)
                vipPlusLayout?.layoutParams = vipPlusParams
                val vipUnlimitedParams =
                    vipUnlimitedLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipUnlimitedParams.width = DensityUtils.dp2px(105f)
                vipUnlimitedParams.height = DensityUtils.dp2px(50f)
                vipUnlimitedLayout?.layoutParams = vipUnlimitedParams

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_medium)
                } else {
                    vipTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
                vipTitleText?.setTextColor(Color.parseColor("#FF999999"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipPlusTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_bold)
                } else {
                    vipPlusTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                }
                vipPlusTitleText?.setTextColor(Color.parseColor("#FFFF4444"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipUnlimitedTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_medium)
                } else {
                    vipUnlimitedTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
                vipUnlimitedTitleText?.setTextColor(Color.parseColor("#FF999999"))
                vipImage?.visibility = View.GONE
                vipPlusImage?.visibility = View.VISIBLE
                vipUnlimitedImage?.visibility = View.GONE
                // As in the vip branch, a plus tier with no page falls back to page 0 before the
                // button is refreshed.
                viewPager?.currentItem = pageTypes.indexOf(VipDurationConstants.vipPlus()).coerceAtLeast(0)
                updateBuyButton(VipDurationConstants.vipPlus())
            }
            VipDurationConstants.vipUnlimited() -> {
                selectedTab = 2
                vipLayout?.setBackgroundResource(R.drawable.vip_tab_btnno_bg)
                vipPlusLayout?.setBackgroundResource(R.drawable.vip_tab_btnno_bg)
                vipUnlimitedLayout?.setBackgroundResource(R.drawable.vip_tab_btnok_bg)

                val vipParams = vipLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipParams.width = DensityUtils.dp2px(100f)
                vipParams.height = DensityUtils.dp2px(50f)
                vipLayout?.layoutParams = vipParams

                val vipPlusParams = vipPlusLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipPlusParams.width = DensityUtils.dp2px(100f)
                vipPlusParams.height = DensityUtils.dp2px(50f)
                vipPlusLayout?.layoutParams = vipPlusParams

                val vipUnlimitedParams =
                    vipUnlimitedLayout?.layoutParams as ConstraintLayout.LayoutParams
                vipUnlimitedParams.width = DensityUtils.dp2px(115f)
                vipUnlimitedParams.height = DensityUtils.dp2px(50f)
                vipUnlimitedLayout?.layoutParams = vipUnlimitedParams

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_medium)
                } else {
                    vipTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
                vipTitleText?.setTextColor(Color.parseColor("#FF999999"))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipPlusTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_medium)
                } else {
                    vipPlusTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
                vipPlusTitleText?.setTextColor(Color.parseColor("#FF999999"))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vipUnlimitedTitleText?.typeface =
                        AppManager.appContext.resources.getFont(R.font.metropolis_bold)
                } else {
                    vipUnlimitedTitleText?.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                }
                vipUnlimitedTitleText?.setTextColor(Color.parseColor("#FFFF4444"))
                vipImage?.visibility = View.GONE
                vipPlusImage?.visibility = View.GONE
                vipUnlimitedImage?.visibility = View.VISIBLE
                // The unlimited tab widens to 115dp when selected, against 105dp otherwise.
                viewPager?.currentItem = pageTypes.indexOf(VipDurationConstants.vipUnlimited()).coerceAtLeast(0)
                updateBuyButton(VipDurationConstants.vipUnlimited())
            }
        }
    }

    /**
     * Shows either a grey "subscribed" label or that tier's price string on the buy button. The
     * subscribed label is only a display change; the buy tap handler is what refuses subscribed
     * SKUs.
     */
    private fun updateBuyButton(type: Int) {
        if (type == VipDurationConstants.vip()) {
            // Each tier formats its own price text into its own string, for example vip_btn_desc
            // with vipPriceText for the vip tier.
            if (vipSubscribed) {
                buyButton?.setBackgroundResource(R.drawable.btn_radius_8_fbfbfb)
                buyButton?.text = AppManager.appContext.resources.getString(R.string.vip_btn_desc1)
            } else {
                buyButton?.setBackgroundResource(R.drawable.chat_send_ok_bg)
                buyButton?.text = AppManager.appContext.resources.getString(R.string.vip_btn_desc, vipPriceText)
            }
        } else if (type == VipDurationConstants.vipPlus()) {
            if (plusSubscribed) {
                buyButton?.setBackgroundResource(R.drawable.btn_radius_8_fbfbfb)
                buyButton?.text = AppManager.appContext.resources.getString(R.string.vip_btn_desc1)
            } else {
                buyButton?.setBackgroundResource(R.drawable.chat_send_ok_bg)
                buyButton?.text = AppManager.appContext.resources.getString(R.string.vip_btn_desc2, plusPriceText)
            }
        } else if (type == VipDurationConstants.vipUnlimited()) {
            if (unlimitedSubscribed) {
                buyButton?.setBackgroundResource(R.drawable.btn_radius_8_fbfbfb)
                buyButton?.text = AppManager.appContext.resources.getString(R.string.vip_btn_desc1)
            } else {
                buyButton?.setBackgroundResource(R.drawable.chat_send_ok_bg)
                buyButton?.text =
                    AppManager.appContext.resources.getString(R.string.vip_btn_desc3, unlimitedPriceText)
            }
        }
    }

    /**
     * Builds and shows the payment-failure popup centred over the activity, but only when none is
     * open yet.
     */
    private fun showPopupWindow(popup: BuyEasyVipPopup, verifyNum: Int) {
        try {
            if (popup.popupWindow == null) {
                popup.popupWindow = PopupDialogs.createPayFailPopup(
                    popup.activity!!, {
                    // First action: it saves the verify code as the failure code, closes the popup
                    // and, for a user who is not logged in, posts SHOW_LOGIN_ACTIVITY.
                    CommonConfig.getInstance().setPayFailCode(verifyNum.toString())
                    popup.popupWindow?.dismiss()
                    if (!CommonConfig.getInstance().isLogin()) {
                        RxBus.get().post("SHOW_LOGIN_ACTIVITY", "")
                    }
                }, {
                    // Second action: it retries the purchase with the last selectedSku, after
                    // setting the flag and callback again; with no SKU stored, it only closes the
                    // popup.
                    popup.popupWindow?.dismiss()
                    popup.billingRepository?.apply {
                        setPurchaseStarted(true)
                        setCallback(popup.purchaseCallback)
                        val value = popup.selectedSku
                        if (value != null) {
                            buy(value.goodsId, popup.msgType)
                        }
                    }
                }, {
                }, {
                    // On dismiss the field is cleared so a later failure can open a new popup, and
                    // the dimmed activity window is restored.
                    popup.popupWindow = null
                    LoadingDialogUtils.restoreWindow(popup.activity)
                }, popup.selectedSku)
                // The popup is shown over the decor view, and the activity window is dimmed to
                // match.
                val decorView = popup.activity.window.decorView
                decorView?.let {
                    popup.popupWindow?.showAtLocation(it, Gravity.CENTER, 0, 0)
                    LoadingDialogUtils.dimWindow(popup.activity)
                }
            }
        } catch (x: Throwable) {
            // When building or showing the popup throws, the field is reset so the next failure
            // can try again.
            popup.popupWindow = null
        }
    }

    /**
     * 展示购买失败窗口
     */
    private fun showPurchaseError(errorTips: String, verifyNum: Int) {
        // With no activity available, the message is shown as a toast instead of a popup.
        if (activity == null) {
            ToastUtil.show(errorTips)
            return
        }
        // The popup is posted to the main thread, so it is built on the UI thread whatever thread
        // the billing callback used.
        ThreadUtils.runOnMainThread {
            showPopupWindow(this, verifyNum)
        }
    }

    /**
     * Shows a success dialog with content as its message. Its buttons either go to the personal
     * info screen or, for SKUs that are neither special nor subscription, buy the same SKU again.
     */
    private fun showPurchaseSuccess(sku: SkuModel, content: String) {
        // When there is no activity, the flag is set but only a toast with fixed text is shown,
        // and content is not used.
        purchaseSucceeded = true
        if (activity == null) {
            ToastUtil.show("Congratulations for your purchase success!")
            return
        }
        ThreadUtils.runOnMainThread {
            try {
                // The dialog is built on the main thread, and any exception while building it is
                // swallowed, so no dialog appears.
                val dialog = Dialog(activity)

                // 设置窗口属性（间距20dp）
                val window = dialog.window
                // Adds 20dp of padding on each side and a transparent background, so the layout
                // floats with a margin at full width.
                if (window != null) {
                    val decorView = window.decorView
                    decorView?.setPadding(
                        AutoSizeUtils.dp2px(AppManager.appContext, 20f),
                        AutoSizeUtils.dp2px(AppManager.appContext, 20f),
                        AutoSizeUtils.dp2px(AppManager.appContext, 20f),
                        AutoSizeUtils.dp2px(AppManager.appContext, 20f)
                    )
                }
                window?.decorView?.setBackgroundColor(Color.TRANSPARENT)

                // 计算窗口尺寸
                val layoutParams = window?.attributes
                // Full width and content height, applied to the window attributes before
                // setContentView.
                layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
                window?.attributes = layoutParams

                // 设置布局
                val view = LayoutInflater.from(activity).inflate(R.layout.popu_success, null)
                dialog.setContentView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
                // Back press cannot close the dialog; only its two buttons can.
                dialog.setCancelable(false)

                // 设置数据
                val buyNumberEt = view.findViewById<TextView>(R.id.buy_number_et)
                // The message text comes from the caller; purchaseCallback passes a fixed
                // congratulation string.
                buyNumberEt.text = content

                // The cancel button closes the dialog and posts TO_PERSONAL_INFO on RxBus.
                view.findViewById<Button>(R.id.cancel).singleClick {
                    dialog.dismiss()
                    RxBus.get().post("TO_PERSONAL_INFO", "")
                }

                // For special or subscription SKUs, the ok button is relabelled, and pressing it
                // only closes the dialog.
                if (sku.ifSpecial || sku.ifSubScribe) {
                    val button = view.findViewById<Button?>(R.id.ok)
                    button?.text = activity.resources.getString(R.string.coupon_bottom_dialog_layout_tv3)
                }

                view.findViewById<View?>(R.id.ok)?.singleClick {
                    dialog.dismiss()
                    // For other SKUs, ok buys the same SKU again, after storing it as selectedSku
                    // so the failure popup's retry can use it.
                    if (!sku.ifSpecial && !sku.ifSubScribe) {
                        selectedSku = sku
                        billingRepository?.apply {
                            setPurchaseStarted(true)
                            setCallback(this@BuyEasyVipPopup.purchaseCallback)
                            buy(sku.goodsId, this@BuyEasyVipPopup.msgType)
                        }
                    }
                }

                dialog.show()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * The factory is the only path shown here that installs the CustomPopupWindow, which initViews
     * and dismissCustomWindow depend on.
     */
    companion object {
        /**
         * Builds the popup, replaces the base class field "mPopupWindow" with a CustomPopupWindow, then calls
         * apply().
         */
        fun create(
            msgType: String,
            mContext: FragmentActivity,
            pageUrl: String,
            dismissListener: PopupWindow.OnDismissListener,
            buyCallback: BillingRepository.BuyCallBack,
            buyReason: String,
            author_id: String,
            productId: Int,
            functionType: String,
            call_type: String,
            author_country: String,
            privilegeType: String
        ): BuyEasyVipPopup {
            // The popup is constructed first, so the reflection below has an instance whose base
            // field it can set.
            val popup = BuyEasyVipPopup(
                msgType, mContext, pageUrl, dismissListener, buyCallback, buyReason, author_id, productId,
                functionType, call_type, author_country, privilegeType
            )
            // 用自定义的PopupWindow替换基类中的弹窗
            val declaredField = BasePopup::class.java.getDeclaredField("mPopupWindow")
            // The field is private in BasePopup, so access has to be opened before it is
            // overwritten.
            declaredField.isAccessible = true
            declaredField.set(popup, CustomPopupWindow(mContext))
            // apply() is called only after the swap, so initAttributes and initViews run against
            // the CustomPopupWindow.
            popup.apply()
            return popup
        }
    }
}
