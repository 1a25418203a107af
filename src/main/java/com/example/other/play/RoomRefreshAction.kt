/*
 * A function object that asks the activity to refresh its room.
 */
package com.example.other.play

internal class RoomRefreshAction(private val activity: PlayVideoNewActivity) : () -> Unit {
    override fun invoke() {
        activity.roomRefresh()
    }
}
