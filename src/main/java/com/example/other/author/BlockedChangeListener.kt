/*
 * Passes each blocked-state change to the fragment's setBlocked, then calls
 * AuthorFragment.startVoicePlayback.
 */
package com.example.other.author

internal class BlockedChangeListener(private val fragment: AuthorFragment) : (Boolean) -> Unit {
    override fun invoke(blocked: Boolean) {
        fragment.setBlocked(blocked)
        AuthorFragment.startVoicePlayback(fragment)
    }
}
