/*
 * Handles a tap on a CannotInputEditText by enabling input on the activity and does not use the
 * view.
 */
package com.example.other.play

import com.example.config.view.CannotInputEditText

class CannotInputTapListener(
    private val activity: PlayVideoNewActivity,
) : Function1<CannotInputEditText, Unit> {
    override fun invoke(editText: CannotInputEditText) {
        activity.inputEnabled()
    }
}
