/*
 * A base activity that builds and shows payment popups: a buy-tip popup offering VIP or coins, a
 * VIP-only or VIP-and-coins popup chosen by coin price, and a countdown offer popup built from the
 * configured countdown SKU. showBuyTip fills text and button visibility from tipType, buyType and
 * showCoin, sends button taps to a PopBtnClick, and increments a per-type counter in CommonConfig.
 * showBuyVipAndCoins keeps the created popup in popup or vipPopup and calls onPayPopupShow before
 * showing. On dismiss it clears that field and calls onPayPopupDismiss, so subclasses hook into
 * these open methods.
 */
package com.example.config.base

import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.constants.VideoChatKeys
import app.constants.VideoSwipeEvents
import app.constants.VipFeatureKeys
import com.example.config.AppManager
import com.example.config.BillingRepository.BuyCallBack
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.SystemUtil
import com.example.config.ViewUtils
import com.example.config.ViewUtils.ClickCallBack
import com.example.config.ViewUtils.PopDismissListener
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.BuyEasyVipPopup
import com.example.config.view.CenterImageSpan
import com.example.config.view.LimitOfferPopup
import com.hwangjr.rxbus.RxBus
import me.jessyan.autosize.utils.AutoSizeUtils
import com.zyyoona7.popup.EasyPopup

open class BasePayActivity : BaseActivity() {

    /**
     * Holds the coin-and-VIP popup from showBuyVipAndCoins while it is up; its dismiss listener
     * sets this back to null.
     */
    var popup: BuyEasyCoinPopup? = null
    /**
     * Holds the VIP privilege popup from showBuyVipAndCoins when withCoinPrice is 0; it is cleared
     * to null on dismiss.
     */
    var vipPopup: BuyEasyVipPopup? = null

    // 当前显示的倒计时弹窗（可能为空，显示期间禁止再次拉起）
    private var countDownPopup: LimitOfferPopup? = null

    /**
     * type1 to type5 are the values of showBuyTip's type argument that choose which CommonConfig
     * tip counter to increment; any other value increments none.
     */
    val type1: Int = 1
    val type2: Int = 2
    val type3: Int = 3
    private val type4: Int = 4
    private val type5: Int = 5
    // 当前功能类型，子类可覆盖
    open var functionType: String = "base"
    /**
     * Passed as the reason text to createBuyVipAndCoinsPopup on the coin path, separately from the
     * buyReason argument.
     */
    var reasonText = ""

