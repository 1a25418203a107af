/*
 * When invoked, sends whatever gift the shared reference holds at that moment, so a later
 * reassignment is used. A null element sends nothing.
 */
package com.brasabex.video.live.live

import com.example.config.model.gift.GiftModel
import kotlin.jvm.internal.Ref

class SendGiftAction(
    private val gift: Ref.ObjectRef<GiftModel>,
    private val activity: LiveActivity
) : Function0<Unit> {
    override fun invoke() {
        gift.element?.let { activity.sendGift(it) }
    }
}
