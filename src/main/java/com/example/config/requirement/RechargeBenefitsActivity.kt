/*
 * Shows a recharge-benefits panel and lets the user open a purchase popup from it. On create it
 * sizes a status-bar spacer, builds the panel through RechargeBenefitsPopup, fills its coin
 * figures and adds it to a LinearLayout. The panel's button calls showBuyPop, which builds the
 * purchase popup through ViewUtils and shows it at the bottom of the window. An RxBus subscriber
 * on the "UPDATE_RECHARGE_BENEFITS" tag refreshes the panel while current coins are below
 * allCoins, and closes the screen once they are not.
 */
package com.example.config.requirement

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.StatusBarUtil
import com.example.config.ViewUtils
import com.example.config.base.BaseActivity
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

class RechargeBenefitsActivity : BaseActivity() {
    private var benefitsPopup: RechargeBenefitsPopup? = null
    private var buyPopDialog: BuyEasyCoinPopup? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_benefits)
        // Gives the "line" view the status bar's height so the content below starts under the
        // status bar; if the view or its params are missing, the safe calls skip this.
        findViewById<View>(R.id.line)?.layoutParams?.height =
            StatusBarUtil.getStatusBarHeight(this@RechargeBenefitsActivity)

        benefitsPopup = RechargeBenefitsPopup(this, object : RechargeBenefitsPopup.BuyClickListener {
            override fun onClick() {
                showBuyPop()
            }
        })
        // createView binds the panel's text views, so it must run before updateCoinsDisplay, whose
        // writes would otherwise do nothing.
        val view = benefitsPopup!!.createView()
        benefitsPopup?.updateCoinsDisplay()
        findViewById<LinearLayout>(R.id.layout_cl)?.run {
            addView(view)
        }
        findViewById<ImageView>(R.id.back)?.run {
            singleClick {
                finish()
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("UPDATE_RECHARGE_BENEFITS")])
    fun updateRechargeBenefitsVisibility(args: String) {
        // The event payload is ignored and both values are read fresh. For example, 3 current of
        // 10 refreshes the panel, while 10 of 10 finishes the activity.
        if (CommonConfig.getConfig().getCurrentCoins() < CommonConfig.getConfig().allCoins) {
            benefitsPopup?.updateCoinsDisplay()
        } else {
            finish()
        }
    }

    private fun showBuyPop() {
        // Caches the udid and country in the tracker before the popup is built.
        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        buyPopDialog = ViewUtils.createBuyVipAndCoinsPopup(
            this,
            UserSession.getCountry(),
            1,
            0,
            "",
            object : ViewUtils.ClickCallBack {
                override fun enoughClick(index: Int) {
                }

            },
            object : ViewUtils.PopDismissListener {
                override fun onDismiss() {
                }

            },
            object : BillingRepository.BuyCallBack {
                override fun buySuccess(type: Int) {
                }

                override fun buyFailed(reason: String) {
                }

            },
            "", "", "", UserSession.getCountry(), "", "",
            "", "", 0
        )
        try {
            // The popup is built either way, but it is only attached while the activity is alive,
            // because a finishing or destroyed window cannot host it; any error from showing it is
            // caught and printed.
            if (isFinishing || isDestroyed) {
                return
            }
            buyPopDialog?.showAtLocation(
                window.decorView,
                Gravity.BOTTOM,
                0,
                0,
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
