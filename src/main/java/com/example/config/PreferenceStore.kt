/*
 * Wraps named MMKV instances behind the SharedPreferences interface and caches one wrapper per
 * name in a concurrent map. A name is opened once until init clears the map. Writes go through the
 * put*3 methods, whose flag chooses the editor's commit or apply. The many alias accessors all
 * resolve to the default store, named "spUtils". Lists are saved as one Gson JSON array string and
 * read back element by element.
 */
package com.example.config

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("ApplySharedPref")
class PreferenceStore private constructor(spName: String, mode: Int) {

    /**
     * MMKV implements SharedPreferences, so the standard editor API is used on it; mode is passed
     * through unchanged.
     */
    private var sp: SharedPreferences? = MMKV.mmkvWithID(spName, mode)

    companion object {
        private val stores: ConcurrentHashMap<String, PreferenceStore> = ConcurrentHashMap()

        @JvmStatic
        fun getInstance(spName: String = "", mode: Int = 0): PreferenceStore {
            // A null, empty or all-whitespace name maps to "spUtils", so getInstance(""),
            // getInstance("  ") and default all share one store.
            val spNameReal = if (isSpace(spName)) "spUtils" else spName
            var utils = stores[spNameReal]
            if (utils == null) {
                utils = PreferenceStore(spNameReal, mode)
                stores[spNameReal] = utils
            }
            return utils
        }

        val default: PreferenceStore
            get() = getInstance("", 0)

        // Other spellings callers use for the default store, and a named store per file.
        @JvmStatic
        @JvmName("getDefaultStore")
        fun getDefault(): PreferenceStore = default
        val DEFAULT: PreferenceStore get() = default
        val instance: PreferenceStore get() = default
        @get:JvmName("instancesValue")
        val instances: PreferenceStore get() = default
        fun getInstances(): PreferenceStore = default
        fun getSinInstance(): PreferenceStore = default
        fun getFileInstance(name: String): PreferenceStore = getInstance(name)

        /** Opens the default store once the Application (and MMKV) is ready; stores opened for an earlier Application are dropped. */
        fun init(context: Context) {
            // Clearing first makes later getInstance calls open fresh wrappers; the context
            // argument itself is not read.
            stores.clear()
            getInstance("", 0)
        }

        // null 或全部为空白字符时返回 true
        private fun isSpace(s: String?): Boolean {
            if (s == null) {
                return true
            }
            for (i in 0 until s.length) {
                if (!Character.isWhitespace(s[i])) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * commit = true uses the editor's commit; the default false uses apply, and the other put*3
     * methods follow the same rule.
     */
    fun putString3(key: String, value: String, commit: Boolean = false) {
        if (commit) {
            sp!!.edit().putString(key, value).commit()
        } else {
            sp!!.edit().putString(key, value).apply()
        }
    }

    fun putInt3(key: String, value: Int, commit: Boolean = false) {
        if (commit) {
            sp!!.edit().putInt(key, value).commit()
        } else {
            sp!!.edit().putInt(key, value).apply()
        }
    }

    fun putLong3(key: String, value: Long, commit: Boolean = false) {
        if (commit) {
            sp!!.edit().putLong(key, value).commit()
        } else {
            sp!!.edit().putLong(key, value).apply()
        }
    }

    fun putBoolean3(key: String, value: Boolean, commit: Boolean = false) {
        if (commit) {
            sp!!.edit().putBoolean(key, value).commit()
        } else {
            sp!!.edit().putBoolean(key, value).apply()
        }
    }

    // Plain put* write with apply; the put*2 spellings write with commit.
    fun putString(key: String, value: String?) = putString3(key, value ?: "")
    fun putString2(key: String, value: String?) = putString3(key, value ?: "", true)
    fun putInt(key: String, value: Int) = putInt3(key, value)
    fun putInt2(key: String, value: Int) = putInt3(key, value, true)
    fun putLong(key: String, value: Long) = putLong3(key, value)
    fun putLong2(key: String, value: Long) = putLong3(key, value, true)
    fun putBoolean(key: String, value: Boolean) = putBoolean3(key, value)
    fun putBoolean2(key: String, value: Boolean) = putBoolean3(key, value, true)
    fun getInt2(key: String, defaultValue: Int = 0): Int = getInt(key, defaultValue)
    /**
     * getLong3 and getLong default to -1 for a missing key, while getInt2 defaults to 0.
     */
    fun getLong3(key: String, defaultValue: Long = -1L): Long = getLong(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int {
        return sp!!.getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = -1L): Long {
        return sp!!.getLong(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String = ""): String? {
        return sp!!.getString(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sp!!.getBoolean(key, defaultValue)
    }

    /**
     * A null or empty list is written as "", which getList reads back as an empty list; for
     * example, putList(k, listOf(a, b)) writes a two-element JSON array.
     */
    fun <T> putList(key: String?, list: List<T>?, commit: Boolean = false) {
        val editor = sp!!.edit()
        if (list != null && list.size > 0) {
            val json = Gson().toJson(list)
            if (commit) {
                sp!!.edit().putString(key, json).commit()
            } else {
                sp!!.edit().putString(key, json).apply()
            }
        } else {
            if (commit) {
                sp!!.edit().putString(key, "").commit()
            } else {
                sp!!.edit().putString(key, "").apply()
            }
        }

    }

    /**
     * Each array element is converted to clazz separately; a stored value that is not a JSON array
     * makes asJsonArray throw.
     */
    fun <T> getList(key: String?, clazz: Class<T>?): List<T> {
        val list = ArrayList<T>()
        val json = sp?.getString(key, null)
        if (TextUtils.isEmpty(json)) {
            return list
        }

        val gson = Gson()

        val elements = JsonParser().parse(json).asJsonArray
        for (jsonElement in elements) {
            list.add(gson.fromJson(jsonElement, clazz))
        }

        return list
    }

    /**
     * Removes every key in this named store only; other stores in the map are untouched.
     */
    fun clear2(commit: Boolean) {
        if (commit) {
            sp!!.edit().clear().commit()
        } else {
            sp!!.edit().clear().apply()
        }
    }

}
