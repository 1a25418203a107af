/*
 * When invoked, reads whatever gift the shared reference holds at that moment and, if one is set,
 * passes the streamer info to setBuyerInfo before calling purchaseGift.
 */
package com.example.other.liveroom

import com.example.config.model.gift.GiftModel
import kotlin.jvm.internal.Ref

internal class GiftApplyAction(
    private val giftRef: Ref.ObjectRef<GiftModel>,
    private val activity: LiveRoomActivity
) : () -> Unit {
    private fun applyGift() {
        giftRef.element?.let { gift ->
            activity.setBuyerInfo(activity.enterLive?.streamerInfo)
            activity.purchaseGift(gift)
        }
    }

    override fun invoke() {
        applyGift()
    }
}
