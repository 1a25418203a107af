/*
 * Plays room-entry SVGA animations one at a time on the main thread. enqueue wraps a playEffect
 * call in a Runnable, adds it to the queue and calls playNext, which posts one task only while
 * busy is false. playEffect decodes the asset, fills in the nickname text, loads the avatar with
 * Glide and starts a single loop on the view held in viewRef. A decode error, an avatar load
 * failure or the end of the animation clears busy and calls playNext again, so the queue, busy and
 * viewRef are shared by every step. reset empties the queue and drops tasks that are posted but
 * not yet run.
 */
package com.example.config.queue

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.example.config.AppManager
import com.example.config.BitmapHelper
import com.example.config.DensityUtils
import com.opensource.svgaplayer.SVGAImageView

import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

object EffectQueue {
    val TAG = EffectQueue::class.java.simpleName

    enum class EffectType { ENTER_ROOM }

    /**
     * Unbounded by itself; the limit of three waiting tasks is kept only by enqueue.
     */
    val queue by lazy { LinkedBlockingQueue<Runnable>() }

    /**
     * Set to true once a queued task is taken, and cleared when it finishes or fails to load, which
     * then starts the next queued task.
     */
    var busy = false

    /**
     * Built from AppManager.appContext when the object is first used, so that context must already
     * be set by then.
     */
    private val svgaParser = SVGAParser(AppManager.appContext)

    /**
     * Held weakly so the queue does not keep a view alive; each enqueue call replaces it, so a
     * task draws on whatever view was passed last, not the one passed with that task.
     */
    var viewRef: WeakReference<SVGAImageView?>? = null

    /**
     * Every posted task runs on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Synchronized so two callers cannot both see busy as false and post two tasks at once.
     */
    @Synchronized
    fun playNext() {
        if (busy) return
        // Taking the task off the queue here means a playing effect no longer counts towards the
        // limit in enqueue.
        val r = queue.poll() ?: return
        // Set before posting so calls made before the task runs do not start a second one.
        busy = true
        mainHandler.post(r)
    }

    /**
     * Does not stop an animation already playing; its finish callback still calls playNext, which
     * then finds the queue empty.
     */
    fun reset() {
        busy = false
        queue.clear()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Queues an effect; skipped when [isMaster] is false and dropped while three effects are waiting.
     */
    fun enqueue(
        effectType: EffectType,
        nickName: String?,
        headPortrait: String?,
        imageView: SVGAImageView?,
        isMaster: Boolean?,
        designation: String? = "SuperPaidUser\t"
    ) {
        // Only an explicit false skips the call; a null isMaster is queued like true.
        if (isMaster==false) return
        // Runs before the size check, so even a call that is dropped still changes the target
        // view.
        viewRef = WeakReference(imageView)
        // With three tasks already waiting, a fourth call is dropped; one more task may be
        // playing, so up to four effects can be in hand at once.
        if (queue.size >= 3) return
        val task = Runnable { playEffect(effectType, designation, nickName, headPortrait) }
        queue.offer(task)
        playNext()
    }

    private fun playEffect(
        effectType: EffectType,
        designation: String?,
        nickName: String?,
        headPortrait: String?
    ) {
        when (effectType) {
            EffectType.ENTER_ROOM -> {
                // The asset is decoded again for each effect; onError clears busy so the queue
                // does not stall.
                svgaParser.decodeFromAssets("enter_room_animation.svga",
                    object : SVGAParser.ParseCompletion {
                        override fun onError() {
                            Log.e(TAG, "onError")
                            busy = false
                            playNext()
                        }

                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            when (effectType) {
                                EffectType.ENTER_ROOM -> {
                                    val svgaDynamicEntity = SVGADynamicEntity()
                                    val textPaint = TextPaint().apply {
                                        color = Color.WHITE
                                        flags = Paint.ANTI_ALIAS_FLAG
                                        typeface = Typeface.DEFAULT_BOLD
                                    }
                                    // Text is the designation and nickname, a space, then "Enter
                                    // the room" on a second line.
                                    val dynamicText = SpannableStringBuilder(
                                        "${designation}${nickName} \nEnter the room"
                                    )
                                    // Colours the designation and nickname. For example,
                                    // "SuperPaidUser\t" (14 chars) plus "Ann" (3) gives the range
                                    // 0..17, and " \nEnter the room" stays white. A null value is
                                    // shown as "null" and coloured with the rest.
                                    dynamicText.setSpan(
                                        ForegroundColorSpan(Color.parseColor("#FFB200")),
                                        0,
                                        "${designation}${nickName}".length,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                    // Must come before the StaticLayout, because the layout
                                    // measures the text with this paint when it is built.
                                    textPaint.textSize = DensityUtils.dp(12f).toFloat()
                                    // The 2f spacing multiplier doubles the line height between
                                    // the two lines.
                                    val staticLayout = StaticLayout(
                                        dynamicText,
                                        0,
                                        dynamicText.length,
                                        textPaint,
                                        0,
                                        Layout.Alignment.ALIGN_NORMAL,
                                        2f,
                                        0f,
                                        false
                                    )
                                    // Replaces the text of the animation layer keyed "nick_name".
                                    svgaDynamicEntity.setDynamicText(staticLayout, "nick_name")

                                    // A null headPortrait is turned into the string "null" before
                                    // loading; Target.SIZE_ORIGINAL asks Glide for the bitmap at
                                    // full size.
                                    Glide.with(AppManager.appContext)
                                        .asBitmap()
                                        .load(headPortrait.toString())
                                        .dontAnimate()
                                        .into(object : CustomTarget<Bitmap>(
                                            Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL
                                        ) {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                            ) {
                                                val bytes = resource.byteCount
                                                Log.e(TAG, "$bytes")
                                                // The bitmap from BitmapHelper.makeCircleBitmap
                                                // fills the layer keyed "avatar".
                                                svgaDynamicEntity.setDynamicImage(
                                                    BitmapHelper.makeCircleBitmap(resource), "avatar"
                                                )
                                                // The text and image are both set on
                                                // svgaDynamicEntity before this drawable is built
                                                // from it.
                                                val drawable = SVGADrawable(
                                                    videoItem, svgaDynamicEntity
                                                )
                                                // If the view has been released, this and the calls
                                                // below do nothing.
                                                viewRef?.get()?.setImageDrawable(drawable)
                                                busy = true
                                                // One loop, so the animation ends and onFinished
                                                // fires after a single play.
                                                viewRef?.get()?.loops = 1
                                                viewRef?.get()?.startAnimation()
                                                viewRef?.get()?.setCallback(
                                                    object : SVGACallback {
                                                        override fun onPause() {
                                                            Log.e(TAG, "onFinished")
                                                        }

                                                        // The normal path that moves the queue on to the
                                                        // next effect.
                                                        override fun onFinished() {
                                                            Log.e(TAG, "onFinished")
                                                            busy = false
                                                            playNext()
                                                        }

                                                        override fun onRepeat() {
                                                            Log.e(TAG, "onPause")
                                                        }

                                                        override fun onStep(
                                                            frame: Int,
                                                            percentage: Double
                                                        ) {
                                                            Log.e(TAG, "onStep${frame}")
                                                        }
                                                    }
                                                )
                                            }

                                            // Does not touch busy or the queue.
                                            override fun onLoadCleared(placeholder: Drawable?) {}

                                            // The effect is skipped without being shown, and the
                                            // next one is started.
                                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                                busy = false
                                                playNext()
                                            }
                                        })
                                }

                                else -> {}
                            }
                        }
                    })
            }
        }
    }
}
