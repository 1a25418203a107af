package com.brasabex.video.live.live

import com.example.config.model.game.LiveMoreItemModel

class LiveMoreItemAction(private val activity: LiveActivity) :
    Function1<LiveMoreItemModel, Unit> {
    override fun invoke(liveMoreItemModeIt: LiveMoreItemModel) {
        // A null id counts as 0. Positive ids update the call timer; others stop the mock call and
        // open the lottery game.
        if ((liveMoreItemModeIt.id ?: 0L) > 0) {
            activity.updateCallTimer(liveMoreItemModeIt.id ?: 0L)
        } else {
            activity.stopMockCall()
            activity.showLotteryGame()
        }
    }
}
