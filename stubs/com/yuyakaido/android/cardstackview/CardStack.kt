// Stand-in for CardStackView (not served here): a RecyclerView card stack; the top card follows the
// finger and is swiped off past the threshold (or by swipe()), reporting to CardStackListener.
package com.yuyakaido.android.cardstackview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

enum class Direction {
    Left, Right, Top, Bottom;

    companion object {
        @JvmField val HORIZONTAL = listOf(Left, Right)
        @JvmField val VERTICAL = listOf(Top, Bottom)
        @JvmField val FREEDOM = listOf(Left, Right, Top, Bottom)
    }
}

enum class Duration(val duration: Int) { Fast(100), Normal(200), Slow(500) }

enum class StackFrom { None, Top, TopAndLeft, TopAndRight, Bottom, BottomAndLeft, BottomAndRight, Left, Right }

enum class SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    fun canSwipeAutomatically() = this == AutomaticAndManual || this == Automatic
    fun canSwipeManually() = this == AutomaticAndManual || this == Manual
}

interface CardStackListener {
    fun onCardDragged(direction: Direction, ratio: Float)
    fun onCardSwiped(direction: Direction?)
    fun onCardRewound()
    fun onCardCanceled()
    fun onCardAppeared(view: View?, position: Int)
    fun onCardDisappeared(view: View?, position: Int)
}

class SwipeAnimationSetting private constructor(val direction: Direction, val duration: Int, val interpolator: Interpolator) {
    class Builder {
        private var direction = Direction.Right
        private var duration = Duration.Normal.duration
        private var interpolator: Interpolator = AccelerateInterpolator()
        fun setDirection(direction: Direction) = apply { this.direction = direction }
        fun setDuration(duration: Int) = apply { this.duration = duration }
        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }
        fun build() = SwipeAnimationSetting(direction, duration, interpolator)
    }
}

/** Lays out the top visibleCount items, each lower card smaller and shifted by the intervals. */
class CardStackLayoutManager @JvmOverloads constructor(
    context: Context?, val listener: CardStackListener? = null
) : RecyclerView.LayoutManager() {
    private val density = context?.resources?.displayMetrics?.density ?: 1f
    var topPosition = 0
        internal set
    internal var stackFrom = StackFrom.None
    internal var visibleCount = 3
    internal var translationInterval = 8f
    internal var scaleInterval = 0.95f
    internal var swipeThreshold = 0.3f
    internal var maxDegree = 20f
    internal var directions = Direction.HORIZONTAL
    internal var canScrollHorizontal = true
    internal var canScrollVertical = true
    internal var swipeableMethod = SwipeableMethod.AutomaticAndManual
    internal var overlayInterpolator: Interpolator = LinearInterpolator()
    internal var swipeAnimationSetting = SwipeAnimationSetting.Builder().build()

    fun setStackFrom(stackFrom: StackFrom) { this.stackFrom = stackFrom }
    fun setVisibleCount(count: Int) { require(count >= 1); visibleCount = count }
    fun setTranslationInterval(interval: Float) { translationInterval = interval }
    fun setScaleInterval(interval: Float) { scaleInterval = interval }
    fun setSwipeThreshold(threshold: Float) { swipeThreshold = threshold }
    fun setMaxDegree(degree: Float) { maxDegree = degree }
    fun setDirections(directions: List<Direction>) { this.directions = directions }
    fun setCanScrollHorizontal(can: Boolean) { canScrollHorizontal = can }
    fun setCanScrollVertical(can: Boolean) { canScrollVertical = can }
    fun setSwipeableMethod(method: SwipeableMethod) { swipeableMethod = method }
    fun setOverlayInterpolator(interpolator: Interpolator) { overlayInterpolator = interpolator }
    fun setSwipeAnimationSetting(setting: SwipeAnimationSetting) { swipeAnimationSetting = setting }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (topPosition >= state.itemCount) topPosition = state.itemCount
        val last = minOf(state.itemCount, topPosition + visibleCount) - 1
        // Bottom card first, so the top card is drawn last and gets the touches.
        for (position in last downTo topPosition) {
            val child = recycler.getViewForPosition(position)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            layoutDecoratedWithMargins(child, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            val depth = position - topPosition
            val scale = Math.pow(scaleInterval.toDouble(), depth.toDouble()).toFloat()
            child.scaleX = scale
            child.scaleY = scale
            child.translationX = 0f
            child.rotation = 0f
            val shift = depth * translationInterval * density
            child.translationY = when (stackFrom) {
                StackFrom.Top, StackFrom.TopAndLeft, StackFrom.TopAndRight -> -shift
                StackFrom.Bottom, StackFrom.BottomAndLeft, StackFrom.BottomAndRight -> shift
                else -> 0f
            }
        }
        // A new top card (first layout, new data, or after a swipe) is reported once it is laid out.
        val top = topView()
        if (top != null && (topPosition != appeared || state.didStructureChange())) {
            val position = topPosition
            appeared = position
            top.post { listener?.onCardAppeared(top, position) }
        }
    }
    private var appeared = -1

    override fun canScrollHorizontally() = false

    override fun canScrollVertically() = false

    fun topView(): View? = (0 until childCount).map { getChildAt(it)!! }.firstOrNull { getPosition(it) == topPosition }

    /** The top card has gone: the next one becomes the top card. */
    internal fun onSwiped(view: View, direction: Direction) {
        val position = topPosition
        listener?.onCardDisappeared(view, position)
        listener?.onCardSwiped(direction)
        topPosition++
        requestLayout()
    }
}

class CardStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {
    private var downX = 0f
    private var downY = 0f
    private var dragging: View? = null

    private val manager get() = layoutManager as? CardStackLayoutManager

    override fun setAdapter(adapter: Adapter<*>?) {
        if (layoutManager == null) layoutManager = CardStackLayoutManager(context)
        super.setAdapter(adapter)
    }

    /** Swipes the top card away with the layout manager's swipe animation setting. */
    fun swipe() {
        val lm = manager ?: return
        if (!lm.swipeableMethod.canSwipeAutomatically()) return
        val view = lm.topView() ?: return
        val s = lm.swipeAnimationSetting
        flyOut(lm, view, s.direction, s.duration.toLong(), s.interpolator)
    }

    private fun flyOut(lm: CardStackLayoutManager, view: View, direction: Direction, duration: Long, interpolator: Interpolator) {
        val dx = when (direction) { Direction.Left -> -width * 1.5f; Direction.Right -> width * 1.5f; else -> view.translationX }
        val dy = when (direction) { Direction.Top -> -height * 1.5f; Direction.Bottom -> height * 1.5f; else -> view.translationY }
        view.animate().translationX(dx).translationY(dy).rotation(lm.maxDegree * dx.coerceIn(-1f, 1f))
            .setDuration(duration).setInterpolator(interpolator).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.animate().setListener(null)
                    lm.onSwiped(view, direction)
                }
            }).start()
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val lm = manager ?: return super.onInterceptTouchEvent(e)
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = e.x
            downY = e.y
            dragging = null
        } else if (e.actionMasked == MotionEvent.ACTION_MOVE && lm.swipeableMethod.canSwipeManually()) {
            val slop = android.view.ViewConfiguration.get(context).scaledTouchSlop
            if (abs(e.x - downX) > slop || abs(e.y - downY) > slop) {
                dragging = lm.topView()
                return dragging != null
            }
        }
        return false
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val lm = manager
        val view = dragging
        if (lm == null || view == null) return super.onTouchEvent(e)
        val dx = if (lm.canScrollHorizontal) e.x - downX else 0f
        val dy = if (lm.canScrollVertical) e.y - downY else 0f
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                view.translationX = dx
                view.translationY = dy
                view.rotation = lm.maxDegree * (dx / width).coerceIn(-1f, 1f)
                val direction = if (abs(dx) >= abs(dy)) (if (dx < 0) Direction.Left else Direction.Right)
                    else (if (dy < 0) Direction.Top else Direction.Bottom)
                val ratio = (maxOf(abs(dx) / width, abs(dy) / height) / lm.swipeThreshold).coerceAtMost(1f)
                lm.listener?.onCardDragged(direction, lm.overlayInterpolator.getInterpolation(ratio))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = null
                val horizontal = abs(dx) >= abs(dy)
                val direction = if (horizontal) (if (dx < 0) Direction.Left else Direction.Right)
                    else (if (dy < 0) Direction.Top else Direction.Bottom)
                val passed = if (horizontal) abs(dx) > width * lm.swipeThreshold else abs(dy) > height * lm.swipeThreshold
                if (passed && direction in lm.directions) {
                    flyOut(lm, view, direction, Duration.Normal.duration.toLong(), AccelerateInterpolator())
                } else {
                    view.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(Duration.Normal.duration.toLong())
                        .setListener(null).start()
                    lm.listener?.onCardCanceled()
                }
            }
        }
        return true
    }
}
