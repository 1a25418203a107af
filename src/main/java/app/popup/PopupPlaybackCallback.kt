/*
 * SVGA playback listener that dismisses the popup in the shared ref when the animation finishes.
 */
package app.popup

import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.opensource.svgaplayer.SVGACallback
import kotlin.jvm.internal.Ref

/**
 * 动画播放结束时关闭弹窗
 */
class PopupPlaybackCallback(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : SVGACallback {
    override fun onFinished() {
        popupRef.element?.dismiss()
    }

    /**
     * Step, repeat and pause events are ignored, so only finishing closes the popup.
     */
    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    override fun onPause() {
    }
}
