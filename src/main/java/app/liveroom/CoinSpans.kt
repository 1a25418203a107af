/*
 * Appends a 16dp coin icon to a SpannableStringBuilder by adding the text "[coins]" and drawing an
 * ImageSpan over it.
 */
package app.liveroom

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.R

object CoinSpans {

    fun appendCoin(builder: SpannableStringBuilder) {
        val start = builder.length
        val placeholder = "[coins]"
        builder.append(placeholder)

        val context = AppManager.instance.appContext

        @Suppress("DEPRECATION")
        val coinIcon: Drawable = context.resources.getDrawable(R.drawable.coins)
        val size = DensityUtils.dp2px(16f)
        coinIcon.setBounds(0, 0, size, size)
        // The exclusive flags keep text appended later out of the icon span. On a builder of 6
        // characters, the icon covers indices 6 to 13.
        builder.setSpan(ImageSpan(coinIcon, ImageSpan.ALIGN_BOTTOM), start, start + placeholder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("")
    }
}
