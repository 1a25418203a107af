/*
 * Runs in-app purchases through a BillingRepository and shows the result to the user. attach
 * stores the Activity and creates the repository with purchaseListener. Each purchase call records
 * selectedSku, registers that listener again and calls buy. The listener forwards every result to
 * externalListener first, then shows a success popup or a reusable failure popup on the Activity's
 * UI thread, or a toast when no Activity is set. detach removes the callback and releases the
 * repository.
 */
package com.example.coin.ui.add

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import com.android.billingclient.api.Purchase
import com.example.config.BillingRepository
import com.example.config.BillingRepository.PurchaseCallback
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.model.SkuModel
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import app.popup.PopupDialogs
import com.zyyoona7.popup.EasyPopup

/**
 * 金币购买弹窗管理类
 * 用于管理购买流程中的弹窗展示和状态
 */
class CoinPurchasePopupManager {
    /**
     * Set only by attach; while it is null, purchase results appear as a toast and not as a popup.
     */
    private var activity: Activity? = null
    /**
     * Holds the SKU of the last purchase call; the retry action of the failure popup buys it
     * again. A failed id lookup sets it to null.
     */
    var selectedSku: SkuModel? = null
    /**
     * Created only in attach, and every use goes through a safe call, so purchase calls made
     * before attach do nothing.
     */
    var repository: BillingRepository? = null
        private set
    /**
     * Set by purchase. Together with the SKU's ifSpecial and ifSubScribe flags, it decides whether
     * the success popup hides its cancel button and whether OK buys the same SKU again.
     */
    private var upgrade: Boolean = false

    var externalListener: PurchaseCallback? = null
    
    // Popup相关状态
    private var popupWindow: PopupWindow? = null
    
