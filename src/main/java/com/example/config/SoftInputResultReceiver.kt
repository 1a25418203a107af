/*
 * Receives the soft input result code and calls KeyboardUtil.toggleSoftInput when the keyboard was
 * hidden or stayed hidden; other codes are ignored.
 */
package com.example.config

import android.os.Bundle
import android.os.ResultReceiver
import android.view.inputmethod.InputMethodManager

class SoftInputResultReceiver protected constructor() : ResultReceiver(null) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
            KeyboardUtil.toggleSoftInput()
        }
    }
}
