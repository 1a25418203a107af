/*
 * Ignores the clicked view and posts "0" on the RxBus under the SWIPE_VIDEO_PLAY_CONTAINER_CLICK
 * tag for any subscribers.
 */
package com.example.other.author

import android.view.View
import com.hwangjr.rxbus.RxBus

object SwipeVideoPlayClickAction : Function1<View, Unit> {
    override fun invoke(view: View) {
        RxBus.get().post("SWIPE_VIDEO_PLAY_CONTAINER_CLICK", "0")
    }
}
