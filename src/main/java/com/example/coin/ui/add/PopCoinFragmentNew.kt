/*
 * Shows a non-scrolling popup list of coin and VIP products, preselects the default item and posts
 * the popup height over RxBus. loadSkuList picks the product source, and onViewCreated builds
 * CoinProductAdapter from a copy of that list. Tapping a VIP item opens AddVipActivity. Tapping a
 * coin item either selects it or, when its guide data is due, first shows a recommendation dialog
 * whose callbacks are SelectCoinAction and GuideSelectAction. Every selection path does the same
 * three things: adapter highlight, BUY_COINS_SELECT_ITEM post, then
 * selectionListener.onSkuSelected(1, sku). The @Subscribe handlers redraw prices, reload products,
 * move the selection or drop expired specials.
 */
package com.example.coin.ui.add

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pay.adapter.CoinProductAdapter
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import app.constants.CacheKeys
import app.constants.CurrencyTypes
import app.popup.PopupDialogs
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.LogUtil
import com.example.config.PayUtils
import com.example.config.R
import com.example.config.SpUtils
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.SkuModel
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

//弹窗5个
class PopCoinFragmentNew : BasePayFragment() {
    /**
     * Set only by loadSkuList. onViewCreated and refreshProducts copy it into new ArrayLists
     * before use.
     */
    private var skuList: List<SkuModel>? = null
    /**
     * Readable outside the class so the two action classes can move the highlight. It is null
     * until onViewCreated, and until then every ?. call on it does nothing.
     */
    var coinAdapter: CoinProductAdapter? = null
        private set
    private val TAG = "PopCoinFragmentNew"

    /**
     * Set by the host. It receives (1, sku) for every selection made here or by the dialog
     * callbacks.
     */
    var selectionListener: ViewUtils.SkuClickCallBack? = null

    init {
        // Set at construction, so it is already in place when onViewCreated passes it to
        // CoinProductAdapter.
        pageName = "pop_coin"
    }

    /**
     * Tries sources in order and stops at the first non-empty one: subscribable coins, then chat
     * product coins, then the SharedPreferences list under getSkuListKey, then
     * BillingRepository.SkuCache. If every source is empty, skuList keeps whatever the first step
     * returned.
     */
    private fun loadSkuList() {
        //1.获取缓存中配置的价格
        skuList = PayUtils.getSubscribableCoins()
        //2. 如果缓存的维护列表为空，从dot获取
        if (skuList.isNullOrEmpty()) {
            if (CommonConfig.getInstance().getChatProducts() != null) {
                if (!CommonConfig.getInstance().getChatProducts()?.coins.isNullOrEmpty()) {
                    skuList =
                        CommonConfig.getInstance().getChatProducts()?.coins ?: return
                    return
                }
            }
        }
        //3.如果dot没有，从缓存中加载
        if (skuList.isNullOrEmpty()) {
            SpUtils.DEFAULT.getList(
                CacheKeys.getSkuListKey(),
                SkuModel::class.java
            )?.let {
                if (it.isNotEmpty()) {
                    skuList = SpUtils.DEFAULT.getList(
                        CacheKeys.getSkuListKey(),
                        SkuModel::class.java
                    )
                    return
                }
            }
        }
        //bulling中获取
        if (skuList.isNullOrEmpty()) {
            if (!BillingRepository.SkuCache.skuList.isNullOrEmpty())
                skuList = BillingRepository.SkuCache.skuList
        }

    }

