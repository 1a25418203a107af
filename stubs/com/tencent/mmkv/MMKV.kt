// Stand-in for MMKV (its native library cannot load on the JVM): each store is a plain
// SharedPreferences file of the context given to initialize(), so values really persist.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) : SharedPreferences by prefs {

    // MMKV keeps values untyped: a number stored as a Long reads back as an Int (its low 32 bits)
    // and the other way round, where SharedPreferences would throw.
    override fun getInt(key: String?, defValue: Int): Int = (prefs.all[key] as? Number)?.toInt() ?: defValue
    override fun getLong(key: String?, defValue: Long): Long = (prefs.all[key] as? Number)?.toLong() ?: defValue

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context, logLevel: MMKVLogLevel): String {
            this.context = context.applicationContext ?: context
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV {
            val ctx = checkNotNull(context) { "MMKV not initialized" }
            return MMKV(ctx.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE))
        }
    }
}
