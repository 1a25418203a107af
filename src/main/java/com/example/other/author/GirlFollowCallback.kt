/*
 * Popup callback for one girl: confirming opens the fragment's unlock popup and then logs the
 * got-it event, and cancelling only logs the cancel event, both with her authorId under videoCall.
 */
package com.example.other.author

import app.analytics.SensorsLogTracker
import app.analytics.VideoSwipeNames
import com.example.config.model.Girl
import popup.PopupCallback

class GirlFollowCallback(
    private val fragment: AuthorFragment,
    private val girl: Girl,
) : PopupCallback {
    override fun onConfirm() {
        fragment.showUnlockPopup(girl)
        SensorsLogTracker.logGotItConnecting(girl.authorId, VideoSwipeNames.videoCall)
    }

    override fun onCancel() {
        SensorsLogTracker.logCancelConnecting(girl.authorId, VideoSwipeNames.videoCall)
    }
}
