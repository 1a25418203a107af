/*
 * Shows the activity's no-coin popup for the current call's girlId and avatar, passing 0 as the
 * last argument. A null bean or girlId is sent as "0".
 */
package com.brasabex.video.live.live

import com.example.config.model.VideoCallBean

internal class MatchNoCoinBuyClickAction(private val activity: LiveActivity) : () -> Unit {

    fun openNoCoinDialog() {
        val bean: VideoCallBean? = activity.videoCallBean
        val girlId = bean?.girlId ?: "0"
        activity.showNoCoinPopup(girlId, activity.videoCallBean?.avatar, 0)
    }

    override fun invoke() {
        openNoCoinDialog()
    }
}
