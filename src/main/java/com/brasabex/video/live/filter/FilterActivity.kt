/*
 * Lets the user pick the gender and area filters used for video matching, and stores each choice
 * in the shared CommonConfig. onCreate builds the views, attaches the area list and then fetches
 * areas from ApiManager, falling back to the list cached in the config. Switching to female or
 * male needs at least coinPrice coins and may charge them through checkCoinsAndPrompt, or through
 * saveGender after the coin dialog; "both" is free. Area picks need the unlimitedMatch VIP
 * privilege. Without coins or VIP, showBuyDialog builds a popup into popupDialog or popupWindow,
 * repositionPopups shows it 300 ms later, and dismissing it clears the field again.
 */
package com.brasabex.video.live.filter

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.PayUtils
import com.example.config.StatusBarUtil
import com.example.config.ViewUtils
import com.example.config.base.BasePayActivity
import com.example.config.coin.AddActivity
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.BuyEasyVipPopup
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hwangjr.rxbus.RxBus
import com.brasabex.video.live.R
import app.constants.VideoChatKeys
import app.constants.VideoSwipeEvents
import app.constants.VipFeatureKeys
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.network.ApiManager
import org.json.JSONException
import org.json.JSONObject
import app.ui.tags.StringAreaAdapter

class FilterActivity : BasePayActivity() {
    /**
     * Starts with null data and is filled by loadAreaList; initAreaList attaches it to the
     * RecyclerView and handles its clicks.
     */
    val areaAdapter = StringAreaAdapter(R.layout.item_area_list_layout, null)
    /**
     * Gender taps set this before the coin check, so it can hold a gender that was never saved to
     * sexFilter when the buy dialog opened instead.
     */
    var selectedSex: String = "both"

    /**
     * Holds the popup built for any non-zero type in showBuyDialog; its dismiss listener sets it
     * back to null.
     */
    var popupDialog: BuyEasyCoinPopup? = null
    /**
     * Holds the type 0 privilege popup; it is cleared on dismiss, and repositionPopups shows it
     * only while it is non-null.
     */
    var popupWindow: BuyEasyVipPopup? = null

    private fun saveGender(sex: String) {
        // Charges coinPrice every time with no balance check here, unlike checkCoinsAndPrompt,
        // which charges only while isFilterEnabled is false.
        CommonConfig.getConfig().spendCoins(CommonConfig.getConfig().coinPrice, "coinsFilterVideoCall")
        this.selectedSex = sex
        CommonConfig.getConfig().sexFilter = this.selectedSex
    }

    private fun checkCoinsAndPrompt() {
        // Charges only while isFilterEnabled is false and then sets the flag, so later gender
        // switches cost nothing for as long as the flag stays true.
        if (!CommonConfig.getConfig().isFilterEnabled) {
            CommonConfig.getConfig().spendCoins(CommonConfig.getConfig().coinPrice, "coinsFilterVideoCall")
            CommonConfig.getConfig().isFilterEnabled = true
        }
    }


    /**
     * 加载区域列表，优先使用服务器数据，为空或失败时使用本地默认列表
     */
    fun loadAreaList() {
        ApiManager.fetchAreaList(object : Observer<List<String>> {
            override fun onSubscribe(d: Disposable) {
                // Adds the subscription to compositeDisposable when that is non-null; if it is
                // null, the request is not tracked.
                compositeDisposable?.add(d)
            }

            override fun onNext(data: List<String>) {
                if (data.isNotEmpty()) {
                    // indexOf gives -1 when the stored areaSelection is missing, e.g. a stored
                    // "BR" against ["US","IN"]; the selection is set before setList replaces the
                    // data.
                    areaAdapter.setSelectedPosition(data.indexOf(CommonConfig.getConfig().areaSelection))
                    areaAdapter.setList(data)
                } else {
                    // An empty server list falls back to the cached areaList; if that is null,
                    // the selection and the adapter data stay as they are.
                    areaAdapter.setSelectedPosition(CommonConfig.getConfig().areaList?.indexOf(CommonConfig.getConfig().areaSelection))
                    CommonConfig.getConfig().areaList?.let { areaAdapter.setList(it) }
                }
            }

            override fun onError(e: Throwable) {
                // A failed request uses the same cached fallback as an empty server response.
                areaAdapter.setSelectedPosition(CommonConfig.getConfig().areaList?.indexOf(CommonConfig.getConfig().areaSelection))
                CommonConfig.getConfig().areaList?.let { areaAdapter.setList(it) }
            }

            override fun onComplete() {}
        })
    }

