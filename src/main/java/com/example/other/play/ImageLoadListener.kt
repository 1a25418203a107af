/*
 * Glide listener that recovers from failed image loads in the chat. On failure, a URL containing
 * "akamai" is sent to refreshPlayUrl on an IO thread, and the result is handled on the main
 * thread: a response code of zero reloads the image from the returned data with a crossfade, while
 * an error sets the error drawable. Any other URL gets the error drawable at once. The
 * subscription is added to the activity's activityDisposables, and every failure is reported.
 */
package com.example.other.play

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.config.CacheKeyGlideUrl
import com.example.config.DeviceId
import com.example.config.AppManager
import com.example.config.GlideUtil
import com.example.config.model.ChatItem
import com.example.config.model.RefreshResponse
import com.example.other.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager

class ImageLoadListener(
    private val url: String?,
    private val imageView: ImageView,
    private val chatItem: ChatItem,
    private val activity: PlayVideoNewActivity
) : RequestListener<Drawable?> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
        if (url?.contains("akamai") == true) {
            ApiManager.api.refreshPlayUrl(DeviceId.deviceId, url ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { responseImage(imageView, it) },
                    { showErrorImage(imageView, it) },
                    ::noOp,
                    { addDisposable(activity, it) }
                )
        } else {
            runCatching {
                imageView?.setImageResource(R.drawable.error)
            }
        }
        // The report uses 0 as the id when the chat item has none.
        ApiManager.reportErrorWithId("resource", chatItem.id ?: 0, DeviceId.deviceId, "$url", "")
        // Returning false lets Glide go on with its own failure handling for the target.
        return false
    }

    /**
     * Returning false leaves delivery of the loaded drawable to the target as usual.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean =
        false

    /**
     * runCatching swallows errors from building or starting the reload; a non-zero code leaves the
     * view as it is.
     */
    private fun responseImage(imageView: ImageView, it: RefreshResponse) = runCatching {
        if (it.code == 0) {
            GlideUtil.getRequestManager(AppManager.appContext)
                .load(CacheKeyGlideUrl(it.data))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.show_blur)
                .error(R.drawable.error)
                .into(imageView)
        }
    }.getOrElse {}

    private fun addDisposable(activity: PlayVideoNewActivity, disposable: Disposable) {
        activity.activityDisposables?.add(disposable)
    }

    private fun showErrorImage(imageView: ImageView, it: Throwable) {
        runCatching {
            imageView?.setImageResource(R.drawable.error)
        }
    }

    private fun noOp() {}
}
