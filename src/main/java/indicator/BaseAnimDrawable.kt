package indicator

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * Drawable of a looping loading indicator: subclasses draw one frame with the shared paint and
 * create the animators; start/stop run them, each with the update listener registered for it.
 */
abstract class BaseAnimDrawable : Drawable(), Animatable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private var animators: ArrayList<ValueAnimator>? = null
    private val updateListeners = HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener>()

    var color: Int
        get() = paint.color
        set(value) { paint.color = value }

    abstract fun draw(canvas: Canvas, paint: Paint)

    abstract fun onCreateAnimators(): ArrayList<ValueAnimator>

    override fun draw(canvas: Canvas) = draw(canvas, paint)

    fun width(): Int = bounds.width()

    fun height(): Int = bounds.height()

    fun addUpdateListener(animator: ValueAnimator, listener: ValueAnimator.AnimatorUpdateListener) {
        updateListeners[animator] = listener
    }

    fun redraw() = invalidateSelf()

    override fun start() {
        val list = animators ?: onCreateAnimators().also { animators = it }
        if (isRunning) return
        for (animator in list) {
            updateListeners[animator]?.let { animator.addUpdateListener(it) }
            animator.start()
        }
        invalidateSelf()
    }

    override fun stop() {
        animators?.forEach {
            it.removeAllUpdateListeners()
            it.end()
        }
    }

    override fun isRunning(): Boolean = animators?.any { it.isRunning } == true

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
