/*
 * After a lucky gift's animation ends, shows a dialog listing the gifts it produced, titled with
 * the call partner's nickname. Then plays the animation of the highest-coin gift among them,
 * unless checkGift returns true for it.
 */
package com.brasabex.video.live.live

import app.gift.GiftAnimDialog
import app.gift.LuckyGiftReceiveDialog
import com.example.config.model.gift.GiftModel
import com.tencent.bugly.crashreport.CrashReport

// Lucky gift animation completion callback
internal class LuckyGiftCompleteCallback(
    private val giftModel: GiftModel,
    private val activity: LiveActivity
) : GiftAnimDialog.OnCompleteListener {
    override fun onComplete() {
        // Called when lucky gift animation completes
        val realLuckyGiftList = GiftModel.getRealLuckyGiftList(giftModel.realLuckyGiftIds)
        val newInstance =
            LuckyGiftReceiveDialog.newInstance(
                realLuckyGiftList,
                this.activity.videoCallBean?.getNickname()
            )
        // The dialog is shown only while the activity is alive; a failure to show it is printed
        // and reported, not rethrown.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            try {
                newInstance.showDialog(this.activity.getSupportFragmentManager())
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
        // Strict greater-than keeps the first gift on ties and skips gifts worth 0 coins; coins 5,
        // 9, 9 picks the first 9.
        var maxCoins = 0
        var maxCoinGift: GiftModel? = null
        for (model in realLuckyGiftList) {
            if (model.coins > maxCoins) {
                maxCoins = model.coins
                maxCoinGift = model
            }
        }
        // Nothing plays when the list is empty or no gift is worth more than 0 coins.
        if (maxCoinGift != null && !this.activity.checkGift(maxCoinGift)) {
            this.activity.sendGiftAnim(maxCoinGift)
        }
    }
}
