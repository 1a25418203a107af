/*
 * Finishes sending a chat message. It hands the item to the chat sender, tracks a CHAT task,
 * clears the input box and resets the send button. It then scrolls to the bottom, logs how the
 * message was paid for, and clears the fragment's range start and end.
 */
package com.example.other.chat.detail

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import app.analytics.AnalyticsEvents
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import com.example.config.CommonConfig
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.log.umeng.log.SensorsLogConst.Tasks
import com.example.config.model.ChatItem
import com.example.other.R
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * sent is a shared Ref, and only its value when invoke runs decides the free-send branch.
 */
internal class SendMessageAction(private val fragment: ChatFragment, private val item: ChatItem, private val sent: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        fragment.chatSender?.onMessageClick(item)
        // If building or tracking the event fails, the error is printed and the rest of the send
        // clean-up still runs.
        JSONObject().apply {
            try {
                put("author_id_str", fragment.getAuthorIdStr())
                put("page_url", fragment.pageTag)
                put(SensorsKeys.getCountryKey(), fragment.getGirl()?.locale)
                EventTracker.instance.trackTask(Tasks.CHAT, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // requireView throws when the fragment has no view, whereas the send-button lookup below
        // is skipped when view is null.
        fragment.requireView().findViewById<AppCompatEditText>(R.id.edit_msg).setText("")
        fragment.view?.findViewById<ImageView>(R.id.send)?.setBackgroundResource(
            R.drawable.chat_send_no_bg
        )
        fragment.smoothScrollToBottom()
        // The branches are exclusive: a free send wins, then VIP; otherwise the coin event
        // is logged with the balance.
        if (sent.element) {
            FirebaseAnalyticsUtil.logCoinsEvent(AnalyticsEvents.chatFreeEvent)
        } else if (CommonConfig.getInstance().isVip()) {
            FirebaseAnalyticsUtil.logCoinsEvent(AnalyticsEvents.chatVipEvent)
        } else {
            FirebaseAnalyticsUtil.logCoinsEvent(
                AnalyticsEvents.chatCoinEvent,
                CommonConfig.getInstance().coinsCount.toString()
            )
        }
        fragment.setRangeStart("")
        fragment.setRangeEnd("")
    }
}
