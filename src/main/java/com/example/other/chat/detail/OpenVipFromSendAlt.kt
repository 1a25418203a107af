package com.example.other.chat.detail

import android.content.Intent
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import com.example.coin.ui.add.AddVipActivity

internal class OpenVipFromSendAlt(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        // Refresh the tracker's udid and country cache from the session before the VIP screen
        // starts.
        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        val intent = Intent(fragment.context, AddVipActivity::class.java)
        // PARAMS_ARG1 carries the sender's girl id, or null without a chatSender.
        intent.putExtra("PARAMS_ARG1", fragment.chatSender?.getGirlId())
        fragment.startActivity(intent)
    }
}
