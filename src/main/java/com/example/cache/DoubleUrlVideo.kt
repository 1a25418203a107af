/*
 * Video player view that plays from an ordered list of fallback URLs and loads its cover from an
 * ordered list of image URLs. Starting or preparing playback goes through prepareVideo, which
 * copies playUrlList[playUrlIndex] into mUrl. Player errors reach onError. The has199 and hasError
 * flags decide whether onError ignores an error or calls switchToNextUrl. switchToNextUrl reports
 * the failed URL, moves the index on and prepares again, or resets the index and shows the base
 * error once the list is used up.
 */
package com.example.cache

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.network.ApiManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.config.CacheKeyGlideUrl
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.AppManager
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.coreLog
import com.shuyu.gsyvideoplayer.GSYVideoManager

open class DoubleUrlVideo : SampleCoverVideo {
    /**
     * 播放地址列表
     */
    var playUrlList: ArrayList<String> = arrayListOf()
        set(value) {
            // Setting the list points mUrl and mOriginUrl at its first entry, or at an empty
            // string for an empty list; playUrlIndex is left unchanged, which resetPlayUrlIndex
            // handles separately.
            field = value
            if (value.isNotEmpty()) {
                mUrl = value[0] ?: ""
                mOriginUrl = value[0] ?: ""
            } else {
                val url = ""
                mUrl = url
                mOriginUrl = url
            }
        }

    /**
     * 播放地址索引
     */
    var playUrlIndex = 0

    /**
     * 封面地址列表
     */
    var coverUrlList: ArrayList<String> = arrayListOf()

    /**
     * 封面地址索引
     */
    var coverUrlIndex = 0

    /**
     * Set when a (-199, -199) error triggers a switch; the next generic error for the current URL
     * is then swallowed once and clears it.
     */
    var has199 = false

    /**
     * While set, (-199, -199) errors and generic errors no longer trigger another switch;
     * prepareVideo clears it for each new URL.
     */
    var hasError = false
    var httpUrl: String = ""

    /**
     * Index found by setSuccessUrl, or -1 when none is recorded or the URL is not in playUrlList.
     */
    var successIndex = -1

    /**
     * Error reports for video and cover URLs are sent only when this is above 0.
     */
    var videoId = 0L

    /**
     * Example with three URLs: a failure at index 0 reports URL 0, moves to index 1 and prepares
     * it; a failure at index 2 sends no report, resets the index to 0 and hands the error to the
     * base class.
     */
    private fun switchToNextUrl(what: Int, extra: Int) {
        coreLog("onError111:", what.toString())
        //上报错误
        if (playUrlIndex < playUrlList.size) {
            if(playUrlIndex!=playUrlList.size-1)
                reportUrlError(playUrlList[playUrlIndex], what)
        }
        if (playUrlIndex < playUrlList.size - 1) {
            // The index itself must advance, since prepare() goes through prepareVideo, which
            // reads the URL from playUrlList again.
            mUrl = playUrlList[++playUrlIndex]
            has199 = false
            hasError = false
            prepare()
            changeUiToPreparingShow()
        } else {
            playUrlIndex = 0
            super.onError(what, extra)
        }
    }

    private fun reportUrlError(url: String, code: Int) {
        if (videoId <= 0) {
            return
        }
        ApiManager.reportErrorWithId(
            "resource",
            videoId,
            DeviceId.getDeviceId(),
            "" + url,
            "" + code
        )
    }

    private fun setSuccessUrl(url: String) {
        successIndex = playUrlList.indexOf(url)
    }

    override fun onPlayError() {
        //语义化，停止播放要调用这个方法
        super.onError(101, 101)
    }