    /**
     * 初始化区域列表 RecyclerView
     */
    fun initAreaList() {
        // ROW with FLEX_START lays the area items out left to right from the start edge instead of
        // in a single column.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)
        this.findViewById<RecyclerView>(R.id.area_recyclerView).layoutManager = layoutManager
        this.findViewById<RecyclerView>(R.id.area_recyclerView).adapter = areaAdapter
        areaAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (PayUtils.hasVipPrivilege(VipFeatureKeys.unlimitedMatch)) {
                // Stores the tapped item's text; if the adapter data were null, toString on the
                // null result would store the string "null".
                CommonConfig.getConfig().areaSelection = adapter.data?.get(position).toString()
                areaAdapter.setSelectedPosition(position)
                // Redraws every row, so the previously highlighted area loses its highlight as
                // well as the new one gaining it.
                areaAdapter.notifyDataSetChanged()
                val jo = JSONObject()
                try {
                    jo.put(SensorsKeys.valueKey, CommonConfig.getConfig().areaSelection.toString())
                    jo.put(SensorsKeys.elementType, "BUTTON")
                    jo.put(SensorsKeys.actionType, "SELECT")
                    jo.put("page_url", "connecting")
                    // Logs the chosen area as an AREA_POP task; a JSONException is only printed
                    // and the selection is kept.
                    EventTracker.instance.trackTask(SensorsLogConst.Tasks.AREA_POP, jo)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                val tv30 = resources.getString(R.string.Buy_Vip_And_Coins_tv30)
                val tv32 = resources.getString(R.string.Buy_Vip_And_Coins_tv32)
                val tv33 = resources.getString(R.string.Buy_Vip_And_Coins_tv33)
                val tvCheck = resources.getString(R.string.Buy_Vip_And_Coins_tv32)

                // Type 0 makes showBuyDialog build the privilege popup, which receives only
                // buyReason, author_id and the BuyCallBack, so the text arguments and this
                // ClickCallBack are not used on this path.
                showBuyDialog(false, 0, 0, tv30, tv32, tv33, "unlock_area", "", "", "", tvCheck, "vip",
                    object : ViewUtils.ClickCallBack {
                        override fun enoughClick(buyType: Int) {

                        }
                    }, object : BillingRepository.BuyCallBack {
                        override fun buySuccess(type: Int) {
                            // Only a type 0 purchase posts "CHARGE_VIP" with an empty payload; the
                            // tapped area is not selected here, so the user has to tap it again.
                            if (type == 0) {
                                RxBus.get().post("CHARGE_VIP", "")
                            }
                        }

                        override fun buyFailed(reason: String) {

                        }
                    })
            }
        }
    }


