/*
 * Declares a single no-argument callback, onAction, for implementers to handle.
 */
package com.example.config.luckygift

interface RankCallback {
    fun onAction()
}