    override
    /**
     * The url argument is not used: the image comes from coverUrlList[coverUrlIndex], and nothing
     * loads once the index has run past the list.
     */
    fun loadCover(url: String, defaultRes: Int, failedRes: Int) {

        if (coverUrlList.isEmpty()) {
            return
        }
        if (coverUrlIndex >= coverUrlList.size) {
            return
        }
        val imageUrl = coverUrlList[coverUrlIndex]
        mDefaultRes = defaultRes
        mFailedRes = failedRes
        GlideUtil.getRequestManager(AppManager.appContext)
            .load(CacheKeyGlideUrl(imageUrl))
            .apply(
                RequestOptions()
                    .centerInside()
                    .error(failedRes)
                    .placeholder(defaultRes)
            )
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (videoId > 0 && coverUrlIndex < coverUrlList.size) {
                        ApiManager.reportErrorWithId(
                            "resource",
                            videoId,
                            DeviceId.getDeviceId(),  "" + coverUrlList[coverUrlIndex],
                            e?.localizedMessage?:""
                        )
                    }
                    // Example with two cover URLs: a failure at index 0 moves to index 1 and
                    // retries after 100 ms on the main thread; a failure at index 1 moves to 2 and
                    // stops.
                    coverUrlIndex++
                    if (coverUrlList.isNotEmpty() && coverUrlIndex < coverUrlList.size) {
                        val imageUrl = coverUrlList[coverUrlIndex]
                        ThreadUtils.runOnMainThreadDelayed({
                            loadCover(
                                imageUrl,
                                mDefaultRes,
                                mFailedRes
                            )
                        }, 100)
                    }
                    // Returning false lets Glide still put the failedRes drawable on the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(mCoverImage!!)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun init(context: Context) {
        super.init(context)
        mCoverImage = findViewById<View>(R.id.thumbImage) as ImageView
        mThumbImageView = mCoverImage
        // The thumbnail layout is shown only in the initial (-1), normal or error state.
        if (mThumbImageViewLayout != null &&
            (mCurrentState == -1
                    || mCurrentState == CURRENT_STATE_NORMAL
                    || mCurrentState == CURRENT_STATE_ERROR)
        ) {
            mThumbImageViewLayout.visibility = VISIBLE
        }
        // This cast throws if the manager is of another type.
        val player = gsyVideoManager as GSYVideoManager
        player.setTimeOut(8000, true)
    }

    /**
     * Routed through prepareVideo so the URL always comes from the list.
     */
    override fun prepare() {
        prepareVideo()
    }

    override fun prepareVideoDirect() {
        super.prepareVideoBase()
    }

    fun resetPlayUrlIndex() {
        playUrlIndex = 0
    }

    override fun startPlayLogic() {
        prepareVideo()
    }

    override fun onVideoPause() {
        super.onVideoPause()
    }

    /**
     * An empty list or an index past the end stops with onPlayError instead of preparing.
     */
    override fun prepareVideo() {
        coreLog("onError11", "" + mUrl)
        if (playUrlList.isEmpty()) {
            ToastUtil.showDebug("no")
            onPlayError()
            return
        }
        if (playUrlList.size > playUrlIndex) {
            mUrl = playUrlList[playUrlIndex]
            // A new play starts with both flags cleared, also after every URL has failed once.
            has199 = false
            hasError = false
            ToastUtil.showDebug("Nice$playUrlIndex")
            coreLog("video_url", mUrl)
            prepareVideoDirect()
        } else {
            onPlayError()
        }
    }

    /**
     * A (-199, -199) error switches with code -194 unless a switch already happened. A (-192,
     * -192) error switches every time. Any other error switches with -193 only when httpUrl equals
     * mUrl and no switch has happened yet, and not right after a -199 switch.
     */
    override fun onError(what: Int, extra: Int) {
        coreLog("onError11:", what.toString())
        if (what == -199 && extra == -199) {
            if (hasError) {
                return
            }
            has199 = true
            switchToNextUrl(-194, -194)
        } else if (what == -192 && extra == -192) {
            hasError = true
            switchToNextUrl(what, extra)
        } else {
            if (httpUrl != mUrl) {
                return
            }

            if (has199) {
                has199 = false
                return
            }

            if (!hasError) {
                hasError = true
                switchToNextUrl(-193, -193)
            }
        }
    }
}
