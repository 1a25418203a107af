/*
 * Cover image listener that reacts to a failed load by flagging the fragment for a thumbnail
 * refresh, and schedules refreshThumb on the main thread 100 ms later if the presenter has a girl.
 * The base class supplies the return value.
 */
package com.example.other.author

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.example.config.AuthorImageLoadListener
import com.example.config.ThreadUtils
import android.graphics.drawable.Drawable
import kotlin.jvm.internal.Ref

class GirlImageLoadListener(
    coverImageUrl: Ref.ObjectRef<String?>,
    private val fragment: AuthorFragment,
    girlId: Long?,
) : AuthorImageLoadListener(girlId, coverImageUrl.element ?: "", null) {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The flag is set before the girl check, so it stays raised even when no refresh is
        // scheduled.
        fragment.needRefreshThumb = true
        if (fragment.presenter.getGirl() != null) {
            ThreadUtils.runOnMainThreadDelayed(
                { fragment.refreshThumb() }, 100L
            )
        }
        return super.onLoadFailed(e, model, target, isFirstResource)
    }
}