    // 内部Purchase回调实现
    private val purchaseListener = object : PurchaseCallback {
        // Both branches show the same success popup, so responseCode affects only the external
        // listener and the analytics report that runs before the popup.
        override fun onPurchaseSuccess(purchase: Purchase, sku: SkuModel, responseCode: Int) {
            externalListener?.onPurchaseSuccess(purchase, sku, responseCode)
            FirebaseAnalyticsUtil.reportSkuEnd(sku, "start_callback")
            if (responseCode == 0) {
                // 购买成功，显示成功弹窗
                try {
                        showSuccessPopup(sku, "Congratulations for your purchase success!")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else {
                // 其他结果同样显示成功弹窗
                try {
                    showSuccessPopup(sku, "Congratulations for your purchase success!")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }            }
        }

        // The popup text is fixed. The billing message reaches only the external listener, and
        // responseCode is passed on so the popup's first action can store it.
        override fun onPurchaseFailed(message: String, responseCode: Int) {
            externalListener?.onPurchaseFailed(message, responseCode)
            try {
                showFailurePopup("You have cancelled the payment or network error occurred, payment is not completed. Please check!",responseCode)
            } catch (e: Throwable) {
                e.printStackTrace()
            }        }
    }

    // 显示失败弹窗
    private fun showFailurePopup(message: String, responseCode: Int) {
        val localActivity = activity
        if (localActivity == null) {
            ToastUtil.show2(message)
            return
        }
        val action = {
            createAndShowPopup(responseCode)
        }

        // The popup touches views, so its creation and display are posted to the Activity's UI
        // thread.
        localActivity.runOnUiThread(action)
    }
    
    // 创建并显示支付失败弹窗
    private fun createAndShowPopup(responseCode: Int) {
        // The popup is built once and reused until the close callback or a failed show sets
        // popupWindow back to null. Its lambdas keep the responseCode from the failure that built
        // it, so a later failure with a different code stores the first code.
        if (popupWindow == null) {
            // 创建支付失败弹窗
            popupWindow = PopupDialogs.createPayFailPopup(
                activity!!,
                {
                    // The first action stores the code as text, for example 7 becomes "7",
                    // dismisses the popup, and asks for the login screen when the user is not
                    // logged in.
                    CommonConfig.getInstance().setPayErrorCode(responseCode.toString())
                    popupWindow?.dismiss()
                    if (!CommonConfig.getInstance().isLogin()) RxBus.get().post("SHOW_LOGIN_ACTIVITY", "")
                                   },
                {
                    // The retry action sets the listener again before buying. For "Coins" SKUs, a
                    // null goodsId is skipped; for other SKUs, goodsId is passed as it is.
                    popupWindow?.dismiss()
                    repository?.setPurchaseStarted(true)
                    repository?.setCallback(purchaseListener)
                    selectedSku?.let { sku ->
                        if ("Coins" == sku.type) {
                            sku.goodsId?.let { sku_id ->
                                repository?.buy(sku_id)
                            }
                        } else {
                            repository?.buy(sku.goodsId)
                        }
                    }
                },
                {
                    //取消

                },
                {
                    //关闭
                    popupWindow = null
                },
                selectedSku
            )
        }

        //判断Activity是否有效
        val localActivity = activity
        try {
            if (localActivity != null) {
                // If showing the popup throws, popupWindow is cleared so the next failure builds a
                // new popup.
                popupWindow?.showAtLocation(localActivity.window.decorView, Gravity.CENTER, 0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            popupWindow = null
        }
    }

    /**
     * 其他支付结果
     */
    private fun showSuccessPopup(data: SkuModel, content: String) {
        //判断Activity是否有效
        val localActivity = activity
        if (localActivity == null ) {
            ToastUtil.show2("Congratulations for your purchase success!")
            return
        }

        val action = {
            buildSuccessPopup(content,data)
        }

        localActivity.runOnUiThread(action)
    }

    private fun buildSuccessPopup(content: String, data: SkuModel) {
        // The popup width is the screen width minus 40 dp. For example, on a 1080 px screen where
        // dp2px(40f) returns 120, the width is 960 px.
        val popup = EasyPopup.create()
            .setContentView(
                activity, R.layout.popu_success,
                CommonConfig.getInstance().getScreenWidth() - DensityUtils.dp2px(40.0f), ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply()

        val mContentTv = popup?.findViewById<AppCompatTextView?>(R.id.buy_number_et)
        mContentTv?.text = content

        // Special, upgrade and subscription purchases get a different OK label and no cancel
        // button, so the user has only one action.
        if (data.ifSpecial || upgrade || data.ifSubScribe) {
            val mOkTv = popup?.findViewById<Button?>(R.id.ok)
            mOkTv?.text = activity?.resources?.getString(R.string.coupon_bottom_dialog_layout_tv3)
            popup?.findViewById<Button>(R.id.cancel)?.visibility = View.GONE
        }

        popup?.findViewById<View?>(R.id.ok)?.singleClick {
            popup?.dismiss()
            // For other purchases, OK buys the same SKU again after setting the listener, so that
            // result also returns here.
            if (!data.ifSpecial && !isUpgrade() && !data.ifSubScribe) {
                selectedSku = data
                repository?.setPurchaseStarted(true)
                repository?.setCallback(purchaseListener)
                if ("Coins" == data.type) {
                    repository?.buy(data.goodsId)
                } else {
                    repository?.buy(data.goodsId)
                }
            }
        }

        popup?.findViewById<Button>(R.id.cancel)?.singleClick {
            popup?.dismiss()
            RxBus.get().post("TO_PERSONAL_INFO", "")
        }
        try {
            if (activity != null) {
                popup.showAtLocation(activity!!.window.decorView, Gravity.CENTER, 0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isUpgrade(): Boolean {
        return upgrade
    }
    //启动购买
    fun purchase(sku: SkuModel, upgrade : Boolean = false) {
        // The listener is set before buy so the result reaches purchaseListener. Both branches of
        // the type check make the same call.
        selectedSku = sku
        repository?.setPurchaseStarted(true)
        repository?.setCallback(purchaseListener)
        this.upgrade = upgrade
        if ("Coins" == sku.type) {
            repository?.buy(sku.goodsId)
        } else {
            repository?.buy(sku.goodsId)
        }
    }

    // 通过sku id购买
    fun purchaseCoinsById(goodsId: String) {
        // An unknown id leaves selectedSku null and starts no purchase. purchaseSkuById below does
        // exactly the same.
        val model = BillingRepository.getSkuModel(goodsId)
        selectedSku = model
        model?.let {
            repository?.setPurchaseStarted(true)
            repository?.setCallback(purchaseListener)
            repository?.buy(it.goodsId)
        }
    }

    fun purchaseSkuById(goodsId: String) {
        val model = BillingRepository.getSkuModel(goodsId)
        selectedSku = model
        model?.let {
            repository?.setPurchaseStarted(true)
            repository?.setCallback(purchaseListener)
            repository?.buy(it.goodsId)
        }
    }
     
    // 设置Activity
    fun attach(activity: Activity, pageUrl: String) {
        this.activity = activity
        // 初始化BillingRepository
        repository = BillingRepository(purchaseListener, pageUrl)
        repository?.setPurchaseStarted(true)
        repository?.startConnection()
    }
    
    // 清理资源
    fun detach() {
        // The callback is removed before release, so no result reaches purchaseListener after this
        // call.
        repository?.setCallback(null)
        repository?.release()
    }
}
