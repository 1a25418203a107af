/*
 * A click callback whose enoughClick ignores the code it receives and does nothing.
 */
package com.brasabex.video.live.live

import com.example.config.ViewUtils

class MatchNoCoinClickCallback internal constructor() : ViewUtils.ClickCallBack {

    override fun enoughClick(code: Int) {
    }
}
