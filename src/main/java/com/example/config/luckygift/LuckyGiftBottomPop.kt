package com.example.config.luckygift

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.SensorsLogTracker
import app.constants.LuckyKeys
import com.example.config.R
import com.example.config.singleClick
import com.zyyoona7.popup.BasePopup

/**
 * The lucky-gift window at the bottom of the screen: its entries open the lucky rank, the rules
 * and my winning record in LuckyGiftRankDialog. sourceId (the user, session or page that opened
 * it) is reported with the page-show event.
 */
class LuckyGiftBottomPop(
    private val activity: FragmentActivity,
    private val sourceId: String,
) : BasePopup<LuckyGiftBottomPop>() {

    companion object {
        fun create(activity: FragmentActivity, sourceId: String) = LuckyGiftBottomPop(activity, sourceId)
    }

    init {
        setContext(activity)
    }

    override fun initAttributes() {
        setContentView(R.layout.pop_lucky_gift_bottom, -1, -2)
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.4f).setDimColor(Color.BLACK)
    }

    override fun initViews(view: View?, popup: LuckyGiftBottomPop?) {
        findViewById<View>(R.id.lucky_rank)?.singleClick { open(LuckyKeys.luckyRank) }
        findViewById<View>(R.id.lucky_rule)?.singleClick { open(LuckyKeys.luckyRule) }
        findViewById<View>(R.id.lucky_history)?.singleClick { open(LuckyKeys.winningRecord) }
        findViewById<View>(R.id.close)?.singleClick { dismiss() }
    }

    private fun open(type: String) {
        SensorsLogTracker.logLuckyGiftClick("", type, "luckyGiftWindow", sourceId)
        dismiss()
        if (activity.isFinishing || activity.isDestroyed) return
        LuckyGiftRankDialog.newInstance(type).show(activity.supportFragmentManager, "LuckyGiftRankDialog")
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        SensorsLogTracker.logLuckyGiftPageShow("luckyGiftWindow", sourceId)
    }
}
