/*
 * Gathers UI helpers for purchases and daily sign-in: picking a default SKU, building and showing
 * buy popups, a loading dialog and the sign-in dialog. Most factories only forward their arguments
 * to a popup class's create method; the show methods add activity-state checks, window dimming and
 * callbacks, and showVipPop chains a limited-offer popup into the combined VIP and coins popup.
 * Two fields keep state across calls: activePopup reuses a low-price popup that is still showing,
 * and signShowing blocks overlapping sign-in requests.
 */
package com.example.config

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.text.TextUtilsCompat
import androidx.fragment.app.FragmentActivity
import app.constants.CacheKeys
import app.constants.CurrencyTypes
import app.constants.VideoChatKeys
import app.constants.VideoSwipeEvents
import app.network.ApiManager
import com.example.config.model.Girl
import com.example.config.model.SkuModel
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.BuyEasyVipPopup
import com.example.config.view.BuyLowPricePop
import com.example.config.view.LimitOfferPopup
import com.example.config.view.ReceiveSuccessPopup
import com.example.config.view.TaskCompletePopup
import com.hwangjr.rxbus.RxBus
import signin.SignInDialog
import java.io.Serializable
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object ViewUtils {
    /**
     * A static reference to a popup, which the lint suppression above covers; it stays referenced
     * until the next showSkuPopup call replaces it.
     */
    private var activePopup: BuyLowPricePop? = null
    fun getMatchxIcon(): Int = R.mipmap.icon_matchx

    /**
     * Whether the default locale is laid out right to left.
     */
    fun isRtlLocale(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1

    /**
     * Takes the first non-empty source in order: chat products from config, the list cached under
     * CacheKeys.skuList, then BillingRepository's in-memory cache; with none, it returns null.
     * From that list it prefers a special offer, then a fixed position.
     */
    fun selectBuySku(): SkuModel? {
        var skuList = if (CommonConfig.getConfig().getChatProducts() != null && CommonConfig.getConfig().getChatProducts()?.coins?.isNotEmpty() == true)
            CommonConfig.getConfig().getChatProducts()?.coins
        else if (SpUtils.getDefault().getList(CacheKeys.skuList, SkuModel::class.java)?.isNotEmpty() == true)
            SpUtils.getDefault().getList(CacheKeys.skuList, SkuModel::class.java)
        else if (BillingRepository.SkuCache.skuList?.isNotEmpty() == true)
            BillingRepository.SkuCache.skuList
        else null

        var defSku: SkuModel? = null
        if (skuList != null) {
            for (sku in skuList) {
                // A special SKU wins only while its expireTime, in epoch milliseconds, is still
                // ahead and the signShown flag is not set; the first match ends the loop.
                if (sku.ifSpecial && sku.expireTime > System.currentTimeMillis() && !SpUtils.getDefault().getBoolean(CacheKeys.CacheKeyHolder.signShown)) {
                    defSku = sku
                    break
                }
            }
        }
        // Falls back to the third item from the end: with 5 items that is index 2, with 3 items
        // index 0; lists of one or two items take index 0 below.
        if (defSku == null && (skuList?.size ?: 0) >= 3) {
            defSku = skuList!![skuList.size - 3]
        }
        if (defSku == null && ((skuList?.size) ?: 0) > 0) {
            defSku = skuList!![0]
        }
        return defSku

    }

    /**
     * Forwards unchanged to LimitOfferPopup.create, whose parameter order puts moreOk before
     * functionType.
     */
    fun createBuyPopup(
        context: FragmentActivity,
        skuModel: SkuModel,
        pageUrl: String,
        chatId: String,
        buyCallback: BillingRepository.BuyCallBack,
        listener: PopupWindow.OnDismissListener? = null,
        popType: String = CurrencyTypes.coins,
        functionType: String = VideoSwipeEvents.other,
        moreOk: () -> Unit
    ): LimitOfferPopup? {
        return LimitOfferPopup.create(context, skuModel, pageUrl, chatId, buyCallback, listener, popType, moreOk, functionType)
    }

    /**
     * Builds the combined VIP and coins popup and shows it below the decor view. An enoughClick
     * value of 0 runs moreOk, a buy success with code 0 posts an empty "CHARGE_VIP" event on
     * RxBus, failures are ignored, and dismissal restores the window dimmed before showing.
     */
    fun showBuyVipAndCoins(count: Int, vipCount: Int, btnStr: String, notEnoughStr: String, notEnoughBtStr: String, buyReason: String, author_id: String, girlIconUrl: String, checkBoxStr: String, buyLabelStr: String, giftFlag: Int, default: Boolean = false, author_country: String = "", activity: FragmentActivity, PAGE: String = "", buyType: String = "", moreOk: (() -> Unit)? = null) {
        // Stops before any popup is built when the activity is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val buyVipAndCoinPopup = createBuyVipAndCoinsPopup(activity, PAGE, count, vipCount, buyType, object : ClickCallBack {
            override fun enoughClick(value: Int) {
                if (value == 0) {
                    moreOk?.invoke()
                }
            }
        }, object : PopDismissListener {
            override fun onDismiss() {
                LoadingDialogUtils.restoreWindow(activity)
            }
        }, buyCallback = object : BillingRepository.BuyCallBack {
            override fun buySuccess(code: Int) {
                if (code == 0) {
                    RxBus.get().post("CHARGE_VIP", "")
                }
            }

            override fun buyFailed(reason: String) {}

        }, buyBtnStr = btnStr, notEnoughStr = notEnoughStr, notEnoughBtStr = notEnoughBtStr, checkBoxStr = checkBoxStr, buyLabelStr = buyLabelStr, buyReason = buyReason, author_id = author_id, girlUrl = girlIconUrl, giftFlag = giftFlag, default = default, author_country = author_country)
        // Anything thrown while dimming or showing is swallowed.
        try {
            if (!activity.isFinishing && !activity.isDestroyed && !activity.isFinishing && !activity.isDestroyed) {
                LoadingDialogUtils.dimWindow(activity)
                // Anchored to the whole window with a 4 px horizontal offset; the popup is null
                // when payment is disabled.
                buyVipAndCoinPopup?.showAsDropDown(activity.window.decorView, 4, 0)
            }
        } catch (e: Throwable) {
        }
    }

    fun createBuyVipAndCoinsPopup(
        context: FragmentActivity, pageUrl: String, count: Int, vipCount: Int, buyType: String, btnClickListener: ClickCallBack, dismissListener: PopDismissListener, buyCallback: BillingRepository.BuyCallBack, buyBtnStr: String, notEnoughStr: String, notEnoughBtStr: String, buyReason: String, author_id: String, girlUrl: String, checkBoxStr: String, buyLabelStr: String, giftFlag: Int, default: Boolean = false, msgType: String = VideoChatKeys.other, functionType: String = VideoSwipeEvents.other, call_type: String = "", author_country: String = ""
    ): BuyEasyCoinPopup? {
        // When payment is disabled in config this returns null, so callers must use safe calls.
        if (!CommonConfig.getConfig().isPayEnabled) return null
        return BuyEasyCoinPopup.create(msgType, context, count, vipCount, pageUrl, buyType, btnClickListener, dismissListener, buyCallback, buyBtnStr, notEnoughStr, notEnoughBtStr, buyReason, author_id, girlUrl, checkBoxStr, buyLabelStr, giftFlag, default, functionType, call_type, author_country)
    }

    /**
     * Unlike the coins popup, this one is returned without checking whether payment is enabled.
     */
    fun createPrivilegePopup(msgType: String, mContext: FragmentActivity, pageUrl: String, dismissListener: PopupWindow.OnDismissListener, buyCallback: BillingRepository.BuyCallBack, buyReason: String, author_id: String, giftFlag: Int, functionType: String, call_type: String, author_country: String, privilegeType: String): BuyEasyVipPopup {
        return BuyEasyVipPopup.create(msgType, mContext, pageUrl, dismissListener, buyCallback, buyReason, author_id,giftFlag, functionType, call_type, author_country, privilegeType)
    }

    /**
     * True while a sign-list request is in flight; checkAndShowSignIn returns at once while it is
     * set, and both the result and error handlers clear it.
     */
    private var signShowing = false
    /**
     * Returns the dialog unshown; the caller shows and dismisses it.
     */
    fun createLoadingDialog(context: Context, content: String, cancelable: Boolean): Dialog {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.view_loading_dialog, null) //得到加载view
        if (content.isNotEmpty()) {
            val text = v.findViewById<TextView>(R.id.text)
            text.text = content
            text.visibility = View.VISIBLE
        }
        val mDialog = Dialog(context, R.style.custom_dialog)
        mDialog.setCancelable(cancelable)
        mDialog.setContentView(v)
        return mDialog
    }

    /**
     * Keeps one low-price popup at a time: a popup that is showing is returned as is, and
     * otherwise a new one replaces activePopup. It is anchored to AppManager's current AppCompat
     * activity, not to context; with no such activity the new popup is returned without being
     * shown.
     */
    fun showSkuPopup(
        context: FragmentActivity,
        skuModel: SkuModel,
        functionType: String,
        call_type: String,
        author_id: String,
        list: ArrayList<Girl>?,
        listener: PopupWindow.OnDismissListener?
    ): BuyLowPricePop? {
        if (activePopup?.isShowing() == true) return activePopup
        activePopup =
            BuyLowPricePop.create(context, skuModel, functionType, call_type, author_id, list, listener)
        val activity: Activity? = AppManager.getCurrentAppCompatActivity()
        if (activity != null) {
            // A popup that is already showing after create is returned without a second show call.
            if (activePopup?.isShowing() == true) {
                return activePopup
            }
            try {
                activePopup?.showAsDropDown(activity.window.decorView, 0, 0) // 设置布局显示位置
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return activePopup
    }

    fun createCoinsRunOutPopup(activity: FragmentActivity, coinCount: String): ReceiveSuccessPopup? {
        return ReceiveSuccessPopup.create(activity, coinCount)
    }

    /**
     * Fetches the sign list and opens SignInDialog only when every item has a reward. The rfm
     * string "true" or "false" sets the request flag; any other value, including the default empty
     * string, falls back to the config's isAllowed.
     */
    fun checkAndShowSignIn(activity: FragmentActivity, activityType: String = "", rfm: String = "") {

        if (signShowing)
            return
        signShowing = true
        ApiManager.fetchSignList(if (rfm =="true") true else if (rfm =="false") false else CommonConfig.getConfig().isAllowed).subscribe({ result ->
            signShowing = false
            // A null result, a null itemList and an empty itemList all end here, before the data
            // is saved.
            if (result == null || result.itemList?.isEmpty() != false) return@subscribe
            CommonConfig.getConfig().saveSignData(result)
            val items = result.itemList ?: return@subscribe
            for (data in items) {
                // The first item without a reward ends the whole callback, so the dialog is
                // skipped even though the data is already saved.
                if (data.reward == null) return@subscribe
            }
            // Checked again here because the result arrives after the request, when the activity
            // may be gone.
            if (activity.isFinishing || activity.isDestroyed) return@subscribe
            SignInDialog.newInstance(activityType).show(activity.supportFragmentManager, "SignInDialogNew")
        }) {
            signShowing = false
            // errors are ignored
        }
    }

    fun createTaskCoinDialog(activity: FragmentActivity, taskCount: String, coinCount: String, clickCallBack: TaskCompletePopup.ClickCallback): TaskCompletePopup {
        return TaskCompletePopup(activity, taskCount, coinCount, clickCallBack)
    }

    /**
     * Shows a limited-offer VIP popup centred on screen when PayUtils.refreshLowPriceVip returns a
     * SKU, with chat id "-1" and no-op buy callbacks; its moreOk opens the combined popup. Without
     * a SKU the combined popup opens directly, with zero counts, author id "0" and default set to
     * true.
     */
    fun showVipPop(activity: FragmentActivity, PAGE: String, buyReason: String, btnStr: String) {
        val sku = PayUtils.refreshLowPriceVip()
        if (sku != null) {
            val buyCountDownPopPop = createBuyPopup(activity, sku, PAGE, "-1", object: BillingRepository.BuyCallBack {
                override fun buySuccess(code: Int) {}

                override fun buyFailed(reason: String) {}
            },  moreOk = {
                showBuyVipAndCoins(0, 0, btnStr, "", "", buyReason, "0", "", "", "", 0, true, activity = activity)
            }, popType = CurrencyTypes.vip)
            if (activity.isFinishing || activity.isDestroyed) return
            buyCountDownPopPop?.showAtLocation(activity.window.decorView, Gravity.CENTER,0, 0)
        } else {
            showBuyVipAndCoins(0, 0, btnStr, "", "", buyReason, "0", "", "", "", 0, true, activity = activity)
        }
    }

    /**
     * Receives the popup's button click value; showBuyVipAndCoins treats 0 as the signal to run
     * moreOk.
     */
    interface ClickCallBack: Serializable {
        fun enoughClick(value: Int)
    }
    /**
     * Combines OnDismissListener and Serializable; showBuyVipAndCoins implements onDismiss to
     * restore the dimmed window.
     */
    interface PopDismissListener:PopupWindow.OnDismissListener, Serializable {
    }
    interface SkuClickCallBack {
        fun onSkuSelected(position: Int, skuModel: SkuModel)
    }
}
