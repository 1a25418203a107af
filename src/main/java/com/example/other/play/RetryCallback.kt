/*
 * Treats image load success and failure alike, dispatching a remaining time of zero to the
 * activity either way.
 */
package com.example.other.play

import com.example.config.AuthorImageLoadListener

class RetryCallback(private val activity: PlayVideoNewActivity) : AuthorImageLoadListener.ImageLoadCallback {
    override fun onFailure() {
        activity.dispatchTimeRemain(0)
    }

    override fun onSuccess() {
        activity.dispatchTimeRemain(0)
    }
}
