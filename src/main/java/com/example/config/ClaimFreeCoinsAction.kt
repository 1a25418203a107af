/*
 * Claims the free-coin return reward. Invoking the action sends one claim request on an IO thread,
 * handles the result on the main thread, records a click event and dismisses the shared popup. The
 * shared boolean ref guards against overlapping requests: it is set before the call and cleared in
 * both callbacks. On a response with code 0, the stored coin balance grows by freeCoins, the new
 * total is posted on RxBus as UPDATE_TASK, and a toast and coin animation are shown. Any other
 * outcome only shows a toast.
 */
package com.example.config

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import androidx.appcompat.app.AppCompatActivity
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.CommandModel
import com.example.config.model.CommonResponse
import com.hwangjr.rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import app.network.ApiManager
import org.json.JSONObject
import app.popup.PopupDialogs
import com.qmuiteam.qmui.widget.popup.QMUIPopup

/**
 * claimPending and popup are shared refs, so the pending flag and popup are read and changed in place
 * for every holder.
 */
class ClaimFreeCoinsAction(
    private val claimPending: Ref.BooleanRef,
    private val data: CommandModel.DataBean,
    private val popup: Ref.ObjectRef<QMUIPopup>,
    private val config: CommonConfig,
    private val activity: AppCompatActivity

) : () -> Unit {

    override fun invoke() {
        claimFreeCoins()
    }

    fun claimFreeCoins() {
        // claimPending blocks a second request while one is still pending
        if (!claimPending.element) {
            // Set before the request starts, so repeat taps are ignored until the request
            // completes and clears it.
            claimPending.element = true
            ApiManager.api.getBackFreeCoins()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onClaimResponse(claimPending, config, data, activity, it)
                }, {
                    claimPending.element = false
                    onClaimError(it)
                })
            // The click event is recorded only when a request was actually sent. JSONObject.put
            // can throw JSONException; it is caught below, so a tracking failure never stops the
            // popup from being dismissed.
            val properties = JSONObject()
            try {
                properties.put(SensorsKeys.getClickNameKey(), "claim")
                properties.put(SensorsKeys.getClickActionKey(), "REDIRECT")
                properties.put(SensorsKeys.getCoinsKey(), data.freeCoins)

                EventTracker.getInstance().trackEvent(SensorsLogSender.Events.click_free_coins_for_back, properties)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This runs whether or not a request was sent, so a repeat tap while one is pending still
        // closes the popup. A null element is skipped.
        popup.element?.dismiss()
    }

    companion object {

        private fun onClaimResponse(
            claimPending: Ref.BooleanRef,
            config: CommonConfig,
            data: CommandModel.DataBean,
            activity: AppCompatActivity,
            response: CommonResponse?
        ) {
            claimPending.element = false
            if (response?.code == 0) {
                // Worked example: a balance of 120 with freeCoins 30 becomes 150, and the string
                // "150" is then posted.
                config.setCoins(config.getCoins() + data.freeCoins)
                RxBus.get().post("UPDATE_TASK", "${config.getCoins()}")
                ToastUtil.show2("Return reward received successfully")
                PopupDialogs.showCoinConsumeAnimation(activity, data.freeCoins.toString())
            } else {
                ToastUtil.show2(response?.msg ?: "Return reward failed")
            }
        }

        private fun onClaimError(error: Throwable) {
            error.printStackTrace()
            ToastUtil.show2("Return reward failed")
        }
    }
}
