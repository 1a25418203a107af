/*
 * Forwards a submit from an EditText to activity.submitInput; the EditText passed in is not read
 * here.
 */
package com.brasabex.video.live.live

import android.widget.EditText

internal class EditTextSubmitAction(private val activity: LiveActivity) : (EditText) -> Unit {
    override fun invoke(editText: EditText) {
        onTextSubmitted(editText)
    }

    fun onTextSubmitted(it: EditText) {
        activity.submitInput()
    }
}
