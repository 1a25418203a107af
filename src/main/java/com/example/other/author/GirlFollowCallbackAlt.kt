/*
 * Handles both outcomes of a popup for one girl; onConfirm shows the fragment's unlock popup
 * before calling logGotItConnecting, and onCancel calls logCancelConnecting, each with her
 * authorId and VideoSwipeNames.videoCall.
 */
package com.example.other.author

import app.analytics.SensorsLogTracker
import app.analytics.VideoSwipeNames
import com.example.config.model.Girl
import popup.PopupCallback

class GirlFollowCallbackAlt(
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
