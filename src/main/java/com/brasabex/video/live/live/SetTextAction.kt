/*
 * Empty strings are skipped, so the view keeps its previous text instead of being cleared.
 */
package com.brasabex.video.live.live

import android.widget.TextView

/**
 * 实现一个设置文本的回调
 */
class SetTextAction(private val view: TextView) : Function1<String, Unit> {
    override fun invoke(text: String) {
        if (text.isNotEmpty()) {
            view.text = text
        }
    }
}
