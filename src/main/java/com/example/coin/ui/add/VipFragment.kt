/*
 * Shows the VIP purchase screen: a grid of subscription SKUs, a buy button whose label and
 * background follow the chosen SKU, the user's avatar, nickname and coin count, and a banner with
 * the VIP expiry. initViews builds everything once from PayUtils.getVipSkuList(), picks a starting
 * SKU from the tabType argument, and starts a BillingRepository wired to billingCallback.
 * selectedIndex is the shared cursor into skuList that the grid, the buy button and the retry
 * paths all read, and updateBuyButton and updateVipBanner redraw from it and from CommonConfig.
 * Purchase results come back through billingCallback and are shown as popups on the UI thread.
 * RxBus events and updateTab later refresh the coins, the subscription flags and the selection.
 */
package com.example.coin.ui.add

import android.content.Intent
import android.graphics.Color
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
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.VipTitleAdapter
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import app.constants.CacheKeys
import app.constants.MembershipTiers
import app.constants.VideoSwipeEvents
import app.constants.VipDurationConstants
import app.constants.VipFeatureKeys
import app.popup.PopupDialogs
import com.android.billingclient.api.Purchase
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.config.BillingRepository
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.GlideUtil
import com.example.config.LinkClickUtils
import com.example.config.PayUtils
import com.example.config.R
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.TimeUtils
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.coin.AddActivity
import com.example.config.model.CommandModel
import com.example.config.model.SkuModel
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.tencent.bugly.crashreport.CrashReport
import com.zyyoona7.popup.EasyPopup

class VipFragment : BasePayFragment() {

    /**
     * Grid adapter over skuList; its highlighted item is kept in step with selectedIndex.
     */
    private var titleAdapter: VipTitleAdapter? = null
    /**
     * Created in initViews and released in onDestroy; it stays null if initViews takes its early
     * return.
     */
    var billingRepository: BillingRepository? = null
        private set
    /**
     * SKU of the last purchase attempt; the error popup's retry action reads it at the moment it
     * is tapped.
     */
    var selectedSku: SkuModel? = null
    /**
     * Cached pay-failure popup; it is reused across failures until its reset lambda or a failed
     * show sets it back to null.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Pages for the ViewPager2, read by VipPagerAdapter; initViews adds the feature page before
     * the adapter is attached.
     */
    val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Compared with SkuModel.vipType to choose the initial or updated selection; an empty value
     * means no preference.
     */
    private var tabType: String = ""
    /**
     * These three maps are keyed by position in skuList, so they only line up with it while the
     * list keeps the same order.
     */
    private val subscribedMap: androidx.collection.ArrayMap<Int, Boolean> = androidx.collection.ArrayMap()
    private val priceTexts: androidx.collection.ArrayMap<Int, String> = androidx.collection.ArrayMap()
    private val extraCoinsTexts: androidx.collection.ArrayMap<Int, String> = androidx.collection.ArrayMap()
    /**
     * Index into skuList of the highlighted SKU, where -1 means nothing has been chosen yet.
     */
    var selectedIndex: Int = -1
        private set

    /**
     * Loaded at construction, so an empty list here makes initViews report the problem and close
     * the activity.
     */
    var skuList: ArrayList<SkuModel> = PayUtils.getVipSkuList()
        private set

    /**
     * Passed to BillingRepository.setBuyReason; it defaults to addBuyVip when no argument supplies
     * a value.
     */
    private var buyReason: String = TrackEventNames.addBuyVip

