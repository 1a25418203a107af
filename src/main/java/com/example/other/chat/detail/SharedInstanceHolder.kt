/*
 * Lazily creates one instance on the first getOrCreate call and returns that same instance on
 * later calls.
 */
package com.example.other.chat.detail

class SharedInstanceHolder {

    companion object {
        private var instance: SharedInstanceHolder? = null

        fun getOrCreate(): SharedInstanceHolder {
            return instance ?: SharedInstanceHolder().also { instance = it }
        }
    }
}
