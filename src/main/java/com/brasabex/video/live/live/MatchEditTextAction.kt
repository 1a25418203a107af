/*
 * An action that takes an EditText and, when invoked, asks the live activity to submit its input.
 */
package com.brasabex.video.live.live

import android.widget.EditText

internal class MatchEditTextAction(private val activity: LiveActivity) : (EditText) -> Unit {

    fun onEditTextClick(editText: EditText) {
        activity.submitInput()
    }

    override fun invoke(editText: EditText) {
        onEditTextClick(editText)
    }
}
