package app.popup

import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import svga.AnimationCallback
import kotlin.jvm.internal.Ref

/**
 * 动画播放结束时关闭弹窗
 */
class PopupPlaybackCallback(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : AnimationCallback {
    /**
     * Only the finish event acts; step, repeat and pause are ignored.
     */
    override fun onFinished() {
        popupRef.element?.dismiss()
    }

    override fun onStep(startFrame: Int, totalFrames: Double) {
    }

    override fun onRepeat() {
    }

    override fun onPause() {
    }
}
