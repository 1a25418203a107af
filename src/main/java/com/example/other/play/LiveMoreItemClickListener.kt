/*
 * A positive item id, such as 3, is passed to setTimeTick. A null, zero or negative id instead
 * calls closeLiveMore and then resetCall.
 */
package com.example.other.play

import com.example.config.model.game.LiveMoreItemModel

class LiveMoreItemClickListener(
    private val activity: PlayVideoNewActivity,
) : Function1<LiveMoreItemModel, Unit> {
    override fun invoke(liveMoreItemModeIt: LiveMoreItemModel) {
        if ((liveMoreItemModeIt.id ?: 0L) > 0L) {
            PlayVideoNewActivity.setTimeTick(activity, liveMoreItemModeIt.id ?: 0L)
        } else {
            PlayVideoNewActivity.closeLiveMore(activity)
            PlayVideoNewActivity.resetCall(activity)
        }
    }
}
