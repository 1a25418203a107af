package com.example.config.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.config.LogUtil

class ShortCutReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "ortCutReceiver"
    }

    /**
     * This only logs the broadcast; the intent contents are ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.logDebug(TAG, "onReceive: ")
    }
}
