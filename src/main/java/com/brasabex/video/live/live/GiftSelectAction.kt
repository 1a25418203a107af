/*
 * Sends the gift held in a shared reference, reading it only when invoked, so a gift chosen after
 * construction is used.
 */
package com.brasabex.video.live.live

import com.example.config.model.gift.GiftModel
import kotlin.jvm.internal.Ref

// Gift selection action
internal class GiftSelectAction(
    private val giftModel: Ref.ObjectRef<GiftModel?>,
    private val activity: LiveActivity
) : () -> Unit {
    override fun invoke() {
        val model = giftModel.element
        // Nothing is sent while no gift has been chosen.
        if (model != null) {
            this.activity.sendGift(model)
        }
    }
}
