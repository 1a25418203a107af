/*
 * Callable action that reports a clear-message analytics event with the given text, the girl's
 * locale and a fixed page name, then tells the fragment's chat sender that messages were cleared.
 */
package com.example.other.chat.detail

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import com.example.config.log.umeng.log.SensorsLogSender
import org.json.JSONObject

class LogClearMessage(
    private val text: String,
    private val fragment: ChatFragment
) : () -> Unit {

    fun logClearMessage() {
        val params = JSONObject()
        try {
            params.put(SensorsKeys.textKey(), text)
            // An empty string is sent when there is no girl or no locale.
            params.put(SensorsKeys.localeKey(), fragment.getGirl()?.locale ?: "")
            params.put(SensorsKeys.pageKey(), "Dialogue")
            EventTracker.getInstance().trackEvent(SensorsLogSender.Events.clear_message, params)
        } catch (e: Exception) {
            // Errors while building or sending the event are only printed, so the sender below is
            // still notified.
            e.printStackTrace()
        }
        fragment.getChatSender()?.onMessagesCleared()
    }

    override operator fun invoke() {
        logClearMessage()
    }
}