    /**
     * 显示提示购买弹窗
     * @param type 类型，用于累加对应的展示次数
     */
    fun showBuyTip(
        type: Int,
        locationView: View,
        tipType: Int,
        popBtnClick: PopBtnClick,
        buyType: Int,
        showCoin: Boolean,
        listener: PopupWindow.OnDismissListener?
    ) {
        // All view work and the counter update run inside runOnUiThread, so callers need not be on
        // the main thread.
        runOnUiThread {
            // Width is screen width minus 60dp; height -2 is wrap content. Focus and outside-touch
            // handling are turned off for this popup.
            var tipPopup = EasyPopup.create()
                .setContentView(this, R.layout.popu_buy_tip, SystemUtil.getScreenWidth(this) - AutoSizeUtils.dp2px(this, 60f), -2)
                .setFocusAndOutsideEnable(false)
                .apply()
            // Every lookup is null-safe, so a view missing from the layout only skips its own
            // updates.
            val tip = tipPopup?.findViewById<AppCompatTextView>(R.id.tip)
            val title = tipPopup?.findViewById<AppCompatTextView>(R.id.title)
            val buyCoin = tipPopup?.findViewById<LinearLayout>(R.id.buy_coin)
            val buyVip = tipPopup?.findViewById<LinearLayout>(R.id.buy_vip)
            val coinLayout = tipPopup?.findViewById<LinearLayout>(R.id.coin_layout)
            val coinIcon = tipPopup?.findViewById<ImageView>(R.id.coin_icon)
            val coinNum = tipPopup?.findViewById<TextView>(R.id.coin_num)
            // The coin drawable is bounded to a 15sp square so it sits at text size when embedded
            // through CenterImageSpan in the default case.
            val drawable = resources.getDrawable(R.drawable.coins, null)
            drawable.setBounds(
                0,
                0,
                AutoSizeUtils.sp2px(AppManager.context, 15f),
                AutoSizeUtils.sp2px(AppManager.context, 15f)
            )
            val coinSpan = CenterImageSpan(drawable, 1)
            // tipType chooses the texts: 2 formats buyTipPrice into the tip, 3 and 4 use fixed
            // strings, and any other value, such as 0 or 1, gives the coin-count text with an
            // inline icon.
            when (tipType) {
                2 -> {
                    tip?.text = String.format(
                        resources.getString(R.string.popu_buy_tip_tv7),
                        CommonConfig.instance.buyTipPrice.toString()
                    )
                    title?.text = resources.getString(R.string.popu_buy_tip_tv8)
                }
                3 -> {
                    tip?.text = resources.getString(R.string.popu_buy_tip_tv9)
                    title?.text = resources.getString(R.string.popu_buy_tip_tv10)
                }
                4 -> {
                    tip?.text = resources.getString(R.string.popu_buy_tip_tv5)
                    title?.text = resources.getString(R.string.popu_buy_tip_tv6)
                }
                else -> {
                    // The icon span covers the five characters from length-56 to length-51, so its
                    // position depends on the formatted length of popu_buy_tip_tv11 once
                    // buyTipCoins is filled in.
                    val text = SpannableString(
                        String.format(
                            resources.getString(R.string.popu_buy_tip_tv11),
                            CommonConfig.instance.buyTipCoins.toString()
                        )
                    )
                    // 在文案中插入金币图标
                    text.setSpan(coinSpan, text.length - 56, text.length - 51, 33)
                    tip?.text = text
                    title?.text = resources.getString(R.string.popu_buy_tip_tv4)
                }
            }
            // buyType 1 shows only the VIP button and 2 only the coin button, each set to
            // wrap-content width, 45dp height and 35dp side padding; other values keep the layout
            // defaults.
            when (buyType) {
                1 -> {
                    buyCoin?.visibility = View.GONE
                    buyVip?.visibility = View.VISIBLE
                    buyVip?.layoutParams = LinearLayout.LayoutParams(-2, AutoSizeUtils.dp2px(AppManager.context, 45f))
                    buyVip?.setPadding(
                        AutoSizeUtils.dp2px(AppManager.context, 35f),
                        0,
                        AutoSizeUtils.dp2px(AppManager.context, 35f),
                        0
                    )
                }
                2 -> {
                    buyVip?.visibility = View.GONE
                    buyCoin?.visibility = View.VISIBLE
                    buyCoin?.layoutParams = LinearLayout.LayoutParams(-2, AutoSizeUtils.dp2px(AppManager.context, 45f))
                    buyCoin?.setPadding(
                        AutoSizeUtils.dp2px(AppManager.context, 35f),
                        0,
                        AutoSizeUtils.dp2px(AppManager.context, 35f),
                        0
                    )
                }
            }
            // The balance text reads coinBalance once, when the popup is built.
            if (showCoin) {
                coinLayout?.visibility = View.VISIBLE
                coinIcon?.visibility = View.VISIBLE
                coinNum?.visibility = View.VISIBLE
                coinNum?.text = "coins: " + CommonConfig.instance.coinBalance
            } else {
                coinLayout?.visibility = View.GONE
                coinIcon?.visibility = View.GONE
                coinNum?.visibility = View.GONE
            }
            // Each button calls dismiss before the PopBtnClick callback. The container, image and
            // text views of each button all route to the same callback.
            tipPopup?.findViewById<View>(R.id.close)?.singleClick {
                tipPopup?.dismiss()
            }
            tipPopup?.findViewById<View>(R.id.buy_vip)?.singleClick {
                tipPopup?.dismiss()
                popBtnClick.onVipBuy()
            }
            tipPopup?.findViewById<View>(R.id.buy_vip_img)?.singleClick {
                tipPopup?.dismiss()
                popBtnClick.onVipBuy()
            }
            tipPopup?.findViewById<View>(R.id.buy_vip_tv)?.singleClick {
                tipPopup?.dismiss()
                popBtnClick.onVipBuy()
            }
            tipPopup?.findViewById<View>(R.id.buy_coin)?.singleClick {
                tipPopup?.dismiss()
                popBtnClick.onCoinBuy()
            }
            tipPopup?.findViewById<View>(R.id.buy_coin_img)?.singleClick {
                tipPopup?.dismiss()
                popBtnClick.onCoinBuy()
            }
            tipPopup?.findViewById<View>(R.id.buy_coin_tv)?.singleClick {
                tipPopup?.dismiss()
                popBtnClick.onCoinBuy()
            }
            // Forwards dismissal to the caller's listener, which may be null.
            tipPopup?.setOnDismissListener { listener?.onDismiss() }
            // If the activity is finishing or destroyed, the lambda returns before showing, so no
            // counter is incremented. If showAtLocation throws, the error is swallowed and the
            // counter below still increments.
            try {
                if (isFinishing || isDestroyed) {
                    return@runOnUiThread
                }
                tipPopup?.showAtLocation(locationView, Gravity.CENTER, 0, 0)
            } catch (e: Throwable) {
            }
            // Example: type 3 adds one to type3TipCount on each call that gets past the show
            // attempt.
            when (type) {
                type1 -> ++CommonConfig.instance.type1TipCount
                type2 -> ++CommonConfig.instance.type2TipCount
                type3 -> ++CommonConfig.instance.type3TipCount
                type4 -> ++CommonConfig.instance.type4TipCount
                type5 -> ++CommonConfig.instance.type5TipCount
            }
        }
    }

