package com.example.config

import android.util.Log

/**
 * App logger over android.util.Log. Messages are taken as Any? so callers can pass values straight
 * through; null prints as "null".
 */
object LogUtil {

    @JvmStatic
    fun logDebug(tag: String?, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun logInfo(tag: String?, msg: Any?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun logError(tag: String?, msg: Any?) {
        Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun logDebugThrowable(tag: String?, msg: Any?, tr: Throwable?) {
        Log.d(tag, msg.toString(), tr)
    }

    @JvmStatic
    fun logInfoThrowable(tag: String?, msg: Any?, tr: Throwable?) {
        Log.i(tag, msg.toString(), tr)
    }

    @JvmStatic
    fun logErrorThrowable(tag: String?, msg: Any?, tr: Throwable?) {
        Log.e(tag, msg.toString(), tr)
    }

    @JvmStatic
    fun logWarnThrowable(tag: String?, msg: Any?, tr: Throwable?) {
        Log.w(tag, msg.toString(), tr)
    }

    @JvmStatic
    fun d(tag: String?, msg: Any?) = logDebug(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: Any?) = logDebug(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: Any?) = logDebug(tag, msg)

    @JvmStatic
    fun print(tag: String?, msg: Any?) = logDebug(tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: Any?) = logInfo(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: Any?) = logError(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, msg: Any?, tr: Throwable? = null) = logErrorThrowable(tag, msg, tr)

    @JvmStatic
    fun logException(tag: String?, msg: Any?, tr: Throwable?) = logErrorThrowable(tag, msg, tr)
}

// Top-level spellings imported from com.example.config; they go through LogUtil.
fun logDebug(tag: String?, msg: Any?) = LogUtil.logDebug(tag, msg)
fun logError(tag: String?, msg: Any?) = LogUtil.logError(tag, msg)
fun logErrorThrowable(tag: String?, msg: Any?, tr: Throwable?) = LogUtil.logErrorThrowable(tag, msg, tr)
fun logWarnThrowable(tag: String?, msg: Any?, tr: Throwable?) = LogUtil.logWarnThrowable(tag, msg, tr)
fun coreLog(tag: String?, msg: Any?) = LogUtil.logDebug(tag, msg)
/** `"Tag".logError(msg)`: logs msg as an error under this tag. */
@JvmName("logErrorAsTag")
fun String.logError(msg: Any?) = LogUtil.logError(this, msg)
/** `"Tag".logDebug(msg)`: logs msg as debug under this tag. */
@JvmName("logDebugAsTag")
fun String.logDebug(msg: Any?) = LogUtil.logDebug(this, msg)
