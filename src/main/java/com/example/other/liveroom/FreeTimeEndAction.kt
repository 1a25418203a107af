/*
 * Runs when free party time ends. It cancels the activity's join timer and calls leaveMySeat on
 * the party list's adapter. If the shared finish flag is set at invoke time, it then shows a
 * non-cancelable tip dialog whose confirm button runs RechargeAction.
 */
package com.example.other.liveroom

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.liveroom.JoinPartyAdapter
import app.popup.PopupDialogs
import com.example.other.R
import kotlin.jvm.internal.Ref

// Action to handle when free enjoy time expires
class FreeTimeEndAction(
    private val activity: LiveRoomActivity,
    private val finishSelf: Ref.BooleanRef
) : (() -> Unit) {
    override fun invoke() {
        onFreeTimeEnd()
    }

    private fun onFreeTimeEnd() {
        activity.getJoinTimer()?.cancel()
        // let runs even when the adapter is null; the safe cast then skips leaveMySeat.
        activity.findViewById<RecyclerView>(R.id.mult_join_rv)?.adapter.let { (it as? JoinPartyAdapter)?.leaveMySeat() }
        if (finishSelf.element) {
            PopupDialogs.showTipDialog(
                activity,
                "Your free party enjoy time ends. Recharge to continue now~",
                cancelClick = EmptyActionUca,
                sureClick = RechargeAction(activity),
                cancelable = false).apply {
                // Nothing is shown if the container view is missing, and any exception from show
                // is swallowed.
                try {
                    activity.findViewById<ConstraintLayout>(R.id.container_play_new)?.let { this.show(it) }
                } catch (e: Exception) {
                }
            }
        }
    }
}
