/*
 * Full-screen DoubleUrlVideo that loads its cover through AvatarImageCache rather than the base
 * Glide chain. It keeps the inherited URL fallback logic and hides the player controls in several
 * UI states. It shows the thumbnail layout whenever a cover load starts or a URL is being
 * prepared.
 */
package com.example.cache

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.config.CommonConfig

class IconCoverUrlVideoFull : DoubleUrlVideo {

    /**
     * Passed to AvatarImageCache with the cover URLs; empty until a caller sets it.
     */
    var authorId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.video_layout_cover_full
    }

    override fun changeUiToNormal() {
        byStartedClick = false
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mTopContainer, GONE)
        setViewShowState(mStartButton, GONE)
    }

    override fun changeUiToPlayingBufferingShow() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
    }

    /**
     * Also shows the thumbnail, so the cover stays visible while switchToNextUrl prepares the next
     * URL.
     */
    override fun changeUiToPreparingShow() {
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The same empty-list and index guards as the base apply. The first cover URL and the whole
     * list are then handed to AvatarImageCache, and coverUrlIndex is not advanced here. The target
     * size is 80% of screen width by 20% of height; for example, a 1080 by 2400 screen gives 864
     * by 480.
     */
    override fun loadCover(url: String, defaultRes: Int, failedRes: Int) {
        if (coverUrlList.isEmpty()) {
            return
        }
        if (coverUrlIndex >= coverUrlList.size) {
            return
        }
        setViewShowState(mThumbImageViewLayout,View.VISIBLE)
        AvatarImageCache.getInstance().loadAvatarUrls(
            coverUrlList[0],
            authorId,
            coverUrlList,
            mCoverImage!!,
            RequestOptions().override(
                (CommonConfig.getInstance().getScreenWidth() * 0.8).toInt(),
                (CommonConfig.getInstance().getScreenHeight() * 0.2).toInt())
                .diskCacheStrategy(DiskCacheStrategy.ALL),
            DrawableTransitionOptions.withCrossFade()
        )
    }

    override fun init(context: Context) {
        super.init(context)
        loading?.visibility = View.GONE
    }
}
