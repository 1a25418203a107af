/*
 * Opens AddVipActivity from the chat fragment. It first caches the session udid and country in
 * SensorsLogTracker, then passes TrackEventNames.sendPhotoInMsg as the PARAMS_ARG1 extra.
 */
package com.example.other.chat.detail

import android.content.Intent
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import com.example.coin.ui.add.AddVipActivity

internal class OpenVipFromFragment(
    private val fragment: ChatFragment,
) : () -> Unit {

    override fun invoke() {
        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        val intent = Intent(fragment.context, AddVipActivity::class.java)
        intent.putExtra("PARAMS_ARG1", TrackEventNames.sendPhotoInMsg)
        fragment.startActivity(intent)
    }
}
