/*
 * A StandardGSYVideoPlayer subclass that clips its video to a rounded rectangle and sends
 * playback, fullscreen exit and release to VideoManager entries looked up by a per-view key. The
 * corner radius comes from XML in the constructor and is stored in cornerRadius. The outline
 * provider reads it on every outline pass, and setting radius asks for a new outline. getKey
 * builds the key from a fixed prefix, mPlayPosition and mPlayTag, so every manager call reaches
 * the same entry only while those two values stay the same. Touch seeking, volume and brightness
 * gestures are switched off after the base class has evaluated them.
 */
package com.example.config.view

import android.content.Context
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.example.config.R
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import app.video.VideoManager

/**
 * 圆角视频View
 */
class RoundVideoView : StandardGSYVideoPlayer {

    /**
     * Fixed start of each key that getKey builds.
     */
    private val keyPrefix = "RoundVideoView"
    /**
     * Radius in pixels. The outline provider reads it at call time, and 0 gives square corners.
     */
    private var cornerRadius: Int = 0

    var radius: Int
        get() = cornerRadius
        set(value) {
            cornerRadius = value
            // invalidateOutline makes the provider rebuild the outline, so a new radius shows
            // without a new layout.
            invalidateOutline()
        }




    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Reads video_corner_radius as a pixel size and falls back to 0 when the attribute is
        // absent.
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.RoundVideoView, 0, 0)
        cornerRadius = ta?.getDimensionPixelSize(R.styleable.RoundVideoView_video_corner_radius, 0)!!
        ta.recycle()

        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline covers the measured bounds. Because cornerRadius is read here rather
                // than captured, a later change through radius takes effect.
                outline.setRoundRect(Rect(0, 0, view.measuredWidth, view.measuredHeight), cornerRadius.toFloat())
            }
        }
        // Clips the view's drawing to the rounded outline built above.
        clipToOutline = true
    }


    constructor(context: Context?) : this(context, null)


    /***********************************************  封装 VideoManager  ***********************************************/

    override fun init(context: Context?) {
        super.init(context)
        // Clears the audio-focus listener that super.init assigned. The order matters, because
        // super.init would otherwise set it again.
        onAudioFocusChangeListener = null
    }

    override fun getGSYVideoManager(): GSYVideoViewBridge {
        // Hands the application context to the keyed manager before returning it, so the manager
        // never keeps the activity context passed in.
        VideoManager.getManager(getKey())
                .initContext(context.applicationContext)
        return VideoManager.getManager(getKey())
    }

    override fun backFromFull(context: Context?): Boolean {
        return VideoManager.exitFullscreen(context, getKey())
    }

    override fun releaseVideos() {
        VideoManager.releaseVideo(getKey())
    }

    override fun getFullId(): Int {
        return VideoManager.getFullViewId()
    }

    override fun getSmallId(): Int {
        return VideoManager.getSmallViewId()
    }

    /**
     * Example: position 3 and tag "feed" give "RoundVideoView3feed". When the position is still
     * -22 or the tag is empty, an error is logged but a key is still returned, e.g.
     * "RoundVideoView-22feed".
     */
    fun getKey(): String {
        if (mPlayPosition == -22) {
            Debuger.printfError("${RoundVideoView::class.java.simpleName} used getKey() ******* PlayPosition never set. ********")
        }

        if (TextUtils.isEmpty(mPlayTag)) Debuger.printfError("${RoundVideoView::class.java.simpleName} used getKey() ******* PlayTag never set. ********")
        return keyPrefix + mPlayPosition + mPlayTag
    }

    /***********************************************  自定义扩展  ***********************************************/

    override fun getLayoutId(): Int {
        return R.layout.empty_control_video
    }

    override fun showSmallVideo(size: Point?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        // The cast holds only if the base class builds the small-window player as a
        // RoundVideoView.
        val fullRoundVideoView = super.showSmallVideo(size, actionBar, statusBar) as RoundVideoView
        // The start button is hidden and its reference dropped on the small-window copy only, not
        // on this view.
        fullRoundVideoView.mStartButton.visibility = View.GONE
        fullRoundVideoView.mStartButton = null
        return fullRoundVideoView
    }

    override fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        val player = super.startWindowFullscreen(context, actionBar, statusBar) as RoundVideoView
        return player
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        // super runs first, so these three flags overwrite whatever the base class decided on
        // every move event.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false
    }

}
