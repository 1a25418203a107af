/*
 * Clickable span that opens the gpSubscribeDetailUrl from CommonConfig's config data and draws its
 * text underlined in a fixed color. A click does nothing when the config or the URL is null.
 */
package com.example.coin.ui.add

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.example.config.CommonConfig
import com.example.config.SystemUtil

class GpSubscribeSpan() : ClickableSpan() {
    override fun onClick(widget: View) {
        CommonConfig.getInstance().getConfigData()?.let { config ->
            config.gpSubscribeDetailUrl?.let { url -> SystemUtil.openUrl(url) }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#FF11D9DF")
        ds.isUnderlineText = true
    }
}
