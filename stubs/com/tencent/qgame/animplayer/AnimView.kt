// Stand-in for VAP AnimView (not served here): reads the clip's frame count and fps from its vapc/mvhd box and runs the listener callbacks frame by frame; nothing is decoded or drawn.
package com.tencent.qgame.animplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import org.json.JSONObject
import java.io.File

open class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val main = Handler(Looper.getMainLooper())
    private var listener: IAnimListener? = null
    private var loop = 1
    private var enableVersion1 = false
    private var scaleType = ScaleType.FIT_CENTER
    private var config: AnimConfig? = null
    private var frame = 0
    private var loopsLeft = 0
    @Volatile private var running = false

    fun setAnimListener(animListener: IAnimListener?) { listener = animListener }

    fun setLoop(playLoop: Int) { loop = playLoop }

    fun enableVersion1(enable: Boolean) { enableVersion1 = enable }

    fun setScaleType(type: ScaleType) { scaleType = type }

    fun isRunning() = running

    /** May be called off the main thread; callbacks arrive on the main thread. */
    fun startPlay(file: File) {
        val cfg = try {
            readConfig(file.readBytes())
        } catch (e: Exception) {
            listener?.onFailed(10007, "file can't read: ${e.message}")
            return
        }
        if (cfg == null) {
            listener?.onFailed(10005, "vapc box not found in ${file.name}")
            return
        }
        main.post { play(cfg) }
    }

    private fun play(cfg: AnimConfig) {
        stopPlay()
        if (listener?.onVideoConfigReady(cfg) == false) return
        config = cfg
        frame = 0
        loopsLeft = loop
        running = true
        listener?.onVideoStart()
        main.post(tick)
    }

    private val tick: Runnable = object : Runnable {
        override fun run() {
            val cfg = config ?: return
            if (!running) return
            listener?.onVideoRender(frame, cfg)
            frame++
            if (frame >= cfg.totalFrames) {
                frame = 0
                if (--loopsLeft <= 0) {
                    running = false
                    listener?.onVideoComplete()
                    listener?.onVideoDestroy()
                    return
                }
            }
            main.postDelayed(this, 1000L / cfg.fps)
        }
    }

    fun stopPlay() {
        main.removeCallbacks(tick)
        if (running) {
            running = false
            listener?.onVideoDestroy()
        }
    }

    override fun onDetachedFromWindow() {
        stopPlay()
        super.onDetachedFromWindow()
    }

    /** The vapc box's JSON "info" (VAP 2); for plain MP4 (version 1 enabled) the mvhd duration at 20 fps. */
    private fun readConfig(bytes: ByteArray): AnimConfig? {
        val vapc = indexOf(bytes, "vapc")
        if (vapc >= 4) {
            val size = int32(bytes, vapc - 4)
            val json = JSONObject(String(bytes, vapc + 4, size - 8, Charsets.UTF_8))
            val info = json.getJSONObject("info")
            return AnimConfig().apply {
                version = info.optInt("v", 2)
                totalFrames = info.optInt("f")
                width = info.optInt("w")
                height = info.optInt("h")
                videoWidth = info.optInt("videoW")
                videoHeight = info.optInt("videoH")
                fps = info.optInt("fps", 20).coerceAtLeast(1)
                isMix = json.has("src")
                jsonConfig = json
            }
        }
        val mvhd = indexOf(bytes, "mvhd")
        if (!enableVersion1 || mvhd < 0) return null
        val v1 = bytes[mvhd + 4].toInt() == 1
        val timescale = int32(bytes, mvhd + if (v1) 24 else 16)
        val duration = if (v1) (int32(bytes, mvhd + 28).toLong() shl 32) or (int32(bytes, mvhd + 32).toLong() and 0xffffffffL)
            else int32(bytes, mvhd + 20).toLong() and 0xffffffffL
        return AnimConfig().apply {
            version = 1
            fps = 20
            totalFrames = if (timescale > 0) (duration * fps / timescale).toInt().coerceAtLeast(1) else 1
        }
    }

    private fun int32(b: ByteArray, i: Int) =
        (b[i].toInt() and 0xff shl 24) or (b[i + 1].toInt() and 0xff shl 16) or (b[i + 2].toInt() and 0xff shl 8) or (b[i + 3].toInt() and 0xff)

    private fun indexOf(b: ByteArray, tag: String): Int {
        val t = tag.toByteArray()
        outer@ for (i in 0..b.size - t.size) {
            for (j in t.indices) if (b[i + j] != t[j]) continue@outer
            return i
        }
        return -1
    }
}