    companion object {
        private const val VIP_TYPE = "VIP"

        /**
         * Both values travel in the arguments Bundle so they survive recreation; onCreate reads
         * back the same two keys.
         */
        fun newInstance(tabType: String, buyReason: String): VipFragment {
            val instance = VipFragment()
            val bundle = Bundle()
            bundle.putString("PARAMS_ARG", tabType)
            bundle.putString("PARAMS_ARG1", buyReason)
            instance.arguments = bundle
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both fields keep their initializer values.
        arguments?.also {
            tabType = it.getString("PARAMS_ARG") ?: ""
            buyReason = it.getString("PARAMS_ARG1") ?: TrackEventNames.addBuyVip
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Early-exit path: with no view or no VIP products the screen cannot render. It reports
        // which part of the config was missing, asks for a config refresh and closes the host
        // activity.
        if (view == null || skuList.isEmpty()) {
            try {
                // Example: an empty list with config and chatProducts present, three VIP and five
                // coin products gives "vipProductListNull:true configDataNull:false
                // configData.chatProductsNull:falsechatProducts.VIP.size 3chatProducts.Coins.size
                // 5".
                var info = "vipProductListNull:${skuList.isEmpty()} configDataNull:"
                if (CommonConfig.getInstance().getConfigData() != null) {
                    info += "false configData.chatProductsNull:"
                    if (CommonConfig.getInstance().getConfigData()!!.chatProducts != null) {
                        info += "false"
                        info += if (CommonConfig.getInstance().getConfigData()!!.chatProducts!!.VIP.isNullOrEmpty()) {
                            "chatProducts.VIPNull true"
                        } else {
                            "chatProducts.VIP.size ${CommonConfig.getInstance()
                                .getConfigData()!!.chatProducts!!.VIP.size}"
                        }
                        info += if (CommonConfig.getInstance().getConfigData()!!.chatProducts!!.coins.isNullOrEmpty()) {
                            "chatProducts.CoinsNull true"
                        } else {
                            "chatProducts.Coins.size ${CommonConfig.getInstance()
                                .getConfigData()!!.chatProducts!!.coins.size}"
                        }
                    } else {
                        info += "true"
                    }
                } else {
                    info += "true"
                }
                // Sent as a caught exception so the report goes out without a crash. The
                // surrounding try stops a failure while building the message, such as config data
                // turning null between the repeated getConfigData calls, from skipping the refresh
                // and finish below.
                CrashReport.postCatchedException(Throwable(info))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            CommonConfig.getInstance().refreshConfig()
            activity?.finish()
            return
        }

        // Pads the bar view for the status bar, using the host activity.
        activity?.let {
            StatusBarUtil.fitStatusBarView(it, view?.findViewById<ConstraintLayout>(R.id.bar))
        }

        // The repository reports back through billingCallback, which is already set because
        // property initializers run during construction, before any lifecycle call.
        billingRepository = BillingRepository(billingCallback, VIP_TYPE).also {
            it.setPurchaseStarted(true)
            it.setBuyReason(buyReason)
            it.setSourceChannel(VideoSwipeEvents.other)
            it.startConnection()
        }

        // Caches udid and country into the tracker, then opens AddActivity. REORDER_TO_FRONT
        // brings an existing instance of it forward instead of stacking a new one.
        view?.findViewById<LinearLayout>(R.id.coins)?.singleClick {
            SensorsLogTracker.setUdidCache(UserSession.udid)
            SensorsLogTracker.setCountryCache(UserSession.country)

            val intent = Intent(context, AddActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }

        view?.findViewById<ImageView>(R.id.back)?.singleClick {
            activity?.finish()
        }

        // The avatar is loaded through CacheKeyGlideUrl and circle-cropped, with the round default
        // icon shown both while loading and on error.
        view?.findViewById<ImageView>(R.id.avatar)?.also { iv ->
            GlideUtil.getRequestManager(iv)
                .load(CacheKeyGlideUrl(CommonConfig.getInstance().getAvatar()))
                .transform(CircleCrop())
                .placeholder(R.drawable.default_icon_round)
                .error(R.drawable.default_icon_round)
                .into(iv)
        }

        view?.findViewById<TextView>(R.id.name_tv)?.also {
            it.text = CommonConfig.getInstance().getNickname()
        }

        view?.findViewById<TextView>(R.id.coin_num)?.also {
            it.text = CommonConfig.getInstance().getCoins().toString()
        }

        //底部定价按钮文案处理
        skuList.forEachIndexed { i, item ->
            if (item.ifDefault && tabType == item.vipType && (selectedIndex == -1)) {
                // First pass: the first SKU that is flagged ifDefault and also belongs to the
                // requested tabType wins; the -1 check stops later matches from overriding it.
                selectedIndex = i
            }
        }

        // The list is handed to BuyEasyVipFragment as one string via ArrayList.toString(), which
        // gives the bracketed, comma-separated form.
        val featureList = arrayListOf(
            VipFeatureKeys.unlimitedMsg,
            VipFeatureKeys.meetNewOnes1st,
            VipFeatureKeys.flipCamera,
            VipFeatureKeys.showCharacter,
            VipFeatureKeys.assistantTranslation,
            VipFeatureKeys.vipCustomerService
        )

        // Added before the ViewPager2 adapter is set below, so the adapter counts it.
        fragments.add(BuyEasyVipFragment.newInstance(featureList.toString(), "", false))

        skuList.forEachIndexed { i, item ->
            subscribedMap.put(i, item.subscribed)
            // Caches the subscribed SKU's vipType, which updateVipBanner falls back on when
            // CommonConfig has no VIP type. With several subscribed SKUs, the last one in list
            // order is kept.
            if (item.subscribed) {
                SpUtils.getInstance().putString(CacheKeys.subscribedVipType, item.vipType ?: "")
            }
            // Prices are formatted once here and reused by updateBuyButton.
            priceTexts.put(i, PayUtils.getSkuPriceText(item))
            extraCoinsTexts.put(i, "${item.extraCoins}")
            // Second pass: if no default SKU matched, the first SKU of the requested tabType is
            // chosen. Example: with tabType silver and vipTypes [bronze, silver, silver], the
            // first pass picks 1 when that entry is the default. With no default the second pass
            // also gives 1, and with no silver SKU selectedIndex stays -1 until the fallback
            // below.
            if (tabType == item.vipType && selectedIndex == -1) {
                selectedIndex = i
            }
        }

        view?.findViewById<RecyclerView>(R.id.title_list)?.also {
            // Three columns for the SKU titles.
            it.layoutManager = GridLayoutManager(context, 3)
        }
        view?.findViewById<RecyclerView>(R.id.title_list)?.also {
            // Scrolling inside the grid is not dispatched to a nested-scrolling parent.
            it.isNestedScrollingEnabled = false
        }

        titleAdapter = VipTitleAdapter(R.layout.adapter_vip_title, skuList).also { adapter ->
            adapter.setOnItemClickListener { clickedAdapter, itemView, position ->
                (clickedAdapter as VipTitleAdapter).setSelectedIndex(position)
                // Keeps the fragment's cursor in step with the adapter's highlight, so the buy
                // button purchases the SKU that is shown as selected.
                selectedIndex = position
                updateBuyButton(skuList[position].subVipType, skuList[position].vipType, position)
            }
        }
        view?.findViewById<RecyclerView>(R.id.title_list)?.also {
            it.adapter = titleAdapter
        }

        activity?.also { act ->

            view?.findViewById<ViewPager2>(R.id.viewpager2)?.also {
                // Keeps up to three pages on each side alive offscreen.
                it.setOffscreenPageLimit(3)
                it.adapter = VipPagerAdapter(activity = act, this)
                it.registerOnPageChangeCallback(VipPageChangeListener())
            }
        }

        // Fallback to the first SKU. Indexing is valid because the early return above rules out an
        // empty list.
        if (selectedIndex == -1) {
            selectedIndex = 0
        }

        titleAdapter?.setSelectedIndex(selectedIndex)

        // Draws the buy button for the starting SKU.
        updateBuyButton(skuList[selectedIndex].subVipType, skuList[selectedIndex].vipType, selectedIndex)

        view?.findViewById<TextView>(R.id.buy_vip)?.singleClick {
            // Ignores clicks before a selection exists or after the list has become empty.
            if (selectedIndex == -1 || skuList.isEmpty()) {
                return@singleClick
            }

            val sku = skuList[selectedIndex]
            // Stored before the subscribed check, so a retry from the error popup targets this
            // SKU.
            selectedSku = sku

            // Already-subscribed SKUs do nothing here; updateBuyButton has already given their
            // button the grey look.
            if (sku.subscribed) {
                return@singleClick
            }

            // Re-attaches this fragment's callback to the repository before every buy.
            billingRepository?.setPurchaseStarted(true)
            billingRepository?.setCallback(billingCallback)
            billingRepository?.buy(sku.goodsId)
        }

        updateVipBanner()
        val gpUrlStr = resources.getString(R.string.vip_benefits_tv)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(gpUrlStr)
        // The link text is appended only when the config has a non-empty gpSubscribeDetailUrl, the
        // same URL that GpSubscribeSpan opens.
        if (CommonConfig.getInstance().getConfigData()?.gpSubscribeDetailUrl.isNullOrEmpty().not()) {
            val urlStr = resources.getString(R.string.vip_benefits_tv2)
            spannableStringBuilder.append(urlStr)
            // The span covers the last 10 characters of the combined text; with a 60-character
            // result it spans 50 to 60. It therefore sits wholly on vip_benefits_tv2 only when
            // that string has at least 10 characters.
            spannableStringBuilder.setSpan(GpSubscribeSpan(), spannableStringBuilder.length - 10, spannableStringBuilder.length, 0)
            // A TextView delivers taps to ClickableSpans only with LinkMovementMethod; without it
            // the link is drawn but does not respond.
            view?.findViewById<TextView?>(R.id.vip_btn_bottom_tip)?.movementMethod = LinkMovementMethod.getInstance()
        }
        // Set in both cases, so without a URL the tip shows only vip_benefits_tv.
        view?.findViewById<TextView?>(R.id.vip_btn_bottom_tip)?.text = spannableStringBuilder
    }

    /**
     * Draws the buy button for the SKU at index. Subscribed entries get the grey background and
     * vip_btn_desc1; the others get the buy background and a string chosen by duration and tier,
     * filled with priceTexts[index]. It then sets the vip_btn_tip line from the current VIP
     * status.
     */
    private fun updateBuyButton(subVipType: Int?, vipType: String?, index: Int) {
        // A SKU with no subVipType leaves both the button and the tip unchanged.
        subVipType?: return

        // The three duration branches differ only in their string resources. A subVipType that
        // matches none of them leaves the button as it was but still updates the tip below.
        when (subVipType) {
            VipDurationConstants.shortTerm -> {
                // subscribedMap.get returns null for an unknown index, and null counts as not
                // subscribed.
                if (subscribedMap.get(index) == true) {
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.setBackgroundResource(R.drawable.btn_radius_8_fbfbfb)
                    }
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.text = resources.getString(R.string.vip_btn_desc1)
                    }
                } else {
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.setBackgroundResource(R.drawable.buy_vip_btn_bg)
                    }

                    // bronze and silver have their own strings; any other value, golden or null
                    // included, uses the third variant.
                    when (vipType) {
                        MembershipTiers.bronze -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_desc, priceTexts.get(index))
                        }

                        MembershipTiers.silver -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_descs, priceTexts.get(index))
                        }

