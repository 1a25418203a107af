package com.example.config.config

import android.os.Handler
import android.os.Message

import com.example.config.ToastUtil

/**
 * Bound to the looper of the thread that constructs it. Only what == 1 is acted on; other messages
 * are ignored.
 */
class ServiceHandler : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            1 -> {
                ToastUtil.showDebug("Hello Alarm")
            }
        }
    }
}
