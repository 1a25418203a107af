/*
 * Fills the match screen with the found profile, shows the permission popup, marks the loading dot
 * as shown and schedules RandomPopRunnable two seconds later, which acts only while that dot is
 * still shown.
 */
package com.example.match.hunt

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.ThreadUtils
import com.example.config.model.Girl
import com.example.match.R

class BindProfileRunnable(
    private val girl: Girl,
    private val fragment: MatchFragmentNew
) : Runnable {
    override fun run() {
        // iconView must be non-null when this runs, or the !! throws.
        AvatarImageCache.getInstance().loadAvatar(
            girl.avatarList?.get(0)?.url,
            girl.authorId,
            girl.avatarList,
            fragment.iconView!!,
            RequestOptions().transform(
                CircleCrop()
            ),
            DrawableTransitionOptions()
        )
        fragment.nameView?.text = girl.nickname
        fragment.dotAnimationView?.playAnimation()
        try {
            // Any failure to show the popup is swallowed so the dot flag and the delayed popup
            // still follow.
            fragment.permissionDialog?.showAtLocation(fragment.findViewCached(R.id.container) as ConstraintLayout?, Gravity.CENTER, 0, 0)
        } catch (ignored: Throwable) {
            // ignore
        }
        fragment.setDotShown(true)
        ThreadUtils.runOnMainThreadDelayed(RandomPopRunnable(fragment, girl), 2_000)
    }
}