    /**
     * Uses findViewById throughout, so onCreate calls it only after setContentView. Both price
     * labels show the same coinPrice, prefixed by two spaces.
     */
    fun setupViews() {
        (this.findViewById<TextView>(R.id.male_price)).text = "  " + CommonConfig.getConfig().coinPrice.toString()
        (this.findViewById<TextView>(R.id.female_price)).text = "  " + CommonConfig.getConfig().coinPrice.toString()

        // Highlights the layout that matches the stored sexFilter; any other value leaves all
        // three backgrounds as the layout defines them.
        when (CommonConfig.getConfig().sexFilter) {
            "female" -> {
                this.findViewById<LinearLayout>(R.id.female_layout).setBackgroundResource(R.drawable.filter_sex_select_bg)
                this.findViewById<LinearLayout>(R.id.male_layout)?.setBackgroundResource(R.drawable.filter_sex_normal_bg)
                this.findViewById<LinearLayout>(R.id.both_layout)?.setBackgroundResource(R.drawable.filter_sex_normal_bg)
            }
            "both" -> {
                this.findViewById<LinearLayout>(R.id.female_layout).setBackgroundResource(R.drawable.filter_sex_normal_bg)
                this.findViewById<LinearLayout>(R.id.male_layout)
                    ?.setBackgroundResource(R.drawable.filter_sex_normal_bg)
                this.findViewById<LinearLayout>(R.id.both_layout)
                    ?.setBackgroundResource(R.drawable.filter_sex_select_bg)
            }
            "male" -> {
                this.findViewById<LinearLayout>(R.id.female_layout).setBackgroundResource(R.drawable.filter_sex_normal_bg)
                this.findViewById<LinearLayout>(R.id.male_layout)
                    ?.setBackgroundResource(R.drawable.filter_sex_select_bg)
                this.findViewById<LinearLayout>(R.id.both_layout)
                    ?.setBackgroundResource(R.drawable.filter_sex_normal_bg)
            }
        }

        findViewById<ImageView>(R.id.iv_close)?.singleClick {
            // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
            finish()
        }

        findViewById<ImageView>(R.id.iv_confirm)?.singleClick {
            // Sets result code 10002 before finishing, which lets the caller tell a confirm apart
            // from a close.
            setResult(10002)
            finish()
        }

        (this.findViewById<TextView>(R.id.purchase))?.singleClick {
            // Caches the udid and country in SensorsLogTracker before opening AddActivity;
            // onResume refreshes the coin count on return.
            SensorsLogTracker.setUdidCache(UserSession.udid)
            SensorsLogTracker.setCountryCache(UserSession.country)
            this.startActivity(Intent(this, AddActivity::class.java))
        }

        (this.findViewById<LinearLayout>(R.id.female_layout))?.singleClick {

            this.selectedSex = "female"
            // Applies only when the gender actually changes and the balance covers the price.
            // Example: coinPrice 20, coins 50, sexFilter "both" applies; coins 10 opens buyCoins;
            // a stored "female" also opens buyCoins, even with enough coins.
            if (CommonConfig.getConfig().sexFilter != this.selectedSex && CommonConfig.getConfig().coins >= CommonConfig.getConfig().coinPrice) {
                this.findViewById<LinearLayout>(R.id.female_layout).setBackgroundResource(R.drawable.filter_sex_select_bg)
                this.findViewById<LinearLayout>(R.id.male_layout)?.setBackgroundResource(R.drawable.filter_sex_normal_bg)
                this.findViewById<LinearLayout>(R.id.both_layout)?.setBackgroundResource(R.drawable.filter_sex_normal_bg)

                CommonConfig.getConfig().sexFilter = selectedSex

                // The balance was checked just above; this charges only if isFilterEnabled is
                // still false.
                checkCoinsAndPrompt()
                val jo2 = JSONObject()
                try {
                    jo2.put(SensorsKeys.elementType, "BUTTON")
                    jo2.put(SensorsKeys.valueKey, CommonConfig.getConfig().sexFilter)
                    jo2.put(SensorsKeys.actionType, "SELECT")
                    jo2.put("task_name", "gender_perderences")
                    jo2.put("page_url", "Match")
                    jo2.put("page_url_parameter", "title=video_chat")
                    EventTracker.instance.trackClick(jo2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The coin dialog's enoughClick later saves "female" through saveGender, which
                // charges again.
                buyCoins("female")
            }
        }

        (this.findViewById<LinearLayout>(R.id.male_layout))?.singleClick {
            this.selectedSex = "male"
            // Same rule as the female branch: the gender must change and coins must be at least
            // coinPrice.
            if (CommonConfig.getConfig().sexFilter != this.selectedSex && CommonConfig.getConfig().coins >= CommonConfig.getConfig().coinPrice) {
                this.findViewById<LinearLayout>(R.id.female_layout).setBackgroundResource(R.drawable.filter_sex_normal_bg)
                this.findViewById<LinearLayout>(R.id.male_layout)?.setBackgroundResource(R.drawable.filter_sex_select_bg)
                this.findViewById<LinearLayout>(R.id.both_layout)?.setBackgroundResource(R.drawable.filter_sex_normal_bg)

                CommonConfig.getConfig().sexFilter = selectedSex
                checkCoinsAndPrompt()

                val jo3 = JSONObject()
                try {
                    jo3.put(SensorsKeys.elementType, "BUTTON")
                    jo3.put(SensorsKeys.valueKey, selectedSex)
                    jo3.put(SensorsKeys.actionType, "SELECT")
                    jo3.put("task_name", "gender_perderences")
                    jo3.put("page_url", "Match")
                    jo3.put("page_url_parameter", "title=video_chat")
                    EventTracker.instance.trackClick(jo3)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                buyCoins("male")
            }
        }

        (this.findViewById<LinearLayout>(R.id.both_layout))?.singleClick {
            // "both" has no coin check and no charge, so this tap always applies.
            this.findViewById<LinearLayout>(R.id.female_layout).setBackgroundResource(R.drawable.filter_sex_normal_bg)
            this.findViewById<LinearLayout>(R.id.male_layout)?.setBackgroundResource(R.drawable.filter_sex_normal_bg)
            this.findViewById<LinearLayout>(R.id.both_layout)
                ?.setBackgroundResource(R.drawable.filter_sex_select_bg)

            this.selectedSex = "both"

            CommonConfig.getConfig().sexFilter = selectedSex

            val jo = JSONObject()
            try {
                jo.put(SensorsKeys.elementType, "BUTTON")
                jo.put(SensorsKeys.valueKey, CommonConfig.getConfig().sexFilter)
                jo.put(SensorsKeys.actionType, "SELECT")
                jo.put("task_name", "gender_perderences")
                jo.put("page_url", "Match")
                jo.put("page_url_parameter", "title=video_chat")
                EventTracker.instance.trackClick(jo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示购买VIP和星币的弹窗
     */
    fun showBuyDialog(hasClose: Boolean, type: Int, intimacy: Int, btnStr: String, notEnoughStr: String, notEnoughBtStr: String, buyReason: String, author_id: String,
                      girlIconUrl: String, checkBoxStr: String, buyLabelStr: String, buyType: String, param: ViewUtils.ClickCallBack, param1: BillingRepository.BuyCallBack) {

        // Both branches return when the activity is finishing or destroyed, so hasClose does not
        // change behaviour here.
        when (hasClose) {
            true -> {
                if(this.isFinishing || this.isDestroyed){
                    return
                }
            }
            else -> {
                if(this.isFinishing || this.isDestroyed) {
                    return
                }
            }
        }

        when (type) {
            0 -> {
                // The popup is only created here and is shown later by repositionPopups. Its
                // dismiss listener nulls popupWindow, so a later reposition cannot show it again,
                // and then calls restoreWindow.
                popupWindow = ViewUtils.createPrivilegePopup(VideoChatKeys.other,
                    this@FilterActivity, "view_play", object : ViewUtils.PopDismissListener {
                        override fun onDismiss() {
                            popupWindow = null
                            this@FilterActivity.restoreWindow()
                        }
                    }, param1, buyReason, author_id, -1, VideoSwipeEvents.other, "", "", VipFeatureKeys.unlimitedMatch)
            }

            else -> {
                // Every non-zero type builds the coin and VIP popup, passing type, intimacy,
                // buyType and the ClickCallBack through; dismissing it clears popupDialog.
                popupDialog = ViewUtils.createBuyVipAndCoinsPopup(this, "view_play", type, intimacy, buyType, param, object : ViewUtils.PopDismissListener {
                    override fun onDismiss() {
                        popupDialog = null
                        this@FilterActivity.restoreWindow()
                    }
                }, param1, btnStr, notEnoughStr, notEnoughBtStr, buyReason, author_id, girlIconUrl, checkBoxStr,
                        buyLabelStr, -1)
            }
        }
        try {
            // Shows the popup after a 300 ms delay on the main thread instead of at once; any
            // Throwable raised while scheduling is swallowed.
            if (!this.isFinishing && !this.isDestroyed && supportFragmentManager != null && !this.isFinishing && !this.isDestroyed) {
                val mActivity = this
                ThreadUtils.runOnMainThreadDelayed(Runnable { repositionPopups(mActivity) }, 300)
            }
        } catch (e: Throwable) {
        }
    }

    // Shows the created popup at the bottom of the window once the activity is ready
    private fun repositionPopups(mActivity: FilterActivity) {
        // The activity can finish during the 300 ms delay, so the state is checked again before
        // showing anything.
        if (mActivity.isFinishing || mActivity.isDestroyed) return
    
        val dm = mActivity.window
    
        // Each non-null popup is shown at the bottom of the decor view with zero offsets.
        if (mActivity.popupDialog != null) {
            mActivity.popupDialog!!.showAtLocation(dm?.decorView, Gravity.BOTTOM, 0, 0)
        }
        if (mActivity.popupWindow != null) {
            mActivity.popupWindow!!.showAtLocation(dm?.decorView, Gravity.BOTTOM, 0, 0)
        }
    }

    fun buyCoins(gender: String) {
        val text = this.resources.getString(R.string.Buy_Vip_And_Coins_tv34)
        val s1 = this.resources.getString(R.string.Buy_Vip_And_Coins_tv35)
        val s2 = this.resources.getString(R.string.Buy_Vip_And_Coins_tv36)
        val growCoins = this.resources.getString(R.string.Buy_Vip_And_Coins_tv37)

        // Type 1 selects the coin popup; buyType "coinsFilterVideoCall" is the same reason string
        // that saveGender uses when it spends coins.
        this.showBuyDialog(false, 1, 0, text, s1, s2, "unlock_filter", "", "", "", growCoins,
            "coinsFilterVideoCall", object : ViewUtils.ClickCallBack {
                override fun enoughClick(buyType: Int) {
                    // An enoughClick with buyType 0 saves the gender that opened this dialog, and
                    // saveGender charges coinPrice for it.
                    if (buyType == 0) {
                        saveGender(gender)
                    }
                }
            }, object : BillingRepository.BuyCallBack {
                override fun buySuccess(type: Int) {
                    if (type == 0) {
                        // A type 0 purchase posts "CHARGE_VIP"; the gender is not saved on this
                        // path.
                        RxBus.get().post("CHARGE_VIP", "")
                    } else {
                        // Any other purchase type reopens the coin dialog on the main thread with
                        // "male", whatever gender was first requested, so a later enoughClick
                        // saves "male".
                        ThreadUtils.runOnMainThread(Runnable {
                            buyCoins("male")
                        })
                    }
                }

                override fun buyFailed(reason: String) {
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setupViews and initAreaList, which look up views in this layout.
        setContentView(R.layout.activity_filter)

        StatusBarUtil.setStatusBarColor2(this, Color.WHITE, 0)
        StatusBarUtil.setLightStatusBar(this)

        // initAreaList attaches the adapter before loadAreaList fills it, so the server or cached
        // list lands in a RecyclerView that is already wired.
        setupViews()
        initAreaList()
        // 初始化区域列表：优先使用服务器数据
        loadAreaList()

    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the balance on every resume, for example after returning from AddActivity.
        findViewById<TextView>(R.id.coin_num)?.text = CommonConfig.getConfig().coins.toString()
    }

    companion object
}
