/*
 * Singleton () -> Unit whose invoke and doNothing both do nothing.
 */
package com.example.other.chat.detail

object DoNothing : () -> Unit {
    fun doNothing() {
    }

    override operator fun invoke() {
        doNothing()
    }
}
