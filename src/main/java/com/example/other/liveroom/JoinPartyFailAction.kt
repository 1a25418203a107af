/*
 * Invoked when joining a party fails; only result code -1 opens the buy dialog.
 */
package com.example.other.liveroom

import com.example.config.model.liveroom.JoinPartyResult

class JoinPartyFailAction(private val result: JoinPartyResult?,
                          private val activity: LiveRoomActivity
) : Function0<Unit> {
    override fun invoke() {
        onJoinFailed()
    }

    private fun onJoinFailed() {
        // A null result or any other code does nothing.
        if (result?.code == -1) {
            activity.showBuyDialog("", 1, true, false, "", "")
        }

    }
}
