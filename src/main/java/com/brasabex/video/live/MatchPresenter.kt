/*
 * Hands itself to the given subscriber as soon as it is built, then resets an attached flag that
 * all instances share.
 */
package com.brasabex.video.live

class MatchPresenter(private val view: EventSubscriber<LiveEvent>) : LiveEvent {

    init {
        view.onResult(this)
        attached = false
    }

    companion object {
        private var attached: Boolean = false
    }

}
