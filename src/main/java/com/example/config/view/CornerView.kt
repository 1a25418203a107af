package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame whose content is clipped to rounded corners (8dp). */
class CornerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        outlineProvider = RoundOutlineProvider(8 * resources.displayMetrics.density)
        clipToOutline = true
    }
}
