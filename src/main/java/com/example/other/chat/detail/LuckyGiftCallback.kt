/*
 * Runs when a gift animation completes: it looks up the lucky gifts from the model's IDs, shows
 * them in a receive dialog, and then animates the most valuable one.
 */
package com.example.other.chat.detail

import app.gift.GiftAnimDialog
import app.gift.LuckyGiftReceiveDialog
import com.example.config.model.gift.GiftModel
import com.tencent.bugly.crashreport.CrashReport

class LuckyGiftCallback(
    private val model: GiftModel,
    private val fragment: ChatFragment
) : GiftAnimDialog.OnCompleteListener {

    override fun onComplete() {
        val giftList = GiftModel.getRealLuckyGiftList(model.realLuckyGiftIds)
        val dialog = LuckyGiftReceiveDialog.newInstance(giftList, fragment.getGirl()?.nickname)

        val activity = fragment.activity
        // The dialog is skipped for a missing, finishing or destroyed activity; other failures
        // while showing it are caught and reported to Bugly.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            try {
                val fm = activity.supportFragmentManager
                dialog.showDialog(fm)
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }

        // Only a gift worth more than zero coins counts
        val maxGift = giftList.maxByOrNull { it.coins }?.takeIf { it.coins > 0 }
        // Example: coins 5, 20, 20 picks the first 20-coin gift; an empty list or all-zero coins
        // gives null, so no animation plays.
        if (maxGift != null) {
            fragment.showGiftAnim(maxGift)
        }
    }
}
