package app.popup

import widget.BasePopup
import svga.AnimationCallback
import kotlin.jvm.internal.Ref

/**
 * 动画播放结束时关闭弹窗
 */
class PopupPlaybackCallback(
    private val popupRef: Ref.ObjectRef<BasePopup<*>>
) : AnimationCallback {
    /**
     * Only the finish event acts; step, repeat and pause are ignored.
     */
    override fun onFinished() {
        popupRef.element?.c()
    }

    override fun onStep(startFrame: Int, totalFrames: Double) {
    }

    override fun onRepeat() {
    }

    override fun onPause() {
    }
}
