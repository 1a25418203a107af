/*
 * When a gift animation completes, it builds the real lucky gift list from the gift's ids. If the
 * activity is still alive, it shows a receive dialog with the streamer's nickname. It then takes
 * the highest-coin gift and shows that gift's dialog; if showGiftDialog returns false, it adds a
 * gift message instead.
 */
package com.example.other.liveroom

import app.gift.GiftAnimDialog
import app.gift.LuckyGiftReceiveDialog
import com.example.config.model.gift.GiftModel
import com.example.config.model.liveroom.LiveMessage
import com.tencent.bugly.crashreport.CrashReport

class GiftCompleteListener(
    private val giftModel: GiftModel,
    private val activity: LiveRoomActivity,
    private val message: LiveMessage
) : GiftAnimDialog.OnCompleteListener {

    override fun onComplete() {
        val list = GiftModel.getRealLuckyGiftList(giftModel.realLuckyGiftIds)
        val dialog = LuckyGiftReceiveDialog.newInstance(list, activity.enterLive?.streamerInfo?.nickname)

        if (!activity.isFinishing && !activity.isDestroyed) {
            // A failure to show the dialog is printed and reported to Bugly, and the steps below
            // still run.
            try {
                dialog.showDialog(activity.supportFragmentManager)
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }

        // The strict comparison keeps the first of tied gifts and never picks a gift worth 0 coins
        // or fewer. For example, coins 5, 9, 9 picks the first 9.
        var maxCoins = 0
        var maxGift: GiftModel? = null
        list.forEach {
            if (it.coins > maxCoins) {
                maxCoins = it.coins
                maxGift = it
            }
        }

        maxGift?.let {
            if (!activity.showGiftDialog(it)) {
                activity.addGiftMessage(message, it)
            }
        }
    }
}
