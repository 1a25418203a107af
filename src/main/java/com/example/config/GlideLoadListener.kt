/*
 * Glide listener that, when a drawable fails to load, reports the failure with the resource id,
 * device id and URL, then notifies an optional callback; successful loads pass straight through.
 */
package com.example.config

import android.graphics.drawable.Drawable
import app.network.ApiManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

open class GlideLoadListener constructor(
    private var resourceId: Long,
    private var url: String,
    private var failureCallback: FailureCallback?
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Only positive ids are reported, so callers with no resource id can pass zero to skip
        // reporting but still get the callback.
        if (resourceId > 0) {
            ApiManager.reportErrorWithId(
                "resource",
                resourceId,
                DeviceId.instance.getDeviceId(),
                "" + url,
                ""
            )
        }

        if (failureCallback != null) {
            failureCallback?.onFailure()
        }
        // Returning false lets Glide carry on with its usual failure handling for the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?, model: Any,
        target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // False leaves Glide to deliver the drawable to the target as usual.
        return false
    }

    interface FailureCallback {
        fun onFailure()
    }
}
