/*
 * Keeps a single GirlCacheHolder, which is built on the first getInstance call and returned by
 * every later call, and which owns a private list of Girl entries.
 */
package com.example.other.play

import com.example.config.model.Girl

class GirlCacheHolder {
    private val girls = ArrayList<Girl>()

    companion object {
        private const val SIZE_SMALL = 1
        private const val SIZE_LARGE = 2

        private var instance: GirlCacheHolder? = null

        // Lazily creates the shared holder on first access
        fun getInstance(): GirlCacheHolder {
            var holder = instance
            if (holder == null) {
                holder = GirlCacheHolder()
                instance = holder
            }
            return holder
        }
    }
}
