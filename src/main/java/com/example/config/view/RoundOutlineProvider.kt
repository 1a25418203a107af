package com.example.config.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds a view's outline to the given corner radius in pixels (used with clipToOutline). */
class RoundOutlineProvider(private val radius: Number) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
