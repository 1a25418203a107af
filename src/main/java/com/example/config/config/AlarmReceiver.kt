package com.example.config.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.example.config.LogUtil

class AlarmReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "com.example.config.config.AlarmReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.logDebug(TAG, "onReceive: ")
        val serviceIntent = Intent(context, AlarmService::class.java)
        // From API 26 a background start needs startForegroundService. The service must then call
        // startForeground promptly, which AlarmService does in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }
}