                        else -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_descg, priceTexts.get(index))
                        }
                    }
                }
            }

            // Same pattern as shortTerm, using the desc2 strings.
            VipDurationConstants.mediumTerm -> {
                if (subscribedMap.get(index) == true) {
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.setBackgroundResource(R.drawable.btn_radius_8_fbfbfb)
                    }
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.text = resources.getString(R.string.vip_btn_desc1)
                    }
                } else {
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.setBackgroundResource(R.drawable.buy_vip_btn_bg)
                    }
                    when (vipType) {
                        MembershipTiers.bronze -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_desc2, priceTexts.get(index))
                        }

                        MembershipTiers.silver -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_desc2s, priceTexts.get(index))
                        }

                        else -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_desc2g, priceTexts.get(index))
                        }
                    }
                }
            }

            // Same pattern again, using the desc3 strings.
            VipDurationConstants.longTerm -> {
                if (subscribedMap.get(index) == true) {
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.setBackgroundResource(R.drawable.btn_radius_8_fbfbfb)
                    }
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.text = resources.getString(R.string.vip_btn_desc1)
                    }
                } else {
                    view?.findViewById<TextView>(R.id.buy_vip)?.also {
                        it.setBackgroundResource(R.drawable.buy_vip_btn_bg)
                    }
                    when (vipType) {
                        MembershipTiers.bronze -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_desc3, priceTexts.get(index))
                        }

                        MembershipTiers.silver -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_desc3s, priceTexts.get(index))
                        }

                        else -> view?.findViewById<TextView>(R.id.buy_vip)?.also {
                            it.text = resources.getString(R.string.vip_btn_desc3g, priceTexts.get(index))
                        }
                    }
                }
            }
        }

        // For VIP users the whole tip becomes a link to the buy-VIP-and-coins screen, and the same
        // action is also bound to a click on the view itself.
        if (CommonConfig.getInstance().isVip()) {
            val spanStr = resources.getString(R.string.vip_tips_desc1)
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(spanStr)
            val cs: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity?.let { LinkClickUtils.showBuyVipAndCoins(it, 0) }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FFB28975")
                    ds.isUnderlineText = true
                }
            }
            spannableStringBuilder.setSpan(cs, 0, spannableStringBuilder.length, 0)
            view?.findViewById<TextView>(R.id.vip_btn_tip)?.also {
                // The SPANNABLE buffer type keeps the span attached to the displayed text.
                it.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
            }
            view?.findViewById<TextView>(R.id.vip_btn_tip)?.singleClick {
                activity?.let { LinkClickUtils.showBuyVipAndCoins(it, 0) }
            }
        } else {
            // Non-VIP users see the same text, plain and in a fixed color.
            view?.findViewById<TextView>(R.id.vip_btn_tip)?.also {
                it.text = resources.getString(R.string.vip_tips_desc1)
            }
            view?.findViewById<TextView>(R.id.vip_btn_tip)?.also {
                it.setTextColor(Color.parseColor("#80FFC6A4"))
            }

            view?.findViewById<TextView>(R.id.vip_btn_tip)?.singleClick { textView: TextView ->
            }
        }
    }

    /**
     * 支付成功及支付失败回调
     */
    val billingCallback: BillingRepository.PurchaseCallback = object : BillingRepository.PurchaseCallback {
        // Logs the SKU end event, then shows the success dialog. The try keeps a failure in the
        // dialog path from propagating back into BillingRepository.
        override fun onPurchaseSuccess(purchase: Purchase, sku: SkuModel, index: Int) {
            FirebaseAnalyticsUtil.reportSkuEnd(sku, "start_callback")

            try {
                showSuccessMessage(sku, "Congratulations for your purchase success!")
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // The reason is not shown: the user always sees the same fixed message. index is passed on
        // and later stored as the pay error code.
        override fun onPurchaseFailed(reason: String, index: Int) {
            try {
                showPaymentError("You have cancelled the payment or network error occurred, payment is not completed. Please check!", index)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Moves to the UI thread because popups are built and shown there. If the fragment is
     * detached, activity is null and nothing is shown.
     */
    private fun showPaymentError(message: String, index: Int) {
        activity?.runOnUiThread(Runnable {
            showErrorPopup(message, index)
        })
    }

    /**
     * Without a context no dialog can be built, so a toast with the fixed success text is shown
     * instead.
     */
    private fun showSuccessMessage(sku: SkuModel, message: String) {
        if (context == null) {
            ToastUtil.show("Congratulations for your purchase success!")
            return
        }

        activity?.runOnUiThread(Runnable {
            showSuccessDialog(message, sku)
        })
    }

    /**
     * Builds the pay-failure popup once and shows it centred in the window; later failures reuse
     * the cached instance.
     */
    private fun showErrorPopup(message: String, errorCode: Int) {
        if (context == null) {
            ToastUtil.show(message)
            return
        }

        // Because the popup is built only once, the errorCode captured by the first lambda and the
        // selectedSku passed as the last argument belong to the failure that built it. The retry
        // lambda, by contrast, reads selectedSku when it is tapped.
        if (this.popupWindow == null) {
            popupWindow = PopupDialogs.createPayFailPopup(requireContext(),
                {
                    // The first action stores the error code and closes the popup; for logged-out
                    // users it also posts SHOW_LOGIN_ACTIVITY on RxBus.
                    CommonConfig.getInstance().setPayErrorCode(errorCode.toString())
                    popupWindow?.dismiss()
                    if (!CommonConfig.getInstance().isLoggedIn()) {
                        RxBus.get().post("SHOW_LOGIN_ACTIVITY", "")
                    }
                },
                {
                    // The second action retries the purchase of selectedSku with this fragment's
                    // callback. It does nothing if no SKU was ever chosen.
                    popupWindow?.dismiss()
                    billingRepository?.setPurchaseStarted(true)
                    billingRepository?.setCallback(billingCallback)
                    selectedSku?.let { sku ->
                        billingRepository?.buy(sku.goodsId)
                    }
                },
                {

                },
                {
                    // Clearing the cache here makes the next failure build a new popup with
                    // freshly captured values.
                    popupWindow = null
                },
                selectedSku
            )

        }
        try {
            // coin_num only supplies the window to attach to; Gravity.CENTER with zero offsets
            // centres the popup in that window.
            popupWindow?.showAtLocation(view?.findViewById<TextView>(R.id.coin_num), Gravity.CENTER, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed show drops the cache, so the next failure rebuilds the popup.
            popupWindow = null
        }

    }

    /**
     * 展示支付成功弹框
     */
    private fun showSuccessDialog(content: String, sku: SkuModel) {
        // Checked again because this runs later on the UI thread, and the fragment may have
        // detached since showSuccessMessage checked.
        if (context == null) return
        // The width is the screen width less dp2px(40f): on a 1080-pixel screen where that
        // conversion gives 120, the popup is 960 pixels wide. The height wraps the content.
        val popup = EasyPopup
            .create()
            .setContentView(context, R.layout.popu_success, CommonConfig.getInstance().getScreenWidth() - DensityUtils.dp2px(40f), WindowManager.LayoutParams.WRAP_CONTENT)
            .apply()
        var contentText: AppCompatTextView? = null
        popup?.let {
            contentText = it.findViewById<AppCompatTextView?>(R.id.buy_number_et)
        }
        contentText?.text = content

        // Special and subscription SKUs get the alternative OK label and lose the cancel button,
        // leaving OK as the only button.
        if (sku.ifSpecial || sku.ifSubScribe) {
            var okButton: Button? = null
            popup?.let {
                okButton = it.findViewById<Button?>(R.id.ok)
            }
            okButton?.text = resources.getString(R.string.coupon_bottom_dialog_layout_tv3)
            popup.findViewById<Button>(R.id.cancel)?.visibility = View.GONE
        }

        popup?.findViewById<View?>(R.id.ok)?.singleClick {
            popup?.dismiss()

            // Only for ordinary SKUs does OK buy the same SKU again; for special or subscription
            // SKUs it just closes the dialog.
            if (!sku.ifSpecial && !sku.ifSubScribe) {
                selectedSku = sku
                billingRepository?.setPurchaseStarted(true)
                billingRepository?.setCallback(billingCallback)
                billingRepository?.buy(sku.goodsId)
            }
        }

        popup.findViewById<Button>(R.id.cancel)?.singleClick {
            popup?.dismiss()

            // Cancel closes the dialog and posts TO_PERSONAL_INFO on RxBus.
            RxBus.get().post("TO_PERSONAL_INFO", "")
        }

        try {
            // Shown over the same anchor as the error popup; an exception while showing is printed
            // and the dialog is not shown.
            popup.showAtLocation(view?.findViewById<TextView>(R.id.coin_num), Gravity.CENTER, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread for UPDATE_TASK events delivered through RxBus. The String payload
     * is ignored and the coin count is reread from CommonConfig.
     */
    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateCoins(ignore: String) {
        view?.findViewById<TextView>(R.id.coin_num)?.also {
            it.text = CommonConfig.getInstance().getCoins().toString()
        }

        updateVipBanner()
    }

    @Subscribe(tags = [Tag("PUSH_COIN_NUMBER")], thread = EventThread.MAIN_THREAD)
    fun refreshCoins(coinModel: CommandModel?) {
        // A null model leaves the coin text as it is. Otherwise the count comes from the event
        // payload, not from CommonConfig.
        if (coinModel != null) {
            view?.findViewById<TextView>(R.id.coin_num)?.also {
                it.text = "${coinModel.data.coins}"
            }
        }

        updateVipBanner()
    }

    @Subscribe(tags = [Tag("UPDATE_SUBSCRIBED_LIST")], thread = EventThread.MAIN_THREAD)
    fun updateVIPSubscriptionStatus(str: String?) {
        // Reloads the SKU list and rebuilds only subscribedMap and the cached subscribed type.
        // priceTexts, extraCoinsTexts and the grid adapter keep what initViews gave them.
        skuList = PayUtils.getVipSkuList()
        skuList.forEachIndexed { i, item ->
            subscribedMap.put(i, item.subscribed)
            if (item.subscribed) {
                SpUtils.getInstance().putString(CacheKeys.subscribedVipType, item.vipType ?: "")
            }
        }

        // Expects the reloaded list to still have an entry at selectedIndex.
        if (selectedIndex >= 0) updateBuyButton(skuList[selectedIndex].subVipType, skuList[selectedIndex].vipType, selectedIndex)

        updateVipBanner()
    }

    /**
     * Switches the selection on a fragment that is already showing. buyReason is stored on the
     * fragment only; the repository keeps the reason it was given in initViews.
     */
    fun updateTab(tabType: String, buyReason: String) {
        this.buyReason = buyReason
        this.tabType = tabType

        // An empty tabType keeps the current selection and only refreshes the banner.
        if (tabType != "") {
            skuList = PayUtils.getVipSkuList()
            // There is no -1 or default check here, so the last SKU of the tab wins: with vipTypes
            // [silver, bronze, silver] and tabType silver, selectedIndex becomes 2. With no match,
            // the old selection stays.
            skuList.forEachIndexed { i, item ->
                if (tabType == item.vipType) {
                    selectedIndex = i
                }
            }
            if (selectedIndex >= 0) {
                titleAdapter?.setSelectedIndex(selectedIndex)
                updateBuyButton(skuList[selectedIndex].subVipType, skuList[selectedIndex].vipType, selectedIndex)
            }
        }

        updateVipBanner()
    }

    /**
     * Shows or hides the expiry line and the avatar frame according to CommonConfig's VIP flag,
     * and picks the frame drawable by tier.
     */
    fun updateVipBanner() {
        if (CommonConfig.getInstance().isVip().not()) {
            view?.findViewById<TextView>(R.id.vip_time)?.also {
                it.visibility = View.GONE
            }
            view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                // INVISIBLE keeps the frame's space in the layout, while GONE on the expiry line
                // gives up its space.
                it.visibility = View.INVISIBLE
            }
        } else {
            view?.findViewById<TextView>(R.id.vip_time)?.also {
                it.visibility = View.VISIBLE
            }
            view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                it.visibility = View.VISIBLE
            }

            // The tier comes from CommonConfig, or else from the vipType cached by initViews or
            // updateVIPSubscriptionStatus; an empty result goes to the else branch.
            val currentVipType = CommonConfig.getInstance().getVipType()?: SpUtils.getInstance().getString(CacheKeys.subscribedVipType, "")

            when (currentVipType) {
                MembershipTiers.bronze -> {
                    // This repeats the outer isVip check, so the inner else arms run only if the
                    // status changes between the two calls.
                    if (CommonConfig.getInstance().isVip()) {
                        view?.findViewById<TextView>(R.id.vip_time)?.also {
                            // The expiry value is multiplied by 1000 before TimeUtils.formatDate.
                            it.text = resources.getString(R.string.vip_banner_desc2, TimeUtils.formatDate(CommonConfig.getInstance().getVipExpireTime() * 1000))
                        }
                        view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                            // Each tier has its own frame: bronze uses frame2, silver frame1 and
                            // golden the plain frame.
                            it.setImageResource(R.drawable.vip_avatar_frame2)
                        }
                    } else {
                        view?.findViewById<TextView>(R.id.vip_time)?.also {
                            it.visibility = View.GONE
                        }
                        view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                            it.visibility = View.INVISIBLE
                        }
                    }
                }

                MembershipTiers.silver -> {
                    if (CommonConfig.getInstance().isVip()) {
                        view?.findViewById<TextView>(R.id.vip_time)?.also {
                            it.text = resources.getString(R.string.vip_banner_desc2, TimeUtils.formatDate(CommonConfig.getInstance().getVipExpireTime() * 1000))
                        }
                        view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                            it.setImageResource(R.drawable.vip_avatar_frame1)
                        }
                    } else {
                        view?.findViewById<TextView>(R.id.vip_time)?.also {
                            it.visibility = View.GONE
                        }
                        view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                            it.visibility = View.INVISIBLE
                        }
                    }
                }

                MembershipTiers.golden -> {
                    if (CommonConfig.getInstance().isVip()) {
                        view?.findViewById<TextView>(R.id.vip_time)?.also {
                            it.text = resources.getString(R.string.vip_banner_desc2, TimeUtils.formatDate(CommonConfig.getInstance().getVipExpireTime() * 1000))
                        }
                        view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                            it.setImageResource(R.drawable.vip_avatar_frame)
                        }
                    } else {
                        view?.findViewById<TextView>(R.id.vip_time)?.also {
                            it.visibility = View.GONE
                        }
                        view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                            it.visibility = View.INVISIBLE
                        }
                    }
                }

                else -> {
                    // An unknown or empty tier hides both views, even for a VIP user.
                    view?.findViewById<TextView>(R.id.vip_time)?.also {
                        it.visibility = View.GONE
                    }
                    view?.findViewById<ImageView>(R.id.avatar_frame)?.also {
                        it.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, since the fragment manager adds the view to its container.
        return inflater.inflate(R.layout.add_vip_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Billing is torn down here, not in onDestroyView, so the repository outlives the view;
        // this is why every view lookup in the class goes through ?. . The callback is cleared
        // before the release.
        billingRepository?.setCallback(null)
        billingRepository?.release()
        super.onDestroy()
    }
}
