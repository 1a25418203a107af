/*
 * Reacts to a click callback by running the activity's loading step on the UI thread, only for
 * codes 0 and 2.
 */
package com.brasabex.video.live.live

import com.example.config.ViewUtils

class BlueTipClickCallBack(private val activity: LiveActivity) : ViewUtils.ClickCallBack {
    @Override
    override fun enoughClick(i: Int) {
        // For example, code 1 or 3 does nothing.
        if (i == 0 || i == 2) {
            activity.runOnUiThread { activity.initLoading() }
        }
    }
}
