/*
 * Shows purchase and report popups over the host activity for pay-related fragments.
 * showBuyVipAndCoins builds either a privilege popup or a coin/VIP popup and keeps it in vipPopup
 * or coinPopup. It dims the window before showing, and the popup's dismiss listener clears the
 * field and restores the window. A purchase result of code 0 posts CHARGE_VIP on RxBus.
 * showReportAuthorPopup collects a reason and sends a report, and showBuyTipPopup shows a tip
 * whose buttons hand off to a PopBtnClick and counts each showing in CommonConfig.
 */
package com.example.config.base.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.PopBtnClick
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.BuyEasyVipPopup
import com.example.config.view.CenterImageSpan
import com.hwangjr.rxbus.RxBus
import app.constants.VideoChatKeys
import app.constants.VideoSwipeEvents
import app.constants.VipFeatureKeys
import app.network.ApiManager
import me.jessyan.autosize.utils.AutoSizeUtils
import com.zyyoona7.popup.EasyPopup

/**
 * 支付的fragment
 */
abstract class BasePayFragment : BaseViewPagerFragment() {
    /**
     * Emptied by clearFindViewByIdCache, which onDestroyView calls, so views from a destroyed
     * layout are not handed out again after the view is recreated.
     */
    @JvmField
    var payViewCache = mutableMapOf<Int, View>()     //页面控件缓存

    /**
     * Hold the popup most recently created by showBuyVipAndCoins; each is reset to null by its own
     * dismiss listener, and being non-null is what makes it get shown.
     */
    var vipPopup: BuyEasyVipPopup? = null
    var coinPopup: BuyEasyCoinPopup? = null

    override fun clearFindViewByIdCache() {
        payViewCache.clear()
    }

    /**
     * The cache is cleared after super.onDestroyView, so a later onCreateView starts with an empty
     * map.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    /* 弹窗 enoughClick(0) 的回调 */
    open fun onEnoughClick() {

    }

    /**
     * Values of buyType that showBuyTipPopup maps to counters: typeOne increments
     * buyDiamondAndVipTime, typeTwo buyCoinTime, typeThree buyVipTime, typeFour
     * buyRecommendVipTime and typeFive buyDraVipTime.
     */
    val typeOne = 1
    val typeTwo = 2
    val typeThree = 3
    val typeFour = 4
    val typeFive = 5
    private val typeSix = 6

