/*
 * After a gift animation completes, resolves the gift's real lucky prize list, shows it in a
 * receive dialog with the call's nickname, and then sends the prize with the most coins through
 * the activity.
 */
package com.example.other.play

import app.gift.GiftAnimDialog
import app.gift.LuckyGiftReceiveDialog
import com.example.config.model.gift.GiftModel
import com.tencent.bugly.crashreport.CrashReport

class LuckyGiftCallback(
    private val giftModel: GiftModel,
    private val activity: PlayVideoNewActivity
) : GiftAnimDialog.OnCompleteListener {
    override fun onComplete() {
        val luckyGiftList = GiftModel.getRealLuckyGiftList(giftModel.realLuckyGiftIds)
        val luckyGiftDialog = LuckyGiftReceiveDialog.newInstance(luckyGiftList, activity.videoCallBean?.nickname)
        // The dialog is shown only while the activity is alive. If showing it fails, the error is
        // reported, and the prize's animation below still plays.
        if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                luckyGiftDialog.showDialog(activity.supportFragmentManager)
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
        // Keeps the first gift with the highest coin count, so ties go to the earlier one; coins
        // 5, 9, 9 pick the first 9, and if no prize has more than zero coins nothing is chosen.
        var maxPrizeCoins = 0
        var maxProzeGift: GiftModel? = null
        for (model in luckyGiftList) {
            if (model.coins > maxPrizeCoins) {
                maxPrizeCoins = model.coins
                maxProzeGift = model
            }
        }
        // The chosen prize is not sent if the activity reports it as pending.
        maxProzeGift?.takeIf { !activity.isGiftPending(it) }?.let { activity.sendGiftFromActivity(it) }
    }
}
