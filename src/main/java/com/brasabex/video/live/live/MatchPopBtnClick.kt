/*
 * Handles the two buttons of a purchase prompt shown during a call. A coin purchase opens the
 * no-coin popup for the current call with 1 as the last argument. A VIP purchase shows a
 * limited-offer buy popup centred over the send view when a SKU model is available. Without a
 * model, it falls back to the no-coin popup with 0.
 */
package com.brasabex.video.live.live

import android.view.Gravity
import android.widget.ImageView
import com.example.config.CommonInfo
import com.example.config.ViewUtils
import com.example.config.base.PopBtnClick
import com.example.config.model.SkuModel
import com.example.config.model.VideoCallBean
import com.example.config.view.LimitOfferPopup
import com.brasabex.video.live.R
import app.constants.CurrencyTypes
import app.constants.VideoSwipeEvents

class MatchPopBtnClick internal constructor(private val activity: LiveActivity) : PopBtnClick {

    override fun onCoinBuy() {
        super.onCoinBuy()
        val bean: VideoCallBean? = activity.videoCallBean
        // A null bean or girlId is sent as "0".
        val girlId = bean?.girlId ?: "0"
        activity.showNoCoinPopup(girlId, activity.videoCallBean?.avatar, 1)
    }

    override fun onVipBuy() {
        super.onVipBuy()
        val model: SkuModel? = CommonInfo.getSkuModel()
        if (model != null) {
            val buyCountDownPopPop: LimitOfferPopup? = ViewUtils.createBuyPopup(
                activity, model, "view_play", "-1",
                MatchVipBuyCallback(),
                null, CurrencyTypes.vip, VideoSwipeEvents.matchX, MatchNoCoinBuyClickAction(activity)
            )
            // createBuyPopup can return null even when a model exists, and then no popup is shown.
            if (buyCountDownPopPop != null) {
                buyCountDownPopPop.showAtLocation(activity.findViewById<ImageView>(R.id.send), Gravity.CENTER, 0, 0)
            }
        } else {
            val bean: VideoCallBean? = activity.videoCallBean
            val girlId = bean?.girlId ?: "0"
            activity.showNoCoinPopup(girlId, activity.videoCallBean?.avatar, 0)
        }
    }
}