    /**
     * popupType 为 0 时显示特权弹窗，否则显示购买金币/VIP弹窗
     */
    fun showBuyVipAndCoins(popupType: Int, popupStyle: Int, btnStr: String, notEnoughStr: String, notEnoughBtStr: String, buyReason: String, author_id: String, girlIconUrl: String, checkBoxStr: String, buyLabelStr: String, buyType: Int, checked: Boolean = false, author_country: String = "", functionType: String = VideoSwipeEvents.instance.other, privilegeType: String = VipFeatureKeys.emptyValue) {
        // Nothing is created unless the activity is alive, because it hosts the popup and its
        // window is the anchor for showing it.
        if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
            if (popupType == 0) {
                // On the privilege path only buyReason, author_id, buyType, functionType,
                // author_country and privilegeType are passed on; popupStyle, the text arguments,
                // girlIconUrl and checked are not used.
                vipPopup = ViewUtils.createPrivilegePopup(VideoChatKeys.instance.other, activity!!, pageName, object : ViewUtils.PopDismissListener {
                    override fun onDismiss() {
                        vipPopup = null
                        // Clearing the field first keeps a later call from showing this popup
                        // again, then the dimming applied before showing is undone.
                        restoreWindow()
                    }
                }, object : BillingRepository.BuyCallBack {
                    override fun buySuccess(code: Int) {
                        // Only result code 0 counts as a successful charge; any other code posts
                        // nothing.
                        if (code == 0) {
                            RxBus.get().post("CHARGE_VIP", "")
                        }
                    }

                    override fun buyFailed(reason: String) {

                    }
                }, buyReason, author_id, buyType, functionType, "", author_country, privilegeType)
            } else {
                coinPopup = ViewUtils.createBuyVipAndCoinsPopup(activity!!, pageName, popupType, popupStyle, pageId, btnClickListener = object : ViewUtils.ClickCallBack {
                    override fun enoughClick(type: Int) {
                        // Only type 0 reaches onEnoughClick, which subclasses override; other
                        // types are ignored here.
                        if (type == 0) {
                            onEnoughClick()
                        }
                    }

                }, dismissListener = object : ViewUtils.PopDismissListener {
                    override fun onDismiss() {
                        coinPopup = null
                        restoreWindow()
                    }
                }, buyCallback = object : BillingRepository.BuyCallBack {
                    override fun buySuccess(code: Int) {
                        if (code == 0) {
                            RxBus.get().post("CHARGE_VIP", "")
                        }
                    }

                    override fun buyFailed(reason: String) {
                    }

                }, buyBtnStr = btnStr, notEnoughStr = notEnoughStr, notEnoughBtStr = notEnoughBtStr, buyReason = buyReason, author_id = author_id, girlUrl = girlIconUrl, checkBoxStr = checkBoxStr, giftFlag = buyType, buyLabelStr = buyLabelStr, default = checked, functionType = functionType, author_country = author_country)
            }
            // Liveness is checked again right before showing; any exception thrown while dimming
            // or showing is caught and dropped.
            try {
                if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                    activity?.let {
                        if (!it.isFinishing && !it.isDestroyed) {
                            // Whichever popup field is non-null is dropped down from the decor
                            // view with a horizontal offset of 4 pixels; restoreWindow in its
                            // dismiss listener undoes this dimming.
                            dimWindow()
                            coinPopup?.showAsDropDown(it.window.decorView, 4, 0)
                            vipPopup?.showAsDropDown(it.window.decorView, 4, 0)
                        }
                    }
                }
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * Shows a full-screen report dialog for authorId centred over location's window; without a
     * context it only shows an "error" toast.
     */
    fun showReportAuthorPopup(authorId: String, location: View) {
        if (context == null) {
            ToastUtil.instance.show2("error")
            return
        }

        // Built on the main thread because it inflates and shows views.
        ThreadUtils.runOnMainThread {
            // Stays empty until a radio button is checked, and the report button refuses to send
            // while it is empty.
            var reason = ""
            val popup = EasyPopup.create()
                .setContentView(context, R.layout.popu_report, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                .setFocusAndOutsideEnable(false)
                .apply()

            val group = popup?.findViewById<RadioGroup>(R.id.group)
            // Each known radio id maps to a fixed reason string; any other checked id becomes
            // "other".
            group?.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == R.id.sexy) {
                    reason = "sexy"
                } else if (checkedId == R.id.religion) {
                    reason = "religion"
                } else if (checkedId == R.id.violence) {
                    reason = "violence"
                } else if (checkedId == R.id.fake) {
                    reason = "fake"
                } else if (checkedId == R.id.language) {
                    reason = "language"
                } else if (checkedId == R.id.content_rb) {
                    reason = "content"
                } else {
                    reason = "other"
                }
            }
            val editMsg = popup?.findViewById<EditText>(R.id.edit_msg)

            popup?.findViewById<View>(R.id.close)?.singleClick {
                popup?.dismiss()
            }

            // An authorId of "-1" is rejected before sending. A valid report is sent with the
            // typed message and the source "profile", REPORT_AUTHOR is posted with the id, the
            // popup closes and the host activity is finished.
            popup?.findViewById<View>(R.id.report)?.singleClick {
                if (authorId == "-1") {
                    ToastUtil.instance.show2("Wrong author information")
                    return@singleClick
                }
                if (reason.isEmpty()) {
                    ToastUtil.instance.show2("Please select a reason")
                    return@singleClick
                }
                ApiManager.reportAuthor(authorId, reason, editMsg?.text?.toString(), "profile")
                RxBus.get().post("REPORT_AUTHOR", authorId)
                popup?.dismiss()

                activity?.finish()
            }

            popup?.showAtLocation(location, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * 显示购买提示弹窗，并累计 buyType 对应的弹出次数
     */
    fun showBuyTipPopup(buyType: Int, tipType: Int, popBtnClick: PopBtnClick, layoutSide: Int) {
        // Without a context the popup cannot be inflated, so only a toast is shown and no counter
        // is incremented.
        if (context == null) {
            ToastUtil.instance.show2("Congratulations for your purchase success!")
            return
        }

        activity?.runOnUiThread {
            // Width is the screen width minus 60dp and height wraps the content; touches outside
            // do not dismiss it.
            var popupBuilder = EasyPopup.create()
                .setContentView(context, R.layout.popu_buy_tip, SystemUtil.getScreenWidth(context!!) - AutoSizeUtils.dp2px(context, 60f), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(false)
                .apply()
            val tip = popupBuilder?.findViewById<AppCompatTextView>(R.id.tip)
            val title = popupBuilder?.findViewById<AppCompatTextView>(R.id.title)
            val buyCoinLayout = popupBuilder?.findViewById<LinearLayout>(R.id.buy_coin)
            val buyVipLayout = popupBuilder?.findViewById<LinearLayout>(R.id.buy_vip)

            // The coin icon is bounded to a 15sp square so it sits inline with the text of the
            // default tip.
            val drawable = resources.getDrawable(R.drawable.coins, null)
            drawable.setBounds(0, 0, AutoSizeUtils.sp2px(AppManager.instance.appContext, 15f), AutoSizeUtils.sp2px(AppManager.instance.appContext, 15f))
            val imageSpan = CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)

            // tipType picks the tip and title: 4, 2, 3 and 6 each have their own strings, with 2
            // inserting CommonConfig.buyTipCoins; any other value uses the price text with the
            // coin image.
            when (tipType) {
                4 -> {
                    tip?.text = resources.getString(R.string.Buy_Vip_And_Coins_tv14)
                    title?.text = resources.getString(R.string.coin_adn_vip_desc_tv6)
                }
                2 -> {
                    tip?.text = String.format(resources.getString(R.string.popu_buy_tip_tv7), (CommonConfig.instance.buyTipCoins).toString())
                    title?.text = resources.getString(R.string.popu_buy_tip_tv8)
                }
                3 -> {
                    tip?.text = resources.getString(R.string.popu_buy_tip_tv9)
                    title?.text = resources.getString(R.string.popu_buy_tip_tv10)
                }
                6 -> {
                    tip?.text = resources.getString(R.string.fragment_recommend_tv1)
                    title?.text = resources.getString(R.string.coin_adn_vip_desc_tv6)
                }
                else -> {
                    val str = String.format(resources.getString(R.string.popu_buy_tip_tv11), (CommonConfig.instance.buyTipPrice).toString())
                    val spannable = SpannableString(str)
                    // The image span covers the five characters from length-56 to length-51,
                    // counted back from the end of the formatted string, so its position depends
                    // on the string resource's trailing text.
                    spannable.setSpan(imageSpan, spannable.length - 56, spannable.length - 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tip?.text = spannable
                    title?.text = resources.getString(R.string.coin_adn_vip_desc_tv4)
                }
            }

            // layoutSide 1 keeps only the VIP button and 2 only the coin button, each resized to
            // 45dp high with 35dp side padding; any other value leaves both buttons as the layout
            // defines them.
            when (layoutSide) {
                1 -> {
                    buyCoinLayout?.visibility = View.GONE
                    buyVipLayout?.visibility = View.VISIBLE
                    buyVipLayout?.let {
                        val buttonHeight = AutoSizeUtils.dp2px(AppManager.instance.appContext, 45f)!!
                        val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight)
                        it.layoutParams = param
                        it.setPadding(AutoSizeUtils.dp2px(AppManager.instance.appContext, 35f)!!, 0, AutoSizeUtils.dp2px(AppManager.instance.appContext, 35f)!!, 0)
                    }
                }
                2 -> {
                    buyVipLayout?.visibility = View.GONE
                    buyCoinLayout?.visibility = View.VISIBLE
                    buyCoinLayout?.let {
                        val buttonHeight = AutoSizeUtils.dp2px(AppManager.instance.appContext, 45f)!!
                        val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight)
                        it.layoutParams = param
                        it.setPadding(AutoSizeUtils.dp2px(AppManager.instance.appContext, 35f)!!, 0, AutoSizeUtils.dp2px(AppManager.instance.appContext, 35f)!!, 0)
                    }
                }
            }

            popupBuilder?.findViewById<View>(R.id.close)?.singleClick {
                popupBuilder?.dismiss()
            }


            // The layout, its image and its text each dismiss before the callback, so the buy flow
            // starts after this popup is dismissed.
            buyVipLayout?.singleClick {
                popupBuilder?.dismiss()
                popBtnClick.onVipBuy()
            }

            popupBuilder?.findViewById<View>(R.id.buy_vip_img)?.singleClick {
                popupBuilder?.dismiss()
                popBtnClick.onVipBuy()
            }
            popupBuilder?.findViewById<View>(R.id.buy_vip_tv)?.singleClick {
                popupBuilder?.dismiss()
                popBtnClick.onVipBuy()
            }

            buyCoinLayout?.singleClick {
                popupBuilder?.dismiss()
                popBtnClick.onCoinBuy()
            }
            popupBuilder?.findViewById<View>(R.id.buy_coin_img)?.singleClick {
                popupBuilder?.dismiss()
                popBtnClick.onCoinBuy()
            }
            popupBuilder?.findViewById<View>(R.id.buy_coin_tv)?.singleClick {
                popupBuilder?.dismiss()
                popBtnClick.onCoinBuy()
            }

            // Shown centred over the fragment's rootView.
            popupBuilder?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
            // The counter is incremented when the popup is shown, not when a button is clicked;
            // buyType values outside 1 to 5 count nothing.
            when (buyType) {
                typeOne -> {
                    CommonConfig.instance.apply {
                        ++buyDiamondAndVipTime
                    }
                }
                typeTwo -> {
                    ++CommonConfig.instance.buyCoinTime
                }
                typeThree -> {
                    ++CommonConfig.instance.buyVipTime
                }
                typeFour -> {
                    ++CommonConfig.instance.buyRecommendVipTime
                }
                typeFive -> {
                    ++CommonConfig.instance.buyDraVipTime
                }
            }
        }
    }

}
