/*
 * When invoked, sends the activity whatever gift the shared reference holds at that moment; a null
 * element sends nothing.
 */
package com.example.other.play

import com.example.config.model.gift.GiftModel
import kotlin.jvm.internal.Ref

internal class LuckyGiftAction(
    private val giftRef: Ref.ObjectRef<GiftModel?>,
    private val activity: PlayVideoNewActivity
) : () -> Unit {
    override fun invoke() {
        giftRef.element?.let { activity.sendGift(it) }
    }
}
