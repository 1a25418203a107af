/*
 * When a gift animation completes, resolves the lucky gifts listed in the gift model and shows
 * them in a receive dialog, passing the caller's nickname. It then plays the animation of the gift
 * with the most coins.
 */
package com.brasabex.video.live.live

import com.example.config.model.gift.GiftModel
import com.tencent.bugly.crashreport.CrashReport
import app.gift.GiftAnimDialog
import app.gift.LuckyGiftReceiveDialog

class GiftPopupCallback(
    private val gift: GiftModel,
    private val activity: LiveActivity
) : GiftAnimDialog.OnCompleteListener {
    @Override
    override fun onComplete() {
        val list: List<GiftModel> = GiftModel.getRealLuckyGiftList(gift.realLuckyGiftIds)
        val dialog = LuckyGiftReceiveDialog.newInstance(list, activity.videoCallBean?.nickname)
        // The dialog is only shown while the activity is neither finishing nor destroyed. Errors
        // from showing it are printed and reported to Bugly instead of being thrown.
        if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                dialog.showDialog(activity.getSupportFragmentManager())
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
        // 选出金币最高的礼物（金币需大于 0）
        var maxCoins = 0
        var maxValue: GiftModel? = null
        // Ties do not replace the current pick, so coins 5, 12, 12 select the first 12-coin gift.
        // A list with only zero-coin gifts leaves maxValue null, and nothing is animated.
        for (item in list) {
            if (item.coins > maxCoins) {
                maxCoins = item.coins
                maxValue = item
            }
        }

        // The animation only plays when checkGift returns false for the chosen gift.
        if (maxValue != null && !activity.checkGift(maxValue)) {
            activity.sendGiftAnim(maxValue)
        }
    }
}
