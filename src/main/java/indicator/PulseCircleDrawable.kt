/*
 * Draws a circle that grows from its center while fading out, repeating as a pulse. Two linear,
 * endlessly repeating 1000 ms animators write the scale and alpha fields and request a redraw.
 * draw then applies those fields to the paint and canvas. Because the animators share duration and
 * interpolator, they stay in step when started together; halfway through a cycle, scale is 0.5 and
 * alpha is about 127.
 */
package indicator

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.LinearInterpolator

/**
 * 脉冲圆形，通过缩放和透明度动画创建脉冲扩散效果
 */
class PulseCircleDrawable : BaseAnimDrawable() {

    /**
     * Full opacity and full size are the values drawn before any animator update.
     */
    private var alpha = 255
    private var scale = 1f
    public override fun draw(canvas: Canvas, paint: Paint) {
        paint.alpha = alpha
        // Scaling about the center makes the circle spread out from the middle rather than from
        // the top-left corner.
        canvas.scale(scale, scale, width() / 2f, height() / 2f)
        paint.alpha = alpha
        // The radius is half the width less 4 px, so at scale 1 the edge stays just inside the
        // bounds.
        canvas.drawCircle(
            width() / 2f,
            height() / 2f,
            width() / 2 - 4f,
            paint
        )
    }

    public override fun onCreateAnimators(): ArrayList<ValueAnimator> {
        val animators = ArrayList<ValueAnimator>()
        val scaleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
        }
        addUpdateListener(scaleAnimator, object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The cast matches ofFloat; ofInt below yields Int values.
                updateScale(animation.animatedValue as Float)
                redraw()
            }
        })

        val alphaAnimator = ValueAnimator.ofInt(255, 0).apply {
            interpolator = LinearInterpolator()
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
        }
        addUpdateListener(alphaAnimator, object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                updateAlpha(animation.animatedValue as Int)
                redraw()
            }
        })

        animators.add(scaleAnimator)
        animators.add(alphaAnimator)
        return animators
    }

    fun updateAlpha(alpha: Int) {
        this.alpha = alpha
    }

    fun updateScale(scale: Float) {
        this.scale = scale
    }
}
