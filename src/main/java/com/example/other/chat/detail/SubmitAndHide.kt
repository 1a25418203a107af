package com.example.other.chat.detail

import app.constants.EmptyCancelKeys

class SubmitAndHide(
    private val fragment: ChatFragment, // Reference to the ChatFragment
    private val text: String
) : () -> Unit {

    fun submitAndHide() {
        // Sending is skipped without a chat sender, yet the blocked flag is still cleared.
        fragment.getChatSender()?.sendMessage(text, fragment.getGirlType(), EmptyCancelKeys.cancel)

        // Set the blocked state to false
        fragment.setBlocked(false)
    }

    override operator fun invoke() {
        submitAndHide()
    }
}
