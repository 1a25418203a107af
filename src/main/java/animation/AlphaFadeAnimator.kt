/*
 * Gives adapter items a fade-in: each view gets one 300 ms linear ObjectAnimator that raises its
 * alpha from startAlpha to fully opaque.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * 透明度渐变动画
 */
class AlphaFadeAnimator(
    private val startAlpha: Float = 0f, // 起始透明度
) : BaseAnimation {

    override fun animators(view: View): Array<Animator> {
        // 透明度从起始值变为 1f
        val fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = 300
            // Linear timing means that with the default startAlpha of 0f, alpha is 0.5 at 150 ms.
            interpolator = LinearInterpolator()
        }
        return arrayOf(fadeAnimator)
    }

    companion object
}