    /**
     * A withCoinPrice of 0 selects the VIP privilege popup; any other value selects the
     * coin-and-VIP popup. withMoneyPrice, the button and label strings, girlIconUrl and
     * checkBoxStr are used only on the coin path. The functionType and privilegeType parameters
     * are forwarded only to createPrivilegePopup, while both paths also receive the overridable
     * this.functionType.
     */
    fun showBuyVipAndCoins(
        withCoinPrice: Int,
        withMoneyPrice: Int,
        btnStr: String,
        notEnoughStr: String,
        notEnoughBtStr: String,
        buyReason: String,
        author_id: String,
        girlIconUrl: String,
        checkBoxStr: String,
        buyLabelStr: String,
        unlockPrice: Int,
        listener: PopupWindow.OnDismissListener,
        author_country: String = "",
        functionType: String = VideoSwipeEvents.other,
        privilegeType: String = VipFeatureKeys.emptyValue
    ) {
        // Returns without creating any popup once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }

        if (withCoinPrice == 0){
            vipPopup = ViewUtils.createPrivilegePopup(
                VideoChatKeys.other,
                this, this.functionType, object : PopDismissListener {
                    override fun onDismiss() {
                        // The field is cleared first, then the caller's listener runs, then the
                        // onPayPopupDismiss hook.
                        vipPopup = null
                        listener.onDismiss()
                        onPayPopupDismiss()
                    }
                }, object :BuyCallBack{
                    override fun buySuccess(type: Int) {
                        // Only a successful purchase of type 0 posts CHARGE_VIP on RxBus with an
                        // empty payload; other types and failures do nothing here.
                        if (type == 0) {
                            RxBus.get().post("CHARGE_VIP", "")
                        }
                    }

                    override fun buyFailed(reason: String) {

                    }
                }, buyReason, author_id, unlockPrice, functionType, "", author_country, privilegeType
            )
        } else {
            popup = ViewUtils.createBuyVipAndCoinsPopup(
                this,
                this.functionType,
                withCoinPrice,
                withMoneyPrice,
                reasonText,
                object : ClickCallBack {
                    override fun enoughClick(type: Int) {
                        // Only click type 0 reaches the onBuyEnough hook.
                        if (type == 0) {
                            onBuyEnough()
                        }
                    }
                },
                object : PopDismissListener {
                    override fun onDismiss() {
                        popup = null
                        listener.onDismiss()
                        onPayPopupDismiss()
                    }
                },
                object : BuyCallBack {
                    override fun buySuccess(type: Int) {
                        if (type == 0) {
                            RxBus.get().post("CHARGE_VIP", "")
                        }
                    }

                    override fun buyFailed(reason: String) {

                    }
                },
                btnStr,
                notEnoughStr,
                notEnoughBtStr,
                buyReason,
                author_id,
                girlIconUrl,
                checkBoxStr,
                buyLabelStr,
                unlockPrice,
            )
        }
        try {
            // Both fields are shown if set, anchored to the decor view with a 4px horizontal
            // offset; exceptions thrown while showing are caught and ignored.
            if (!isFinishing && !isDestroyed && supportFragmentManager != null) {
                if (!isFinishing && !isDestroyed) {
                    // onPayPopupShow runs before showAsDropDown is called, and only non-null popup fields are
                    // shown.
                    onPayPopupShow()
                    popup?.showAsDropDown(window.decorView, 4, 0)
                    vipPopup?.showAsDropDown(window.decorView, 4, 0)
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Subclass hook for the coin popup's click of type 0; empty here.
     */
    open fun onBuyEnough() {

    }

    /** Called just before a coin/VIP popup of this screen is shown. Empty by default. */
    open fun onPayPopupShow() {
    }

    /** Called after a coin/VIP popup of this screen was dismissed. Empty by default. */
    open fun onPayPopupDismiss() {
    }

    /**
     * 倒计时活动2-默认不传 listener
    */
    fun openBuyCountDown2Default() {
        // Uses the defaults: no dismiss listener, and VideoSwipeEvents.other as functionType.
        openBuyCountDown2()
    }

    /**
     * 倒计时活动2
     * @param listener   可选的关闭回调，透传给 LimitOfferPopup
     * @param functionType 透传给 LimitOfferPopup 的 functionType
     */
    fun openBuyCountDown2(
        listener: PopupWindow.OnDismissListener? = null,
        functionType: String = VideoSwipeEvents.other
    ) {
        // Nothing happens when no countdown SKU is configured, when AppManager has no current
        // AppCompatActivity, or when the held countdown popup is still showing.
        if (CommonConfig.instance.countDownSku == null) return
        // 使用当前 Activity 创建弹窗
        val activity = AppManager.currentAppCompatActivity ?: return
        // 已在展示则不重复拉起
        if (countDownPopup?.isShowing() == true) return
        // The new popup replaces countDownPopup, so the showing check above tests only the latest
        // one; purchase results are ignored.
        countDownPopup = ViewUtils.createBuyPopup(
            activity,
            CommonConfig.instance.countDownSku!!,
            "count_down_pop",
            "-1",
            object : BuyCallBack {
                override fun buySuccess(type: Int) {}
                override fun buyFailed(reason: String) {}
            },
            listener,
            functionType = functionType
        ) {}
        try {
            // If showing fails, the error is printed and the popup stays held in countDownPopup.
            countDownPopup?.showAsDropDown(activity.window.decorView, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the optional listener to openCoinFinishPop2.
     */
    fun openCoinFinishPop(listener: PopDismissListener? = null) {
        openCoinFinishPop2(listener)
    }

    fun openCoinFinishPop2(listener: PopDismissListener? = null) {
    }

}
