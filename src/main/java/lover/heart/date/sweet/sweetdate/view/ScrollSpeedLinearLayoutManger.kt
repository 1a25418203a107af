package lover.heart.date.sweet.sweetdate.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout manager of a spin reel: a vertical list that only moves while a spin runs (a reel cannot
 * be dragged by hand), with smooth scrolls at a set speed (setSlowSpeed slows them down).
 */
class ScrollSpeedLinearLayoutManger(context: Context?) : LinearLayoutManager(context) {
    private var millisPerInch = 25f
    private var spinning = false

    fun setSlowSpeed() {
        millisPerInch = 60f
    }

    fun setSpinning(spinning: Boolean) {
        this.spinning = spinning
    }

    override fun canScrollVertically(): Boolean = spinning && super.canScrollVertically()

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                millisPerInch / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
