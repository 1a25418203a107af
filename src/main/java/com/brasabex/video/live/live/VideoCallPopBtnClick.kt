/*
 * Handles the two buttons of a purchase prompt during a video call. A coin purchase opens the
 * activity's no-coin popup with last argument 1. A VIP purchase shows a buy popup built from the
 * current SKU model, and falls back to the no-coin popup with last argument 0 when no SKU model is
 * set. Every no-coin call passes the caller's girlId, or "0" when it is absent, along with the
 * avatar.
 */
package com.brasabex.video.live.live

import android.view.Gravity
import android.widget.ImageView
import com.example.config.BillingRepository
import com.example.config.PayUtils
import com.example.config.ViewUtils
import com.example.config.base.PopBtnClick
import com.brasabex.video.live.R
import app.constants.CurrencyTypes
import app.constants.VideoSwipeEvents

class VideoCallPopBtnClick(private val activity: LiveActivity) : PopBtnClick {
    override fun onCoinBuy() {
        // The super calls run the PopBtnClick default bodies before the popup logic.
        super.onCoinBuy()
        activity.showNoCoinPopup(
            activity.videoCallBean?.girlId ?: "0",
            activity.videoCallBean?.avatar,
            1
        )
    }

    override fun onVipBuy() {
        super.onVipBuy()
        // PayUtils.skuModel is read once into a local, so the null check and the later use see the
        // same value.
        val skuModel = PayUtils.skuModel
        if (skuModel != null) {
            val buyCountDownPopPop = ViewUtils.createBuyPopup(
                activity, skuModel, "view_play", "-1",
                object : BillingRepository.BuyCallBack {
                    override fun buyFailed(reason: String) {
                    }

                    override fun buySuccess(i: Int) {
                    }
                },
                null, CurrencyTypes.vip, VideoSwipeEvents.videoChat
            ) {
                activity.showNoCoinPopup(
                    activity.videoCallBean?.girlId ?: "0",
                    activity.videoCallBean?.avatar,
                    0
                )
            }
            // Skipped if the popup is null; otherwise it is shown at the send view, centred, with
            // zero offsets.
            buyCountDownPopPop?.showAtLocation(activity.findViewById<ImageView>(R.id.send), Gravity.CENTER, 0, 0)
        } else {
            activity.showNoCoinPopup(
                activity.videoCallBean?.girlId ?: "0",
                activity.videoCallBean?.avatar,
                0
            )
        }
    }
}
