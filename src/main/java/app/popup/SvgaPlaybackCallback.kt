/*
 * SVGA parse handler that loads the parsed animation into the view held in the shared ref and
 * plays it once.
 */
package app.popup

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.jvm.internal.Ref

/**
 * 解析完成后将动画设置到视图上，播放一次
 */
class SvgaPlaybackCallback(
    private val imageRef: Ref.ObjectRef<SVGAImageView>
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        imageRef.element?.setVideoItem(videoItem)
        imageRef.element?.setLoops(1)
        // stepToFrame(0, true) starts at the first frame and plays, and setLoops(1) stops it after
        // a single loop.
        imageRef.element?.stepToFrame(0, true)
    }

    /**
     * A parse error is ignored and leaves the view unchanged.
     */
    override fun onError() {
    }
}
