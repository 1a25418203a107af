/*
 * Tap callback for a CannotInputEditText that ignores the view and asks the activity to enable
 * input.
 */
package com.example.other.play

import com.example.config.view.CannotInputEditText

class CannotInputTapHandler(
    private val activity: PlayVideoNewActivity,
) : Function1<CannotInputEditText, Unit> {
    override fun invoke(editText: CannotInputEditText) {
        activity.inputEnabled()
    }
}