    /**
     * Height is one dp(68) per row, capped at five rows plus dp(25). For example, 7 items give
     * 5×dp(68)+dp(25), exactly 5 items give 5×dp(68), 3 give 3×dp(68) and an empty list gives "0".
     * The value is posted as a String.
     */
    fun postPopupHeight(skus: ArrayList<SkuModel>) {
        val popupHeight = if (skus.size > 5) {
            var height = 0
            for (i in 0..4) {
                height += DensityUtils.dp(68f)
            }
            height += DensityUtils.dp(25f)
            height
        } else {
            var height = 0
            skus.forEach { _ ->
                height += DensityUtils.dp(68f)
            }
            height
        }.toString()
        RxBus.get().post("POPUP_EASY_NEW_HEIGHT", popupHeight)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("GP_COINS_PRICE_UPDATE")])
    /**
     * Only redraws the rows; the product list itself is not reloaded.
     */
    fun coinsPriceUpdate(action: String) {
        LogUtil.logInfo(TAG, "coinsPriceUpdate")
        coinAdapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_pop_coin, container, false)
    }


    companion object {
        /**
         * Packs index, girlIconUrl and isShowGirlBlur into the fragment arguments, where they
         * survive recreation.
         */
        fun newInstance(
            index: Int,
            girlIconUrl: String,
            isShowGirlBlur: Boolean,
        ): PopCoinFragmentNew {
            val args = Bundle().apply {
                putInt("index", index)
                putString("girlIconUrl", girlIconUrl)
                putBoolean("isShowGirlBlur", isShowGirlBlur)
            }
            val fragment = PopCoinFragmentNew()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the adapter's timers so they don't keep running after the fragment is gone.
        coinAdapter?.cancelAllTimers()
    }

    /**
     * The order matters here. The list must be loaded before the adapter is built, and the adapter
     * must exist before setChoose can highlight anything.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 恢复参数
        arguments?.getInt("index", 0)
        arguments?.getString("girlIconUrl", "")
        arguments?.getBoolean("isShowGirlBlur", false)

        // 初始化 RecyclerView
        loadSkuList()

        val toCoinModelList = ArrayList(skuList!!)

        // The adapter gets its own copy, so replacing its list later through setCoinList leaves
        // toCoinModelList, which the click handler indexes, unchanged.
        coinAdapter = CoinProductAdapter(2, ArrayList(toCoinModelList), pageName)

        coinAdapter?.setOnItemClickListener(object : CoinProductAdapter.OnItemClickListener {
            override fun onItemClick(data: SkuModel?, position: Int) {
                val coinModel = data ?: return
                // VIP items go to AddVipActivity with their vipType as the tab and addBuyCoin as
                // the reason, instead of being selected here.
                if (coinModel.type == CurrencyTypes.vip) {
                    SensorsLogTracker.setUdidCache(UserSession.getUdid())
                    SensorsLogTracker.setCountryCache(UserSession.getCountry())
                    val intent = Intent(context, AddVipActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        putExtra("PARAMS_ARG", coinModel.vipType)
                        putExtra("PARAMS_ARG1", TrackEventNames.addBuyCoin)
                    }
                    startActivity(intent)
                } else {
                        // Throttle check on the recommendation dialog: it shows only for items
                        // with guideData, and only when the seconds since it was last shown exceed
                        // getGuideShowInterval. For example, with an interval of 3600 and the last
                        // showing 600 s ago, 600 > 3600 is false, so the item is selected
                        // directly.
                        if (coinModel.guideData != null &&
                            (System.currentTimeMillis() - CommonConfig.getInstance().getLastGuideShowTime()) / 1000 > CommonConfig.getInstance().getGuideShowInterval()
                        ) {
                            // The time is stored before the dialog opens, so taps inside the
                            // interval skip it.
                            CommonConfig.getInstance().setLastGuideShowTime(System.currentTimeMillis())
                            context?.let {
                                PopupDialogs.showRechargeRecommendation(
                                    it,
                                    coinModel.guideData!!,
                                    SelectCoinAction(this@PopCoinFragmentNew, position,toCoinModelList),
                                    GuideSelectAction(toCoinModelList, coinModel, this@PopCoinFragmentNew),
                                )
                            }
                            // The tapped item is not selected here. Selection happens only when
                            // one of the dialog's callbacks runs.
                            return
                        }
                        // These are the same three steps as SelectCoinAction, applied directly to
                        // the tapped position.
                        coinAdapter?.updateSelectedPosition(position)
                        RxBus.get().post("BUY_COINS_SELECT_ITEM", toCoinModelList[position])

                        selectionListener?.onSkuSelected(1, toCoinModelList[position])
                }
            }

        })

        requireView().findViewById<RecyclerView>(R.id.coin_list_pop).adapter = coinAdapter

        // Vertical scrolling is off. The visible area comes from the height posted by
        // postPopupHeight.
        requireView().findViewById<RecyclerView>(R.id.coin_list_pop).layoutManager =
            object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        // The last item with ifDefault wins. For example, flags on items 1 and 3 give choose = 3.
        // With no flag set, the first item and index 0 are used.
        var choose = 0
        var index = 0
        var tempLast: SkuModel = ArrayList(toCoinModelList)[0]
        ArrayList(toCoinModelList).forEach {
            if (it.ifDefault) {
                tempLast = it
                choose = index
            }
            index++
        }
        // The default item is posted first. Then setChoose, called directly rather than through
        // the bus, highlights its index.
        RxBus.get().post("BUY_COINS_SELECT_ITEM", tempLast)
        setChoose(choose.toString())
        postPopupHeight(toCoinModelList)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("PRODUCT_UPDATE"), Tag("ADMIN_NOTIFY_UDID_CHANGE")])
    /**
     * Reloads through the same source chain, posts the new height and swaps the adapter's list.
     * The selected index is not reset here.
     */
    fun refreshProducts(action: String?) {
        LogUtil.logInfo(TAG, "refreshProducts")
        loadSkuList()
        val toCoinModelList = ArrayList(skuList!!)
        postPopupHeight(toCoinModelList)
        coinAdapter?.setCoinList(toCoinModelList)
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("POP_PAGE_INDEX")])
    fun setChoose(index: String) {
        coinAdapter?.updateSelectedPosition(index.toInt())
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("HAS_BUY_SPECIAL")])
    fun updateSpecial(action: String) {
        coinAdapter?.removeExpiredSpecial()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
